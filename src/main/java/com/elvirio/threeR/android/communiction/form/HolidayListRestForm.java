package com.elvirio.threeR.android.communiction.form;

import java.io.Serializable;

/**
 * 祝日1件。年月日は文字列で受け取る。
 */
public class HolidayListRestForm implements Serializable {

	// 年
	private String year;
	// 月
	private String month;
	// 日
	private String day;

	private static final long serialVersionUID = 1607226243217036893L;

	/**
	 * @return the year
	 */
	public String getYear() {
		return year;
	}

	/**
	 * @param year the year to set
	 */
	public void setYear(String year) {
		this.year = year;
	}

	/**
	 * @return the month
	 */
	public String getMonth() {
		return month;
	}

	/**
	 * @param month the month to set
	 */
	public void setMonth(String month) {
		this.month = month;
	}

	/**
	 * @return the day
	 */
	public String getDay() {
		return day;
	}

	/**
	 * @param day the day to set
	 */
	public void setDay(String day) {
		this.day = day;
	}

}
