/*
 * Holds one reminder record: an id, a title, a date string and three message strings. Setters
 * store values as given, while the date getter rewrites hyphens as slashes on the way out.
 */
package com.elvirio.threeR.android.database.dto;

import java.io.Serializable;

public class ReminderDto implements Serializable {

	private static final long serialVersionUID = -1935047436974934538L;

	/**
	 * リマインダーID
	 */
	private long reminder_id;

	/**
	 * リマインダータイトル
	 */
	private String reminder_title;

	/**
	 * リマインダー日付
	 */
	private String reminder_date;

	/**
	 * 当日通知メッセージ
	 */
	private String reminder_today;

	/**
	 * 前日通知メッセージ
	 */
	private String reminder_prevday;

	/**
	 * 備考メッセージ(説明文)
	 */
	private String reminder_notes;

	public void setReminder_id(long reminder_id) {
		this.reminder_id = reminder_id;
	}

	public void setReminder_title(String reminder_title) {
		this.reminder_title = reminder_title;
	}

	public void setReminder_date(String reminder_date) {
		this.reminder_date = reminder_date;
	}

	public void setReminder_today(String reminder_today) {
		this.reminder_today = reminder_today;
	}

	public void setReminder_prevday(String reminder_prevday) {
		this.reminder_prevday = reminder_prevday;
	}

	public void setReminder_notes(String reminder_notes) {
		this.reminder_notes = reminder_notes;
	}

	public long getReminder_id() {
		return reminder_id;
	}

	public String getReminder_title() {
		return reminder_title;
	}

	public String getReminder_date() {
		// String.replace swaps every hyphen, so a stored a-b-c returns as a/b/c while the field
		// keeps its hyphens; reminder_date must first be set to a non-null value, or this call
		// throws NullPointerException.
		return reminder_date.replace("-", "/");
	}

	public String getReminder_today() {
		return reminder_today;
	}

	public String getReminder_prevday() {
		return reminder_prevday;
	}

	public String getReminder_notes() {
		return reminder_notes;
	}

}
