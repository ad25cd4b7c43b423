package com.elvirio.threeR.android.communiction.form;

import java.io.Serializable;

/**
 * One reminder. The date and both notice values are Strings, not parsed types, so their format is
 * whatever the setter was given. This class checks none of it.
 */
public class ReminderForm implements Serializable{
	
	// リマインダーID
	private long reminder_id = 0;
	// リマインダータイトル
	private String reminder_title = null;
	// リマインダー通知日時
	private String reminder_date = null;
	// 当日通知区分
	private String reminder_today = null;
	// 前日通知区分
	private String reminder_prevday = null;
	// 通知設定なし入力
	private String reminder_notes = null;
	

	private static final long serialVersionUID = 5492969218997874635L;

	/**
	 * @return the reminder_id
	 */
	public long getReminder_id() {
		// 0 when never set, so here an id of 0 cannot be told apart from no id.
		return reminder_id;
	}

	/**
	 * @param reminder_id the reminder_id to set
	 */
	public void setReminder_id(long reminder_id) {
		this.reminder_id = reminder_id;
	}

	/**
	 * @return the reminder_title
	 */
	public String getReminder_title() {
		return reminder_title;
	}

	/**
	 * @param reminder_title the reminder_title to set
	 */
	public void setReminder_title(String reminder_title) {
		this.reminder_title = reminder_title;
	}

	/**
	 * @return the reminder_date
	 */
	public String getReminder_date() {
		return reminder_date;
	}

	/**
	 * @param reminder_date the reminder_date to set
	 */
	public void setReminder_date(String reminder_date) {
		this.reminder_date = reminder_date;
	}

	/**
	 * @return the reminder_today
	 */
	public String getReminder_today() {
		// reminder_today and reminder_prevday are independent Strings, each null until set.
		// Nothing here makes one exclude the other.
		return reminder_today;
	}

	/**
	 * @param reminder_today the reminder_today to set
	 */
	public void setReminder_today(String reminder_today) {
		this.reminder_today = reminder_today;
	}

	/**
	 * @return the reminder_prevday
	 */
	public String getReminder_prevday() {
		return reminder_prevday;
	}

	/**
	 * @param reminder_prevday the reminder_prevday to set
	 */
	public void setReminder_prevday(String reminder_prevday) {
		this.reminder_prevday = reminder_prevday;
	}

	/**
	 * @return the reminder_notes
	 */
	public String getReminder_notes() {
		return reminder_notes;
	}

	/**
	 * @param reminder_notes the reminder_notes to set
	 */
	public void setReminder_notes(String reminder_notes) {
		this.reminder_notes = reminder_notes;
	}
	
	
}
