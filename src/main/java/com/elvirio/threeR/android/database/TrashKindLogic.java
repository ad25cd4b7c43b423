/*
 * Reads and rebuilds the trash_kind table. select returns the first row for one id or null,
 * selectAll returns every kind sorted by display_order, and deleteInsert clears the table and
 * inserts one row per form, each step through its own SQLiteHelper that is closed before the
 * method returns.
 */
package com.elvirio.threeR.android.database;

import android.content.Context;
import android.database.Cursor;

import com.elvirio.threeR.android.communiction.form.TrashKindListRestForm;
import com.elvirio.threeR.android.database.dto.TrashKindDto;
import com.elvirio.threeR.android.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * TrashKindLogic<BR>
 *
 */
public class TrashKindLogic {

	/** テーブル名 **/
	private final static String TABLE_NAME = "trash_kind";

	/** カラム**/
	private final static String COLUMN = " trash_kind_id, "
                                        + " trash_kind_name, "
                                        + " icon_name, "
                                        + " display_order ";

	/** ゴミの種類IDを条件に選択 **/
    public static TrashKindDto select(Context context, long trash_kind_id) {

		StringBuffer sqlBuf = new StringBuffer();

		// Built as select trash_kind_id, ..., display_order from trash_kind where trash_kind_id =
		// ? order by display_order asc; the spacing in COLUMN separates the words.
		sqlBuf.append("select")
                .append(COLUMN)
                .append("from")
                .append(" " + TABLE_NAME + " ")
                .append("where")
                .append(" trash_kind_id = ? ")
                .append("order by")
                .append(" display_order asc ");

		List<String> param = new ArrayList<String>();
		param.add(String.valueOf(trash_kind_id));

		SQLiteHelper helper = new SQLiteHelper(context);
		Cursor cur = helper.selectSQL(sqlBuf.toString(), param);

        // Stays null when no row matches, so callers get null rather than an empty DTO.
        TrashKindDto dto = null;

		while (cur.moveToNext()) {

			dto = new TrashKindDto();
			dto.setTrash_kind_id(cur.getLong(0));
            dto.setTrash_kind_name(cur.getString(1));
            dto.setIcon_name(cur.getString(2));
			dto.setDisplay_order(cur.getInt(3));

            // Only the first row is mapped; any further rows are ignored.
            break;
		}

		cur.close();
		helper.close();

		return dto;
	}

    /** 全てのゴミの種類を選択 **/
    public static List<TrashKindDto> selectAll(Context context) {

        StringBuffer sqlBuf = new StringBuffer();

        sqlBuf.append("select")
                .append(COLUMN)
                .append("from")
                .append(" " + TABLE_NAME + " ")
                .append("order by")
                .append(" display_order asc ");

        SQLiteHelper helper = new SQLiteHelper(context);
        // Null params means the query runs with no selection arguments.
        Cursor cur = helper.selectSQL(sqlBuf.toString(), null);

        List<TrashKindDto> dtoList = new ArrayList<TrashKindDto>();

        // Rows arrive sorted by display_order, so the list keeps that order; an empty table gives
        // an empty list.
        while (cur.moveToNext()) {

            TrashKindDto dto = new TrashKindDto();
            dto.setTrash_kind_id(cur.getLong(0));
            dto.setTrash_kind_name(cur.getString(1));
            dto.setIcon_name(cur.getString(2));

            dtoList.add(dto);
        }

        cur.close();
        helper.close();

        return dtoList;
    }

	public static void deleteInsert(Context context,
								List<TrashKindListRestForm> restFormList) {

		SQLiteHelper helper = new SQLiteHelper(context);

		//削除
		helper.execSQL("delete from " + TABLE_NAME,	null);
		// The delete always runs and is closed first, so an empty list leaves the table empty.
		helper.close();

		//挿入
		if(CommonUtil.isEmpty(restFormList) == false) {

            StringBuffer basicSqlBuf = new StringBuffer();

            basicSqlBuf.append("insert into ")
                    .append(TABLE_NAME)
                    .append(" (")
                    .append(COLUMN)
                    .append(") values (?, ?, ?, ?)");

			List<SQLBatchBean> sqlBtBeanList = new ArrayList<SQLBatchBean>();

			for (TrashKindListRestForm restForm : restFormList) {

				// Values follow COLUMN order; the display order value is already a string and is
				// bound as is.
				List<String> paramList = new ArrayList<String>();
				paramList.add(String.valueOf(restForm.getTrash_kind_id()));
				paramList.add(restForm.getTrash_kind_name());
				paramList.add(restForm.getIcon_image_name());
				paramList.add(restForm.getDisplay_order());

				sqlBtBeanList.add(new SQLBatchBean(basicSqlBuf.toString(), paramList));
			}

			// All inserts run one by one through execSQL(List), without a transaction.
			helper = new SQLiteHelper(context);
			helper.execSQL(sqlBtBeanList);
			helper.close();
		}
	}

}
