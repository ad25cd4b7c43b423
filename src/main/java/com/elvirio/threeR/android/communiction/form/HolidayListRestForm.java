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

}
