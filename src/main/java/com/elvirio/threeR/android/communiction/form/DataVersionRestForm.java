/*
 * Serializable record of a jichitai id, one version number per data section (settings, notices,
 * quiz, bunbetsu, benricho, calendar, app info) and two int flags. Every version and flag defaults
 * to 0, and the id defaults to null, so an unset field reads as 0 or null. The accessors read and
 * write fields directly, with no validation.
 */
package com.elvirio.threeR.android.communiction.form;

import java.io.Serializable;

/**
 * By name, the seven version fields match one to one the seven section flags of `API_ALL_DATA`
 * (`jichitai_setting_flag` through `app_info_flag`).
 */
public class DataVersionRestForm implements Serializable {

    private static final long serialVersionUID = -7345915662350384765L;

    /** 自治体ID */
    private String jichitai_id = null;

    /** 自治体設定バージョン */
    private long jichitai_setting_version = 0L;

    /** 自治体からのお知らせバージョン */
    private long jichitai_info_version = 0L;

    /** クイズバージョン */
    private long quiz_version = 0L;

    /** 分別帳バージョン */
    private long bunbetsucho_version = 0L;

    /** 便利帳バージョン */
    private long benricho_version = 0L;

    /** カレンダーバージョン */
    private long calendar_version = 0L;

    /** アプリ情報バージョン */
    private long app_info_version = 0L;

    /** 言語変更フラグ */
    private int language_change_flag = 0;

    /** チャットボット使用可否フラグ */
    private int chatbot_flag = 0;

    /**
     * Unlike the `long` ids in the other forms, the jichitai id is a String, so it can go straight
     * into the `String[]` params of `access`, e.g. as `{1}` of `API_AREA`.
     */
    public String getJichitai_id() {
        return jichitai_id;
    }

    public void setJichitai_id(String jichitai_id) {
        this.jichitai_id = jichitai_id;
    }

    public long getJichitai_setting_version() {
        return jichitai_setting_version;
    }

    public void setJichitai_setting_version(long jichitai_setting_version) {
        this.jichitai_setting_version = jichitai_setting_version;
    }

    public long getJichitai_info_version() {
        return jichitai_info_version;
    }

    public void setJichitai_info_version(long jichitai_info_version) {
        this.jichitai_info_version = jichitai_info_version;
    }

    public long getQuiz_version() {
        return quiz_version;
    }

    public void setQuiz_version(long quiz_version) {
        this.quiz_version = quiz_version;
    }

    public long getBunbetsucho_version() {
        return bunbetsucho_version;
    }

    public void setBunbetsucho_version(long bunbetsucho_version) {
        this.bunbetsucho_version = bunbetsucho_version;
    }

    public long getBenricho_version() {
        return benricho_version;
    }

    public void setBenricho_version(long benricho_version) {
        this.benricho_version = benricho_version;
    }

    public long getCalendar_version() {
        return calendar_version;
    }

    public void setCalendar_version(long calendar_version) {
        this.calendar_version = calendar_version;
    }

    public long getApp_info_version() {
        return app_info_version;
    }

    public void setApp_info_version(long app_info_version) {
        this.app_info_version = app_info_version;
    }

    /**
     * The flags are `int`, not `boolean`; the only value this class itself sets is the default 0.
     */
    public int getLanguage_change_flag() {
        return language_change_flag;
    }

    public void setLanguage_change_flag(int language_change_flag) {
        this.language_change_flag = language_change_flag;
    }

    public int getChatbot_flag() {
        return chatbot_flag;
    }

    public void setChatbot_flag(int chatbot_flag) {
        this.chatbot_flag = chatbot_flag;
    }
}
