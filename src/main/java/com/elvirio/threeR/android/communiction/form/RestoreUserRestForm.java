/*
 * Carries a user's restore data as serializable state: a user id, then two parallel groups for
 * same-day and day-before local notifications, each holding an int flag, a time string and a
 * trash-kind id string, followed by an int flag for multiple local notifications and one for push
 * notifications. Every accessor reads or writes one field directly, with no validation, parsing or
 * conversion. Int flags start at 0 and strings at null until a setter runs.
 */
package com.elvirio.threeR.android.communiction.form;

import java.io.Serializable;

public class RestoreUserRestForm implements Serializable {

    // ユーザーID
    private String user_id = null;

    // 当日ローカル通知フラグ
    private int today_local_notification_flag = 0;

    // 当日ローカル通知時間
    private String today_local_notification_time = null;

    // 当日ローカル通知分別ID
    private String today_local_notification_trash_kind_id = null;

    // 前日ローカル通知フラグ
    private int day_before_local_notification_flag = 0;

    // 前日ローカル通知時間
    private String day_before_local_notification_time = null;

    // 前日ローカル通知分別ID
    private String day_before_local_notification_trash_kind_id = null;

    // ローカル通知複数設定
    private int local_notification_multiple_flag = 0;

    // プッシュ通知フラグ
    private int push_notification_flag = 0;

    /**
     * Java serialization checks this value when reading an instance back, so changing it makes
     * earlier serialized copies fail to load.
     */
    private static final long serialVersionUID = -6135311136872601659L;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public int getToday_local_notification_flag() {
        return today_local_notification_flag;
    }

    public void setToday_local_notification_flag(int today_local_notification_flag) {
        this.today_local_notification_flag = today_local_notification_flag;
    }

    public String getToday_local_notification_time() {
        return today_local_notification_time;
    }

    /**
     * The time is kept as the string given, without format checks, so any parsing falls to the
     * caller.
     */
    public void setToday_local_notification_time(String today_local_notification_time) {
        this.today_local_notification_time = today_local_notification_time;
    }

    public String getToday_local_notification_trash_kind_id() {
        return today_local_notification_trash_kind_id;
    }

    public void setToday_local_notification_trash_kind_id(String today_local_notification_trash_kind_id) {
        this.today_local_notification_trash_kind_id = today_local_notification_trash_kind_id;
    }

    public int getDay_before_local_notification_flag() {
        return day_before_local_notification_flag;
    }

    /**
     * Mirrors the same-day flag setter; the two groups are stored separately and never kept in
     * step.
     */
    public void setDay_before_local_notification_flag(int day_before_local_notification_flag) {
        this.day_before_local_notification_flag = day_before_local_notification_flag;
    }

    public String getDay_before_local_notification_time() {
        return day_before_local_notification_time;
    }

    public void setDay_before_local_notification_time(String day_before_local_notification_time) {
        this.day_before_local_notification_time = day_before_local_notification_time;
    }

    public String getDay_before_local_notification_trash_kind_id() {
        return day_before_local_notification_trash_kind_id;
    }

    public void setDay_before_local_notification_trash_kind_id(String day_before_local_notification_trash_kind_id) {
        this.day_before_local_notification_trash_kind_id = day_before_local_notification_trash_kind_id;
    }

    public int getLocal_notification_multiple_flag() {
        return local_notification_multiple_flag;
    }

    public void setLocal_notification_multiple_flag(int local_notification_multiple_flag) {
        this.local_notification_multiple_flag = local_notification_multiple_flag;
    }

    /**
     * Returns 0 until set.
     */
    public int getPush_notification_flag() {
        return push_notification_flag;
    }

    public void setPush_notification_flag(int push_notification_flag) {
        this.push_notification_flag = push_notification_flag;
    }
}
