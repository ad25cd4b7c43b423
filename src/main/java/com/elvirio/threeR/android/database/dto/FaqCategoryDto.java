/*
 * Carries one FAQ category row: its own id, the how_to_category_id it sits under, a name and a
 * long display order, all through plain getters and setters with no checks.
 */
package com.elvirio.threeR.android.database.dto;

import java.io.Serializable;

public class FaqCategoryDto implements Serializable {
	private static final long serialVersionUID = 652577636362216195L;
	/**
	 * These explicit 0 and null initialisers match Java's defaults, so an object built without
	 * setters reads back id 0 and a null name.
	 */
	private long faq_category_id = 0;
	private long how_to_category_id = 0;
	private String faq_category_name = null;
	private long display_order = 0;

	public long getFaq_category_id() {
		return faq_category_id;
	}

	public void setFaq_category_id(long faq_category_id) {
		this.faq_category_id = faq_category_id;
	}

	public long getHow_to_category_id() {
		return how_to_category_id;
	}

	public void setHow_to_category_id(long how_to_category_id) {
		this.how_to_category_id = how_to_category_id;
	}

	public String getFaq_category_name() {
		return faq_category_name;
	}

	public void setFaq_category_name(String faq_category_name) {
		this.faq_category_name = faq_category_name;
	}

	public long getDisplay_order() {
		return display_order;
	}

	public void setDisplay_order(long display_order) {
		this.display_order = display_order;
	}

}
