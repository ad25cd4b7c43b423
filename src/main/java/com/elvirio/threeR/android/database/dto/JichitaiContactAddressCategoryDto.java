/*
 * Describes one node in a tree of contact-address categories: its own id, a name, a level number,
 * the id of its parent and an int display order. Level and parent link are stored as given;
 * nothing here checks that they agree or builds the tree.
 */
package com.elvirio.threeR.android.database.dto;

import java.io.Serializable;

public class JichitaiContactAddressCategoryDto implements Serializable {

	/**
	 * Java serialization compares this value, so bytes written under a different value fail to
	 * load.
	 */
	private static final long serialVersionUID = -437684653574742201L;

	/**
	 * 地方公共団体お問い合わせ先ID
	 */
	private long jichitai_contact_address_category_id;

	/**
	 * カテゴリ名
	 */
	private String category_name;

	/**
	 * カテゴリレベル
	 */
	private int category_level;

	/**
	 * 親カテゴリID
	 */
	private long parent_category_id;

	/**
	 * 表示順
	 */
	private int display_order;

	/**
	 * @return jichitai_contact_address_category_id
	 */
	public long getJichitai_contact_address_category_id() {
		return jichitai_contact_address_category_id;
	}

	/**
	 * @param jichitaiContactAddressCategoryId
	 *            セットする jichitai_contact_address_category_id
	 */
	public void setJichitai_contact_address_category_id(
			long jichitaiContactAddressCategoryId) {
		// The parameter name differs from the field name, so the assignment needs no this prefix.
		jichitai_contact_address_category_id = jichitaiContactAddressCategoryId;
	}

	/**
	 * @return category_name
	 */
	public String getCategory_name() {
		return category_name;
	}

	/**
	 * @param category_name
	 *            セットする category_name
	 */
	public void setCategory_name(String category_name) {
		this.category_name = category_name;
	}

	/**
	 * @return category_level
	 */
	public int getCategory_level() {
		return category_level;
	}

	/**
	 * @param category_level
	 *            セットする category_level
	 */
	public void setCategory_level(int category_level) {
		this.category_level = category_level;
	}

	/**
	 * @return parent_category_id
	 */
	public long getParent_category_id() {
		// Reads 0 when no parent id was set, since a long field starts at 0.
		return parent_category_id;
	}

	/**
	 * @param parent_category_id
	 *            セットする parent_category_id
	 */
	public void setParent_category_id(long parent_category_id) {
		this.parent_category_id = parent_category_id;
	}

	/**
	 * @return display_order
	 */
	public int getDisplay_order() {
		return display_order;
	}

	/**
	 * @param display_order
	 *            セットする display_order
	 */
	public void setDisplay_order(int display_order) {
		this.display_order = display_order;
	}

}
