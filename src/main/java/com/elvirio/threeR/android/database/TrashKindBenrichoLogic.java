/*
 * Reads and writes trash_kind_benricho rows, each linking a trash kind id to a benricho id with a
 * name and an is_selected flag. Every method opens its own SQLiteHelper and closes it before
 * returning. deleteInsert rebuilds the whole table from forms with every flag off, updateSelectFlg
 * then sets one pair's flag, and getCategoryCheckedTrashKindBenrichoDtoList filters one kind's
 * rows by a category id kept in SharedPreferences, checked through BenrichoLogic lookups.
 */
package com.elvirio.threeR.android.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import com.elvirio.threeR.android.common.CommonConstants;
import com.elvirio.threeR.android.communiction.form.TrashKindBenrichoRestForm;
import com.elvirio.threeR.android.communiction.form.TrashKindListRestForm;
import com.elvirio.threeR.android.database.dto.BenrichoDto;
import com.elvirio.threeR.android.database.dto.TrashKindBenrichoDto;
import com.elvirio.threeR.android.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * TrashKindBenrichoLogic<BR>
 *
 */
public class TrashKindBenrichoLogic {

	/** テーブル名 **/
	private final static String TABLE_NAME = "trash_kind_benricho";

	/** カラム**/
	private final static String COLUMN = " trash_kind_id, "
                                        + " benricho_id, "
                                        + " benricho_name, "
                                        + " is_selected ";

    /** ゴミの種類IDを条件に選択 **/
    public static List<TrashKindBenrichoDto> selectByTrashKindId(Context context, long trash_kind_id) {

        StringBuffer sqlBuf = new StringBuffer();

        // Spaces inside COLUMN and the padding around TABLE_NAME keep the keywords apart, giving
        // select trash_kind_id, ..., is_selected from trash_kind_benricho where trash_kind_id = ?.
        sqlBuf.append("select")
                .append(COLUMN)
                .append("from")
                .append(" " + TABLE_NAME + " ")
                .append("where")
                .append(" trash_kind_id = ? ");

        List<String> param = new ArrayList<String>();
        // rawQuery only takes string arguments, so the id is passed as text.
        param.add(String.valueOf(trash_kind_id));

        SQLiteHelper helper = new SQLiteHelper(context);
        Cursor cur = helper.selectSQL(sqlBuf.toString(), param);

        List<TrashKindBenrichoDto> dtoList = new ArrayList<TrashKindBenrichoDto>();

        // Cursor indexes 0 to 3 follow the order of COLUMN; no matching rows gives an empty list.
        while (cur.moveToNext()) {

            TrashKindBenrichoDto dto = new TrashKindBenrichoDto();
            dto.setTrash_kind_id(cur.getLong(0));
            dto.setBenricho_id(cur.getLong(1));
            dto.setBenricho_name(cur.getString(2));
            dto.setIs_selected(cur.getInt(3));

            dtoList.add(dto);
        }

        cur.close();
        helper.close();

        return dtoList;
    }

    public static void deleteInsert(Context context, List<TrashKindListRestForm> restFormList) {

        SQLiteHelper helper = new SQLiteHelper(context);

        //削除
        helper.execSQL("delete from " + TABLE_NAME,	null);
        // The delete always runs and is closed before any insert, so an empty list leaves the
        // table empty; the delete and the inserts are separate steps, not one transaction.
        helper.close();

        //挿入
        if(! CommonUtil.isEmpty(restFormList)) {

            StringBuffer basicSqlBuf = new StringBuffer();

            basicSqlBuf.append("insert into ")
                    .append(TABLE_NAME)
                    .append(" (")
                    .append(COLUMN)
                    .append(") values (?, ?, ?, ?)");

            List<SQLBatchBean> sqlBtBeanList = new ArrayList<SQLBatchBean>();

            // One insert per benricho entry of each form, e.g. two forms with three and two
            // entries give five rows; trash_kind_id comes from the enclosing form.
            for (TrashKindListRestForm trashKindForm : restFormList) {

                //一覧単位で、ゴミの種類情報をループ
                for (TrashKindBenrichoRestForm trashKindBenrichoForm : trashKindForm.getTrash_kind_benricho_array()) {

                    List<String> paramList = new ArrayList<String>();
                    paramList.add(String.valueOf(trashKindForm.getTrash_kind_id()));
                    paramList.add(String.valueOf(trashKindBenrichoForm.getBenricho_id()));
                    paramList.add(trashKindBenrichoForm.getBenricho_name());
                    // Every rebuilt row starts unselected, so earlier is_selected values are not
                    // carried over.
                    paramList.add(CommonConstants.FLAG_OFF_STR);

                    sqlBtBeanList.add(new SQLBatchBean(basicSqlBuf.toString(), paramList));
                }
            }

            // No helper is opened when no form had any benricho entry.
            if(sqlBtBeanList.size() >0 ) {

                helper = new SQLiteHelper(context);
                helper.execSQL(sqlBtBeanList);
                helper.close();
            }
        }
    }

    /** 選択フラグを更新 **/
    public static  void updateSelectFlg(Context context,
                                              long trash_kind_id,
                                              long benricho_id,
                                              int select_flg){

        List<String> param = new ArrayList<String>();

        StringBuffer sqlBuf = new StringBuffer();
        sqlBuf.append("update")
                .append(" ")
                .append(TABLE_NAME)
                .append(" ")
                .append("set")
                .append(" is_selected = ? ")
                .append("where")
                .append(" trash_kind_id = ? ")
                .append("and")
                .append(" benricho_id = ?");

        // Order matches the placeholders: flag, then trash_kind_id, then benricho_id.
        param.add(String.valueOf(select_flg));
        param.add(String.valueOf(trash_kind_id));
        param.add(String.valueOf(benricho_id));

        SQLiteHelper helper = new SQLiteHelper(context);
        helper.execSQL(sqlBuf.toString(), param);
        helper.close();
    }

    /**
     * カテゴリ内選択されてるやり方ＤＴＯリストを取得
     **/
    public static List<TrashKindBenrichoDto> getCategoryCheckedTrashKindBenrichoDtoList(Context context,
                                                                                  long trashKindId) {

        List<TrashKindBenrichoDto> trashKindBenrichoList = TrashKindBenrichoLogic.selectByTrashKindId(context, trashKindId);


        //SharedPreferencesから選択カテゴリIDを取得
        SharedPreferences sharedPref = context.getSharedPreferences("CommonUtil", Context.MODE_PRIVATE);
        // 0 is the default when the key is absent and means no category filter.
        long howToCategoryBenrichoId = sharedPref.getLong("how_to_category_benricho", 0);

        if (howToCategoryBenrichoId == 0) {
            //カテゴリ選択がない場合、一覧そのまま返す
            return trashKindBenrichoList;
        }

        //カテゴリ選択あっての実行
        List<TrashKindBenrichoDto> categoryTrashKindBenrichoList = new ArrayList<TrashKindBenrichoDto>();

        // Each row triggers a separate BenrichoLogic query.
        for (TrashKindBenrichoDto tbd : trashKindBenrichoList) {
            List<BenrichoDto> benrichoList = BenrichoLogic.selectByBenrichoId(context,tbd.getBenricho_id());
            if (benrichoList.size() > 0) {


                // Only the first BenrichoDto is compared; rows whose benricho id returns nothing
                // are dropped. E.g. with a stored id of 3, a row stays only if that first record's
                // how_to_category_id is 3.
                if(benrichoList.get(0).getHow_to_category_id() == howToCategoryBenrichoId) {

                    categoryTrashKindBenrichoList.add(tbd);

                }
            }

        }

        // Kept rows stay in the order selectByTrashKindId returned them.
        return  categoryTrashKindBenrichoList;
    }


}
