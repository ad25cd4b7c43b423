package com.elvirio.threeR.android.database.dto;

import java.io.Serializable;

/**
 * アプリからのお知らせ。日時は "yyyy/MM/dd HH:mm" 形式の文字列。display_kbn 1:一度だけ 2:一日一度 3:毎回。
 */
public class AppInfoDto implements Serializable {

	private static final long serialVersionUID = 8408702391909499125L;

	/**
	 * アプリ情報ID
	 */
	private long app_info_id;

	/**
	 * タイトル
	 */
	private String title;

	/**
	 * 本文
	 */
	private String main_text;

	/**
	 * 表示開始日時
	 */
	private String start_datetime;

	/**
	 * 表示終了日時
	 */
	private String end_datetime;

	/**
	 * 表示区分
	 */
	private String display_kbn;

	/**
	 * 参照日時
	 */
	private String reference_datetime;

	/**
	 * @return app_info_id
	 */
	public long getApp_info_id() {
		return app_info_id;
	}

	/**
	 * @param app_info_id
	 *            セットする app_info_id
	 */
	public void setApp_info_id(long app_info_id) {
		this.app_info_id = app_info_id;
	}

	/**
	 * @return title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param title
	 *            セットする title
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @return main_text
	 */
	public String getMain_text() {
		return main_text;
	}

	/**
	 * @param main_text
	 *            セットする main_text
	 */
	public void setMain_text(String main_text) {
		this.main_text = main_text;
	}

	/**
	 * @return start_datetime
	 */
	public String getStart_datetime() {
		return start_datetime;
	}

	/**
	 * @param start_datetime
	 *            セットする start_datetime
	 */
	public void setStart_datetime(String start_datetime) {
		this.start_datetime = start_datetime;
	}

	/**
	 * @return end_datetime
	 */
	public String getEnd_datetime() {
		return end_datetime;
	}

	/**
	 * @param end_datetime
	 *            セットする end_datetime
	 */
	public void setEnd_datetime(String end_datetime) {
		this.end_datetime = end_datetime;
	}

	/**
	 * @return display_kbn
	 */
	public String getDisplay_kbn() {
		return display_kbn;
	}

	/**
	 * @param display_kbn
	 *            セットする display_kbn
	 */
	public void setDisplay_kbn(String display_kbn) {
		this.display_kbn = display_kbn;
	}

	/**
	 * @return reference_datetime
	 */
	public String getReference_datetime() {
		return reference_datetime;
	}

	/**
	 * @param reference_datetime
	 *            セットする reference_datetime
	 */
	public void setReference_datetime(String reference_datetime) {
		this.reference_datetime = reference_datetime;
	}

}
