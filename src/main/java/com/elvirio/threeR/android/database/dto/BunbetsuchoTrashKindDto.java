/*
 * Holds one pairing of a bunbetsucho_id with a trash_kind_id as a serializable value object with
 * no logic; either id reads as 0 until its setter is called.
 */
package com.elvirio.threeR.android.database.dto;

import java.io.Serializable;

public class BunbetsuchoTrashKindDto implements Serializable {
	/**
	 * Java serialization checks this value, so serialized bytes written under a different value
	 * fail to load.
	 */
	private static final long serialVersionUID = -7045837173331485592L;

	/**
	 * 分別帳ID
	 */
	private long bunbetsucho_id;

	/**
	 * 出し方種類マスタID
	 */
	private long trash_kind_id;

	/**
	 * @return bunbetsucho_id
	 */
	public long getBunbetsucho_id() {
		return bunbetsucho_id;
	}

	/**
	 * @param bunbetsucho_id
	 *            セットする bunbetsucho_id
	 */
	public void setBunbetsucho_id(long bunbetsucho_id) {
		this.bunbetsucho_id = bunbetsucho_id;
	}

	/**
	 * @return trash_kind_id
	 */
	public long getTrash_kind_id() {
		return trash_kind_id;
	}

	/**
	 * @param trash_kind_id
	 *            セットする trash_kind_id
	 */
	public void setTrash_kind_id(long trash_kind_id) {
		this.trash_kind_id = trash_kind_id;
	}

}
