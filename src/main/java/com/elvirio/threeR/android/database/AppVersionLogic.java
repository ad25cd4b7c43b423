/*
 * Stores the app's own version in the app_version table as three numbers plus an update_date
 * stamp. insert adds a row and update rewrites values, and both stamp the current time formatted
 * as yyyyMMddHHmmssSSS. select reads the first row into an AppVersionDto, and selectVersionStr
 * builds a dotted version string from it.
 */
package com.elvirio.threeR.android.database;

import android.content.Context;
import android.database.Cursor;

import com.elvirio.threeR.android.database.dto.AppVersionDto;
import com.elvirio.threeR.android.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * アプリケーションバージョン管理のロジック
 *
 */
public class AppVersionLogic {

    // テーブル名
    private static final String TABLE_NAME = "app_version";

    // カラム名
    private static final String COLUMN = " mejor_version, "
            + " minor_version, "
            + " mentenance_version, "
            + " update_date ";

    /**
     * Reads only the first row and returns null when the table is empty.
     */
    public static AppVersionDto select(Context context) {
        StringBuffer sql = new StringBuffer();
        sql.append( "select");
        sql.append( COLUMN);
        sql.append( "from");
        sql.append( " " + TABLE_NAME + " ");

        SQLiteHelper helper = new SQLiteHelper(context);
        Cursor crs = helper.selectSQL(sql.toString(), null);
        AppVersionDto ret = null;
        if (crs.moveToNext()) {
            ret = new AppVersionDto();
            ret.setMejor_version(crs.getInt(0));
            ret.setMinor_version(crs.getInt(1));
            ret.setMentenance_version(crs.getInt(2));
            ret.setUpdate_date(crs.getString(3));
        }
        crs.close();
        helper.close();

        return ret;
    }

    /**
     * Joins the three numbers with dots, so 1, 4 and 0 become "1.4.0". Returns null when select
     * finds no row.
     */
    public static String selectVersionStr(Context context) {
        AppVersionDto dto = select(context);
        String version_name = null;
        if(dto != null) {
            version_name = dto.getMejor_version()
                    + "." + dto.getMinor_version()
                    + "." + dto.getMentenance_version();
        }
        return version_name;
    }

    /**
     * All four values are bound as strings in COLUMN order. update_date is the current time to the
     * millisecond, as a 17-character yyyyMMddHHmmssSSS string.
     */
    public static void insert(Context context, int mejor_version, int minor_version, int mentenance_version) {
        List<String> param = new ArrayList<String>();
        param.add(String.valueOf(mejor_version));
        param.add(String.valueOf(minor_version));
        param.add(String.valueOf(mentenance_version));
        param.add(DateUtils.convDateToString(new Date(), "yyyyMMddHHmmssSSS"));

        StringBuffer sql = new StringBuffer();
        sql.append("insert into ");
        sql.append(TABLE_NAME);
        sql.append(" (");
        sql.append(COLUMN);
        sql.append(") values (?, ?, ?, ?)");

        SQLiteHelper helper = new SQLiteHelper(context);
        helper.execSQL(sql.toString(), param);
        helper.close();
    }

    /**
     * There is no WHERE clause, so every row in app_version receives these numbers and a fresh
     * update_date.
     */
    public static void update(Context context, int mejor_version, int minor_version, int mentenance_version) {
        List<String> param = new ArrayList<String>();
        param.add(String.valueOf(mejor_version));
        param.add(String.valueOf(minor_version));
        param.add(String.valueOf(mentenance_version));
        param.add(DateUtils.convDateToString(new Date(), "yyyyMMddHHmmssSSS"));

        StringBuffer sql = new StringBuffer();
        sql.append("update ");
        sql.append(TABLE_NAME);
        sql.append(" set mejor_version = ? ");
        sql.append(",minor_version = ? ");
        sql.append(",mentenance_version = ? ");
        sql.append(",update_date = ?");

        SQLiteHelper helper = new SQLiteHelper(context);
        helper.execSQL(sql.toString(), param);
        helper.close();
    }
}
