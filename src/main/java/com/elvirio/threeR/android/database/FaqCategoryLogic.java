/*
 * Keeps the FAQ categories that hang under each how-to category in the faq_category table. select
 * returns the categories of one how-to category, ordered by display_order. deleteInsert replaces
 * the whole table from server forms, with the delete and the batched inserts in two separate
 * SQLiteHelper sessions. The order in COLUMN drives both the cursor indexes read by select and the
 * insert parameter order.
 */
package com.elvirio.threeR.android.database;

import android.content.Context;
import android.database.Cursor;

import com.elvirio.threeR.android.communiction.form.FaqCategoryRestForm;
import com.elvirio.threeR.android.database.dto.FaqCategoryDto;
import com.elvirio.threeR.android.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * FAQカテゴリ情報
 */
public class FaqCategoryLogic {

    private static final String TABLE_NAME = "faq_category";
    /**
     * The cursor index of each column in select, and the insert parameter order in deleteInsert,
     * follow this order: 0 id, 1 how-to category, 2 name, 3 display order.
     */
    private static final String COLUMN = " faq_category_id, "
            + " how_to_category_id, "
            + " faq_category_name, "
            + " display_order ";

    /**
     * SELECT FAQカテゴリ情報
     *
     * @param context       コンテキスト
     * @param howToCategoryId 究極の分別術カテゴリID
     * @return FAQカテゴリ情報リスト
     */
    public static List<FaqCategoryDto> select(final Context context, final long howToCategoryId) {
        List<String> stringList = new ArrayList<>();
        StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer.append("select").append(COLUMN)
                .append("from").append(" " + TABLE_NAME + " ")
                .append("where").append(" how_to_category_id = ? ");
        // The long id is bound as its decimal string, since selectSQL takes string arguments.
        stringList.add(String.valueOf(howToCategoryId));
        // Rows with equal display_order have no guaranteed order relative to each other.
        sqlBuffer.append("order by").append(" display_order asc ");
        SQLiteHelper sqLiteOpenHelper = new SQLiteHelper(context);
        Cursor cursor = sqLiteOpenHelper.selectSQL
                (sqlBuffer.toString(), stringList);
        List<FaqCategoryDto> dtoList = new ArrayList<>();
        FaqCategoryDto dto;
        // When no category belongs to the how-to category, an empty list is returned, not null.
        while (cursor.moveToNext()) {
            dto = new FaqCategoryDto();
            dto.setFaq_category_id(cursor.getLong(0));
            dto.setHow_to_category_id(cursor.getLong(1));
            dto.setFaq_category_name(cursor.getString(2));
            dto.setDisplay_order(cursor.getLong(3));
            dtoList.add(dto);
        }
        cursor.close();
        sqLiteOpenHelper.close();
        return dtoList;
    }

    /**
     * 削除/登録
     *
     * @param context                  コンテキスト
     * @param faqCategoryFormList       FAQカテゴリフォームリスト
     */
    public static void deleteInsert(final Context context,
                                    final List<FaqCategoryRestForm>
                                            faqCategoryFormList) {

        // 全削除
        SQLiteHelper sqLiteOpenHelper = new SQLiteHelper(context);
        // The table is emptied before the list is checked, so a null or empty list leaves no
        // categories.
        sqLiteOpenHelper.execSQL("delete from " + TABLE_NAME, null);
        sqLiteOpenHelper.close();

        if (!CommonUtil.isEmpty(faqCategoryFormList)) {
            // 全件登録
            List<SQLBatchBean> sqlBatchBeanList = new ArrayList<>();
            // faq_category_id is taken from the form, so the ids stay those sent by the server.
            // Each form gets its own string list, so the beans never share parameters.
            for (FaqCategoryRestForm faqCategoryForm : faqCategoryFormList) {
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
                sqlBuilder.append(", ");
                sqlBuilder.append("?");
                sqlBuilder.append(", ");
                sqlBuilder.append("?");
                sqlBuilder.append(")");
                // Parameters follow COLUMN: id, how-to category id, name, display order.
                stringList.add(String.valueOf(faqCategoryForm.getFaq_category_id()));
                stringList.add(String.valueOf(faqCategoryForm.getHow_to_category_id()));
                stringList.add(faqCategoryForm.getFaq_category_name());
                stringList.add(String.valueOf(faqCategoryForm.getDisplay_order()));
                sqlBatchBeanList.add(new SQLBatchBean
                        (sqlBuilder.toString(), stringList));
            }
            // A new helper is opened because the one used for the delete was already closed.
            sqLiteOpenHelper = new SQLiteHelper(context);
            sqLiteOpenHelper.execSQL(sqlBatchBeanList);
            sqLiteOpenHelper.close();
        }
    }

}
