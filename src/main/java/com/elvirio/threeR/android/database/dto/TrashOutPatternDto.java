/*
 * Holds one row of the disposal pattern table as a mutable bean: three long IDs and a pattern
 * string, each read and written through a getter and setter pair that checks nothing.
 */
package com.elvirio.threeR.android.database.dto;

import java.io.Serializable;

/**
 * Serializable with a fixed serialVersionUID, so earlier serialized forms stay readable until the
 * field layout changes incompatibly.
 */
public class TrashOutPatternDto implements Serializable {

	/**
	 * 出し方パターンテーブルdto
	 */
	private static final long serialVersionUID = 8825304581510876586L;

	/**  出し方パターン(PK) */
    private long    trash_out_pattern_id;

    /**  出し方条件ID */
    private long    trash_out_term_id;

    /**  ごみ種別ID */
    private long    trash_kind_id;

    /**  出し方パターン */
    private String   trashout_pattern;

	/**
	 * An ID never set reads as 0, the long default.
	 */
	public long getTrash_out_pattern_id() {
		return trash_out_pattern_id;
	}

	public void setTrash_out_pattern_id(long trash_out_pattern_id) {
		this.trash_out_pattern_id = trash_out_pattern_id;
	}

	public long getTrash_out_term_id() {
		return trash_out_term_id;
	}

	public void setTrash_out_term_id(long trash_out_term_id) {
		this.trash_out_term_id = trash_out_term_id;
	}

	public long getTrash_kind_id() {
		return trash_kind_id;
	}

	public void setTrash_kind_id(long trash_kind_id) {
		this.trash_kind_id = trash_kind_id;
	}

	public String getTrashout_pattern() {
		return trashout_pattern;
	}

	/**
	 * The reference is stored as given, null included.
	 */
	public void setTrashout_pattern(String trashout_pattern) {
		this.trashout_pattern = trashout_pattern;
	}

}
