/*
 * Shows a list of strings, one per row, in the row_common layout; both constructors accept the
 * items, one as an array and one as a List, and keep the inflater that getView uses when no
 * recycled row is passed.
 */
package com.elvirio.threeR.android.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.elvirio.threeR.android.R;

import java.util.List;

public class CommonAdapter extends ArrayAdapter<String> {

    private LayoutInflater layoutInflater_; // レイアウトをインスタンス化

    // コンストラクタ
    public CommonAdapter(Context context, int layoutResourceId, String[] items) {
        super(context, layoutResourceId, items);

        // Each constructor must set the inflater, because getView calls it without a null check
        // whenever convertView is null.
        layoutInflater_ = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public CommonAdapter(Context context, int layoutResourceId, List<String> items) {
        super(context, layoutResourceId, items);

        layoutInflater_ = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent){

        // 1行分のデータを取得
        String data = this.getItem(position);

        // 再利用可能なビューを取得
        View view = convertView;
        if(null == view) {
            // 画面表示用のレイアウトを生成
            view = layoutInflater_.inflate(R.layout.row_common, null);
        }

        // 名前
        TextView viewText = (TextView)view.findViewById(R.id.rowText);
        // A null entry in the list shows as empty text, since TextView treats null as an empty
        // string.
        viewText.setText(data);

        return view;
    }
}
