package com.elvirio.threeR.android.database.dto;

import java.io.Serializable;

/**
 * カレンダー情報。calendar と trash_kind の結合結果を保持する。date_type はローカル通知の取得時のみ、
 * trash_pattern は分別帳詳細で組み立てる時のみ設定される。
 */
public class CalendarDto implements Serializable {

	private static final long serialVersionUID = -821763780228348770L;

	/**
	 * カレンダーID
	 */
	private long calendar_id;

	/**
	 * 年
	 */
	private int year;

	/**
	 * 月
	 */
	private int month;

	/**
	 * 日
	 */
	private int day;

	/**
	 * ゴミ種類ID
	 */
	private long trash_kind_id;

	/**
	 * ゴミ種類名
	 */
	private String trash_kind_name;

	/**
	 * アイコン画像名
	 */
	private String icon_name;

	/**
	 * 表示順
	 */
	private int display_order;

	/**
	 * 排出パターン
	 */
	private String trash_pattern;

	/**
	 * 日付種別 0:前日 1:当日
	 */
	private int date_type;

	/**
	 * @param calendar_id
	 *            セットする calendar_id
	 */
	public void setCalendar_id(long calendar_id) {
		this.calendar_id = calendar_id;
	}

	/**
	 * @return year
	 */
	public int getYear() {
		return year;
	}

	/**
	 * @param year
	 *            セットする year
	 */
	public void setYear(int year) {
		this.year = year;
	}

	/**
	 * @return month
	 */
	public int getMonth() {
		return month;
	}

	/**
	 * @param month
	 *            セットする month
	 */
	public void setMonth(int month) {
		this.month = month;
	}

	/**
	 * @return day
	 */
	public int getDay() {
		return day;
	}

	/**
	 * @param day
	 *            セットする day
	 */
	public void setDay(int day) {
		this.day = day;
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

	/**
	 * @return trash_kind_name
	 */
	public String getTrash_kind_name() {
		return trash_kind_name;
	}

	/**
	 * @param trash_kind_name
	 *            セットする trash_kind_name
	 */
	public void setTrash_kind_name(String trash_kind_name) {
		this.trash_kind_name = trash_kind_name;
	}

	/**
	 * @return icon_name
	 */
	public String getIcon_name() {
		return icon_name;
	}

	/**
	 * @param icon_name
	 *            セットする icon_name
	 */
	public void setIcon_name(String icon_name) {
		this.icon_name = icon_name;
	}

	/**
	 * @param display_order
	 *            セットする display_order
	 */
	public void setDisplay_order(int display_order) {
		this.display_order = display_order;
	}

	/**
	 * @param trash_pattern
	 *            セットする trash_pattern
	 */
	public void setTrash_pattern(String trash_pattern) {
		this.trash_pattern = trash_pattern;
	}

	/**
	 * @return date_type
	 */
	public int getDate_type() {
		return date_type;
	}

	/**
	 * @param date_type
	 *            セットする date_type
	 */
	public void setDate_type(int date_type) {
		this.date_type = date_type;
	}

}
