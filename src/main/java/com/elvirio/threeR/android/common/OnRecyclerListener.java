package com.elvirio.threeR.android.common;

import android.view.View;

/**
 * RecyclerViewの行タップ通知
 */
public interface OnRecyclerListener {

    /**
     * @param view     タップされたView
     * @param position 行の位置
     */
    void onRecyclerClicked(View view, int position);
}
