/*
 * Stores the links between a bunbetsucho id and its trash kind ids in the bunbetsucho_trash_kind
 * table. selectByBunbetsuchoId reads the links for one bunbetsucho into DTOs.
 * getBunbetsuchoTrashKindDtoList builds on it and keeps only the trash kinds that
 * TrashKindBenrichoLogic reports as having category-checked entries. deleteInsert replaces the
 * whole table from server form lists. It runs the delete in one SQLiteHelper session and the
 * batched inserts in a second one.
 */
package com.elvirio.threeR.android.database;

import android.content.Context;
import android.database.Cursor;

import com.elvirio.threeR.android.communiction.form.BunbetsuchoListRestForm;
import com.elvirio.threeR.android.database.dto.BunbetsuchoTrashKindDto;
import com.elvirio.threeR.android.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class BunbetsuchoTrashKindLogic {

    private static final String TABLE_NAME = "bunbetsucho_trash_kind";
    /**
     * The column order sets the cursor indexes read in selectByBunbetsuchoId (0 = bunbetsucho_id,
     * 1 = trash_kind_id) and the parameter order in deleteInsert, so the three must change
     * together.
     */
    private static final String COLUMN = " bunbetsucho_id, "
            + " trash_kind_id ";

    /**
     * SELECT分別帳ゴミ種類情報
     *
     * @param context    コンテキスト
     * @param bunbetsuId 分別帳ID
     * @return DTOリスト
     */
    public static List<BunbetsuchoTrashKindDto> selectByBunbetsuchoId(
            final Context context, final long bunbetsuId) {
        List<String> stringList = new ArrayList<>();
        StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer.append("select").append(COLUMN)
                .append("from").append(" " + TABLE_NAME + " ")
                .append("where").append(" bunbetsucho_id = ? ");
        // selectSQL takes its arguments as strings, so the long id is bound as text, for example
        // 12 becomes "12".
        stringList.add(String.valueOf(bunbetsuId));
        SQLiteHelper sqLiteOpenHelper = new SQLiteHelper(context);
        Cursor cursor = sqLiteOpenHelper.selectSQL(sqlBuffer.toString(), stringList);
        List<BunbetsuchoTrashKindDto> dtoList = new ArrayList<>();
        BunbetsuchoTrashKindDto dto;
        // Each matching row becomes one DTO; when nothing matches, the freshly created empty list
        // is returned, not null.
        while (cursor.moveToNext()) {
            dto = new BunbetsuchoTrashKindDto();
            dto.setBunbetsucho_id(cursor.getLong(0));
            dto.setTrash_kind_id(cursor.getLong(1));
            dtoList.add(dto);
        }
        // The cursor is closed before the helper that produced it.
        cursor.close();
        sqLiteOpenHelper.close();
        return dtoList;
    }

    /**
     * 削除/登録
     *
     * @param context            コンテキスト
     * @param bunbetsuchoFormList 分別帳フォームリスト
     */
    public static void deleteInsert(final Context context,
                                    final List<BunbetsuchoListRestForm>
                                            bunbetsuchoFormList) {

        // 全削除
        SQLiteHelper sqLiteOpenHelper = new SQLiteHelper(context);
        // The delete runs before the list is checked, so a null or empty list still leaves the
        // table empty.
        sqLiteOpenHelper.execSQL("delete from " + TABLE_NAME, null);
        sqLiteOpenHelper.close();

        if (!CommonUtil.isEmpty(bunbetsuchoFormList)) {
            // 全件登録
            List<SQLBatchBean> sqlBatchBeanList = new ArrayList<>();
            for (BunbetsuchoListRestForm bunbetsuchoForm : bunbetsuchoFormList) {
                // One insert is built per trash kind id of each form: a form for bunbetsucho 7
                // with ids [3, 5] yields the rows (7, 3) and (7, 5), and an empty array yields
                // none.
                for (Long trashKindId : bunbetsuchoForm
                        .getTrash_kind_id_array()) {
                    List<String> stringList = new ArrayList<>();
                    StringBuilder sqlBuilder = new StringBuilder();
                    sqlBuilder.append("insert into ");
                    sqlBuilder.append(TABLE_NAME);
                    sqlBuilder.append(" (");
                    sqlBuilder.append(COLUMN);
                    sqlBuilder.append(")");
                    sqlBuilder.append(" values (");
                    sqlBuilder.append("?");
                    sqlBuilder.append(", ");
                    sqlBuilder.append("?");
                    sqlBuilder.append(")");
                    stringList.add(String.valueOf(bunbetsuchoForm.getBunbetsucho_id()));
                    stringList.add(String.valueOf(trashKindId));
                    sqlBatchBeanList.add(new SQLBatchBean(sqlBuilder.toString(),
                            stringList));
                }
            }
            // Every form may have an empty id array, in which case no second helper is opened.
            if (sqlBatchBeanList.size() > 0) {
                sqLiteOpenHelper = new SQLiteHelper(context);
                sqLiteOpenHelper.execSQL(sqlBatchBeanList);
                sqLiteOpenHelper.close();
            }
        }
    }

    /**
     * 分別帳ゴミ種類情報を取得する
     *
     * @param bunbetsuchoId 分別帳ID
     * @return 分別帳ゴミ種類DTOリスト
     */
    public static List<BunbetsuchoTrashKindDto> getBunbetsuchoTrashKindDtoList(
            final Context context, final long bunbetsuchoId) {
        // ゴミ種類一覧を取得する
        List<BunbetsuchoTrashKindDto> tempBunbetsuchoTrashKindDtoList =
                BunbetsuchoTrashKindLogic.selectByBunbetsuchoId
                        (context, bunbetsuchoId);
        // カテゴリチェック済みの便利帳情報があるゴミ種類のみ残す
        List<BunbetsuchoTrashKindDto> bunbetsuchoTrashKindDtoList =
                new ArrayList<>();
        for (BunbetsuchoTrashKindDto dto : tempBunbetsuchoTrashKindDtoList) {
            // Calls TrashKindBenrichoLogic once per linked row and keeps the row only when that
            // list has at least one entry, so the result is a subset of the select in its original
            // order.
            if (TrashKindBenrichoLogic.getCategoryCheckedTrashKindBenrichoDtoList(
                    context, dto.getTrash_kind_id()).size() > 0) {
                bunbetsuchoTrashKindDtoList.add(dto);
            }
        }
        return bunbetsuchoTrashKindDtoList;

    }
}
