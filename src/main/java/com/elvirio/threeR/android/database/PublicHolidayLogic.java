/*
 * Stores public holidays by year, month and day in the public_holiday table. select returns the
 * holidays of one month, delete clears the table, and insert writes a list of REST forms in one
 * batch. deleteInsert runs delete and then insert to replace the whole table.
 * getDeleteQueryByMonth and getInsertQuery only return SQL text and leave binding and execution to
 * the caller.
 */
package com.elvirio.threeR.android.database;

import android.content.Context;
import android.database.Cursor;

import com.elvirio.threeR.android.communiction.form.HolidayListRestForm;
import com.elvirio.threeR.android.database.dto.PublicHolidayDto;
import com.elvirio.threeR.android.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 祝日情報
 */
public class PublicHolidayLogic {
    /** テーブル名 */
    private static final String TABLE_NAME = "public_holiday";

    /** カラム文字列 */
    private static final String COLUMN =
            " year, " +
            " month, " +
            " day ";

    /**
     * 取得関数
     * @param context
     */
    public static List<PublicHolidayDto> select(Context context, int year, int month) {
        // The two placeholders are bound as decimal strings, year first and then month.
        StringBuffer sql = new StringBuffer();
        sql.append("SELECT")
                .append(COLUMN)
                .append(" FROM")
                .append(" "+ TABLE_NAME +" ")
                .append(" WHERE")
                .append(" year = ?")
                .append(" AND")
                .append(" month = ?");

        List<String> args = new ArrayList<>();
        args.add(String.valueOf(year));
        args.add(String.valueOf(month));

        SQLiteHelper helper = new SQLiteHelper(context);
        Cursor cursor = helper.selectSQL(sql.toString(), args);

        // 結果返却
        List<PublicHolidayDto> dto_list = new ArrayList<>();
        // Columns 0 to 2 follow COLUMN order: year, month, day.
        while (cursor.moveToNext()) {
            PublicHolidayDto dto = new PublicHolidayDto();
            dto.setYear(cursor.getInt(0));
            dto.setMonth(cursor.getInt(1));
            dto.setDay(cursor.getInt(2));
            dto_list.add(dto);
        }
        cursor.close();
        helper.close();

        return dto_list;
    }

    /**
     * 月ごとの削除SQL文字列
     */
    public static String getDeleteQueryByMonth() {
        // format fills %s with the table name, giving delete from public_holiday where year = ?
        // and month = ?; the caller must bind year first and then month.
        String sql = "delete from %s where year = ? and month = ?";
        return String.format(Locale.JAPAN, sql, TABLE_NAME);
    }

    /**
     * 削除関数
     * @param context
     */
    public static void delete(Context context) {
        StringBuffer sql = new StringBuffer();
        sql.append("delete from")
                .append(" "+ TABLE_NAME);

        SQLiteHelper helper = new SQLiteHelper(context);
        // Removes every holiday row; nothing is bound.
        helper.execSQL(sql.toString(), null);
        helper.close();
    }

    /**
     * 登録関数
     * @param context
     */
    public static void insert(Context context, List<HolidayListRestForm> form_list) {
        // An empty list returns without creating a helper.
        if (CommonUtil.isEmpty(form_list)) {
            return;
        }

        List<SQLBatchBean> batch_args = new ArrayList<>();

        // Each form becomes its own SQLBatchBean with the shared statement and that form's year,
        // month and day, and all of them run through one execSQL call.
        for (HolidayListRestForm form : form_list) {
            StringBuffer sql = new StringBuffer();
            sql.append("insert into ")
                    .append(TABLE_NAME)
                    .append(" (")
                    .append(COLUMN)
                    .append(") ")

                    // パラメータ値
                    .append("values (?, ?, ?)");

            // パラメータ
            List<String> args = new ArrayList<>();
            args.add(String.valueOf(form.getYear()));
            args.add(String.valueOf(form.getMonth()));
            args.add(String.valueOf(form.getDay()));

            batch_args.add(new SQLBatchBean(sql.toString(), args));
        }

        SQLiteHelper helper = new SQLiteHelper(context);
        helper.execSQL(batch_args);
        helper.close();
    }

    /**
     * 削除→登録関数
     * @param context
     */
    public static void deleteInsert(Context context, List<HolidayListRestForm> form_list) {
        // Delete runs first and insert second, each with its own helper. With an empty list,
        // insert returns early, so the table is left empty.
        delete(context);
        insert(context, form_list);
    }

    public static String getInsertQuery() {
        // Builds the same statement that insert uses, with three placeholders in COLUMN order for
        // year, month and day.
        StringBuffer sql = new StringBuffer();
        sql.append("insert into ")
                .append(TABLE_NAME)
                .append(" (")
                .append(COLUMN)
                .append(") ")

                // パラメータ値
                .append("values (?, ?, ?)");

        return sql.toString();
    }
}
