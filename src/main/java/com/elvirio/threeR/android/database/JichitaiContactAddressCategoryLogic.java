/*
 * Reads and replaces the locally stored contact-address categories in the
 * jichitai_contact_address_category table through SQLiteHelper. Each read builds a SQL string and
 * runs it with selectSQL. It then copies each cursor row into a JichitaiContactAddressCategoryDto
 * by column position and closes the cursor and the helper before returning the list. deleteInsert
 * clears the table and then writes one parameterized insert per REST form in a single execSQL
 * batch call. The selects and the insert share the column order in COLUMN, so both the cursor
 * indices and the insert values depend on it.
 */
package com.elvirio.threeR.android.database;

import android.content.Context;
import android.database.Cursor;

import com.elvirio.threeR.android.communiction.form.JichitaiContactAddressCategoryRestForm;
import com.elvirio.threeR.android.database.dto.JichitaiContactAddressCategoryDto;
import com.elvirio.threeR.android.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 自治体問合せカテゴリテーブルアクセスロジッククラス。
 */
public class JichitaiContactAddressCategoryLogic {

	/** テーブル名 */
	private static final String TABLE_NAME = "jichitai_contact_address_category";

	/** 取得カラム */
	private static final String COLUMN = " jichitai_contact_address_category_id ,category_name ,category_level ,parent_category_id ,display_order";

	/**
	 * 全件取得
	 * @param context コンテキスト
	 * @return 自治体問合せカテゴリリスト
	 */
	public static List<JichitaiContactAddressCategoryDto> selectAll(Context context) {

		// SQL作成
		StringBuffer sql = new StringBuffer();
		// COLUMN starts with a space but has no trailing one, so the explicit " from " keeps the
		// column list and the keyword apart; ascending display_order gives the list its order.
		sql.append("select ").append(COLUMN).append(" from ").append(" ").append(TABLE_NAME).append(" ");
		sql.append("order by").append(" display_order asc ");

		// 検索実行
		SQLiteHelper sqlHelper = new SQLiteHelper(context);
		// This query has no placeholders, so null is passed as the argument list.
		Cursor cursor = sqlHelper.selectSQL(sql.toString(), null);

		// 取得したデータを格納
		List<JichitaiContactAddressCategoryDto> jichitaiContactAddressCategoryList = new ArrayList<JichitaiContactAddressCategoryDto>();
		JichitaiContactAddressCategoryDto jichitaiContactAddressCategoryDto;
		while (cursor.moveToNext()) {
			jichitaiContactAddressCategoryDto = new JichitaiContactAddressCategoryDto();
			// Indices 0 to 4 follow the COLUMN order: id, name, level, parent id, display order.
			jichitaiContactAddressCategoryDto.setJichitai_contact_address_category_id(cursor.getLong(0));
			jichitaiContactAddressCategoryDto.setCategory_name(cursor.getString(1));
			jichitaiContactAddressCategoryDto.setCategory_level(cursor.getInt(2));
			jichitaiContactAddressCategoryDto.setParent_category_id(cursor.getLong(3));
			jichitaiContactAddressCategoryDto.setDisplay_order(cursor.getInt(4));
			jichitaiContactAddressCategoryList.add(jichitaiContactAddressCategoryDto);
		}
		// The cursor is closed before the helper that produced it; an empty table skips the loop
		// and returns an empty list rather than null.
		cursor.close();
		sqlHelper.close();

		return jichitaiContactAddressCategoryList;
	}

	/**
	 * 階層1カテゴリの取得
	 * @param context コンテキスト
	 * @return 階層1カテゴリリスト
	 */
	public static List<JichitaiContactAddressCategoryDto> selectCategoryLevel1(Context context) {

		// SQL作成
		StringBuffer sql = new StringBuffer();
		// Only id and name are selected, so indices 0 and 1 below refer to this shorter list, not
		// to COLUMN.
		sql.append("SELECT ");
		sql.append(" jichitai_contact_address_category_id, category_name");
		sql.append(" FROM ").append(" ").append(TABLE_NAME).append(" ");
		sql.append(" WHERE ").append(" category_level = 1 ");
		sql.append("order by").append(" display_order asc ");

		// 検索実行
		SQLiteHelper sqlHelper = new SQLiteHelper(context);
		Cursor cursor = sqlHelper.selectSQL(sql.toString(), null);

		List<JichitaiContactAddressCategoryDto> categoryList = new ArrayList<JichitaiContactAddressCategoryDto>();
		JichitaiContactAddressCategoryDto categoryDto;
		while (cursor.moveToNext()) {
			// Dtoに取得結果をセット
			categoryDto = new JichitaiContactAddressCategoryDto();
			categoryDto.setJichitai_contact_address_category_id(cursor.getLong(0));
			categoryDto.setCategory_name(cursor.getString(1));
			// Level, parent id and display order are not set on these DTOs, because the query does
			// not fetch them.
			categoryList.add(categoryDto);
		}
		cursor.close();
		sqlHelper.close();

		return categoryList;
	}

	/**
	 * 自治体問合せカテゴリ取得(親カテゴリIDによる)
	 * @param context コンテキスト
	 * @param parent_category_id 親カテゴリID
	 * @return 自治体問合せカテゴリリスト
	 */
	public static List<JichitaiContactAddressCategoryDto> selectByParentId(
			Context context, String parent_category_id) {

		// SQL作成
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT ").append(COLUMN);
		sql.append(" FROM ").append(" ").append(TABLE_NAME).append(" ");
		// The parent id is bound through the ? placeholder from conditionList rather than
		// concatenated into the SQL.
		sql.append(" WHERE ").append(" parent_category_id = ? ");
		sql.append("order by").append(" display_order asc ");

		// 条件追加
		List<String> conditionList = new ArrayList<String>();
		conditionList.add(parent_category_id);

		// 検索実行
		SQLiteHelper sqlHelper = new SQLiteHelper(context);
		Cursor cursor = sqlHelper.selectSQL(sql.toString(), conditionList);

		List<JichitaiContactAddressCategoryDto> categoryList = new ArrayList<JichitaiContactAddressCategoryDto>();
		JichitaiContactAddressCategoryDto categoryDto;
		while (cursor.moveToNext()) {
			// Dtoに取得結果をセット
			categoryDto = new JichitaiContactAddressCategoryDto();
			categoryDto.setJichitai_contact_address_category_id(cursor.getLong(0));
			categoryDto.setCategory_name(cursor.getString(1));
			categoryDto.setCategory_level(cursor.getInt(2));
			categoryDto.setParent_category_id(cursor.getLong(3));
			categoryDto.setDisplay_order(cursor.getInt(4));
			categoryList.add(categoryDto);
		}
		cursor.close();
		sqlHelper.close();

		return categoryList;
	}

	/**
	 * 自治体問合せカテゴリ削除（全件）およびインサート（全件）
	 * @param context コンテキスト
	 * @param formList 自治体問合せカテゴリリスト
	 */
	public static void deleteInsert(Context context, List<JichitaiContactAddressCategoryRestForm> formList) {

		// 全件削除
		SQLiteHelper sqlHelper = new SQLiteHelper(context);
		// The delete runs on its own helper, which is closed before any insert, so the table is
		// emptied even when formList holds nothing to insert.
		sqlHelper.execSQL("delete from " + TABLE_NAME, null);
		sqlHelper.close();


		// 全件インサート
		if (!CommonUtil.isEmpty(formList)) {

			// フォームリスト分を一括登録用リストに追加
			List<SQLBatchBean> sqlBatchList = new ArrayList<SQLBatchBean>();
			// When CommonUtil.isEmpty reports the list empty, this block is skipped and the table
			// stays empty after the delete.
			for (JichitaiContactAddressCategoryRestForm form : formList) {

				// SQL作成
				StringBuffer sql = new StringBuffer();
				// The same SQL text is rebuilt for every form; the five placeholders must line up
				// with the five names in COLUMN.
				sql.append("insert into ").append(TABLE_NAME).append(" (").append(COLUMN).append(") values (?, ?, ?, ?, ?)");

				// 値作成
				List<String> values = new ArrayList<String>();
				// Values go in COLUMN order; numeric fields become strings through String.valueOf,
				// so a level of 2 is bound as "2", while the name is passed as the getter returns
				// it.
				values.add(String.valueOf(form.getJichitai_contact_address_category_id()));
				values.add(form.getCategory_name());
				values.add(String.valueOf(form.getCategory_level()));
				values.add(String.valueOf(form.getParent_category_id()));
				values.add(String.valueOf(form.getDisplay_order()));

				sqlBatchList.add(new SQLBatchBean(sql.toString(), values));

			}

			// 一括登録を実施
			sqlHelper = new SQLiteHelper(context);
			// All queued inserts are handed to execSQL in one call, on a fresh helper because the
			// first one was closed.
			sqlHelper.execSQL(sqlBatchList);
			sqlHelper.close();

		}

	}

}
