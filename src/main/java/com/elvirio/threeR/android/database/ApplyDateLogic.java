/*
 * Manages the apply_date table, where each row is a trash_out_term_id with a start_date and an
 * end_date. select finds the row whose range contains a given date. deleteInsert replaces all rows
 * with those from a TrashOutListRestForm list by calling delete and then insert. Each step opens
 * and closes its own SQLiteHelper.
 */
package com.elvirio.threeR.android.database;

import android.content.Context;
import android.database.Cursor;

import com.elvirio.threeR.android.communiction.form.TrashOutListRestForm;
import com.elvirio.threeR.android.database.dto.ApplyDateDto;
import com.elvirio.threeR.android.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * ごみ収集のごみ出し設定期間のロジック
 *
 */
public class ApplyDateLogic {

    // テーブル名
    private static final String TABLE_NAME = "apply_date";

    // カラム名
    private static final String COLUMN = " trash_out_term_id, "
            + " start_date, "
            + " end_date ";

    /**
     * baseDate is tested with an inclusive BETWEEN. Only the first returned row is read, and the
     * method returns null when no range covers the date.
     */
    public static ApplyDateDto select(Context context, String baseDate){
        StringBuffer sql = new StringBuffer();
        sql.append( "select");
        sql.append( COLUMN);
        sql.append( "from");
        sql.append( " " + TABLE_NAME + " ");
        sql.append( "where");
        sql.append( " ? between start_date and end_date ");

        List<String> param = new ArrayList<String>();
        param.add(baseDate);

        SQLiteHelper helper = new SQLiteHelper(context);
        Cursor crs = helper.selectSQL(sql.toString(), param);
        ApplyDateDto ret = null;
        if (crs.moveToNext()) {
            ret = new ApplyDateDto();
            ret.setTrash_out_term_id(crs.getLong(0));
            ret.setStart_date(crs.getString(1));
            ret.setEnd_date(crs.getString(2));
        }
        crs.close();
        helper.close();

        return ret;
    }

    public static void delete(Context context) {

        StringBuffer sql = new StringBuffer();
        sql.append("delete from ");
        sql.append(TABLE_NAME);

        SQLiteHelper helper = new SQLiteHelper(context);
        helper.execSQL(sql.toString(), null);
        helper.close();
    }

    /**
     * insert only adds rows and deletes nothing; deleteInsert is the caller that clears the table
     * first.
     */
    public static void insert(Context context, List<TrashOutListRestForm> list) {

        // ごみ出しTERM情報の登録
        if(!CommonUtil.isEmpty(list)) {
            // The batch and its helper are created only for a non-empty list, so an empty list
            // touches no database.
            List<SQLBatchBean> sqlBatchList = new ArrayList<SQLBatchBean>();
            for(TrashOutListRestForm form : list) {
                List<String> param = new ArrayList<String>();
                param.add(String.valueOf(form.getTrash_out_term_id()));
                param.add(form.getStart_date());
                param.add(form.getEnd_date());

                StringBuffer sql = new StringBuffer();
                sql.append("insert into ");
                sql.append( TABLE_NAME);
                sql.append( " (");
                sql.append( COLUMN);
                sql.append(") values (?, ?, ?)");

                sqlBatchList.add(new SQLBatchBean(sql.toString(), param));
            }
            SQLiteHelper helper = new SQLiteHelper(context);
            helper.execSQL(sqlBatchList);
            helper.close();
        }
    }

    /**
     * Because delete runs before insert, the table afterwards holds only the rows from list, or
     * none when the list is empty.
     */
    public static void deleteInsert(Context context, List<TrashOutListRestForm> list) {
        delete(context);
        insert(context, list);
   }
}
