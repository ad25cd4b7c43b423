package com.elvirio.threeR.android.database.dto;

import java.io.Serializable;

/**
 * ごみ出し設定の適用期間。日付は "yyyy/MM/dd" 形式の文字列。
 */
public class ApplyDateDto implements Serializable {

	private static final long serialVersionUID = -3015855823227600964L;

	/**
	 * ごみ出し期間ID
	 */
	private long trash_out_term_id;

	/**
	 * 適用開始日
	 */
	private String start_date;

	/**
	 * 適用終了日
	 */
	private String end_date;

	/**
	 * @return trash_out_term_id
	 */
	public long getTrash_out_term_id() {
		return trash_out_term_id;
	}

	/**
	 * @param trash_out_term_id
	 *            セットする trash_out_term_id
	 */
	public void setTrash_out_term_id(long trash_out_term_id) {
		this.trash_out_term_id = trash_out_term_id;
	}

	/**
	 * @param start_date
	 *            セットする start_date
	 */
	public void setStart_date(String start_date) {
		this.start_date = start_date;
	}

	/**
	 * @param end_date
	 *            セットする end_date
	 */
	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}

}
