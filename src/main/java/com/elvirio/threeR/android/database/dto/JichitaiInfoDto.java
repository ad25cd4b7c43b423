package com.elvirio.threeR.android.database.dto;

import java.io.Serializable;

/**
 * One notice. date is kept exactly as given; unlike NotificationScheduleDto and ReminderDto, its
 * getter does no hyphen conversion. indexs_color is an unparsed String. read_flg is a plain int
 * defaulting to 0, and its setter accepts any value.
 */
public class JichitaiInfoDto implements Serializable {

	/**
	 * Changing this breaks deserialization of previously stored instances.
	 */
	private static final long serialVersionUID = 6803588087350205892L;

	/**
	 * 地方公共団体お知らせID
	 */
	private long jichitai_info_id;

	/**
	 * 日付
	 */
	private String date;

	/**
	 * 地方公共団体お知らせ区分名
	 */
	private String jichitai_info_kbn_name;

	/**
	 * 目次
	 */
	private String indexs;

	/**
	 * 目次色
	 */
	private String indexs_color;

	/**
	 * 詳細
	 */
	private String detail;
	
	/**
	 * 既読フラグ
	 */
	private int read_flg;

	/**
	 * 地方公共団体お知らせID
	 *
	 * @return jichitai_info_id
	 */
	public long getJichitai_info_id() {
		return jichitai_info_id;
	}

	/**
	 * 地方公共団体お知らせID
	 *
	 * @param jichitaiInfoId
	 *            セットする jichitai_info_id
	 */
	public void setJichitai_info_id(long jichitaiInfoId) {
		jichitai_info_id = jichitaiInfoId;
	}

	/**
	 * 日付
	 *
	 * @return date
	 */
	public String getDate() {
		return date;
	}

	/**
	 * 日付
	 *
	 * @param date
	 *            セットする date
	 */
	public void setDate(String date) {
		this.date = date;
	}

	/**
	 * 地方公共団体お知らせ区分名
	 *
	 * @return jichitai_info_kbn_name
	 */
	public String getJichitai_info_kbn_name() {
		return jichitai_info_kbn_name;
	}

	/**
	 * 地方公共団体お知らせ区分名
	 *
	 * @param jichitaiInfoKbnName
	 *            セットする jichitai_info_kbn_name
	 */
	public void setJichitai_info_kbn_name(String jichitaiInfoKbnName) {
		jichitai_info_kbn_name = jichitaiInfoKbnName;
	}

	/**
	 * 目次
	 *
	 * @return indexs
	 */
	public String getIndexs() {
		return indexs;
	}

	/**
	 * 目次
	 *
	 * @param indexs
	 *            セットする indexs
	 */
	public void setIndexs(String indexs) {
		this.indexs = indexs;
	}

	/**
	 * 目次色
	 *
	 * @return indexs_color
	 */
	public String getIndexs_color() {
		return indexs_color;
	}

	/**
	 * 目次色
	 *
	 * @param indexs_color
	 *            セットする indexs_color
	 */
	public void setIndexs_color(String indexs_color) {
		this.indexs_color = indexs_color;
	}

	/**
	 * 詳細
	 *
	 * @return detail
	 */
	public String getDetail() {
		return detail;
	}

	/**
	 * 詳細
	 *
	 * @param detail
	 *            セットする detail
	 */
	public void setDetail(String detail) {
		this.detail = detail;
	}

	/**
	 * 既読フラグ
	 * @return read_flg
	 */
	public int getRead_flg() {
		return read_flg;
	}

	/**
	 * 既読フラグ
	 * @param read_flg セットする read_flg
	 */
	public void setRead_flg(int read_flg) {
		this.read_flg = read_flg;
	}
	

}
