package com.elvirio.threeR.android.communiction.form;

import java.io.Serializable;

/**
 * One pattern for putting out a trash kind, linked to TrashKindListRestForm through trash_kind_id.
 * Both ids default to 0 and the pattern text to null.
 */
public class TrashOutPatternListRestForm implements Serializable {
	
	// 出し方パターンID
	private long trash_out_pattern_id = 0;
	// 分別ID
	private long trash_kind_id = 0;
	// 出し方パターン
	private String trashout_pattern = null;

	private static final long serialVersionUID = 2144999699287283747L;

	/**
	 * @return the trash_out_pattern_id
	 */
	public long getTrash_out_pattern_id() {
		return trash_out_pattern_id;
	}

	/**
	 * @param trash_out_pattern_id the trash_out_pattern_id to set
	 */
	public void setTrash_out_pattern_id(long trash_out_pattern_id) {
		this.trash_out_pattern_id = trash_out_pattern_id;
	}

	/**
	 * @return the trash_kind_id
	 */
	public long getTrash_kind_id() {
		return trash_kind_id;
	}

	/**
	 * @param trash_kind_id the trash_kind_id to set
	 */
	public void setTrash_kind_id(long trash_kind_id) {
		this.trash_kind_id = trash_kind_id;
	}

	/**
	 * @return the trashout_pattern
	 */
	public String getTrashout_pattern() {
		// Returned as the raw String that was set; this class does not interpret it.
		return trashout_pattern;
	}

	/**
	 * @param trashout_pattern the trashout_pattern to set
	 */
	public void setTrashout_pattern(String trashout_pattern) {
		this.trashout_pattern = trashout_pattern;
	}
	
}
