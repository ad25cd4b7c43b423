/*
 * Holds one row of the user statistics table: a long ID, a language code, a target category code,
 * a target ID and a target name, all moved through getter and setter pairs that check nothing.
 */
package com.elvirio.threeR.android.database.dto;

import java.io.Serializable;

/**
 * Serializable with a fixed serialVersionUID, which must stay stable for earlier serialized
 * instances to load.
 */
public class UserStatisticsDto implements Serializable {

	/**
	 * ユーザ統計テーブルdto
	 */
	private static final long serialVersionUID = -5802360133716499343L;

	/**  ユーザ統計ID(PK) */
    private long    user_statistics_id;

    /**  言語コード */
    private String language_code;

    /**  統計対象区分 */
    private String statistics_target_kbn;

    /**  統計対象ID */
    private long    statistics_target_id;

    /**  統計対象名 */
    private String statistics_target_note;

	public long getUser_statistics_id() {
		return user_statistics_id;
	}

	public void setUser_statistics_id(long user_statistics_id) {
		this.user_statistics_id = user_statistics_id;
	}

	public String getLanguage_code() {
		return language_code;
	}

	public void setLanguage_code(String language_code) {
		this.language_code = language_code;
	}

	public String getStatistics_target_kbn() {
		return statistics_target_kbn;
	}

	/**
	 * The category is a String code, and any value, null included, is kept as given.
	 */
	public void setStatistics_target_kbn(String statistics_target_kbn) {
		this.statistics_target_kbn = statistics_target_kbn;
	}

	public long getStatistics_target_id() {
		return statistics_target_id;
	}

	public void setStatistics_target_id(long statistics_target_id) {
		this.statistics_target_id = statistics_target_id;
	}

	public String getStatistics_target_note() {
		return statistics_target_note;
	}

	/**
	 * The name is stored unchanged; no check ties it to the target ID.
	 */
	public void setStatistics_target_note(String statistics_target_note) {
		this.statistics_target_note = statistics_target_note;
	}

}
