/*
 * Mutable holder with getters and setters for one drawer row. Fields left unset keep Java
 * defaults: null text, imageId 0 and counter 0, and a counter of 0 hides the badge.
 */
package com.elvirio.threeR.android;

/**
 * ナビゲーションドロワーの1行（表示文字列、アイコン、未読件数）
 */
public class DrawerListItem {
    /** 表示文字列 */
    private String text;
    /** アイコンのリソースID（-1:アイコン無し） */
    private int imageId;
    /** 件数バッジ（0以下:非表示） */
    private int counter;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public int getCounter() {
        return counter;
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }
}
