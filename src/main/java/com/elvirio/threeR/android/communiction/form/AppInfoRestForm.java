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
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @return the main_text
	 */
	public String getMain_text() {
		return main_text;
	}

	/**
	 * @return the start_datetime
	 */
	public String getStart_datetime() {
		return start_datetime;
	}

	/**
	 * @return the end_datetime
	 */
	public String getEnd_datetime() {
		return end_datetime;
	}

	/**
	 * @return the display_kbn
	 */
	public String getDisplay_kbn() {
		return display_kbn;
	}

}
