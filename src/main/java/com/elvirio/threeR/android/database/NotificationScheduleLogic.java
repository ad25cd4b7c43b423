/*
 * Builds the list of upcoming notifications from four sources in a single SQLite query: day-before
 * and same-day trash collection alerts from the calendar, and day-before and same-day alerts for
 * reminders. Each branch yields the same four columns (fire time, alert text, notification type 0
 * to 3, reminder date), so the branches combine with union all and sort together. selectTodayOver
 * runs the query and copies each row into a NotificationScheduleDto.
 */
package com.elvirio.threeR.android.database;

import android.content.Context;
import android.database.Cursor;

import com.elvirio.threeR.android.database.dto.NotificationScheduleDto;

import java.util.ArrayList;
import java.util.List;

/**
 * 任意の通知情報
 */
public class NotificationScheduleLogic {
    /** 通知リストの取得用接頭辞 DATETIME関数はSQLiteのみ */
    private static final String NOTIFICATION_SCHEDULE_CALENDAR_PREVDAY_COLUMN =
        " datetime(" +
        "c.year || '-' || substr('0' || c.month, -2, 2) || '-'|| substr('0' || c.day, -2, 2) || ' ' " +
        "|| substr('0' || u.local_notification_prev_hour, -2, 2) || ':' || substr('0' || u.local_notification_prev_time, -2, 2)" +
        ", '-1 day') AS fire_date ," +
        "t.trash_kind_name ," +
        "0 AS notification_type ," +
        "NULL AS reminder_date ";

    /**
     * Same-day calendar alert, type 1: builds year-month-day hour:minute text from calendar c and
     * the user's local_notification_hour and local_notification_time. substr('0' || x, -2, 2) pads
     * each part to two digits, so 5 gives '05' and 12 gives '12'. The day-before constant above
     * differs only in using the prev hour and minute columns, the '-1 day' modifier and type 0.
     */
    private static final String NOTIFICATION_SCHEDULE_CALENDAR_TODAY_COLUMN =
        " datetime(" +
        "c.year || '-' || substr('0' || c.month, -2, 2) || '-'|| substr('0' || c.day, -2, 2) || ' ' " +
        "|| substr('0' || u.local_notification_hour, -2, 2) || ':' || substr('0' || u.local_notification_time, -2, 2)" +
        ") AS fire_date ," +
        "t.trash_kind_name ," +
        "1 AS notification_type ," +
        "NULL AS reminder_date ";

    /**
     * Day-before reminder alert, type 2: appends the reminder_prevday time text to reminder_date
     * and moves the result back one day with '-1 day'. The alert text is the reminder title.
     */
    private static final String NOTIFICATION_SCHEDULE_REMINDER_PREVDAY_COLUMN =
        " datetime(" +
        "reminder_date " + "|| ' ' || "+ "reminder_prevday" +
        ", '-1 day') AS fire_date ," +
        "reminder_title ," +
        "2 AS notification_type ," +
        "reminder_date AS reminder_date ";

    /**
     * Same-day reminder alert, type 3: reminder_date plus reminder_today, with no offset.
     */
    private static final String NOTIFICATION_SCHEDULE_REMINDER_TODAY_COLUMN =
        " datetime(" +
        "reminder_date " + "|| ' ' || "+ "reminder_today" +
        ") AS fire_date ," +
        "reminder_title ," +
        "3 AS notification_type ," +
        "reminder_date AS reminder_date ";

    /*
     * 現在時刻以降の通知情報を取得する
     */
    public static List<NotificationScheduleDto> selectTodayOver(Context context) {

        // Each branch filters on its own fire_date alias against local current time, so only
        // future alerts are kept. Calendar branches also need the user's matching switch set to 1
        // and an enabled local_notification row for that trash kind, with date_type 0 for the day
        // before or 1 for the same day. Reminder branches skip rows whose time text is empty. The
        // final order by and limit apply to the whole union: rows sort by fire time, ties sort by
        // type, and at most 200 rows come back.
        StringBuffer sql = new StringBuffer();
        sql.append("select ")
                .append(NOTIFICATION_SCHEDULE_CALENDAR_PREVDAY_COLUMN)
                .append("from ")
                .append("calendar c,")
                .append("trash_kind t,")
                .append("user u,")
                .append("local_notification n ")
                .append("where ")
                .append("fire_date > datetime('now', 'localtime') ")
                .append("and c.trash_kind_id = t.trash_kind_id ")
                .append("and u.local_notification_prev = 1 ")
                .append("and n.enable_flg = 1 ")
                .append("and c.trash_kind_id = n.trash_kind_id ")
                .append("and n.date_type = 0 ")

                .append("union all ")

                .append("select ")

                .append(NOTIFICATION_SCHEDULE_CALENDAR_TODAY_COLUMN)
                .append("from ")
                .append("calendar c,")
                .append("trash_kind t,")
                .append("user u,")
                .append("local_notification n ")
                .append("where ")
                .append("fire_date > datetime('now', 'localtime') ")
                .append("and c.trash_kind_id = t.trash_kind_id ")
                .append("and u.local_notification = 1 ")
                .append("and n.enable_flg = 1 ")
                .append("and c.trash_kind_id = n.trash_kind_id ")
                .append("and n.date_type = 1 ")
                .append("union all ")

                .append("select ")
                .append(NOTIFICATION_SCHEDULE_REMINDER_PREVDAY_COLUMN)
                .append("from ")
                .append("reminder")
                .append(" where ")
                .append("fire_date > datetime('now', 'localtime') ")
                .append("and reminder_prevday != '' ")

                .append("union all ")

                .append("select ")
                .append(NOTIFICATION_SCHEDULE_REMINDER_TODAY_COLUMN)
                .append("from ")
                .append("reminder")
                .append(" where ")
                .append("fire_date > datetime('now', 'localtime') ")
                .append("and reminder_today != '' ")

                .append("order by ")
                .append("fire_date, notification_type ")
                .append("limit 200");

        // SQL実行
        SQLiteHelper helper = new SQLiteHelper(context);
        // An empty argument list is passed because the query has no placeholders.
        ArrayList<String> args = new ArrayList<>();
        Cursor cursor = helper.selectSQL(sql.toString(), args);

        // 結果返却
        List<NotificationScheduleDto> dto_list = new ArrayList<>();
        while (cursor.moveToNext()) {
            NotificationScheduleDto dto = new NotificationScheduleDto();

            // Reading by position works for every branch because each select list yields
            // fire_date, text, type and reminder_date in that order; reminder_date is NULL for
            // calendar rows.
            dto.setFire_date(cursor.getString(0));
            dto.setAlert_body(cursor.getString(1));
            dto.setNotification_type(cursor.getInt(2));
            dto.setReminder_date(cursor.getString(3));
            dto_list.add(dto);
        }
        cursor.close();
        helper.close();

        return dto_list;
    }
}
