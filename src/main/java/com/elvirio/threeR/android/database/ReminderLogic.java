/*
 * Keeps user reminders in the reminder table and converts their dates between two forms. Rows
 * store reminder_date with dashes, while the DTOs returned by selectOne, selectAll and
 * selectFromTo use slashes, as do the forms passed to insert and update. selectByDate returns the
 * stored text unchanged. selectFromTo groups a date range by day into a map, and insert, update
 * and delete each change a single row. Each method creates a new SQLiteHelper and closes it before
 * returning.
 */
package com.elvirio.threeR.android.database;

import android.content.Context;
import android.database.Cursor;

import com.elvirio.threeR.android.communiction.form.ReminderForm;
import com.elvirio.threeR.android.database.dto.ReminderDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * リマインダー情報
 */
public class ReminderLogic {
    /** テーブル名 */
    private static final String TABLE_NAME = "reminder";

    /** SELECTカラム文字列 */
    private static final String SELECT_COLUMN =
            " reminder_id, " +
            " reminder_title, " +
            " reminder_date, " +
            " reminder_today, " +
            " reminder_prevday, " +
            " reminder_notes ";


    /** INSERTカラム文字列 */
    private static final String INSERT_COLUMN =
            " reminder_title, " +
            " reminder_date, " +
            " reminder_today, " +
            " reminder_prevday, " +
            " reminder_notes ";

    /**
     * 取得関数　reminder_id
     * @param context
     */
    public static ReminderDto selectOne(Context context, long reminder_id) {
        // Reads the row with the given reminder_id; SELECT_COLUMN carries its own spaces, so it
        // joins cleanly with the words select and from.
        StringBuffer sql = new StringBuffer();
        sql.append("select")
            .append(SELECT_COLUMN)
            .append("from")
            .append(" "+ TABLE_NAME +" ")
            .append("where ")
            .append("reminder_id = ? ");

        List<String> args = new ArrayList<>();
        args.add(String.valueOf(reminder_id));


        SQLiteHelper helper = new SQLiteHelper(context);
        Cursor cursor = helper.selectSQL(sql.toString(), args);
        ReminderDto dto;
        // Only the first row is read, and null is returned when no row matches.
        if (cursor.moveToNext()) {
            dto = new ReminderDto();
            dto.setReminder_id(cursor.getLong(0));
            dto.setReminder_title(cursor.getString(1));
            // Stored dashes become slashes, so yyyy-MM-dd comes back as yyyy/MM/dd.
            String date = cursor.getString(2);
            dto.setReminder_date(date.replace("-", "/"));
            dto.setReminder_today(cursor.getString(3));
            dto.setReminder_prevday(cursor.getString(4));
            dto.setReminder_notes(cursor.getString(5));
        } else {
            dto = null;
        }
        cursor.close();
        helper.close();

        return dto;
    }

    /**
     * 取得関数　date
     * @param context
     */
    public static List<ReminderDto> selectByDate(Context context, String date) {
        // Matches reminder_date exactly, so date must use the stored dash form; rows come back in
        // reminder_id order.
        StringBuffer sql = new StringBuffer();
        sql.append("select")
            .append(SELECT_COLUMN)
            .append("from")
            .append(" "+ TABLE_NAME +" ")
            .append("where")

            // パラメータ値
            .append(" reminder_date = ? ")

            // ソート
            .append("order by")
            .append(" reminder_id asc");

        // パラメータ
        List<String> args = new ArrayList<>();
        args.add(String.valueOf(date));

        SQLiteHelper helper = new SQLiteHelper(context);
        Cursor cursor = helper.selectSQL(sql.toString(), args);

        // 結果返却
        List<ReminderDto> dto_list = new ArrayList<>();
        while (cursor.moveToNext()) {
            ReminderDto dto = new ReminderDto();
            dto.setReminder_id(cursor.getLong(0));
            dto.setReminder_title(cursor.getString(1));
            // Unlike the other readers, this copies the date as stored, without turning dashes
            // into slashes.
            dto.setReminder_date(cursor.getString(2));
            dto.setReminder_today(cursor.getString(3));
            dto.setReminder_prevday(cursor.getString(4));
            dto.setReminder_notes(cursor.getString(5));
            dto_list.add(dto);
        }
        cursor.close();
        helper.close();

        return dto_list;
    }

    /**
     * 取得関数　すべて
     * @param context
     */
    public static List<ReminderDto> selectAll(Context context) {
        StringBuffer sql = new StringBuffer();
        // Returns all reminders, sorted by date and then by id within each day.
        sql.append("select")
                .append(SELECT_COLUMN)
                .append("from")
                .append(" "+ TABLE_NAME +" ")

                // ソート
                .append("order by")
                .append(" reminder_date asc,")
                .append(" reminder_id asc");

        SQLiteHelper helper = new SQLiteHelper(context);
        Cursor cursor = helper.selectSQL(sql.toString(), null);

        // 結果返却
        List<ReminderDto> dto_list = new ArrayList<>();
        while (cursor.moveToNext()) {
            ReminderDto dto = new ReminderDto();
            dto.setReminder_id(cursor.getLong(0));
            dto.setReminder_title(cursor.getString(1));
            String date = cursor.getString(2);
            // Dashes become slashes, as in selectOne.
            dto.setReminder_date(date.replace("-", "/"));
            dto.setReminder_today(cursor.getString(3));
            dto.setReminder_prevday(cursor.getString(4));
            dto.setReminder_notes(cursor.getString(5));
            dto_list.add(dto);
        }
        cursor.close();
        helper.close();

        return dto_list;
    }

    /**
     * 取得関数　date
     * @param context
     */
    public static Map<String, List<ReminderDto>> selectFromTo(Context context, String startDate, String endDate) {
        // Both bounds are inclusive and compared as text, so they must be in the same dash format
        // as the stored dates.
        StringBuffer sql = new StringBuffer();
        sql.append("select")
                .append(SELECT_COLUMN)
                .append("from")
                .append(" "+ TABLE_NAME +" ")
                .append("where")
                .append(" reminder_date >= ? ")
                .append("and")
                .append(" reminder_date <= ? ")

                // ソート
                .append("order by")
                .append(" reminder_date asc,")
                .append(" reminder_id asc");

        List args = new ArrayList<>();
        // Each bound is cut at characters 4 and 6 and joined with dashes, so yyyyMMdd becomes
        // yyyy-MM-dd. A string shorter than six characters makes substring throw
        // StringIndexOutOfBoundsException.
        args.add(String.valueOf(startDate.substring(0, 4) + "-" + startDate.substring(4, 6) +"-"+startDate.substring(6)));
        args.add(String.valueOf(endDate.substring(0, 4) + "-" + endDate.substring(4, 6) + "-" + endDate.substring(6)));

        SQLiteHelper helper = new SQLiteHelper(context);
        Cursor cursor = helper.selectSQL(sql.toString(), args);

        // 結果返却
        Map<String, List<ReminderDto>> reminderMap = new HashMap<>();
        while (cursor.moveToNext()) {
            ReminderDto dto = new ReminderDto();
            dto.setReminder_id(cursor.getLong(0));
            dto.setReminder_title(cursor.getString(1));
            String date = cursor.getString(2);
            dto.setReminder_date(date.replace("-", "/"));
            dto.setReminder_today(cursor.getString(3));
            dto.setReminder_prevday(cursor.getString(4));
            dto.setReminder_notes(cursor.getString(5));

            List<ReminderDto> list;
            String reminder_date = dto.getReminder_date();
            // The first row of a day creates and stores that day's list; later rows for the same
            // day are appended to it.
            if (reminderMap.containsKey(reminder_date)) {
                list = reminderMap.get(reminder_date);
            } else {
                list = new ArrayList<>();
                reminderMap.put(reminder_date, list);
            }

            list.add(dto);
        }
        cursor.close();
        helper.close();

        return reminderMap;
    }

    /**
     * 登録関数
     * @param context
     * @param form
     */
    public static void insert(Context context, ReminderForm form) {

        List<String> args = new ArrayList<>();

        StringBuffer sql = new StringBuffer();
        // reminder_id is not in INSERT_COLUMN, so the statement supplies no id; the five values
        // follow INSERT_COLUMN order.
        sql.append("insert into")
            .append(" " + TABLE_NAME)
            .append(" (")
            .append(INSERT_COLUMN)
            .append(") values (?, ?, ?, ?, ?)");

        args.add(String.valueOf(form.getReminder_title()));
        // Slashes in the form's date become dashes to match the stored form.
        args.add(String.valueOf(form.getReminder_date().replace("/", "-")));
        args.add(String.valueOf(form.getReminder_today()));
        args.add(String.valueOf(form.getReminder_prevday()));
        args.add(String.valueOf(form.getReminder_notes()));

        SQLiteHelper helper = new SQLiteHelper(context);
        helper.execSQL(sql.toString(), args);
        helper.close();
    }

    /**
     * 削除関数
     * @param context
     * @param reminder_id
     */
    public static void delete(Context context, long reminder_id) {

        List<String> args = new ArrayList<>();

        StringBuffer sql = new StringBuffer();
        // Deletes the row with that id; an id with no row deletes nothing.
        sql.append("delete ")
            .append("from ")
            .append(TABLE_NAME)
            .append(" WHERE reminder_id = ?");

        args.add(String.valueOf(reminder_id));

        SQLiteHelper helper = new SQLiteHelper(context);
        helper.execSQL(sql.toString(), args);
        helper.close();
    }

    /**
     * 更新処理
     * @param context
     * @param form
     */
    public static void update(Context context, ReminderForm form) {

        List<String> args = new ArrayList<>();

        StringBuffer sql = new StringBuffer();
        // Overwrites all five editable columns of the row matching the form's reminder_id; the id
        // is bound last to match the where placeholder.
        sql.append("update ")
                .append(TABLE_NAME)
                .append(" set")

                .append(" reminder_title = ?,")
                .append(" reminder_date = ?,")
                .append(" reminder_today = ?,")
                .append(" reminder_prevday = ?,")
                .append(" reminder_notes = ? ")

                .append("where")
                .append(" reminder_id = ? ");

        args.add(String.valueOf(form.getReminder_title()));
        // The date goes back to dash form, as in insert.
        args.add(String.valueOf(form.getReminder_date().replace("/", "-")));
        args.add(String.valueOf(form.getReminder_today()));
        args.add(String.valueOf(form.getReminder_prevday()));
        args.add(String.valueOf(form.getReminder_notes()));
        args.add(String.valueOf(form.getReminder_id()));

        SQLiteHelper helper = new SQLiteHelper(context);
        helper.execSQL(sql.toString(), args);
        helper.close();
    }
}
