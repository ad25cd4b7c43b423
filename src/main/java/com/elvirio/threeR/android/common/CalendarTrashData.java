package com.elvirio.threeR.android.common;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * Holder for a single trash image, which is set and read as given. A bitmap cannot be serialized,
 * so the image is left out of the serialized form.
 */
public class CalendarTrashData implements Serializable {
    private transient Bitmap trashImage;

    public Bitmap getTrashImage() {
        return trashImage;
    }

    public void setTrashImage(Bitmap trashImage) {
        this.trashImage = trashImage;
    }
}
