/*
 * Reads and writes the local_notification table, which holds one enable flag per trash kind and
 * date type. select joins trash_kind to add each kind's name, icon and display order. delete
 * clears every row, insert adds rows in one batch, and update changes the flag of a single kind
 * and date type. Each method that touches the database creates its own SQLiteHelper and closes it,
 * so no connection is shared between calls.
 */
package com.elvirio.threeR.android.database;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.elvirio.threeR.android.database.dto.LocalNotificationDto;
import com.elvirio.threeR.android.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * ローカル通知情報
 */
public class LocalNotificationLogic {
    /** テーブル名 */
    private static final String TABLE_NAME = "local_notification";

    /** カラム文字列 */
    private static final String COLUMN =
            " trash_kind_id, " +
                    " date_type, " +
                    " enable_flg ";


    /**
     * 取得関数
     * @param context
     */
    public static List<LocalNotificationDto> select(Context context, String dateType) {

        // The inner join with trash_kind drops any notification row whose trash_kind_id has no
        // trash_kind row.
        StringBuffer sql = new StringBuffer();
        sql.append(" select ")
            .append(TABLE_NAME + ".trash_kind_id, ")
            .append(TABLE_NAME + ".date_type, ")
            .append(TABLE_NAME + ".enable_flg, ")
            .append("trash_kind.trash_kind_name, ")
            .append("trash_kind.icon_name, ")
            .append("trash_kind.display_order ")

            .append(" from ")
            .append(" " + TABLE_NAME + " ")

            .append(" inner join trash_kind ")
            .append(" on trash_kind.trash_kind_id = ")
            .append(TABLE_NAME + ".trash_kind_id ");

        // パラメータ
        List<String> args = null;

        // A null or empty dateType adds no where clause and leaves args null, so every date type
        // is returned; otherwise only rows with that date_type are kept.
        if (!TextUtils.isEmpty(dateType)) {
            args = new ArrayList<>();
            sql.append(" where ");
            sql.append(TABLE_NAME + ".date_type = ? ");
            args.add(dateType);
        }

        // The order by clause must come after the optional where clause for the SQL to stay valid;
        // display_order makes the list follow the trash kind order.
        sql.append("order by")
                .append(" trash_kind.display_order asc ");

        // SQL実行
        SQLiteHelper helper = new SQLiteHelper(context);
        Cursor cursor = helper.selectSQL(sql.toString(), args);

        // 結果返却
        List<LocalNotificationDto> dto_list = new ArrayList<>();
        while (cursor.moveToNext()) {
            LocalNotificationDto dto = new LocalNotificationDto();
            // Column indexes follow the select list: 0 to 2 come from local_notification and 3 to
            // 5 from trash_kind.
            dto.setTrash_kind_id(cursor.getLong(0));
            dto.setDate_type(cursor.getInt(1));
            dto.setEnable_flg(cursor.getInt(2));
            dto.setTrash_kind_name(cursor.getString(3));
            dto.setIcon_name(cursor.getString(4));
            dto.setDisplay_order(cursor.getInt(5));
            dto_list.add(dto);
        }
        // The cursor and helper are closed only after every row has been copied, just before the
        // list is returned.
        cursor.close();
        helper.close();

        return dto_list;
    }

    /**
     * 削除関数
     * @param context
     */
    public static void delete(Context context) {
        StringBuffer sql = new StringBuffer();
        sql.append("delete from ")
            .append(TABLE_NAME);

        SQLiteHelper helper = new SQLiteHelper(context);
        // Removes all rows, with nothing to bind.
        helper.execSQL(sql.toString(), null);
        helper.close();
    }

    /**
     * 登録関数
     * @param context
     */
    public static void insert(Context context, List<LocalNotificationDto> dto_list) {
        // An empty list returns before any helper is created, so nothing is written.
        if (CommonUtil.isEmpty(dto_list)) {
            return;
        }

        List<SQLBatchBean> batch_args = new ArrayList<>();

        // Each DTO becomes one SQLBatchBean carrying the same statement and its own three values,
        // and all of them go to the helper in one execSQL call.
        for (LocalNotificationDto dto : dto_list) {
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
            // Values are bound as strings in COLUMN order: trash_kind_id, date_type, enable_flg.
            args.add(String.valueOf(dto.getTrash_kind_id()));
            args.add(String.valueOf(dto.getDate_type()));
            args.add(String.valueOf(dto.getEnable_flg()));

            batch_args.add(new SQLBatchBean(sql.toString(), args));
        }

        SQLiteHelper helper = new SQLiteHelper(context);
        helper.execSQL(batch_args);
        helper.close();
    }

    /**
     * 更新処理
     * @param context
     * @param trash_kind_id
     * @param date_type
     * @param enable_flg
     */
    public static void update(Context context, long trash_kind_id, int date_type, int enable_flg) {
        SQLiteHelper helper = new SQLiteHelper(context);

        List<String> args = new ArrayList<>();

        StringBuffer sql = new StringBuffer();
        // Only enable_flg changes; the row is found by the pair trash_kind_id and date_type, so a
        // pair with no row changes nothing.
        sql.append("update ")
                .append(TABLE_NAME)
                .append(" set ")
                .append("enable_flg = ? ")

                .append(" where ")
                .append("trash_kind_id = ? ")
                .append("and date_type = ? ");

        // パラメータ
        args.add(String.valueOf(enable_flg));
        // The args follow placeholder order, with enable_flg first and then the two where keys;
        // reordering them would write the key values into the wrong places.
        args.add(String.valueOf(trash_kind_id));
        args.add(String.valueOf(date_type));

        helper.execSQL(sql.toString(), args);
        helper.close();
    }
}
