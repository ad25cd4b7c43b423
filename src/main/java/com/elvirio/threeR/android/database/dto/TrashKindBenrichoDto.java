/*
 * Links one trash kind id to one benricho entry, carrying that entry's id and name with an int
 * is_selected marker, all through plain accessors.
 */
package com.elvirio.threeR.android.database.dto;

import java.io.Serializable;

public class TrashKindBenrichoDto implements Serializable {

	private static final long serialVersionUID = 6830720332016352880L;

	/**
	 * 出し方種類ID
	 */
	private long trash_kind_id;

	/**
	 * 便利帳ID
	 */
	private long benricho_id;

	/**
	 * 便利帳名
	 */
	private String benricho_name;

	/**
	 * リンク先選択済フラグ
	 */
	private int is_selected;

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

	/**
	 * @return benricho_id
	 */
	public long getBenricho_id() {
		return benricho_id;
	}

	/**
	 * @param benricho_id
	 *            セットする benricho_id
	 */
	public void setBenricho_id(long benricho_id) {
		// Setting the id does not update benricho_name; the two stay in step only when the caller
		// sets both.
		this.benricho_id = benricho_id;
	}

	/**
	 * @return benricho_name
	 */
	public String getBenricho_name() {
		return benricho_name;
	}

	/**
	 * @param benricho_name
	 *            セットする benricho_name
	 */
	public void setBenricho_name(String benricho_name) {
		this.benricho_name = benricho_name;
	}

	/**
	 * Returns the raw int; nothing in this class limits it to 0 or 1 or derives it from the ids.
	 */
	public int getIs_selected() {
		return is_selected;
	}

	public void setIs_selected(int is_selected) {
		this.is_selected = is_selected;
	}

}
