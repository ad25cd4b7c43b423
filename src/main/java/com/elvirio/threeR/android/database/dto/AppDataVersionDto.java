package com.elvirio.threeR.android.database.dto;

import java.io.Serializable;

/**
 * Holds one version number per data set, each a long that reads 0 until set. Nothing here compares
 * the numbers; each setter stores whatever it is given.
 */
public class AppDataVersionDto implements Serializable {
	/**
	 * Keep this value fixed. If it changes, instances serialized earlier fail to deserialize with
	 * InvalidClassException. With it kept, a field added later simply reads its default value from
	 * older streams.
	 */
	private static final long serialVersionUID = 6196428608925682985L;

	/**
	 * 地方公共団体設定
	 */
	private long jichitai_setting_version;

	/**
	 * 地方公共団体情報
	 */
	private long jichitai_info_version;

	/**
	 * アプリ情報
	 */
	private long app_info_version;

	/**
	 * カレンダー
	 */
	private long calendar_version;

	/**
	 * 便利帳(ベースマスタ)
	 */
	private long benricho_version;

	/**
	 * 分別帳
	 */
	private long bunbetsu_version;

	/**
	 * 3Rナレッジクイズ
	 */
	private long quiz_version;

	/**
	 * @return jichitai_setting_version
	 */
	public long getJichitai_setting_version() {
		return jichitai_setting_version;
	}

	/**
	 * @param jichitaiSettingVersion
	 *            セットする jichitai_setting_version
	 */
	public void setJichitai_setting_version(long jichitaiSettingVersion) {
		// The parameter name differs from the field, so no this is needed. Renaming the parameter
		// to jichitai_setting_version would make the assignment set the parameter itself.
		jichitai_setting_version = jichitaiSettingVersion;
	}

	/**
	 * @return jichitai_info_version
	 */
	public long getJichitai_info_version() {
		return jichitai_info_version;
	}

	/**
	 * @param jichitaiInfoVersion
	 *            セットする jichitai_info_version
	 */
	public void setJichitai_info_version(long jichitaiInfoVersion) {
		jichitai_info_version = jichitaiInfoVersion;
	}

	/**
	 * @return calendar_version
	 */
	public long getCalendar_version() {
		return calendar_version;
	}

	/**
	 * @param calendarVersion
	 *            セットする calendar_version
	 */
	public void setCalendar_version(long calendarVersion) {
		calendar_version = calendarVersion;
	}

	/**
	 * @return benricho_version
	 */
	public long getBenricho_version() {
		return benricho_version;
	}

	/**
	 * @param benrichoVersion
	 *            セットする benricho_version
	 */
	public void setBenricho_version(long benrichoVersion) {
		benricho_version = benrichoVersion;
	}

	/**
	 * @return bunbetsu_version
	 */
	public long getBunbetsu_version() {
		return bunbetsu_version;
	}

	/**
	 * @param bunbetsuVersion
	 *            セットする bunbetsu_version
	 */
	public void setBunbetsu_version(long bunbetsuVersion) {
		bunbetsu_version = bunbetsuVersion;
	}

	/**
	 * @return quiz_version
	 */
	public long getQuiz_version() {
		return quiz_version;
	}

	/**
	 * @param quizVersion
	 *            セットする quiz_version
	 */
	public void setQuiz_version(long quizVersion) {
		quiz_version = quizVersion;
	}

	/**
	 * @return app_info_version
	 */
	public long getApp_info_version() {
		return app_info_version;
	}

	/**
	 * @param app_info_version
	 *            セットする app_info_version
	 */
	public void setApp_info_version(long app_info_version) {
		this.app_info_version = app_info_version;
	}

}
