/*
 * Mutable record for one calendar cell, combining the date strings, a weekday code, three display
 * flags and that day's collection and reminder entries. Being Serializable lets it travel in a
 * Bundle, but that succeeds only if the list elements are Serializable as well. The setters store
 * the given lists by reference. No serialVersionUID is declared, so Java computes a default one
 * from the class's structure, and that value changes whenever the fields change.
 */
package com.elvirio.threeR.android.common;

import com.elvirio.threeR.android.database.dto.CalendarDto;
import com.elvirio.threeR.android.database.dto.ReminderDto;

import java.io.Serializable;
import java.util.List;

/**
 * カレンダーの1日分のデータ（ポップアップへ引数として渡すためSerializable）
 */
public class CalendarDayData implements Serializable {
    /** 日（"1"～"31"） */
    private String day;
    /** 日付（yyyy/MM/dd） */
    private String ymd;
    /** 曜日（"1":日曜日 ～ "7":土曜日） */
    private String week;
    /** 表示月以外の日 */
    private boolean isOtherMonth;
    /** 本日 */
    private boolean isToday;
    /** 祝日 */
    private boolean isHoliday;
    /** その日のゴミ収集 */
    private List<CalendarDto> calendarDtoList;
    /** その日のリマインダー */
    private List<ReminderDto> reminderDtoList;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getYmd() {
        return ymd;
    }

    public void setYmd(String ymd) {
        this.ymd = ymd;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public boolean isOtherMonth() {
        return isOtherMonth;
    }

    /**
     * The setters keep the "Is" prefix while the getters drop it, so setIsOtherMonth pairs with
     * isOtherMonth. Bean-style tools that expect setOtherMonth will not match these names.
     */
    public void setIsOtherMonth(boolean isOtherMonth) {
        this.isOtherMonth = isOtherMonth;
    }

    public boolean isToday() {
        return isToday;
    }

    public void setIsToday(boolean isToday) {
        this.isToday = isToday;
    }

    public boolean isHoliday() {
        return isHoliday;
    }

    public void setIsHoliday(boolean isHoliday) {
        this.isHoliday = isHoliday;
    }

    public List<CalendarDto> getCalendarDtoList() {
        return calendarDtoList;
    }

    public void setCalendarDtoList(List<CalendarDto> calendarDtoList) {
        this.calendarDtoList = calendarDtoList;
    }

    public List<ReminderDto> getReminderDtoList() {
        return reminderDtoList;
    }

    public void setReminderDtoList(List<ReminderDto> reminderDtoList) {
        this.reminderDtoList = reminderDtoList;
    }
}
