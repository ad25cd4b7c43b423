package com.elvirio.threeR.android.communiction.form;

import java.io.Serializable;

/**
 * カレンダー1件（ある日に出せるゴミ種類1件）。年月日は文字列で受け取る。
 */
public class CalendarListRestForm implements Serializable {

	// 年
	private String year;
	// 月
	private String month;
	// 日
	private String day;
	// 分別ID
	private long trash_kind_id = 0;

	private static final long serialVersionUID = 7408142916441925933L;

	/**
	 * @return the year
	 */
	public String getYear() {
		return year;
	}

	/**
	 * @return the month
	 */
	public String getMonth() {
		return month;
	}

	/**
	 * @return the day
	 */
	public String getDay() {
		return day;
	}

	/**
	 * @return the trash_kind_id
	 */
	public long getTrash_kind_id() {
		return trash_kind_id;
	}

}
