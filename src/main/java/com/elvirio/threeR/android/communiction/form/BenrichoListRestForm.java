/*
 * Serializable record for one benricho entry: its id, owning how-to category id, title, image
 * name, note and display order. Numeric fields default to 0 and strings to null, so a field that
 * was never set reads as 0 or null instead of failing.
 */
package com.elvirio.threeR.android.communiction.form;

import java.io.Serializable;

/**
 * REST便利帳リスト画面
 *
 */
public class BenrichoListRestForm implements Serializable {

    private static final long serialVersionUID = -2102162260787743532L;

    /** 便利帳ID */
    private long benricho_id = 0L;

    /** 使い方カテゴリID */
    private long how_to_category_id = 0L;

    /** タイトル */
    private String title = null;

    /** 画像名 */
    private String image_name = null;

    /** 注意事項 */
    private String note = null;

    /** 表示順序 */
    private long display_order = 0L;

    public long getBenricho_id() {
        return benricho_id;
    }

    public void setBenricho_id(long benricho_id) {
        this.benricho_id = benricho_id;
    }

    public long getHow_to_category_id() {
        return how_to_category_id;
    }

    public void setHow_to_category_id(long how_to_category_id) {
        this.how_to_category_id = how_to_category_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage_name() {
        return image_name;
    }

    public void setImage_name(String image_name) {
        this.image_name = image_name;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /**
     * `display_order` is a `long` here but a `String` in `BenrichoRestForm`, so ordering values
     * taken from both types needs a conversion first.
     */
    public long getDisplay_order() {
        return display_order;
    }

    public void setDisplay_order(long display_order) {
        this.display_order = display_order;
    }

}
