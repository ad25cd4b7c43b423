/*
 * Spaces the cells of a grid list so its columns come out nearly the same width. For each cell, it
 * uses the list's width, the spacing and the column count to split the spacing between the cell's
 * left and right sides. Every row after the first also gets a top gap.
 */
package com.elvirio.threeR.android.common;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Set as cells are measured; a cell's offsets follow from its position alone, so a cell
     * measured on its own gets the same ones. mGridSize is a divisor and must be at least 1.
     */
    private boolean mNeedLeftSpacing = false;
    private int mSizeGridSpacingPx;
    private int mGridSize;

    public DividerItemDecoration(int gridSpacingPx, int gridSize) {
        mSizeGridSpacingPx = gridSpacingPx;
        mGridSize = gridSize;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        float width = parent.getWidth();
        float size = mSizeGridSpacingPx;
        int totalWidth = parent.getWidth() / mGridSize;
        float usedSize = size * (mGridSize - 1);
        int realSize = (int) ((width - usedSize) / mGridSize);
        // Worked case: width 1000, spacing 20 and three columns give totalWidth 333, realSize
        // (1000 - 40) / 3 = 320 and gapSize 13; the cells then get left/right 0/13, 7/7 and 13/0,
        // so each of the two 20-pixel gaps is 13 + 7.
        int gapSize = totalWidth - realSize;

        int itemPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewPosition();
        if(itemPosition < mGridSize) {
            outRect.top = 0;
        } else {
            outRect.top = mSizeGridSpacingPx;
        }
        if (itemPosition % mGridSize == 0) {
            outRect.left = 0;
            outRect.right = gapSize;
            mNeedLeftSpacing = true;
        }else if ((itemPosition + 1) % mGridSize == 0) {
            mNeedLeftSpacing = false;

            outRect.right = 0;
            outRect.left = gapSize;
        } else if (itemPosition % mGridSize == 1) {
            //item 2
            mNeedLeftSpacing = false;
            outRect.left = mSizeGridSpacingPx - gapSize;
            if ((itemPosition + 2) % mGridSize == 0) {
                outRect.right = mSizeGridSpacingPx - gapSize;
            } else {
                outRect.right = mSizeGridSpacingPx / 2;
            }
        } else if ((itemPosition + 2) % mGridSize == 0) {
            mNeedLeftSpacing = false;
            outRect.left = mSizeGridSpacingPx / 2;
            outRect.right = mSizeGridSpacingPx - gapSize;
        } else {
            mNeedLeftSpacing = false;
            outRect.left = mSizeGridSpacingPx / 2;
            outRect.right = mSizeGridSpacingPx / 2;
        }
        outRect.bottom = 0;
    }
}
