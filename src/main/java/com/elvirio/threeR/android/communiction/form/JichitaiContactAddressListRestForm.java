package com.elvirio.threeR.android.communiction.form;

import java.io.Serializable;

/**
 * 自治体問合せ先1件。緯度・経度は文字列で受け取る。
 */
public class JichitaiContactAddressListRestForm implements Serializable {

	// 問合せ先ID
	private long jichitai_contact_address_id = 0;
	// 問合せ先名
	private String jichitai_contact_address_name;
	// 見出し
	private String caption;
	// 詳細
	private String detail_text;
	// 電話番号
	private String phone_number;
	// URL
	private String url;
	// メールアドレス
	private String mail_address;
	// 住所
	private String address;
	// 緯度
	private String latitude;
	// 経度
	private String longitude;
	// カテゴリID1
	private long category_id1 = 0;
	// カテゴリID2
	private long category_id2 = 0;
	// 表示順
	private int display_order;

	private static final long serialVersionUID = -5359673870906139630L;

	/**
	 * @return the jichitai_contact_address_id
	 */
	public long getJichitai_contact_address_id() {
		return jichitai_contact_address_id;
	}

	/**
	 * @param jichitai_contact_address_id the jichitai_contact_address_id to set
	 */
	public void setJichitai_contact_address_id(long jichitai_contact_address_id) {
		this.jichitai_contact_address_id = jichitai_contact_address_id;
	}

	/**
	 * @return the jichitai_contact_address_name
	 */
	public String getJichitai_contact_address_name() {
		return jichitai_contact_address_name;
	}

	/**
	 * @param jichitai_contact_address_name the jichitai_contact_address_name to set
	 */
	public void setJichitai_contact_address_name(String jichitai_contact_address_name) {
		this.jichitai_contact_address_name = jichitai_contact_address_name;
	}

	/**
	 * @return the caption
	 */
	public String getCaption() {
		return caption;
	}

	/**
	 * @param caption the caption to set
	 */
	public void setCaption(String caption) {
		this.caption = caption;
	}

	/**
	 * @return the detail_text
	 */
	public String getDetail_text() {
		return detail_text;
	}

	/**
	 * @param detail_text the detail_text to set
	 */
	public void setDetail_text(String detail_text) {
		this.detail_text = detail_text;
	}

	/**
	 * @return the phone_number
	 */
	public String getPhone_number() {
		return phone_number;
	}

	/**
	 * @param phone_number the phone_number to set
	 */
	public void setPhone_number(String phone_number) {
		this.phone_number = phone_number;
	}

	/**
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * @param url the url to set
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * @return the mail_address
	 */
	public String getMail_address() {
		return mail_address;
	}

	/**
	 * @param mail_address the mail_address to set
	 */
	public void setMail_address(String mail_address) {
		this.mail_address = mail_address;
	}

	/**
	 * @return the address
	 */
	public String getAddress() {
		return address;
	}

	/**
	 * @param address the address to set
	 */
	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * @return the latitude
	 */
	public String getLatitude() {
		return latitude;
	}

	/**
	 * @param latitude the latitude to set
	 */
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	/**
	 * @return the longitude
	 */
	public String getLongitude() {
		return longitude;
	}

	/**
	 * @param longitude the longitude to set
	 */
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	/**
	 * @return the category_id1
	 */
	public long getCategory_id1() {
		return category_id1;
	}

	/**
	 * @param category_id1 the category_id1 to set
	 */
	public void setCategory_id1(long category_id1) {
		this.category_id1 = category_id1;
	}

	/**
	 * @return the category_id2
	 */
	public long getCategory_id2() {
		return category_id2;
	}

	/**
	 * @param category_id2 the category_id2 to set
	 */
	public void setCategory_id2(long category_id2) {
		this.category_id2 = category_id2;
	}

	/**
	 * @return the display_order
	 */
	public int getDisplay_order() {
		return display_order;
	}

	/**
	 * @param display_order the display_order to set
	 */
	public void setDisplay_order(int display_order) {
		this.display_order = display_order;
	}

}
