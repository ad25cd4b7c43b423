/*
 * Stores and queries municipal notices in the jichitai_info table, including a read flag on each
 * row. Every query builds SQL text and runs it through SQLiteHelper.selectSQL with its bound
 * values. It maps the rows by column position into JichitaiInfoDto or plain values, then closes
 * the cursor and the helper. The list query can be filtered by category name, and selectKbnName
 * supplies the names for such a filter with an all-categories label in front. updateReadFlg sets
 * the flag on one notice, selectByNotReadCount counts the notices whose flag is 0, and
 * deleteInsert replaces the whole table.
 */
package com.elvirio.threeR.android.database;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.elvirio.threeR.android.R;
import com.elvirio.threeR.android.common.CommonConstants;
import com.elvirio.threeR.android.database.dto.JichitaiInfoDto;
import com.elvirio.threeR.android.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 自治体からのお知らせテーブルアクセスロジッククラス。
 */
public class JichitaiInfoLogic {

	/** テーブル名 */
	private static final String TABLE_NAME = "jichitai_info";

	/** 取得カラム */
	private static final String COLUMN = " jichitai_info_id,  date,  jichitai_info_kbn_name,  indexs,  indexs_color,  detail,  read_flg ";

	/**
	 * 自治体からのお知らせ取得
	 * @param context コンテキスト
	 * @param jichitaiInfoId 自治体からのお知らせID
	 * @return 自治体からのお知らせ
	 */
	public static JichitaiInfoDto selectOne(Context context, long jichitaiInfoId) {

		// SQL作成
		StringBuffer sql = new StringBuffer();
		// The leading and trailing spaces of COLUMN separate it from the bare "select" and "from".
		sql.append("select").append(COLUMN).append("from").append(" ").append(TABLE_NAME).append(" ");
		sql.append("where").append(" jichitai_info_id = ? ");

		// 条件追加
		List<String> conditionList = new ArrayList<String>();
		conditionList.add(String.valueOf(jichitaiInfoId));

		// 検索実行
		SQLiteHelper sqlHelper = new SQLiteHelper(context);
		Cursor cursor = sqlHelper.selectSQL(sql.toString(), conditionList);

		// データがある時は、取得データを設定
		JichitaiInfoDto jichitaiInfo = null;
		// Only the first row is used; if no notice has this id, the method returns null.
		if (cursor.moveToNext()) {
			jichitaiInfo = new JichitaiInfoDto();
			jichitaiInfo.setJichitai_info_id(cursor.getLong(0));
			jichitaiInfo.setDate(cursor.getString(1));
			jichitaiInfo.setJichitai_info_kbn_name(cursor.getString(2));
			jichitaiInfo.setIndexs(cursor.getString(3));
			jichitaiInfo.setIndexs_color(cursor.getString(4));
			jichitaiInfo.setDetail(cursor.getString(5));
			// read_flg is read as an int; selectByNotReadCount treats 0 as unread.
			jichitaiInfo.setRead_flg(cursor.getInt(6));
		}

		cursor.close();
		sqlHelper.close();

		return jichitaiInfo;
	}

	/**
	 * 自治体からのお知らせ取得
	 * @param context コンテキスト
	 * @param jichitai_info_kbn_name 自治体からのお知らせ区分名
	 * @return 自治体からのお知らせリスト
	 */
	public static List<JichitaiInfoDto> selectAll(Context context, String jichitai_info_kbn_name) {

		// SQL作成
		StringBuffer sql = new StringBuffer();
		sql.append("select");
		sql.append(COLUMN);
		sql.append("from");
		sql.append(" ").append(TABLE_NAME).append(" ");

		// 条件追加
		List<String> conditionList = null;
		// A null or empty category name leaves out the where clause and keeps conditionList null,
		// so every notice is returned.
		if (!TextUtils.isEmpty(jichitai_info_kbn_name)) {
			conditionList = new ArrayList<String>();
			sql.append("where");
			sql.append(" jichitai_info_kbn_name = ? ");
			conditionList.add(jichitai_info_kbn_name);
		}

		// ソート追加
		sql.append("order by");
		// The newest date comes first, and notices with the same date are ordered by descending
		// id.
		sql.append(" date desc, ");
		sql.append(" jichitai_info_id desc");

		// 検索実行
		SQLiteHelper sqlHelper = new SQLiteHelper(context);
		Cursor cursor = sqlHelper.selectSQL(sql.toString(), conditionList);

		// 取得したデータを格納
		List<JichitaiInfoDto> jichitaiInfoList = new ArrayList<JichitaiInfoDto>();
		JichitaiInfoDto jichitaiInfoDto;
		while (cursor.moveToNext()) {
			jichitaiInfoDto = new JichitaiInfoDto();
			jichitaiInfoDto.setJichitai_info_id(cursor.getLong(0));
			jichitaiInfoDto.setDate(cursor.getString(1));
			jichitaiInfoDto.setJichitai_info_kbn_name(cursor.getString(2));
			jichitaiInfoDto.setIndexs(cursor.getString(3));
			jichitaiInfoDto.setIndexs_color(cursor.getString(4));
			jichitaiInfoDto.setDetail(cursor.getString(5));
			jichitaiInfoDto.setRead_flg(cursor.getInt(6));
			jichitaiInfoList.add(jichitaiInfoDto);
		}
		cursor.close();
		sqlHelper.close();

		return jichitaiInfoList;
	}

	/**
	 * 自治体からのお知らせ区分名を取得
	 * @param context コンテキスト
	 * @return 自治体からのお知らせ区分名リスト（先頭は「全て」の選択肢）
	 */
	public static String[] selectKbnName(Context context) {

		// SQL作成
		StringBuffer sql = new StringBuffer();
		sql.append("select");
		sql.append(" distinct jichitai_info_kbn_name ");
		sql.append("from").append(" ").append(TABLE_NAME).append(" ");
		sql.append("order by").append(" jichitai_info_kbn_name asc");

		SQLiteHelper sqlHelper = new SQLiteHelper(context);
		Cursor cursor = sqlHelper.selectSQL(sql.toString(), null);

		// One extra slot is reserved for the all-categories label at index 0, so three distinct
		// names give an array of length 4, with the names in ascending order at indices 1 to 3.
		String[] kbnNames = new String[cursor.getCount() + 1];
		kbnNames[0] = context.getString(R.string.all_select);
		int i = 1;
		while (cursor.moveToNext()) {
			kbnNames[i] = cursor.getString(0);
			i++;
		}

		cursor.close();
		sqlHelper.close();

		return kbnNames;
	}

	/**
	 * 未読件数取得
	 * @param context コンテキスト
	 * @return 未読件数
	 */
	public static int selectByNotReadCount(Context context) {

		// SQL作成
		StringBuffer sql = new StringBuffer();
		sql.append("select");
		// count() with no grouping yields one row, so the zero default stays only if no row comes
		// back at all.
		sql.append(" count(jichitai_info_id) ");
		sql.append("from").append(" ").append(TABLE_NAME).append(" ");
		// Only rows whose read_flg is exactly 0 are counted.
		sql.append("where").append(" read_flg = 0");

		// 検索実行
		SQLiteHelper sqlHelper = new SQLiteHelper(context);
		Cursor cursor = sqlHelper.selectSQL(sql.toString(), null);

		int notReadCount = 0;
		if (cursor.moveToNext()) {
			notReadCount = cursor.getInt(0);
		}
		cursor.close();
		sqlHelper.close();

		return notReadCount;
	}

	/**
	 * 自治体からのお知らせ削除（全件）およびインサート（全件）
	 * @param context コンテキスト
	 * @param jichitaiInfoDtoList 自治体からのお知らせリスト
	 */
	public static void deleteInsert(Context context, List<JichitaiInfoDto> jichitaiInfoDtoList) {

		// 全件削除
		SQLiteHelper sqlHelper = new SQLiteHelper(context);
		// The delete goes through its own helper before any insert, so an empty or null list
		// leaves the table empty.
		sqlHelper.execSQL("delete from " + TABLE_NAME, null);
		sqlHelper.close();

		// 全件インサート
		if (!CommonUtil.isEmpty(jichitaiInfoDtoList)) {

			// フォームリスト分を一括登録用リストに追加
			List<SQLBatchBean> sqlBatchList = new ArrayList<SQLBatchBean>();
			for (JichitaiInfoDto jichitaiInfoDto : jichitaiInfoDtoList) {

				// SQL作成
				StringBuffer sql = new StringBuffer();
				// Seven placeholders match the seven COLUMN names, including read_flg, so the
				// stored read state comes from each DTO.
				sql.append("insert into ").append(TABLE_NAME).append(" (").append(COLUMN).append(") values (?, ?, ?, ?, ?, ?, ?)");

				// 値作成
				List<String> values = new ArrayList<String>();
				values.add(String.valueOf(jichitaiInfoDto.getJichitai_info_id()));
				values.add(jichitaiInfoDto.getDate());
				values.add(jichitaiInfoDto.getJichitai_info_kbn_name());
				values.add(jichitaiInfoDto.getIndexs());
				values.add(jichitaiInfoDto.getIndexs_color());
				values.add(jichitaiInfoDto.getDetail());
				// The id and the read flag are turned into strings, so a read_flg of 1 is bound as
				// "1".
				values.add(String.valueOf(jichitaiInfoDto.getRead_flg()));

				sqlBatchList.add(new SQLBatchBean(sql.toString(), values));
			}

			// 一括登録を実施
			sqlHelper = new SQLiteHelper(context);
			sqlHelper.execSQL(sqlBatchList);
			sqlHelper.close();
		}

	}

	/**
	 * 自治体からのお知らせ既読フラグアップデート
	 * @param context コンテキスト
	 * @param jichitaiInfoId 自治体からのお知らせID
	 */
	public static void updateReadFlg(Context context, long jichitaiInfoId) {

		// SQL作成
		String sql = "update " + TABLE_NAME + " set read_flg = " +
			CommonConstants.FLAG_ON_STR + " where jichitai_info_id = ?";

		// 条件追加
		List<String> conditionList = new ArrayList<String>();
		// The flag value comes from CommonConstants.FLAG_ON_STR and is concatenated into the SQL,
		// while the id is bound through the ? placeholder.
		conditionList.add(String.valueOf(jichitaiInfoId));

		// 更新実行
		SQLiteHelper sqlHelper = new SQLiteHelper(context);
		// execSQL runs the update with conditionList as its bound values; an id that matches no
		// row changes nothing.
		sqlHelper.execSQL(sql, conditionList);

		sqlHelper.close();

	}

}
