/*
 * Holds one benricho image string and a display order kept as a String. `benricho_image` has a
 * getter but no setter, so here it can only be read, and it reads null until set some other way.
 */
package com.elvirio.threeR.android.communiction.form;

import java.io.Serializable;

/**
 * REST便利帳画面
 *
 */
public class BenrichoRestForm implements Serializable {
    private static final long serialVersionUID = -3962269210332704423L;

    private String benricho_image = null;

    /** 表示順序 */
    private String display_order;

    public String getBenricho_image() {
        return benricho_image;
    }

    public String getDisplay_order() {
        return display_order;
    }

    public void setDisplay_order(String display_order) {
        this.display_order = display_order;
    }

}
