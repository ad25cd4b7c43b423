package com.elvirio.threeR.android.database.dto;

import java.io.Serializable;

/**
 * 祝日情報
 */
public class PublicHolidayDto implements Serializable {

	private static final long serialVersionUID = 7246030913025173258L;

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

}
