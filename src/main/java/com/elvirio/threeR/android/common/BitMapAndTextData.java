/*
 * Mutable holder pairing one optional bitmap with one text string, which the getters return
 * unchanged; both fields stay null until their setters run.
 */
package com.elvirio.threeR.android.common;

import android.graphics.Bitmap;

/**
 * データを持つコンテナ
 */
public class BitMapAndTextData {
    private Bitmap imageData_;
    private String textData_;

    public void setImageData(Bitmap imageData) {
        imageData_= imageData;
    }

    public Bitmap getImageData() {
        return imageData_;
    }

    public void setTextData(String textData) {
        textData_= textData;
    }

    public String getTextData() {
        return textData_;
    }
}
