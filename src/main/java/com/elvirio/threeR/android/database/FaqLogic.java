/*
 * Keeps FAQ questions and answers in the faq table, filed under a how-to category and an FAQ
 * category. select returns the entries for one pair of those ids, ordered by display_order.
 * deleteInsert replaces the whole table from server forms. It runs the delete in one SQLiteHelper
 * session and the inserts as one batch in a second session. The order in COLUMN drives both the
 * cursor indexes and the insert parameter order.
 */
package com.elvirio.threeR.android.database;

import android.content.Context;
import android.database.Cursor;

import com.elvirio.threeR.android.communiction.form.FaqRestForm;
import com.elvirio.threeR.android.database.dto.FaqDto;
import com.elvirio.threeR.android.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * FAQ情報
 */
public class FaqLogic {

    private static final String TABLE_NAME = "faq";
    /**
     * Select reads these by index 0 to 5 and deleteInsert binds them in this same order, so adding
     * or moving a column means changing both.
     */
    private static final String COLUMN = " faq_id, "
            + " how_to_category_id, "
            + " faq_category_id, "
            + " question, "
            + " answer, "
            + " display_order ";

    /**
     * SELECTFAQ情報
     *
     * @param context       コンテキスト
     * @param howToCategoryId 究極の分別術カテゴリID
     * @param faqCategoryId    FAQカテゴリID
     * @return FAQ情報リスト
     */
    public static List<FaqDto> select(
            final Context context, final long howToCategoryId, final long faqCategoryId) {
        List<String> stringList = new ArrayList<>();
        StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer.append("select").append(COLUMN)
                .append("from").append(" " + TABLE_NAME + " ")
                .append("where").append(" how_to_category_id = ? ");
        // Both ids must match: a question is returned only for the exact pair of how-to category
        // and FAQ category.
        stringList.add(String.valueOf(howToCategoryId));
        sqlBuffer.append(" and faq_category_id = ? ");
        stringList.add(String.valueOf(faqCategoryId));
        // Rows with equal display_order have no guaranteed order relative to each other.
        sqlBuffer.append("order by").append(" display_order asc ");
        SQLiteHelper sqLiteOpenHelper = new SQLiteHelper(context);
        Cursor cursor = sqLiteOpenHelper.selectSQL
                (sqlBuffer.toString(), stringList);
        List<FaqDto> dtoList = new ArrayList<>();
        FaqDto dto;
        // question and answer are read as strings; no match gives an empty list.
        while (cursor.moveToNext()) {
            dto = new FaqDto();
            dto.setFaq_id(cursor.getLong(0));
            dto.setHow_to_category_id(cursor.getLong(1));
            dto.setFaq_category_id(cursor.getLong(2));
            dto.setQuestion(cursor.getString(3));
            dto.setAnswer(cursor.getString(4));
            dto.setDisplay_order(cursor.getLong(5));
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
     * @param faqFormList       FAQフォームリスト
     */
    public static void deleteInsert(final Context context,
                                    final List<FaqRestForm>
                                            faqFormList) {

        // 全削除
        SQLiteHelper sqLiteOpenHelper = new SQLiteHelper(context);
        // The delete runs unconditionally, so a null or empty list leaves the table empty.
        sqLiteOpenHelper.execSQL("delete from " + TABLE_NAME, null);
        sqLiteOpenHelper.close();

        if (!CommonUtil.isEmpty(faqFormList)) {
            // 全件登録
            List<SQLBatchBean> sqlBatchBeanList = new ArrayList<>();
            // The variables are declared outside the loop, but each iteration assigns a new list
            // and builder, so every SQLBatchBean gets its own parameter list.
            List<String> stringList;
            StringBuilder sqlBuilder;
            for (FaqRestForm faqForm : faqFormList) {
                stringList = new ArrayList<>();
                sqlBuilder = new StringBuilder();
                sqlBuilder.append("insert into ");
                sqlBuilder.append(TABLE_NAME);
                sqlBuilder.append(" (");
                sqlBuilder.append(COLUMN);
                sqlBuilder.append(")");
                sqlBuilder.append(" values (");
                // Six placeholders match the six columns in COLUMN; the count must stay equal to
                // the number of values added below.
                sqlBuilder.append("?");
                sqlBuilder.append(", ");
                sqlBuilder.append("?");
                sqlBuilder.append(", ");
                sqlBuilder.append("?");
                sqlBuilder.append(", ");
                sqlBuilder.append("?");
                sqlBuilder.append(", ");
                sqlBuilder.append("?");
                sqlBuilder.append(", ");
                sqlBuilder.append("?");
                sqlBuilder.append(")");
                // Values are added in COLUMN order, with faq_id taken from the form rather than
                // generated.
                stringList.add(String.valueOf(faqForm.getFaq_id()));
                stringList.add(String.valueOf(faqForm.getHow_to_category_id()));
                stringList.add(String.valueOf(faqForm.getFaq_category_id()));
                stringList.add(faqForm.getQuestion());
                stringList.add(faqForm.getAnswer());
                stringList.add(String.valueOf(faqForm.getDisplay_order()));
                sqlBatchBeanList.add(new SQLBatchBean
                        (sqlBuilder.toString(), stringList));
            }
            // A new helper is needed because the one used for the delete was already closed.
            sqLiteOpenHelper = new SQLiteHelper(context);
            sqLiteOpenHelper.execSQL(sqlBatchBeanList);
            sqLiteOpenHelper.close();
        }
    }

}
