/*
 * Carries one user's settings row: notification switches and times, backup and restore data, an
 * expiry timestamp, area text and a chatbot flag. Every field is private and moves only through
 * its matching getter and setter pair, which store and return values as given with no checks.
 * Range and format rules must therefore be enforced by the callers that fill or read this object.
 * Until they are set, int fields read 0 and String fields read null.
 */
package com.elvirio.threeR.android.database.dto;

import java.io.Serializable;

/**
 * Serializable with a fixed serialVersionUID; keep it unchanged while the field layout stays
 * compatible, or earlier serialized instances can no longer be read back.
 */
public class UserDto implements Serializable {

	/**
	 * ユーザテーブルdto
	 */
	private static final long serialVersionUID = 8993440880996509780L;

	/**  ユーザID(PK) */
    private String    user_id;

    /**  ローカル通知のオンオフ */
    private int          local_notification;

    /**  ローカル通知時間 */
    private int          local_notification_hour;

    /**  ローカル通知分 */
    private int          local_notification_time;

    /**  事前ローカル通知のオンオフ */
    private int          local_notification_prev;

    /**  事前ローカル通知時間 */
    private int          local_notification_prev_hour;

    /**  事前ローカル通知分 */
    private int          local_notification_prev_time;

    /**  複数の出し方パターンがある場合のローカル通知のオンオフ */
    private int          local_notification_multiple;

    /**  プッシュ通知のオンオフ */
    private int          push_notification;

    /**  最終バックアップ日 */
    private String      backup_date;

    /**  リストア用のコード */
    private String      restore_code;

    /**  期限日時 */
    private String      limit_date_time = null;

    /**  居住している地域の名前 */
    private String      area_name;

    /**  地域の補足説明 */
    private String      area_note;

	/**  チャットボット使用可能フラグ */
    private int          chatbot_flag;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	/**
	 * Switches are plain ints rather than booleans, and any int is accepted, so the on/off
	 * encoding is decided wherever these values are written or read.
	 */
	public int getLocal_notification() {
		return local_notification;
	}

	public void setLocal_notification(int local_notification) {
		this.local_notification = local_notification;
	}

	public int getLocal_notification_hour() {
		return local_notification_hour;
	}

	/**
	 * Hour and minute live in separate ints with no range check: a time of 7:30 needs two setter
	 * calls (hour 7, minute 30), and a value such as 25 is kept unchanged.
	 */
	public void setLocal_notification_hour(int local_notification_hour) {
		this.local_notification_hour = local_notification_hour;
	}

	public int getLocal_notification_time() {
		return local_notification_time;
	}

	public void setLocal_notification_time(int local_notification_time) {
		this.local_notification_time = local_notification_time;
	}

	public int getLocal_notification_prev() {
		return local_notification_prev;
	}

	public void setLocal_notification_prev(int local_notification_prev) {
		this.local_notification_prev = local_notification_prev;
	}

	public int getLocal_notification_prev_hour() {
		return local_notification_prev_hour;
	}

	/**
	 * The earlier-notification hour and minute follow the same split layout, with no link to the
	 * main notification time and no ordering between the two.
	 */
	public void setLocal_notification_prev_hour(int local_notification_prev_hour) {
		this.local_notification_prev_hour = local_notification_prev_hour;
	}

	public int getLocal_notification_prev_time() {
		return local_notification_prev_time;
	}

	public void setLocal_notification_prev_time(int local_notification_prev_time) {
		this.local_notification_prev_time = local_notification_prev_time;
	}

	public int getLocal_notification_multiple() {
		return local_notification_multiple;
	}

	public void setLocal_notification_multiple(int local_notification_multiple) {
		this.local_notification_multiple = local_notification_multiple;
	}

	public int getPush_notification() {
		return push_notification;
	}

	public void setPush_notification(int push_notification) {
		this.push_notification = push_notification;
	}

	public String getBackup_date() {
		return backup_date;
	}

	/**
	 * Dates are plain Strings; no format is parsed or validated here.
	 */
	public void setBackup_date(String backup_date) {
		this.backup_date = backup_date;
	}

	public String getRestore_code() {
		return restore_code;
	}

	public void setRestore_code(String restore_code) {
		this.restore_code = restore_code;
	}

	public String getLimit_date_time() {
		return limit_date_time;
	}

	/**
	 * limit_date_time starts as null like the other Strings; its explicit initializer adds nothing
	 * beyond the default.
	 */
	public void setLimit_date_time(String limit_date_time) {
		this.limit_date_time = limit_date_time;
	}

	public String getArea_name() {
		return area_name;
	}

	public void setArea_name(String area_name) {
		this.area_name = area_name;
	}

	public String getArea_note() {
		return area_note;
	}

	public void setArea_note(String area_note) {
		this.area_note = area_note;
	}

	public int getChatbot_flag() {
		return chatbot_flag;
	}

	/**
	 * Like the other flags, any int is stored unchanged.
	 */
	public void setChatbot_flag(int chatbot_flag) {
		this.chatbot_flag = chatbot_flag;
	}

}
