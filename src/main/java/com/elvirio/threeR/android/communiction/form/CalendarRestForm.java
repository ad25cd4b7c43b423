/*
 * Pairs a calendar list with a holiday list, the same two list types `AllDataRestForm` holds, so
 * both can travel in one object. Each list starts empty, is handed out by reference, and can be
 * replaced through its setter.
 */
package com.elvirio.threeR.android.communiction.form;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * RESTカレンダーリスト画面
 *
 */
public class CalendarRestForm implements Serializable {

    private static final long serialVersionUID = 7522301727270699173L;

    /** カレンダーリスト */
    private List<CalendarListRestForm> calendar_array = new ArrayList<CalendarListRestForm>();

    /** 祝日リスト */
    private List<HolidayListRestForm> holiday_array = new ArrayList<HolidayListRestForm>();

    public List<CalendarListRestForm> getCalendar_array() {
        return calendar_array;
    }

    public void setCalendar_array(List<CalendarListRestForm> calendar_array) {
        this.calendar_array = calendar_array;
    }

    public List<HolidayListRestForm> getHoliday_array() {
        return holiday_array;
    }

    /**
     * Replaces the reference outright; null is stored as given, so the getter can then return
     * null.
     */
    public void setHoliday_array(List<HolidayListRestForm> holiday_array) {
        this.holiday_array = holiday_array;
    }

}
