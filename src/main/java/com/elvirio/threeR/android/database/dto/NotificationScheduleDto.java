package com.elvirio.threeR.android.database.dto;

import java.io.Serializable;

public class NotificationScheduleDto implements Serializable {

	private static final long serialVersionUID = -5956722978137171253L;
	
	/**
	 * ローカルプッシュ通知日付
	 */
	private String fire_date;
	
	/**
	 * ローカル通知メッセージ
	 */
	private String alert_body;
	
	/**
	 * ローカル通知種別
	 */
	private int notification_type;
	
	/**
	 * リマインダー日付
	 */
	private String reminder_date;

	/**
	 * ローカルプッシュ通知日付
	 * @return fire_date
	 */
	public String getFire_date() {
		// Returns the stored value with every hyphen replaced by a slash, so yyyy-MM-dd becomes
		// yyyy/MM/dd; the field itself keeps its hyphens. Calling this before a value is set
		// throws NullPointerException.
		return fire_date.replace("-", "/");
	}

	/**
	 * ローカルプッシュ通知日付
	 * @param fireDate セットする fire_date
	 */
	public void setFire_date(String fireDate) {
		fire_date = fireDate;
	}

	/**
	 * ローカル通知メッセージ
	 * @return alert_body
	 */
	public String getAlert_body() {
		return alert_body;
	}

	/**
	 * ローカル通知メッセージ
	 * @param alertBody セットする alert_body
	 */
	public void setAlert_body(String alertBody) {
		alert_body = alertBody;
	}

	/**
	 * ローカル通知種別
	 * @return notification_type
	 */
	public int getNotification_type() {
		return notification_type;
	}

	/**
	 * ローカル通知種別
	 * @param notificationType セットする notification_type
	 */
	public void setNotification_type(int notificationType) {
		notification_type = notificationType;
	}

	/**
	 * リマインダー日付
	 * @return reminder_date
	 */
	public String getReminder_date() {
		// Same conversion as getFire_date. This also throws NullPointerException while
		// reminder_date is null.
		return reminder_date.replace("-", "/");
	}

	/**
	 * リマインダー日付
	 * @param reminderDate セットする reminder_date
	 */
	public void setReminder_date(String reminderDate) {
		reminder_date = reminderDate;
	}
	
}
