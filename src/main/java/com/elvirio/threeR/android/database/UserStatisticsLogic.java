/*
 * Records entries in user_statistics and reads them back. insert adds one row per call and leaves
 * user_statistics_id out, selectAll returns up to 256 rows in ascending id order, and delete
 * removes every row; each opens and closes its own SQLiteHelper.
 */
package com.elvirio.threeR.android.database;

import android.content.Context;
import android.database.Cursor;

import com.elvirio.threeR.android.database.dto.UserStatisticsDto;

import java.util.ArrayList;
import java.util.List;

/**
 * UserStatisticsLogic<BR>
 *
 */
public class UserStatisticsLogic {

    /** テーブル名 **/
    private final static String TABLE_NAME = "user_statistics";

    /** カラム**/
    private final static String COLUMN =    " user_statistics_id, "
            + " language_code, "
            + " statistics_target_kbn, "
            + " statistics_target_id, "
            + " statistics_target_note ";

    /** 挿入用カラム**/
    private final static String INSERT_COLUMN = " language_code, "
            + " statistics_target_kbn, "
            + " statistics_target_id, "
            + " statistics_target_note ";

    /** 一覧を選択 **/
    public static List<UserStatisticsDto> selectAll(Context context) {

        StringBuffer sqlBuf = new StringBuffer();

        // Ascending id with the limit returns the lowest 256 ids; rows past those are left out.
        sqlBuf.append("select")
                .append(COLUMN)
                .append("from")
                .append(" " + TABLE_NAME + " ")
                .append(" order by user_statistics_id asc limit 256 ");

        SQLiteHelper helper = new SQLiteHelper(context);
        Cursor cur = helper.selectSQL(sqlBuf.toString(), null);

        List<UserStatisticsDto> dtoList = new ArrayList<UserStatisticsDto>();

        // Index 0 is the id, read as a long; indexes 1 to 4 follow COLUMN.
        while (cur.moveToNext()) {

            UserStatisticsDto dto = new UserStatisticsDto();
            dto.setUser_statistics_id(cur.getLong(0));
            dto.setLanguage_code(cur.getString(1));
            dto.setStatistics_target_kbn(cur.getString(2));
            dto.setStatistics_target_id(cur.getLong(3));
            dto.setStatistics_target_note(cur.getString(4));

            dtoList.add(dto);
        }

        cur.close();
        helper.close();

        return dtoList;
    }

    public static void delete(Context context) {

        StringBuffer delSqlBuf = new StringBuffer();

        delSqlBuf.append("delete from ")
                .append(TABLE_NAME);

        SQLiteHelper helper = new SQLiteHelper(context);
        // Null params: the statement runs without bindings.
        helper.execSQL(delSqlBuf.toString(), null);
        helper.close();
    }

    /**
     * INSERT_COLUMN omits user_statistics_id, so that value is left to the database and four
     * placeholders suffice.
     */
    public static void insert(Context context, UserStatisticsDto userStatisticsDto) {

        // One bean is wrapped in a list to reuse execSQL(List).
        List<SQLBatchBean> sqlBtBeanList = new ArrayList<SQLBatchBean>();

        StringBuffer basicSqlBuf = new StringBuffer();
        basicSqlBuf.append("insert into ")
                .append(TABLE_NAME)
                .append(" (")
                .append(INSERT_COLUMN)
                .append(") values (?, ?, ?, ?)");

        List<String> paramList = new ArrayList<String>();
        paramList.add(userStatisticsDto.getLanguage_code());
        paramList.add(userStatisticsDto.getStatistics_target_kbn());
        // The target id is bound as text, e.g. 12 becomes "12".
        paramList.add(String.valueOf(userStatisticsDto.getStatistics_target_id()));
        paramList.add(userStatisticsDto.getStatistics_target_note());

        sqlBtBeanList.add(new SQLBatchBean(basicSqlBuf.toString(), paramList));

        SQLiteHelper helper = new SQLiteHelper(context);
        helper.execSQL(sqlBtBeanList);
        helper.close();
    }
}
