package com.elvirio.threeR.android.communiction.form;

import java.io.Serializable;

/**
 * One notice entry in a list. Every text field starts as null and the id as 0, so readers must
 * handle null for any value the source did not supply.
 */
public class JichitaiInfoListRestForm implements Serializable {
	
	// お知らせID
	private long jichitai_info_id = 0;	
	// お知らせ区分
	private String jichitai_info_kbn_name = null;	
	// 日付
	private String date = null;
	// 指標
	private String indexs = null;
	// 指標色
	private String indexs_color = null;
	// 詳細
	private String detail = null;

	private static final long serialVersionUID = -5825206919492800104L;

	/**
	 * @return the jichitai_info_id
	 */
	public long getJichitai_info_id() {
		return jichitai_info_id;
	}

	/**
	 * @param jichitai_info_id the jichitai_info_id to set
	 */
	public void setJichitai_info_id(long jichitai_info_id) {
		this.jichitai_info_id = jichitai_info_id;
	}

	/**
	 * @return the date
	 */
	public String getDate() {
		// The date is kept as the raw string it was set with; nothing here parses or checks its
		// format.
		return date;
	}

	/**
	 * @param date the date to set
	 */
	public void setDate(String date) {
		this.date = date;
	}

	/**
	 * @return the indexs
	 */
	public String getIndexs() {
		return indexs;
	}

	/**
	 * @param indexs the indexs to set
	 */
	public void setIndexs(String indexs) {
		this.indexs = indexs;
	}

	/**
	 * @return the detail
	 */
	public String getDetail() {
		return detail;
	}

	/**
	 * @param detail the detail to set
	 */
	public void setDetail(String detail) {
		this.detail = detail;
	}

	/**
	 * @return the jichitai_info_kbn_name
	 */
	public String getJichitai_info_kbn_name() {
		return jichitai_info_kbn_name;
	}

	/**
	 * @param jichitai_info_kbn_name the jichitai_info_kbn_name to set
	 */
	public void setJichitai_info_kbn_name(String jichitai_info_kbn_name) {
		this.jichitai_info_kbn_name = jichitai_info_kbn_name;
	}

	/**
	 * @return the indexs_color
	 */
	public String getIndexs_color() {
		// Returned as set; this class does not check that indexs_color holds a valid color.
		return indexs_color;
	}

	/**
	 * @param indexs_color the indexs_color to set
	 */
	public void setIndexs_color(String indexs_color) {
		this.indexs_color = indexs_color;
	}
	
}
