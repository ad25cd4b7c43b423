/*
 * Keeps per-dataset version numbers in the app_data_version table, and each call opens its own
 * SQLiteHelper and closes it before returning. select reads the stored versions into an
 * AppDataVersionDto. deleteInsert replaces the contents with the versions from a
 * DataVersionRestForm, and clear_version sets chosen columns to 0. The column order in COLUMN
 * drives both the cursor indexes in select and the placeholder order in deleteInsert, so all three
 * must change together.
 */
package com.elvirio.threeR.android.database;

import android.content.Context;
import android.database.Cursor;

import com.elvirio.threeR.android.communiction.form.DataVersionRestForm;
import com.elvirio.threeR.android.database.dto.AppDataVersionDto;

import java.util.ArrayList;
import java.util.List;

/**
 * アプリケーションデータバージョン管理のロジック
 *
 */
public class AppDataVersionLogic {

    // テーブル名
    private static final String TABLE_NAME = "app_data_version";

    // カラム名
    private static final String COLUMN = " jichitai_setting_version, "
            + " jichitai_info_version, "
            + " calendar_version, "
            + " benricho_version, "
            + " bunbetsu_version, "
            + " quiz_version, "
            + " app_info_version ";

    /**
     * Reads only the first row and returns null when the table has no rows. Cursor indexes 0 to 6
     * follow the column order in COLUMN.
     */
    public static AppDataVersionDto select(Context context) {
        StringBuffer sql = new StringBuffer();
        sql.append( "select");
        sql.append( COLUMN);
        sql.append( "from");
        sql.append( " " + TABLE_NAME + " ");

        SQLiteHelper helper = new SQLiteHelper(context);
        Cursor crs = helper.selectSQL(sql.toString(), null);
        AppDataVersionDto ret = null;
        if (crs.moveToNext()) {
            ret = new AppDataVersionDto();
            ret.setJichitai_setting_version(crs.getLong(0));
            ret.setJichitai_info_version(crs.getLong(1));
            ret.setCalendar_version(crs.getLong(2));
            ret.setBenricho_version(crs.getLong(3));
            ret.setBunbetsu_version(crs.getLong(4));
            ret.setQuiz_version(crs.getLong(5));
            ret.setApp_info_version(crs.getLong(6));
        }
        crs.close();
        helper.close();

        return ret;
    }

    public static void delete(Context context) {

        StringBuffer sql = new StringBuffer();
        sql.append( "delete from ");
        sql.append( TABLE_NAME);

        SQLiteHelper helper = new SQLiteHelper(context);
        helper.execSQL(sql.toString(), null);
        helper.close();
    }

    /**
     * Builds the SET list from the flags, putting a comma only before an item that follows one
     * already appended. For example, calendar and quiz set to true produce "SET calendar_version =
     * 0 , quiz_version = 0". app_info_version is never reset by this method.
     */
    public static void clear_version(Context context,
            boolean jichitai_setting, boolean jichitai_info, boolean calendar, boolean benricho, boolean bunbetsu, boolean quiz) {
        SQLiteHelper helper = new SQLiteHelper(context);

        StringBuffer sql = new StringBuffer();
        sql.append("update");
        sql.append(" " + TABLE_NAME + " ");
        sql.append(" SET ");

        // 既に項目を追加済みなら区切りのカンマを入れる
        boolean item_added = false;
        if(jichitai_setting) {
            sql.append(" jichitai_setting_version = 0 ");
            item_added = true;
        }

        if(jichitai_info) {
            if(item_added) {
                sql.append(",");
            }
            sql.append(" jichitai_info_version = 0 ");
            item_added = true;
        }

        if(calendar) {
            if(item_added) {
                sql.append(",");
            }
            sql.append(" calendar_version = 0 ");
            item_added = true;
        }

        if(benricho) {
            if(item_added) {
                sql.append(",");
            }
            sql.append(" benricho_version = 0 ");
            item_added = true;
        }

        if(bunbetsu) {
            if(item_added) {
                sql.append(",");
            }
            sql.append(" bunbetsu_version = 0 ");
            item_added = true;
        }

        // quiz is the last optional item, so it does not need to set item_added for anything after
        // it.
        if(quiz) {
            if(item_added) {
                sql.append(",");
            }
            sql.append(" quiz_version = 0 ");
        }

        // There is no WHERE clause, so the chosen columns are set to 0 in every row of the table.
        helper.execSQL(sql.toString(), null);
        helper.close();
    }

    /**
     * The delete runs first, which leaves the table holding only the single row inserted below.
     */
    public static void deleteInsert(Context context, DataVersionRestForm form) {

        delete(context);

        // アプリケーションデータバージョン管理情報の登録
        List<String> param = new ArrayList<String>();
        param.add(String.valueOf(form.getJichitai_setting_version()));
        param.add(String.valueOf(form.getJichitai_info_version()));
        param.add(String.valueOf(form.getCalendar_version()));
        param.add(String.valueOf(form.getBenricho_version()));
        // getBunbetsucho_version fills bunbetsu_version, the fifth column in COLUMN.
        param.add(String.valueOf(form.getBunbetsucho_version()));
        param.add(String.valueOf(form.getQuiz_version()));
        param.add(String.valueOf(form.getApp_info_version()));

        StringBuffer sql = new StringBuffer();
        sql.append("insert into ");
        sql.append(TABLE_NAME);
        sql.append(" (");
        sql.append(COLUMN);
        // There are seven placeholders, one per column in COLUMN, bound in the order param was
        // filled.
        sql.append(") values (?, ?, ?, ?, ?, ?, ?)");

        SQLiteHelper helper = new SQLiteHelper(context);
        helper.execSQL(sql.toString(), param);
        helper.close();

    }
}
