/*
 * Stores the trash_out_pattern rows that belong to each trash out term. select returns one term's
 * patterns joined to trash_kind and sorted by that kind's display_order. deleteInsert clears the
 * table and then calls insert once per term form, and insert turns that form's pattern array into
 * one row each; every step opens and closes its own SQLiteHelper.
 */
package com.elvirio.threeR.android.database;

import android.content.Context;
import android.database.Cursor;

import com.elvirio.threeR.android.communiction.form.TrashOutListRestForm;
import com.elvirio.threeR.android.communiction.form.TrashOutPatternListRestForm;
import com.elvirio.threeR.android.database.dto.TrashOutPatternDto;
import com.elvirio.threeR.android.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * TrashOutPatternLogic<BR>
 *
 */
public class TrashOutPatternLogic {

	/** テーブル名 **/
	private final static String TABLE_NAME = "trash_out_pattern";

	/** カラム **/
	private final static String COLUMN = " trash_out_pattern_id, "
                                        + " trash_out_term_id, "
                                        + " trash_kind_id, "
                                        + " trashout_pattern ";

	/** ゴミ出しIDを条件に選択（ゴミの種類順） **/
	public static List<TrashOutPatternDto> select(Context context, long trash_out_term_id) {

		StringBuffer sqlBuf = new StringBuffer();

		// Columns are qualified with the table name because trash_kind also has trash_kind_id,
		// which would be ambiguous in the join. The inner join leaves out patterns whose
		// trash_kind_id has no trash_kind row.
		sqlBuf.append(" select ")
                .append(TABLE_NAME)
                .append(".")
                .append("trash_out_pattern_id, ")
				.append(TABLE_NAME)
                .append(".")
                .append("trash_out_term_id, ")
				.append(TABLE_NAME)
				.append(".")
                .append("trash_kind_id, ")
				.append(TABLE_NAME)
				.append(".")
                .append("trashout_pattern ")
				.append(" from ")
				.append(TABLE_NAME)
				.append(" inner join trash_kind ")
				.append(" on trash_kind.trash_kind_id = ")
				.append(TABLE_NAME)
				.append(".")
                .append("trash_kind_id ")
				.append(" where ")
				.append(TABLE_NAME)
				.append(".")
				.append("trash_out_term_id = ? ")
				.append(" order by ")
                .append(" trash_kind.display_order asc ");

		List<String> param = new ArrayList<String>();
		param.add(String.valueOf(trash_out_term_id));

		SQLiteHelper helper = new SQLiteHelper(context);
		Cursor cur = helper.selectSQL(sqlBuf.toString(), param);

        List<TrashOutPatternDto> trashOutPatternDtoList = new ArrayList<TrashOutPatternDto>();

		// Indexes 0 to 3 match the select list order; trashout_pattern is read as text.
		while (cur.moveToNext()) {

            TrashOutPatternDto dto = new TrashOutPatternDto();
			dto.setTrash_out_pattern_id(cur.getLong(0));
            dto.setTrash_out_term_id(cur.getLong(1));
            dto.setTrash_kind_id(cur.getLong(2));
            dto.setTrashout_pattern(cur.getString(3));

            trashOutPatternDtoList.add(dto);
		}

		cur.close();
		helper.close();

		return trashOutPatternDtoList;
	}

    /** 全件削除 **/
    public static void delete(Context context) {

        SQLiteHelper helper = new SQLiteHelper(context);

        //削除
        helper.execSQL("delete from " + TABLE_NAME,	null);
        helper.close();
    }

	public static void insert(Context context, TrashOutListRestForm restForm) {

		// A term with an empty pattern array writes nothing and opens no helper.
		if(CommonUtil.isEmpty(restForm.getTrashout_pattern_array()))
            return;

        List<SQLBatchBean> sqlBtBeanList = new ArrayList<SQLBatchBean>();

        StringBuffer basicSqlBuf = new StringBuffer();
        basicSqlBuf.append("insert into ")
                .append(TABLE_NAME)
                .append(" (")
                .append(COLUMN)
                .append(") values (?, ?, ?, ?)");

        for (TrashOutPatternListRestForm subRestForm : restForm.getTrashout_pattern_array()) {

            List<String> paramList = new ArrayList<String>();
            paramList.add(String.valueOf(subRestForm.getTrash_out_pattern_id()));
            // The term id comes from the parent form, tying every pattern row to its enclosing
            // term.
            paramList.add(String.valueOf(restForm.getTrash_out_term_id()));
            paramList.add(String.valueOf(subRestForm.getTrash_kind_id()));
            paramList.add(subRestForm.getTrashout_pattern());

            sqlBtBeanList.add(new SQLBatchBean(basicSqlBuf.toString(), paramList));
        }

        // This term's inserts run in order through execSQL(List), with no transaction.
        SQLiteHelper helper = new SQLiteHelper(context);
        helper.execSQL(sqlBtBeanList);
        helper.close();
	}

	public static void deleteInsert(Context context,
									List<TrashOutListRestForm> restFormList) {
        // The delete happens before the empty check, so an empty list clears the table and inserts
        // nothing.
        delete(context);

        //挿入
        if(CommonUtil.isEmpty(restFormList)) {
            return;
        }

        // Each form gets its own insert call and helper; e.g. three terms with two patterns each
        // give three batches of two rows.
        for(TrashOutListRestForm restForm : restFormList){
            insert(context, restForm);
        }
	}



}
