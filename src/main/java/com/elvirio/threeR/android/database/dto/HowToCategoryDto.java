/*
 * Holds one how-to category (an id, a name and a long display order) and makes its string form the
 * name alone.
 */
package com.elvirio.threeR.android.database.dto;

import java.io.Serializable;

public class HowToCategoryDto implements Serializable {
	private static final long serialVersionUID = -3454296708498815504L;
	/**
	 * カテゴリID
	 */
	private long how_to_category_id = 0;

	/**
	 * カテゴリ名
	 */
	private String how_to_category_name = null;

	/**
	 * 表示順
	 */
	private long display_order = 0;

	public long getHow_to_category_id() {
		return how_to_category_id;
	}

	public void setHow_to_category_id(long how_to_category_id) {
		this.how_to_category_id = how_to_category_id;
	}

	public String getHow_to_category_name() {
		return how_to_category_name;
	}

	public void setHow_to_category_name(String how_to_category_name) {
		this.how_to_category_name = how_to_category_name;
	}

	public long getDisplay_order() {
		return display_order;
	}

	public void setDisplay_order(long display_order) {
		this.display_order = display_order;
	}

	/**
	 * String conversion of this object yields only the name, which is whatever
	 * setHow_to_category_name last stored, or null if it was never called.
	 */
	@Override
	public String toString() {
		return getHow_to_category_name();
	}
}
