/*
 * Keeps the user settings row in the user table. select maps the first row returned into a
 * UserDto, or returns null when the table is empty. deleteInsert replaces the table contents with
 * one row built from a UserDto by calling delete and then a single insert, each through its own
 * SQLiteHelper.
 */
package com.elvirio.threeR.android.database;

import android.content.Context;
import android.database.Cursor;

import com.elvirio.threeR.android.database.dto.UserDto;

import java.util.ArrayList;
import java.util.List;

/**
 * UserLogic<BR>
 *
 */
public class UserLogic {

    /**
     * テーブル名
     **/
    private final static String TABLE_NAME = "user";

    /**
     * カラム
     **/
    private final static String COLUMN = " user_id, "
            + " local_notification, "
            + " local_notification_hour, "
            + " local_notification_time, "
            + " local_notification_prev, "
            + " local_notification_prev_hour, "
            + " local_notification_prev_time, "
            + " local_notification_multiple, "
            + " push_notification, "
            + " backup_date, "
            + " restore_code, "
            + " limit_date_time, "
            + " area_name, "
            + " area_note ";


    public static UserDto select(Context context) {

        StringBuffer sqlBuf = new StringBuffer();

        // No where clause: the table is read as a whole and only the first row is used.
        sqlBuf.append("select")
                .append(COLUMN)
                .append("from")
                .append(" " + TABLE_NAME + " ");

        SQLiteHelper helper = new SQLiteHelper(context);
        Cursor cur = helper.selectSQL(sqlBuf.toString(), null);

        UserDto dto = null;

        // if rather than while, so extra rows, if any, are ignored.
        if (cur.moveToNext()) {

            dto = new UserDto();
            // Indexes 0 to 13 follow COLUMN; user_id and the date and text fields are read as
            // strings, the notification fields as ints.
            dto.setUser_id(cur.getString(0));
            dto.setLocal_notification(cur.getInt(1));
            dto.setLocal_notification_hour(cur.getInt(2));
            dto.setLocal_notification_time(cur.getInt(3));
            dto.setLocal_notification_prev(cur.getInt(4));
            dto.setLocal_notification_prev_hour(cur.getInt(5));
            dto.setLocal_notification_prev_time(cur.getInt(6));
            dto.setLocal_notification_multiple(cur.getInt(7));
            dto.setPush_notification(cur.getInt(8));
            dto.setBackup_date(cur.getString(9));
            dto.setRestore_code(cur.getString(10));
            dto.setLimit_date_time(cur.getString(11));
            dto.setArea_name(cur.getString(12));
            dto.setArea_note(cur.getString(13));

        }

        cur.close();
        helper.close();

        return dto;
    }

    /**
     * Removes every row; deleteInsert calls it before writing the new one.
     */
    public static void delete(Context context) {

        SQLiteHelper helper = new SQLiteHelper(context);

        //削除
        helper.execSQL("delete from " + TABLE_NAME, null);
        helper.close();
    }

    public static void deleteInsert(Context context,
                                    UserDto dto) {

        // delete closes its helper before the insert opens another, so the two steps are not one
        // transaction.
        UserLogic.delete(context);

        // Fourteen values in COLUMN order; int fields become strings, e.g. a notification hour of
        // 7 is bound as "7".
        List<String> paramList = new ArrayList<String>();
        paramList.add(dto.getUser_id());
        paramList.add(String.valueOf(dto.getLocal_notification()));
        paramList.add(String.valueOf(dto.getLocal_notification_hour()));
        paramList.add(String.valueOf(dto.getLocal_notification_time()));
        paramList.add(String.valueOf(dto.getLocal_notification_prev()));
        paramList.add(String.valueOf(dto.getLocal_notification_prev_hour()));
        paramList.add(String.valueOf(dto.getLocal_notification_prev_time()));
        paramList.add(String.valueOf(dto.getLocal_notification_multiple()));
        paramList.add(String.valueOf(dto.getPush_notification()));
        paramList.add(dto.getBackup_date());
        paramList.add(dto.getRestore_code());
        paramList.add(dto.getLimit_date_time());
        paramList.add(dto.getArea_name());
        paramList.add(dto.getArea_note());

        StringBuffer basicSqlBuf = new StringBuffer();
        // The fourteen placeholders must match the fourteen COLUMN names one for one.
        basicSqlBuf.append("insert into ")
                .append(TABLE_NAME)
                .append(" (")
                .append(COLUMN)
                .append(") values ")
                .append("(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");

        SQLiteHelper helper = new SQLiteHelper(context);

        // The single row goes through the parameter form of execSQL, which binds the values as
        // objects.
        helper.execSQL(basicSqlBuf.toString(), paramList);
        helper.close();
    }
}
