package com.elvirio.threeR.android.communiction.form;

import java.io.Serializable;

/**
 * アプリからのお知らせ1件。日時は "yyyy/MM/dd HH:mm" 形式。
 */
public class AppInfoRestForm implements Serializable {

	// アプリ情報ID
	private long app_info_id = 0;
	// タイトル
	private String title;
	// 本文
	private String main_text;
	// 表示開始日時
	private String start_datetime;
	// 表示終了日時
	private String end_datetime;
	// 表示区分
	private String display_kbn;

	private static final long serialVersionUID = -7602687386916868537L;

	/**
	 * @return the app_info_id
	 */
	public long getApp_info_id() {
		return app_info_id;
	}

	/**
	 * @param app_info_id the app_info_id to set
	 */
	public void setApp_info_id(long app_info_id) {
		this.app_info_id = app_info_id;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @return the main_text
	 */
	public String getMain_text() {
		return main_text;
	}

	/**
	 * @param main_text the main_text to set
	 */
	public void setMain_text(String main_text) {
		this.main_text = main_text;
	}

	/**
	 * @return the start_datetime
	 */
	public String getStart_datetime() {
		return start_datetime;
	}

	/**
	 * @param start_datetime the start_datetime to set
	 */
	public void setStart_datetime(String start_datetime) {
		this.start_datetime = start_datetime;
	}

	/**
	 * @return the end_datetime
	 */
	public String getEnd_datetime() {
		return end_datetime;
	}

	/**
	 * @param end_datetime the end_datetime to set
	 */
	public void setEnd_datetime(String end_datetime) {
		this.end_datetime = end_datetime;
	}

	/**
	 * @return the display_kbn
	 */
	public String getDisplay_kbn() {
		return display_kbn;
	}

	/**
	 * @param display_kbn the display_kbn to set
	 */
	public void setDisplay_kbn(String display_kbn) {
		this.display_kbn = display_kbn;
	}

}
