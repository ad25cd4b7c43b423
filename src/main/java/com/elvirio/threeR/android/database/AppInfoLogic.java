/*
 * Reads and rewrites the app_info table, mapping each row's seven columns, in COLUMN order, to and
 * from AppInfoDto. selectOne fetches by id, and select lists rows, optionally only those whose
 * start and end datetimes enclose a given date. deleteInsert replaces the whole table from a list,
 * and updateReferenceDatetime sets reference_datetime on one row. Each method opens its own
 * SQLiteHelper and closes it before returning.
 */
package com.elvirio.threeR.android.database;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.elvirio.threeR.android.database.dto.AppInfoDto;
import com.elvirio.threeR.android.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class AppInfoLogic {

    // テーブル名
    private static final String TABLE_NAME = "app_info";

    // カラム名
    private static final String COLUMN = " app_info_id, "
            + " title, "
            + " main_text, "
            + " start_datetime, "
            + " end_datetime, "
            + " display_kbn, "
            + " reference_datetime ";

    /**
     * Returns the first row whose app_info_id matches, or null when none does.
     */
    public static AppInfoDto selectOne(Context context, long app_info_id){
        StringBuffer sql = new StringBuffer();
        sql.append( "select");
        sql.append( COLUMN);
        sql.append( "from");
        sql.append( " " + TABLE_NAME + " ");
        sql.append( "where");
        sql.append( " app_info_id = ? ");

        List<String> param = new ArrayList<String>();
        param.add(String.valueOf(app_info_id));

        SQLiteHelper helper = new SQLiteHelper(context);
        Cursor crs = helper.selectSQL(sql.toString(), param);
        AppInfoDto ret = null;
        if (crs.moveToNext()) {
            ret = new AppInfoDto();
            ret.setApp_info_id(crs.getLong(0));
            ret.setTitle(crs.getString(1));
            ret.setMain_text(crs.getString(2));
            ret.setStart_datetime(crs.getString(3));
            ret.setEnd_datetime(crs.getString(4));
            ret.setDisplay_kbn(crs.getString(5));
            ret.setReference_datetime(crs.getString(6));
        }
        crs.close();
        helper.close();

        return ret;
    }

    /**
     * Always returns a list, which is empty when nothing matches.
     */
    public static List<AppInfoDto> select(Context context, String date) {
        StringBuffer sql = new StringBuffer();
        sql.append( "select");
        sql.append( COLUMN);
        sql.append( "from");
        sql.append( " " + TABLE_NAME + " ");
        List<String> param = null;

        // An empty date skips the WHERE clause and leaves param null, so every row is returned;
        // otherwise the date is bound once.
        if(!TextUtils.isEmpty(date)){
            param = new ArrayList<String>();
            sql.append( "where");
            // BETWEEN is inclusive at both ends, so a date equal to start_datetime or end_datetime
            // still matches.
            sql.append( " ? between start_datetime and end_datetime ");
            param.add(date);
        }

        // Rows sharing start and end datetimes fall back to app_info_id, which gives a stable
        // order.
        sql.append( "order by");
        sql.append( " start_datetime asc, end_datetime asc, app_info_id asc ");

        SQLiteHelper helper = new SQLiteHelper(context);
        Cursor crs = helper.selectSQL(sql.toString(), param);
        List<AppInfoDto> ret = new ArrayList<AppInfoDto>();
        while(crs.moveToNext()) {
            AppInfoDto dto = new AppInfoDto();
            dto.setApp_info_id(crs.getLong(0));
            dto.setTitle(crs.getString(1));
            dto.setMain_text(crs.getString(2));
            dto.setStart_datetime(crs.getString(3));
            dto.setEnd_datetime(crs.getString(4));
            dto.setDisplay_kbn(crs.getString(5));
            dto.setReference_datetime(crs.getString(6));
            ret.add(dto);
        }
        crs.close();
        helper.close();

        return ret;
    }

    /**
     * The delete runs through its own helper before any insert, so rows absent from list are
     * dropped. When CommonUtil.isEmpty reports the list empty, the table is left empty.
     */
    public static void deleteInsert(Context context, List<AppInfoDto> list) {

        StringBuffer sql = new StringBuffer();
        sql.append("delete from ");
        sql.append(TABLE_NAME);

        SQLiteHelper helper = new SQLiteHelper(context);
        helper.execSQL(sql.toString(), null);
        helper.close();

        // アプリケーション情報の登録
        if(!CommonUtil.isEmpty(list)) {
            // Each row gets its own SQLBatchBean; the insert text is the same every time, and only
            // the bound values differ.
            List<SQLBatchBean> sqlBatchList = new ArrayList<SQLBatchBean>();
            for(AppInfoDto dto : list) {
                List<String> param = new ArrayList<String>();
                param.add(String.valueOf(dto.getApp_info_id()));
                param.add(dto.getTitle());
                param.add(dto.getMain_text());
                param.add(dto.getStart_datetime());
                param.add(dto.getEnd_datetime());
                param.add(dto.getDisplay_kbn());
                param.add(dto.getReference_datetime());

                sql = new StringBuffer();
                sql.append("insert into ");
                sql.append( TABLE_NAME);
                sql.append( " (");
                sql.append( COLUMN);
                sql.append(") values (?, ?, ?, ?, ?, ?, ?)");

                sqlBatchList.add(new SQLBatchBean(sql.toString(), param));
            }
            // A second helper runs the whole batch in one execSQL call, because the first helper
            // was closed after the delete.
            helper = new SQLiteHelper(context);
            helper.execSQL(sqlBatchList);
            helper.close();
        }
    }

    /**
     * param order, reference_datetime then app_info_id, matches the placeholder order of SET then
     * WHERE. An id with no row changes nothing.
     */
    public static void updateReferenceDatetime(Context context, long app_info_id, String reference_datetime){
        SQLiteHelper helper = new SQLiteHelper(context);
        List<String> param = new ArrayList<String>();
        param.add(reference_datetime);
        param.add(String.valueOf(app_info_id));

        StringBuffer sql = new StringBuffer();
        sql.append("update ");
        sql.append(TABLE_NAME);
        sql.append(" set ");
        sql.append(" reference_datetime = ? ");
        sql.append(" where");
        sql.append(" app_info_id = ? ");
        helper.execSQL(sql.toString(), param);
        helper.close();
    }
}
