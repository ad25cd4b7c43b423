/*
 * Saves and loads the municipality's settings row in the jichitai_setting table: display names,
 * image names, mail settings, flags and use values for each feature. select copies the first row
 * the query returns into a JichitaiSettingDto, or returns null when the table is empty.
 * deleteInsert clears the table and inserts the given settings as one row, so afterwards select
 * reads that row. Both methods rely on the same 28-column COLUMN order for cursor indices and
 * bound values.
 */
package com.elvirio.threeR.android.database;

import android.content.Context;
import android.database.Cursor;

import com.elvirio.threeR.android.database.dto.JichitaiSettingDto;

import java.util.ArrayList;
import java.util.List;

/**
 * 自治体設定テーブルアクセスロジッククラス。
 */
public class JichitaiSettingLogic {

	/** テーブル名 */
	private static final String TABLE_NAME = "jichitai_setting";

	/** 取得カラム */
	private static final String COLUMN = " jichitai_name,  logo_image_name,  character_image_name1,  character_image_name2,  character_image_name3,  background_image_name,  information_name,  chatbot_name,  benricho_name,  bunbetsucho_name,  calendar_name,  quiz_name,  faq_name,  trash_mail_use_flag,  trash_mail_name,  trash_mail_text_top,  trash_mail_text_bottom,  trash_mail_address,  list_map_flag,  chatbot_public_flag,  information_use_kbn,  benricho_use_kbn,  bunbetsucho_use_kbn,  calendar_use_kbn,  contact_use_kbn,  quiz_use_kbn,  faq_use_kbn,  chat_only_use_kbn ";

	/**
	 * 自治体設定取得
	 * @param context コンテキスト
	 * @return 自治体設定
	 */
	public static JichitaiSettingDto select(Context context) {

		// SQL作成
		StringBuffer sql = new StringBuffer();
		// The surrounding spaces of COLUMN keep it apart from "select" and "from"; with no where
		// or order by, SQLite decides which row comes first if there are several.
		sql.append("select").append(COLUMN).append("from").append(" ").append(TABLE_NAME).append(" ");

		// 検索実行
		SQLiteHelper sqlHelper = new SQLiteHelper(context);
		Cursor cursor = sqlHelper.selectSQL(sql.toString(), null);

		JichitaiSettingDto jichitaiSetting = null;
		// Only the first row is copied; any further rows are ignored.
		if (cursor.moveToNext()) {
			jichitaiSetting = new JichitaiSettingDto();
			jichitaiSetting.setJichitai_name(cursor.getString(0));
			jichitaiSetting.setLogo_image_name(cursor.getString(1));
			jichitaiSetting.setCharacter_image_name1(cursor.getString(2));
			jichitaiSetting.setCharacter_image_name2(cursor.getString(3));
			jichitaiSetting.setCharacter_image_name3(cursor.getString(4));
			jichitaiSetting.setBackground_image_name(cursor.getString(5));
			jichitaiSetting.setInformation_name(cursor.getString(6));
			jichitaiSetting.setChatbot_name(cursor.getString(7));
			jichitaiSetting.setBenricho_name(cursor.getString(8));
			jichitaiSetting.setBunbetsucho_name(cursor.getString(9));
			jichitaiSetting.setCalendar_name(cursor.getString(10));
			jichitaiSetting.setQuiz_name(cursor.getString(11));
			jichitaiSetting.setFaq_name(cursor.getString(12));
			// Indices 13 and 18 to 27 are the flag and use columns, read as ints; the rest are
			// strings, all in COLUMN order.
			jichitaiSetting.setTrash_mail_use_flag(cursor.getInt(13));
			jichitaiSetting.setTrash_mail_name(cursor.getString(14));
			jichitaiSetting.setTrash_mail_text_top(cursor.getString(15));
			jichitaiSetting.setTrash_mail_text_bottom(cursor.getString(16));
			jichitaiSetting.setTrash_mail_address(cursor.getString(17));
			jichitaiSetting.setList_map_flag(cursor.getInt(18));
			jichitaiSetting.setChatbot_public_flag(cursor.getInt(19));
			jichitaiSetting.setInformation_use_kbn(cursor.getInt(20));
			jichitaiSetting.setBenricho_use_kbn(cursor.getInt(21));
			jichitaiSetting.setBunbetsucho_use_kbn(cursor.getInt(22));
			jichitaiSetting.setCalendar_use_kbn(cursor.getInt(23));
			jichitaiSetting.setContact_use_kbn(cursor.getInt(24));
			jichitaiSetting.setQuiz_use_kbn(cursor.getInt(25));
			jichitaiSetting.setFaq_use_kbn(cursor.getInt(26));
			jichitaiSetting.setChat_only_use_kbn(cursor.getInt(27));

		}

		cursor.close();
		sqlHelper.close();

		return jichitaiSetting;
	}

	/**
	 * 自治体設定削除（全件）およびインサート（全件）
	 * @param context コンテキスト
	 * @param jichitaiSettingDto 自治体設定
	 */
	public static void deleteInsert(Context context, JichitaiSettingDto jichitaiSettingDto) {

		// 全件削除
		SQLiteHelper sqlHelper = new SQLiteHelper(context);
		// The table is emptied first on its own helper, which is closed before the insert opens a
		// new one.
		sqlHelper.execSQL("delete from " + TABLE_NAME, null);
		sqlHelper.close();

		// SQL作成
		String sql = new StringBuffer().append("insert into ").append(TABLE_NAME).append(" (").append(COLUMN)
				.append(") values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)").toString();

		// 値作成
		List<String> values = new ArrayList<String>();
		// jichitaiSettingDto must not be null, since its first getter runs only after the table
		// has been cleared; the values follow COLUMN order, 28 entries for 28 placeholders.
		values.add(jichitaiSettingDto.getJichitai_name());
		values.add(jichitaiSettingDto.getLogo_image_name());
		values.add(jichitaiSettingDto.getCharacter_image_name1());
		values.add(jichitaiSettingDto.getCharacter_image_name2());
		values.add(jichitaiSettingDto.getCharacter_image_name3());
		values.add(jichitaiSettingDto.getBackground_image_name());
		values.add(jichitaiSettingDto.getInformation_name());
		values.add(jichitaiSettingDto.getChatbot_name());
		values.add(jichitaiSettingDto.getBenricho_name());
		values.add(jichitaiSettingDto.getBunbetsucho_name());
		values.add(jichitaiSettingDto.getCalendar_name());
		values.add(jichitaiSettingDto.getQuiz_name());
		values.add(jichitaiSettingDto.getFaq_name());
		// Int fields are bound as strings through String.valueOf, so a trash_mail_use_flag of 1
		// becomes "1"; text fields are passed unchanged.
		values.add(String.valueOf(jichitaiSettingDto.getTrash_mail_use_flag()));
		values.add(jichitaiSettingDto.getTrash_mail_name());
		values.add(jichitaiSettingDto.getTrash_mail_text_top());
		values.add(jichitaiSettingDto.getTrash_mail_text_bottom());
		values.add(jichitaiSettingDto.getTrash_mail_address());
		values.add(String.valueOf(jichitaiSettingDto.getList_map_flag()));
		values.add(String.valueOf(jichitaiSettingDto.getChatbot_public_flag()));
		values.add(String.valueOf(jichitaiSettingDto.getInformation_use_kbn()));
		values.add(String.valueOf(jichitaiSettingDto.getBenricho_use_kbn()));
		values.add(String.valueOf(jichitaiSettingDto.getBunbetsucho_use_kbn()));
		values.add(String.valueOf(jichitaiSettingDto.getCalendar_use_kbn()));
		values.add(String.valueOf(jichitaiSettingDto.getContact_use_kbn()));
		values.add(String.valueOf(jichitaiSettingDto.getQuiz_use_kbn()));
		values.add(String.valueOf(jichitaiSettingDto.getFaq_use_kbn()));
		values.add(String.valueOf(jichitaiSettingDto.getChat_only_use_kbn()));

		sqlHelper = new SQLiteHelper(context);
		// A single insert runs here, with the values list as its bound arguments.
		sqlHelper.execSQL(sql, values);
		sqlHelper.close();

	}

}
