/*
 * Plain pair of a weekday code and its display name for one calendar header cell, using the same
 * "1" to "7" codes as CalendarDayData.
 */
package com.elvirio.threeR.android.common;

/**
 * カレンダーの曜日見出し1つ分のデータ
 */
public class CalendarWeekData {
    /** 曜日（"1":日曜日 ～ "7":土曜日） */
    private String week;
    /** 曜日名 */
    private String weekName;

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getWeekName() {
        return weekName;
    }

    public void setWeekName(String weekName) {
        this.weekName = weekName;
    }
}
