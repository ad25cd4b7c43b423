/*
 * Keeps the local jichitai_contact_address table of contact entries: it reads them all or by a
 * pair of category ids, and it replaces the whole table with data from REST forms. Each read
 * builds SQL and runs it with SQLiteHelper.selectSQL. It then maps every row into a
 * JichitaiContactAddressDto by position in the thirteen-column COLUMN order and closes the cursor
 * and the helper. deleteInsert first clears the table, then sends one parameterized insert per
 * form to execSQL as a batch. Both selects return entries in ascending display_order.
 */
package com.elvirio.threeR.android.database;

import android.content.Context;
import android.database.Cursor;

import com.elvirio.threeR.android.communiction.form.JichitaiContactAddressListRestForm;
import com.elvirio.threeR.android.database.dto.JichitaiContactAddressDto;
import com.elvirio.threeR.android.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 自治体問合せテーブルアクセスロジッククラス。
 */
public class JichitaiContactAddressLogic {

	/** テーブル名 */
	private static final String TABLE_NAME = "jichitai_contact_address";

	/** 取得カラム */
	private static final String COLUMN = " jichitai_contact_address_id,  jichitai_contact_address_name,  caption,  detail_text,  phone_number,  url,  mail_address,  address,  latitude,  longitude,  category_id1,  category_id2,  display_order ";

	/**
	 * 自治体問合せ全件取得
	 * @param context コンテキスト
	 * @return 自治体問合せリスト
	 */
	public static List<JichitaiContactAddressDto> selectAll(Context context) {

		// SQL作成
		StringBuffer sql = new StringBuffer();
		// COLUMN has a leading and a trailing space, which is what separates it from the bare
		// "select" and "from" keywords here.
		sql.append("select").append(COLUMN).append("from").append(" ").append(TABLE_NAME).append(" ");
		sql.append("order by").append(" display_order asc ");

		// 検索実行
		SQLiteHelper sqlHelper = new SQLiteHelper(context);
		Cursor cursor = sqlHelper.selectSQL(sql.toString(), null);

		List<JichitaiContactAddressDto> jichitaiContactAddressList = new ArrayList<JichitaiContactAddressDto>();
		JichitaiContactAddressDto jichitaiContactAddressDto;
		while (cursor.moveToNext()) {
			// Dtoに取得結果をセット
			jichitaiContactAddressDto = new JichitaiContactAddressDto();
			// Indices 0 to 12 follow COLUMN; latitude and longitude are read as strings, both
			// category ids as longs and display order as an int.
			jichitaiContactAddressDto.setJichitai_contact_address_id(cursor.getLong(0));
			jichitaiContactAddressDto.setJichitai_contact_address_name(cursor.getString(1));
			jichitaiContactAddressDto.setCaption(cursor.getString(2));
			jichitaiContactAddressDto.setDetail_text(cursor.getString(3));
			jichitaiContactAddressDto.setPhone_number(cursor.getString(4));
			jichitaiContactAddressDto.setUrl(cursor.getString(5));
			jichitaiContactAddressDto.setMail_address(cursor.getString(6));
			jichitaiContactAddressDto.setAddress(cursor.getString(7));
			jichitaiContactAddressDto.setLatitude(cursor.getString(8));
			jichitaiContactAddressDto.setLongitude(cursor.getString(9));
			jichitaiContactAddressDto.setCategory_id1(cursor.getLong(10));
			jichitaiContactAddressDto.setCategory_id2(cursor.getLong(11));
			jichitaiContactAddressDto.setDisplay_order(cursor.getInt(12));
			jichitaiContactAddressList.add(jichitaiContactAddressDto);
		}
		// With no rows the loop never runs, and an empty list is returned.
		cursor.close();
		sqlHelper.close();

		return jichitaiContactAddressList;
	}

	/**
	 * 自治体問合せ取得(カテゴリ1・カテゴリ2による)
	 * @param context コンテキスト
	 * @param category_id1 カテゴリ1
	 * @param category_id2 カテゴリ2
	 * @return 自治体問合せリスト
	 */
	public static List<JichitaiContactAddressDto> selectByCategoryId(Context context, String category_id1, String category_id2) {

		// 条件追加
		List<String> conditionList = new ArrayList<String>();

		// SQL作成
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT").append(COLUMN);
		sql.append(" FROM ").append(" ").append(TABLE_NAME).append(" ");
		// Each placeholder is appended together with its value, so conditionList keeps the same
		// order as the ? marks: category_id1 first, then category_id2.
		sql.append(" WHERE ").append(" category_id1 = ? ");
		conditionList.add(category_id1);
		// Both ids must match, so an entry with category_id1 3 and category_id2 7 is returned only
		// for the call with "3" and "7".
		sql.append(" AND ").append(" category_id2 = ? ");
		conditionList.add(category_id2);
		sql.append("ORDER BY ").append(" display_order asc ");

		// 検索実行
		SQLiteHelper sqlHelper = new SQLiteHelper(context);
		Cursor cursor = sqlHelper.selectSQL(sql.toString(), conditionList);

		List<JichitaiContactAddressDto> jichitaiContactAddressDtoList = new ArrayList<JichitaiContactAddressDto>();
		JichitaiContactAddressDto jichitaiContactAddressDto;
		while (cursor.moveToNext()) {
			// Dtoに取得結果をセット
			jichitaiContactAddressDto = new JichitaiContactAddressDto();
			jichitaiContactAddressDto.setJichitai_contact_address_id(cursor.getLong(0));
			jichitaiContactAddressDto.setJichitai_contact_address_name(cursor.getString(1));
			jichitaiContactAddressDto.setCaption(cursor.getString(2));
			jichitaiContactAddressDto.setDetail_text(cursor.getString(3));
			jichitaiContactAddressDto.setPhone_number(cursor.getString(4));
			jichitaiContactAddressDto.setUrl(cursor.getString(5));
			jichitaiContactAddressDto.setMail_address(cursor.getString(6));
			jichitaiContactAddressDto.setAddress(cursor.getString(7));
			jichitaiContactAddressDto.setLatitude(cursor.getString(8));
			jichitaiContactAddressDto.setLongitude(cursor.getString(9));
			jichitaiContactAddressDto.setCategory_id1(cursor.getLong(10));
			jichitaiContactAddressDto.setCategory_id2(cursor.getLong(11));
			jichitaiContactAddressDto.setDisplay_order(cursor.getInt(12));
			jichitaiContactAddressDtoList.add(jichitaiContactAddressDto);
		}
		cursor.close();
		sqlHelper.close();

		return jichitaiContactAddressDtoList;
	}

	/**
	 * 自治体問合せ削除（全件）およびインサート（全件）
	 * @param context コンテキスト
	 * @param formList 自治体問合せリスト
	 */
	public static void deleteInsert(Context context, List<JichitaiContactAddressListRestForm> formList) {

		// 全件削除
		SQLiteHelper sqlHelper = new SQLiteHelper(context);
		// The table is cleared on a separate helper that is closed first, so a null or empty
		// formList leaves the table empty.
		sqlHelper.execSQL("delete from " + TABLE_NAME, null);
		sqlHelper.close();


		// 全件インサート
		if (!CommonUtil.isEmpty(formList)) {

			// フォームリスト分を一括登録用リストに追加
			List<SQLBatchBean> sqlBatchList = new ArrayList<SQLBatchBean>();
			for (JichitaiContactAddressListRestForm form : formList) {

				// SQL作成
				StringBuffer sql = new StringBuffer();
				// The thirteen placeholders must match the thirteen COLUMN names; the trailing
				// space of COLUMN lands just before the closing parenthesis.
				sql.append("insert into ").append(TABLE_NAME).append(" (").append(COLUMN);
				sql.append(") values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");

				// 値作成
				List<String> values = new ArrayList<String>();
				// The id, both category ids and the display order are converted with
				// String.valueOf; the text fields, including latitude and longitude, are passed
				// unchanged.
				values.add(String.valueOf(form.getJichitai_contact_address_id()));
				values.add(form.getJichitai_contact_address_name());
				values.add(form.getCaption());
				values.add(form.getDetail_text());
				values.add(form.getPhone_number());
				values.add(form.getUrl());
				values.add(form.getMail_address());
				values.add(form.getAddress());
				values.add(form.getLatitude());
				values.add(form.getLongitude());
				values.add(String.valueOf(form.getCategory_id1()));
				values.add(String.valueOf(form.getCategory_id2()));
				values.add(String.valueOf(form.getDisplay_order()));

				sqlBatchList.add(new SQLBatchBean(sql.toString(), values));
			}

			// 一括登録を実施
			sqlHelper = new SQLiteHelper(context);
			// The whole list of inserts is executed in one execSQL call on a new helper.
			sqlHelper.execSQL(sqlBatchList);
			sqlHelper.close();

		}

	}

}
