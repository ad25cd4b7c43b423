/*
 * Pairs a view-type number with an untyped item; whoever reads the row must cast item to the type
 * that matches viewType.
 */
package com.elvirio.threeR.android.common;

/**
 * 複数種類の行を持つリストの1行（行種別と行データ）。
 * CommonCustomAdapterはフィールドを直接参照する。
 */
public class CommonListViewRow {
    int viewType;
    Object item;

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public Object getItem() {
        return item;
    }

    public void setItem(Object item) {
        this.item = item;
    }
}
