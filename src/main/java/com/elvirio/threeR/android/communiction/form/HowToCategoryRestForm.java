/*
 * Serializable record for one how-to category: id, name and display order, with 0 and null as
 * defaults.
 */
package com.elvirio.threeR.android.communiction.form;

import java.io.Serializable;

/**
 * REST 使い方カテゴリ画面
 *
 */
public class HowToCategoryRestForm implements Serializable {

    private static final long serialVersionUID = 8032217015295902327L;

    /** 使い方カテゴリID */
    private long how_to_category_id = 0L;

    /** カテゴリ名 */
    private String how_to_category_name = null;

    /** 表示順序 */
    private long display_order = 0L;

    /**
     * Benricho, bunbetsu, FAQ and FAQ-category records each carry a `how_to_category_id` field
     * that refers to this id by value.
     */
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

    /**
     * `display_order` starts at 0, so categories whose order was never set all tie at 0.
     */
    public long getDisplay_order() {
        return display_order;
    }

    public void setDisplay_order(long display_order) {
        this.display_order = display_order;
    }

}
