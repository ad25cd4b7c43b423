/*
 * Displays a drawable through an image matrix that starts as a centered fit and is then changed by
 * pinch, double-tap and drag gestures. scale tracks the zoom relative to that fit and stays
 * between 1 and MAX_SCALE. zoom and onScroll post their changes onto the matrix, and
 * fixTranslation runs after each one to center the image or keep its edges against the view.
 * fitImage resets both the matrix and scale whenever a new bitmap arrives or the view is resized.
 */
package com.elvirio.threeR.android.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ピンチ・ダブルタップで拡大縮小、ドラッグで移動できるImageView。
 * 画像は最初に表示領域へ収まるように表示し、拡大率は1倍（収まる大きさ）から4倍まで。
 */
public class ZoomableImageView extends ImageView {

    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    /**
     * Each gesture posts its change onto this matrix, so transforms build up until fitImage
     * replaces the whole matrix.
     */
    private final Matrix matrix = new Matrix();
    /** 収まる大きさに対する現在の拡大率 */
    private float scale = 1f;

    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public ZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);

        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });

        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // GestureDetector delivers the later scroll and double-tap callbacks only when
                // onDown returns true.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX and distanceY are the previous position minus the current one, so
                // negating them moves the image with the finger.
                matrix.postTranslate(-distanceX, -distanceY);
                fixTranslation();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // 拡大中なら元に戻し、そうでなければタップ位置を中心に拡大する
                if (scale > 1f) {
                    fitImage();
                } else {
                    zoom(DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                return true;
            }
        });
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // Refitting here means a new bitmap never keeps the previous image's zoom and pan.
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Before the first layout the width and height are 0 and fitImage returns early, so this
        // call performs the first real fit.
        fitImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            // With no drawable the gestures are skipped, since fixTranslation reads the drawable's
            // size without a check.
            return super.onTouchEvent(event);
        }
        // Every event goes to both detectors. Parent interception is then blocked while zoomed in
        // or while more than one finger is down, so a pinch that starts at 1x is not taken over by
        // a scrolling parent.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // 拡大中は親のスクロールに操作を奪われないようにする
        getParent().requestDisallowInterceptTouchEvent(scale > 1f || event.getPointerCount() > 1);
        return true;
    }

    /**
     * 画像を表示領域に収まる大きさで中央に表示する
     */
    private void fitImage() {
        Drawable d = getDrawable();
        if (d == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Example: a 400x200 image in a 200x200 view is scaled by 0.5 to 200x100, then shifted
        // down 50 pixels to center it.
        matrix.setRectToRect(
                new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()),
                Matrix.ScaleToFit.CENTER);
        scale = 1f;
        setImageMatrix(matrix);
    }

    /**
     * 指定位置を中心に拡大縮小する（1倍～MAX_SCALE倍）
     */
    private void zoom(float factor, float focusX, float focusY) {
        // Example: at scale 3, a pinch factor of 2 asks for 6 and is clamped to 4. The matrix is
        // then scaled by 4/3, which keeps scale and the matrix in step.
        float newScale = Math.max(1f, Math.min(scale * factor, MAX_SCALE));
        factor = newScale / scale;
        scale = newScale;
        matrix.postScale(factor, factor, focusX, focusY);
        fixTranslation();
    }

    /**
     * 画像が表示領域より小さい向きは中央に、大きい向きは端に隙間ができないように位置を補正する
     */
    private void fixTranslation() {
        Drawable d = getDrawable();
        // Maps the image bounds through the matrix to get the on-screen rectangle; callers reach
        // this only from gestures, which run only while a drawable is set.
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(rect);
        float dx = 0;
        float dy = 0;
        if (rect.width() <= getWidth()) {
            // Example: a 100-pixel-wide image at left 30 in a 200-pixel view gets dx = 50 - 30 =
            // 20, which moves it to left 50 and centers it.
            dx = (getWidth() - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            // When the image is wider than the view, a gap on the left is closed by moving the
            // left edge to 0, and a gap on the right by moving the right edge to the view's edge.
            dx = -rect.left;
        } else if (rect.right < getWidth()) {
            dx = getWidth() - rect.right;
        }
        if (rect.height() <= getHeight()) {
            dy = (getHeight() - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < getHeight()) {
            dy = getHeight() - rect.bottom;
        }
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }
}
