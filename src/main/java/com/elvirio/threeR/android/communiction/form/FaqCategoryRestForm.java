/*
 * Serializable record for one FAQ category: its id, the how-to category it belongs to, a name and
 * a display order. Numbers default to 0 and the name to null, and the accessors copy values in and
 * out unchecked.
 */
package com.elvirio.threeR.android.communiction.form;

import java.io.Serializable;

/**
 * REST よくある質問のカテゴリ画面
 *
 */
public class FaqCategoryRestForm implements Serializable {

    private static final long serialVersionUID = -5913089967688591780L;

    /** カテゴリID */
    private long faq_category_id = 0L;

    /** 使い方カテゴリID */
    private long how_to_category_id = 0L;

    /** カテゴリ名 */
    private String faq_category_name = null;

    /** 表示順序 */
    private long display_order = 0L;

    /**
     * `FaqRestForm` entries point at a category by holding this same id in their own
     * `faq_category_id`, so grouping questions means matching the two long values.
     */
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
