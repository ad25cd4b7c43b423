package com.elvirio.threeR.android.database.dto;

import java.io.Serializable;

/**
 * One handbook entry. how_to_category_id is set to 0 explicitly, which equals the Java default for
 * long, so an entry never given a category reads 0. title, image_name and note stay null until
 * set.
 */
public class BenrichoDto implements Serializable {
	/**
	 * Changing this breaks deserialization of instances serialized earlier.
	 */
	private static final long serialVersionUID = 636389672381461565L;

	/**
	 * 便利帳ID
	 */
	private long benricho_id;

	/**
	 * 便利帳カテゴリID
	 */
	private long how_to_category_id = 0;

	/**
	 * タイトル
	 */
	private String title;

	/**
	 * 画像
	 */
	private String image_name;

	/**
	 * 備考
	 */
	private String note;

	/**
	 * 表示順
	 */
	private int display_order;

	/**
	 * @return benricho_id
	 */
	public long getBenricho_id() {
		return benricho_id;
	}

	/**
	 * @param benricho_id
	 *            セットする benricho_id
	 */
	public void setBenricho_id(long benricho_id) {
		this.benricho_id = benricho_id;
	}

	/**
	 * @return how_to_category_id
	 */
	public long getHow_to_category_id() {
		return how_to_category_id;
	}

	/**
	 * @param how_to_category_id
	 *            セットする how_to_category_id
	 */
	public void setHow_to_category_id(long how_to_category_id) {
		this.how_to_category_id = how_to_category_id;
	}

	/**
	 * @return title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param title
	 *            セットする title
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @return image_name
	 */
	public String getImage_name() {
		return image_name;
	}

	/**
	 * @param image_name
	 *            セットする image_name
	 */
	public void setImage_name(String image_name) {
		this.image_name = image_name;
	}

	/**
	 * @return note
	 */
	public String getNote() {
		return note;
	}

	/**
	 * @param note
	 *            セットする note
	 */
	public void setNote(String note) {
		this.note = note;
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
