/*
 * Keeps quiz questions in the quiz table; each row holds an id, a question, the correct answer as
 * an int, three choices and an explanation. selectAll and select read rows into QuizDto objects by
 * column position. deleteInsert replaces the whole table with quizzes received as REST forms. Each
 * step creates its own SQLiteHelper and closes it when done.
 */
package com.elvirio.threeR.android.database;

import android.content.Context;
import android.database.Cursor;

import com.elvirio.threeR.android.communiction.form.QuizListRestForm;
import com.elvirio.threeR.android.database.dto.QuizDto;
import com.elvirio.threeR.android.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * クイズ情報
 */
public class QuizLogic {
    /** テーブル名 */
    private static final String TABLE_NAME = "quiz";

    /** カラム文字列 */
    private static final String COLUMN =
            " quiz_id, " +
                    " question, " +
                    " correct_answer, " +
                    " choices_1, " +
                    " choices_2, " +
                    " choices_3, " +
                    " explanation ";

    /**
     * 取得関数
     * @param context
     */
    public static List<QuizDto> selectAll(Context context) {

        final List<QuizDto> dto_list = new ArrayList<>();

        StringBuffer sql = new StringBuffer();
        // COLUMN carries its own leading and trailing spaces, so the words select and from join
        // into valid SQL without extra spacing.
        sql.append("select")
                .append(COLUMN)
                .append("from")
                .append(" "+ TABLE_NAME +" ");

        SQLiteHelper helper = new SQLiteHelper(context);
        Cursor cursor = helper.selectSQL(sql.toString(), null);
        // Column indexes 0 to 6 follow COLUMN order.
        while (cursor.moveToNext()) {
            QuizDto dto = new QuizDto();
            dto.setQuiz_id(cursor.getLong(0));
            dto.setQuestion(cursor.getString(1));
            dto.setCorrect_answer(cursor.getInt(2));
            dto.setChoices_1(cursor.getString(3));
            dto.setChoices_2(cursor.getString(4));
            dto.setChoices_3(cursor.getString(5));
            dto.setExplanation(cursor.getString(6));
            dto_list.add(dto);
        }
        cursor.close();
        helper.close();

        return dto_list;
    }

    /**
     * 取得関数
     * @param context
     */
    public static QuizDto select(Context context, String quiz_id) {
        // The final local is assigned once in either branch: a filled DTO when a row matches, or
        // null when none does.
        final QuizDto dto;

        StringBuffer sql = new StringBuffer();
        sql.append("select")
                .append(COLUMN)
                .append("from")
                .append(" "+ TABLE_NAME +" ")
                .append("where")
                .append(" quiz_id = ? ");

        List<String> args = new ArrayList<>();
        // The id is bound as the given string and is not parsed here.
        args.add(quiz_id);

        SQLiteHelper helper = new SQLiteHelper(context);
        Cursor cursor = helper.selectSQL(sql.toString(), args);
        // Only the first matching row is read; any further rows are ignored.
        if (cursor.moveToNext()) {
            dto = new QuizDto();
            dto.setQuiz_id(cursor.getLong(0));
            dto.setQuestion(cursor.getString(1));
            dto.setCorrect_answer(cursor.getInt(2));
            dto.setChoices_1(cursor.getString(3));
            dto.setChoices_2(cursor.getString(4));
            dto.setChoices_3(cursor.getString(5));
            dto.setExplanation(cursor.getString(6));
        } else {
            dto = null;
        }
        cursor.close();
        helper.close();

        return dto;
    }

    /**
     * 削除→登録関数
     * @param context
     */
    public static void deleteInsert(Context context, List<QuizListRestForm> form_list) {
        StringBuffer sql = new StringBuffer();
        sql.append("delete from")
                .append(" "+ TABLE_NAME);

        // The delete runs and its helper closes before the empty check, so an empty or
        // null-reported list still clears every quiz.
        SQLiteHelper helper = new SQLiteHelper(context);
        helper.execSQL(sql.toString(), null);
        helper.close();

        if (CommonUtil.isEmpty(form_list)) {
            return;
        }

        List<SQLBatchBean> batch_args = new ArrayList<>();

        // Each form becomes one SQLBatchBean with seven values in COLUMN order; answer, ans1, ans2
        // and ans3 map to correct_answer and choices_1 to choices_3.
        for (QuizListRestForm form : form_list) {
            StringBuffer insertSql = new StringBuffer();
            insertSql.append("insert into ")
                    .append(TABLE_NAME)
                    .append(" (")
                    .append(COLUMN)
                    .append(") ")

                    // パラメータ値
                    .append("values (?, ?, ?, ?, ?, ?, ?)");

            // パラメータ
            List<String> args = new ArrayList<>();
            args.add(String.valueOf(form.getQuiz_id()));
            args.add(form.getQuestion());
            args.add(String.valueOf(form.getAnswer()));
            args.add(form.getAns1());
            args.add(form.getAns2());
            args.add(form.getAns3());
            args.add(form.getExplanation());

            batch_args.add(new SQLBatchBean(insertSql.toString(), args));
        }

        // A second helper runs the batch, separate from the one used for the delete above.
        SQLiteHelper insertHelper = new SQLiteHelper(context);
        insertHelper.execSQL(batch_args);
        insertHelper.close();
    }
}
