package com.elvirio.threeR.android.database.dto;

import java.io.Serializable;

/**
 * 自治体問合せ先。緯度・経度はサーバから受け取った文字列のまま保持する。
 */
public class JichitaiContactAddressDto implements Serializable {

	private static final long serialVersionUID = 5256872451442786962L;

	/**
	 * 自治体問合せ先ID
	 */
	private long jichitai_contact_address_id;

	/**
	 * 問合せ先名
	 */
	private String jichitai_contact_address_name;

	/**
	 * 見出し
	 */
	private String caption;

	/**
	 * 詳細
	 */
	private String detail_text;

	/**
	 * 電話番号
	 */
	private String phone_number;

	/**
	 * URL
	 */
	private String url;

	/**
	 * メールアドレス
	 */
	private String mail_address;

	/**
	 * 住所
	 */
	private String address;

	/**
	 * 緯度
	 */
	private String latitude;

	/**
	 * 経度
	 */
	private String longitude;

	/**
	 * カテゴリID1
	 */
	private long category_id1;

	/**
	 * カテゴリID2
	 */
	private long category_id2;

	/**
	 * 表示順
	 */
	private int display_order;

	/**
	 * @return jichitai_contact_address_id
	 */
	public long getJichitai_contact_address_id() {
		return jichitai_contact_address_id;
	}

	/**
	 * @param jichitai_contact_address_id
	 *            セットする jichitai_contact_address_id
	 */
	public void setJichitai_contact_address_id(long jichitai_contact_address_id) {
		this.jichitai_contact_address_id = jichitai_contact_address_id;
	}

	/**
	 * @return jichitai_contact_address_name
	 */
	public String getJichitai_contact_address_name() {
		return jichitai_contact_address_name;
	}

	/**
	 * @param jichitai_contact_address_name
	 *            セットする jichitai_contact_address_name
	 */
	public void setJichitai_contact_address_name(String jichitai_contact_address_name) {
		this.jichitai_contact_address_name = jichitai_contact_address_name;
	}

	/**
	 * @return caption
	 */
	public String getCaption() {
		return caption;
	}

	/**
	 * @param caption
	 *            セットする caption
	 */
	public void setCaption(String caption) {
		this.caption = caption;
	}

	/**
	 * @return detail_text
	 */
	public String getDetail_text() {
		return detail_text;
	}

	/**
	 * @param detail_text
	 *            セットする detail_text
	 */
	public void setDetail_text(String detail_text) {
		this.detail_text = detail_text;
	}

	/**
	 * @return phone_number
	 */
	public String getPhone_number() {
		return phone_number;
	}

	/**
	 * @param phone_number
	 *            セットする phone_number
	 */
	public void setPhone_number(String phone_number) {
		this.phone_number = phone_number;
	}

	/**
	 * @return url
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * @param url
	 *            セットする url
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * @return mail_address
	 */
	public String getMail_address() {
		return mail_address;
	}

	/**
	 * @param mail_address
	 *            セットする mail_address
	 */
	public void setMail_address(String mail_address) {
		this.mail_address = mail_address;
	}

	/**
	 * @return address
	 */
	public String getAddress() {
		return address;
	}

	/**
	 * @param address
	 *            セットする address
	 */
	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * @return latitude
	 */
	public String getLatitude() {
		return latitude;
	}

	/**
	 * @param latitude
	 *            セットする latitude
	 */
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	/**
	 * @return longitude
	 */
	public String getLongitude() {
		return longitude;
	}

	/**
	 * @param longitude
	 *            セットする longitude
	 */
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	/**
	 * @param category_id1
	 *            セットする category_id1
	 */
	public void setCategory_id1(long category_id1) {
		this.category_id1 = category_id1;
	}

	/**
	 * @param category_id2
	 *            セットする category_id2
	 */
	public void setCategory_id2(long category_id2) {
		this.category_id2 = category_id2;
	}

	/**
	 * @param display_order
	 *            セットする display_order
	 */
	public void setDisplay_order(int display_order) {
		this.display_order = display_order;
	}

}
