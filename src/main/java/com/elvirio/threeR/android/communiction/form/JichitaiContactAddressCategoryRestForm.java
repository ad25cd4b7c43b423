/*
 * Holds one contact-address category record as plain serializable state: an id, a name, a level, a
 * parent category id and a display order, each read and written directly through its own getter
 * and setter with no checks.
 */
package com.elvirio.threeR.android.communiction.form;

import java.io.Serializable;

public class JichitaiContactAddressCategoryRestForm implements Serializable {
	
	// カテゴリーID
	private long jichitai_contact_address_category_id = 0;

	// 正式名称
	private String category_name;
	
	// カテゴリーレベル
	private int category_level;
	
	// 親カテゴリーID
	private long parent_category_id = 0;

	// 表示順
	private int display_order;

	/**
	 * Java serialization compares this value when reading an instance back, so changing it makes
	 * previously serialized instances fail to load.
	 */
	private static final long serialVersionUID = -1440382699111895326L;

	public long getJichitai_contact_address_category_id() {
		return jichitai_contact_address_category_id;
	}

	public void setJichitai_contact_address_category_id(
			long jichitai_contact_address_category_id) {
		this.jichitai_contact_address_category_id = jichitai_contact_address_category_id;
	}

	public String getCategory_name() {
		return category_name;
	}

	public void setCategory_name(String category_name) {
		this.category_name = category_name;
	}

	public int getCategory_level() {
		return category_level;
	}

	public void setCategory_level(int category_level) {
		this.category_level = category_level;
	}

	/**
	 * Returns 0 until set, like the category id, since both long fields start at 0.
	 */
	public long getParent_category_id() {
		return parent_category_id;
	}

	public void setParent_category_id(long parent_category_id) {
		this.parent_category_id = parent_category_id;
	}

	public int getDisplay_order() {
		return display_order;
	}

	public void setDisplay_order(int display_order) {
		this.display_order = display_order;
	}

}
