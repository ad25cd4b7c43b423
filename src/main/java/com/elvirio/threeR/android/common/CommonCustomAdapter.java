/*
 * Lets a caller show rows of several layouts in one list: the list supplies each row's item and
 * view type, and drawing is passed to an OnAdapterListener.
 */
package com.elvirio.threeR.android.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public class CommonCustomAdapter extends BaseAdapter {
    private OnAdapterListener onAdapterListener;
    List<CommonListViewRow> list;
    /**
     * Must be at least one more than the largest viewType in the list, because list views expect
     * getItemViewType to return a value from 0 to getViewTypeCount() minus one.
     */
    int viewTypeCount;

    public CommonCustomAdapter(OnAdapterListener onAdapterListener, List<CommonListViewRow> list, int viewTypeCount) {
        this.onAdapterListener = onAdapterListener;
        this.list = list;
        this.viewTypeCount = viewTypeCount;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i).item;
    }

    @Override
    public long getItemId(int i) {
        // Row ids are the positions themselves, so a row's id changes when rows before it are
        // inserted or removed.
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        return list.get(position).viewType;
    }

    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (onAdapterListener != null) {
            return onAdapterListener.getView(position, view, parent);
        }
        return view;
    }

    public interface OnAdapterListener {
        View getView(int i, View view, ViewGroup viewGroup);
    }
}
