/*
 * Reads and replaces rows of the benricho table, mapping its six columns, in COLUMN order, to
 * BenrichoDto. select lists one how_to_category_id's rows by display_order, and selectByBenrichoId
 * looks rows up by benricho_id. deleteInsert swaps the whole table for the contents of a
 * BenrichoListRestForm list. Cursor indexes in both readers and the placeholders in deleteInsert
 * all follow COLUMN.
 */
package com.elvirio.threeR.android.database;

import android.content.Context;
import android.database.Cursor;

import com.elvirio.threeR.android.communiction.form.BenrichoListRestForm;
import com.elvirio.threeR.android.database.dto.BenrichoDto;
import com.elvirio.threeR.android.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * ３Ｒ便利帳のロジック
 *
 */
public class BenrichoLogic {

    // テーブル名
    private static final String TABLE_NAME = "benricho";

    // カラム名
    private static final String COLUMN = " benricho_id, "
            + " how_to_category_id, "
            + " title, "
            + " image_name, "
            + " note,"
            + " display_order ";

    /**
     * Returns an empty list, never null, when the category has no rows. Rows come back in
     * ascending display_order, so stored orders 3, 1, 2 are returned as 1, 2, 3.
     */
    public static List<BenrichoDto> select(Context context, long how_to_category_id){
        List<String> param = new ArrayList<String>();
        StringBuffer sql = new StringBuffer();

        sql.append( "select");
        sql.append( COLUMN);
        sql.append( "from");
        sql.append( " " + TABLE_NAME + " ");
        sql.append( "where");
        sql.append( " how_to_category_id = ? ");
        param.add(String.valueOf(how_to_category_id));

        sql.append( "order by");
        sql.append( " display_order asc ");

        SQLiteHelper helper = new SQLiteHelper(context);
        Cursor crs = helper.selectSQL(sql.toString(), param);
        List<BenrichoDto> ret = new ArrayList<BenrichoDto>();
        while(crs.moveToNext()) {
            BenrichoDto dto = new BenrichoDto();
            dto.setBenricho_id(crs.getLong(0));
            dto.setHow_to_category_id(crs.getLong(1));
            dto.setTitle(crs.getString(2));
            dto.setImage_name(crs.getString(3));
            dto.setNote(crs.getString(4));
            dto.setDisplay_order(crs.getInt(5));
            ret.add(dto);
        }
        crs.close();
        helper.close();

        return ret;
    }

    /**
     * 便利帳の主キーで取得
     *
     * @param context コンテキスト
     * @param benrichoId 便利帳ID
     * @return 該当する便利帳データのリスト
     */
    public static List<BenrichoDto> selectByBenrichoId(Context context, long benrichoId){

        // Unlike select, no ORDER BY is added. An unknown id yields an empty list rather than
        // null.
        List<String> param = new ArrayList<String>();
        StringBuffer sql = new StringBuffer();

        sql.append( "select");
        sql.append( COLUMN);
        sql.append( "from");
        sql.append( " " + TABLE_NAME + " ");
        sql.append( "where");
        sql.append( " benricho_id = ? ");
        param.add(String.valueOf(benrichoId));


        SQLiteHelper helper = new SQLiteHelper(context);
        Cursor crs = helper.selectSQL(sql.toString(), param);
        List<BenrichoDto> ret = new ArrayList<BenrichoDto>();
        while(crs.moveToNext()) {
            BenrichoDto dto = new BenrichoDto();
            dto.setBenricho_id(crs.getLong(0));
            dto.setHow_to_category_id(crs.getLong(1));
            dto.setTitle(crs.getString(2));
            dto.setImage_name(crs.getString(3));
            dto.setNote(crs.getString(4));
            dto.setDisplay_order(crs.getInt(5));
            ret.add(dto);
        }
        crs.close();
        helper.close();

        return ret;
    }

    /**
     * Clears the table with its own helper before inserting, so rows absent from list are dropped.
     * With an empty list, the table ends up empty.
     */
    public static void deleteInsert(Context context, List<BenrichoListRestForm> list) {

        StringBuffer sql = new StringBuffer();
        sql.append("delete from ");
        sql.append(TABLE_NAME);

        SQLiteHelper helper = new SQLiteHelper(context);
        helper.execSQL(sql.toString(), null);
        helper.close();

        //便利帳データの登録
        if(!CommonUtil.isEmpty(list)) {
            List<SQLBatchBean> sqlBatchList = new ArrayList<SQLBatchBean>();
            for(BenrichoListRestForm form : list) {
                List<String> param = new ArrayList<String>();
                // Numeric fields go through String.valueOf because every bound parameter is a
                // String.
                param.add(String.valueOf(form.getBenricho_id()));
                param.add(String.valueOf(form.getHow_to_category_id()));
                param.add(form.getTitle());
                param.add(form.getImage_name());
                param.add(form.getNote());
                param.add(String.valueOf(form.getDisplay_order()));

                sql = new StringBuffer();
                sql.append("insert into ");
                sql.append( TABLE_NAME);
                sql.append( " (");
                sql.append( COLUMN);
                sql.append(") values (?, ?, ?, ?, ?, ?)");

                sqlBatchList.add(new SQLBatchBean(sql.toString(), param));
            }
            // All inserts run in one execSQL call on a new helper, because the first helper was
            // closed after the delete.
            helper = new SQLiteHelper(context);
            helper.execSQL(sqlBatchList);
            helper.close();
        }
    }
}
