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
	 * @return the jichitai_contact_address_name
	 */
	public String getJichitai_contact_address_name() {
		return jichitai_contact_address_name;
	}

	/**
	 * @return the caption
	 */
	public String getCaption() {
		return caption;
	}

	/**
	 * @return the detail_text
	 */
	public String getDetail_text() {
		return detail_text;
	}

	/**
	 * @return the phone_number
	 */
	public String getPhone_number() {
		return phone_number;
	}

	/**
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * @return the mail_address
	 */
	public String getMail_address() {
		return mail_address;
	}

	/**
	 * @return the address
	 */
	public String getAddress() {
		return address;
	}

	/**
	 * @return the latitude
	 */
	public String getLatitude() {
		return latitude;
	}

	/**
	 * @return the longitude
	 */
	public String getLongitude() {
		return longitude;
	}

	/**
	 * @return the category_id1
	 */
	public long getCategory_id1() {
		return category_id1;
	}

	/**
	 * @return the category_id2
	 */
	public long getCategory_id2() {
		return category_id2;
	}

	/**
	 * @return the display_order
	 */
	public int getDisplay_order() {
		return display_order;
	}

}
