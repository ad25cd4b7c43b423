package com.elvirio.threeR.android.util;

import android.content.Context;

import com.elvirio.threeR.android.R;
import com.elvirio.threeR.android.common.CommonConstants;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日付関連ユーティリティークラス
 */
public class DateUtils {

    /**
     * DateTypeを日付Stringに変換
     *
     * @param date   Date型日付
     * @param format 日付変換フォーマット
     * @return 変換されたフォーマットに則った日付文字列
     */
    public static String convDateToString(Date date, String format) {
        // Locale.JAPAN keeps the output independent of the device locale. The time zone is still
        // the device default.
        SimpleDateFormat df = new SimpleDateFormat(format, Locale.JAPAN);
        return df.format(date);
    }

    /**
     * 日付文字列を日付型に変換
     *
     * @param dateString 日付文字列
     * @param format     日付文字列を変換するためのフォーマット
     * @return 変換された日付。変換できない場合はnull
     */
    public static Date convStringToDate(String dateString, String format) {

        Date result = null;
        SimpleDateFormat df = new SimpleDateFormat(format, Locale.JAPAN);
        try {
            // Any parse failure gives null instead of an exception. Parsing is lenient, so
            // out-of-range fields roll over: day 30 of February lands in March.
            result = df.parse(dateString);
        } catch (Exception e) {

        }

        return result;

    }

    /**
     * 入力された日付文字列を、Date変換しフォーマットを指定して文字列へ変換し返却
     *
     * @param dateString 入力日付文字列
     * @param format1    入力日付フォーマット
     * @param format2    結果日付フォーマット
     * @return 変換されたフォーマットに則った日付文字列
     */
    public static String convStringFormat(String dateString, String format1, String format2) {
        // dateString must parse with format1, since convDateToString needs a non-null Date.
        return convDateToString(convStringToDate(dateString, format1), format2);
    }

    /**
     * 日付計算
     *
     * @param date        Date型日付
     * @param calendarKey 計算対象タイプ
     * @param amount      計算値
     * @return Date型日付
     */
    public static Date calculateDate(Date date, int calendarKey, int amount) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(calendarKey, amount);
        return calendar.getTime();
    }

    /**
     * 日付計算
     *
     * @param calendar    Calendar
     * @param calendarKey 計算対象タイプ
     * @param amount      計算値
     * @return 計算後のCalendar
     */
    public static Calendar calculateDate(Calendar calendar, int calendarKey, int amount) {

        // Changes and returns the Calendar that was passed in.
        calendar.add(calendarKey, amount);
        return calendar;
    }

    /**
     * 日付計算
     *
     * @param dateString  入力日付文字列
     * @param format      入力日付フォーマット
     * @param calendarKey 計算対象タイプ
     * @param amount      計算値
     * @return 変換されたフォーマットに則った日付文字列
     */
    public static String calculateDate(String dateString, String format, int calendarKey, int amount) {
        // The result is formatted with the same format as the input.
        return convDateToString(calculateDate(convStringToDate(dateString, format), calendarKey, amount), format);
    }

    /**
     * 月の初めを取得
     *
     * @param date 日付
     * @return 月の初め（Date型日付）
     */
    public static Date getFirstDay(Date date) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.DATE, 1);

        return calendar.getTime();

    }

    /**
     * 曜日取得
     *
     * @param dateString 日付文字列
     * @param format     フォーマット
     * @return 曜日
     */
    public static String getDayOfWeek(String dateString, String format) {
        return getDayOfWeek(convStringToDate(dateString, format));
    }

    /**
     * 曜日取得
     *
     * @param date 日付
     * @return 曜日（"1":日曜日 ～ "7":土曜日）
     */
    public static String getDayOfWeek(Date date) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        String result = null;

        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                result = CommonConstants.WEEK_SUN;
                break;
            case Calendar.MONDAY:
                result = CommonConstants.WEEK_MON;
                break;
            case Calendar.TUESDAY:
                result = CommonConstants.WEEK_TUE;
                break;
            case Calendar.WEDNESDAY:
                result = CommonConstants.WEEK_WED;
                break;
            case Calendar.THURSDAY:
                result = CommonConstants.WEEK_THU;
                break;
            case Calendar.FRIDAY:
                result = CommonConstants.WEEK_FRI;
                break;
            case Calendar.SATURDAY:
                result = CommonConstants.WEEK_SAT;
                break;
        }
        return result;
    }

    /**
     * 曜日の文字列から曜日名を取得
     *
     * @param context コンテキスト
     * @param week    曜日（"1":日曜日 ～ "7":土曜日）
     * @return 曜日名。該当しない場合は空文字
     */
    public static String getWeekName(Context context, String week) {

        String yobi = "";
        // A null week throws NullPointerException; unknown values give "".
        switch (week) {
            case CommonConstants.WEEK_SUN:
                yobi = context.getString(R.string.week_day_sunday);
                break;
            case CommonConstants.WEEK_MON:
                yobi = context.getString(R.string.week_day_monday);
                break;
            case CommonConstants.WEEK_TUE:
                yobi = context.getString(R.string.week_day_tuesday);
                break;
            case CommonConstants.WEEK_WED:
                yobi = context.getString(R.string.week_day_wednesday);
                break;
            case CommonConstants.WEEK_THU:
                yobi = context.getString(R.string.week_day_thursday);
                break;
            case CommonConstants.WEEK_FRI:
                yobi = context.getString(R.string.week_day_friday);
                break;
            case CommonConstants.WEEK_SAT:
                yobi = context.getString(R.string.week_day_saturday);
                break;
            default: break;
        }
        return yobi;
    }

    /**
     * 渡された日付文字列がその月の最終日か判定
     *
     * @param dateStr 日付文字列
     * @return 判定結果
     */
    public static boolean isLastDay(String dateStr) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(DateUtils.convStringToDate(dateStr, "yyyy/MM/dd"));
        calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));

        // True only when dateStr is exactly the zero-padded "yyyy/MM/dd" form of the month's last
        // day. A February 28 is true except in leap years.
        return dateStr.equals(convDateToString(calendar.getTime(), "yyyy/MM/dd"));

    }

    /**
     * 切り替わった年月の初めのカレンダーを取得。
     *
     * @param year  対象の年
     * @param month 対象の月
     * @return 対象年月の初めのCalendar
     */
    public static Calendar getTargetCalendar(int year, int month) {
        return getTargetCalendar(year, month, 1);
    }

    /**
     * 切り替わった年月日のカレンダーを取得。
     *
     * @param year  対象の年
     * @param month 対象の月
     * @param day   対象の日
     * @return 対象年月日のCalendar
     */
    public static Calendar getTargetCalendar(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes the time fields, so the result is midnight of the given day.
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        // month is 0-based as in Calendar.MONTH, so 0 is January. Fields are lenient, so month 12
        // becomes January of the next year.
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DATE, day);
        return calendar;
    }

}
