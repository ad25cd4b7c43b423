/*
 * Keeps how-to categories in the how_to_category table. select lists them by display_order and can
 * limit them to categories that own data of one kind: benricho entries, bunbetsu_list entries or
 * FAQs. deleteInsert replaces the whole table from server forms, with the delete and the batched
 * inserts in two separate SQLiteHelper sessions. The kind constants are the values select compares
 * against.
 */
package com.elvirio.threeR.android.database;

import android.content.Context;
import android.database.Cursor;

import com.elvirio.threeR.android.communiction.form.HowToCategoryRestForm;
import com.elvirio.threeR.android.database.dto.HowToCategoryDto;
import com.elvirio.threeR.android.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 究極の分別情報
 */
public class HowToCategoryLogic {

    /** 究極の分別術カテゴリ区分:便利帳 */
    public static final int HOW_TO_CATEGORY_KBN_BENRICHO = 1;

    /** 究極の分別術カテゴリ区分:分別帳 */
    public static final int HOW_TO_CATEGORY_KBN_BUNBETSUCHO = 2;

    /** 究極の分別術カテゴリ区分:FAQ */
    public static final int HOW_TO_CATEGORY_KBN_FAQ = 3;

    private static final String TABLE_NAME = "how_to_category";
    /**
     * Select reads these columns by index 0 to 2, and deleteInsert binds in this order.
     */
    private static final String COLUMN = " how_to_category_id, "
            + " how_to_category_name, "
            + " display_order ";

    /**
     * SELECT究極の分別術
     *
     * @param context       コンテキスト
     * @param howToCategoryKbn 究極の分別術カテゴリ区分
     * @return 究極の分別術リスト
     */
    public static List<HowToCategoryDto> select(final Context context, final int howToCategoryKbn) {
        StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer.append("select").append(COLUMN)
                .append("from").append(" " + TABLE_NAME + " ");

        // 区分に応じて、対象データが存在するカテゴリのみに絞り込む
        if (howToCategoryKbn == HOW_TO_CATEGORY_KBN_BENRICHO) {
            sqlBuffer.append(" where exists (select benricho_id from benricho where benricho.how_to_category_id = how_to_category.how_to_category_id) ");
        } else if (howToCategoryKbn == HOW_TO_CATEGORY_KBN_BUNBETSUCHO) {
            sqlBuffer.append(" where exists (select bunbetsu_id from bunbetsu_list where bunbetsu_list.how_to_category_id = how_to_category.how_to_category_id) ");
        } else if (howToCategoryKbn == HOW_TO_CATEGORY_KBN_FAQ) {
            sqlBuffer.append(" where exists (select faq_id from faq where faq.how_to_category_id = how_to_category.how_to_category_id) ");
        }

        // Without a where clause this follows the from clause directly, giving "from
        // how_to_category order by".
        sqlBuffer.append("order by").append(" display_order asc ");
        SQLiteHelper sqLiteOpenHelper = new SQLiteHelper(context);
        // No placeholders are built, so null is passed as the argument list.
        Cursor cursor = sqLiteOpenHelper.selectSQL
                (sqlBuffer.toString(), null);
        List<HowToCategoryDto> dtoList = new ArrayList<>();
        HowToCategoryDto dto;
        // When no category passes the filter, an empty list is returned.
        while (cursor.moveToNext()) {
            dto = new HowToCategoryDto();
            dto.setHow_to_category_id(cursor.getLong(0));
            dto.setHow_to_category_name(cursor.getString(1));
            dto.setDisplay_order(cursor.getLong(2));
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
     * @param howToCategoryFormList 究極の分別術フォームリスト
     */
    public static void deleteInsert(final Context context,
                                    final List<HowToCategoryRestForm>
                                            howToCategoryFormList) {

        // 全削除
        SQLiteHelper sqLiteOpenHelper = new SQLiteHelper(context);
        // The delete runs before the list is checked, so a null or empty list leaves no
        // categories.
        sqLiteOpenHelper.execSQL("delete from " + TABLE_NAME, null);
        sqLiteOpenHelper.close();

        if (!CommonUtil.isEmpty(howToCategoryFormList)) {
            // 全件登録
            List<SQLBatchBean> sqlBatchBeanList = new ArrayList<>();
            List<String> stringList;
            StringBuilder sqlBuilder;
            // A fresh list and builder are assigned on each pass, so each bean holds only its own
            // three values.
            for (HowToCategoryRestForm howToCategoryForm : howToCategoryFormList) {
                stringList = new ArrayList<>();
                sqlBuilder = new StringBuilder();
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
                sqlBuilder.append(")");
                // Values are added in COLUMN order: id from the form, name, display order.
                stringList.add(String.valueOf(howToCategoryForm.getHow_to_category_id()));
                stringList.add(howToCategoryForm.getHow_to_category_name());
                stringList.add(String.valueOf(howToCategoryForm.getDisplay_order()));
                sqlBatchBeanList.add(new SQLBatchBean
                        (sqlBuilder.toString(), stringList));
            }
            // The helper used for the delete is already closed, so a new one runs the batch.
            sqLiteOpenHelper = new SQLiteHelper(context);
            sqLiteOpenHelper.execSQL(sqlBatchBeanList);
            sqLiteOpenHelper.close();
        }
    }

}
