package com.elvirio.threeR.android.database.dto;

import java.io.Serializable;

/**
 * The three version parts are ints that default to 0. update_date is a plain String, not checked
 * for any format, and null until set.
 */
public class AppVersionDto implements Serializable {

	/**
	 * Keep stable; changing it stops previously serialized instances from deserializing.
	 */
	private static final long serialVersionUID = -4543201196589594770L;

	/**
	 * メジャーバージョン
	 */
	private int mejor_version;

	/**
	 * マイナーバージョン
	 */
	private int minor_version;

	/**
	 * メンテナンスバージョン
	 */
	private int mentenance_version;

	/**
	 * 更新日
	 */
	private String update_date;

	/**
	 * @return mejor_version
	 */
	public int getMejor_version() {
		return mejor_version;
	}

	/**
	 * @param mejor_version
	 *            セットする mejor_version
	 */
	public void setMejor_version(int mejor_version) {
		this.mejor_version = mejor_version;
	}

	/**
	 * @return minor_version
	 */
	public int getMinor_version() {
		return minor_version;
	}

	/**
	 * @param minor_version
	 *            セットする minor_version
	 */
	public void setMinor_version(int minor_version) {
		this.minor_version = minor_version;
	}

	/**
	 * @return mentenance_version
	 */
	public int getMentenance_version() {
		return mentenance_version;
	}

	/**
	 * @param mentenance_version
	 *            セットする mentenance_version
	 */
	public void setMentenance_version(int mentenance_version) {
		this.mentenance_version = mentenance_version;
	}

	/**
	 * @return update_date
	 */
	public String getUpdate_date() {
		return update_date;
	}

	/**
	 * @param update_date
	 *            セットする update_date
	 */
	public void setUpdate_date(String update_date) {
		this.update_date = update_date;
	}

}
