/*
 * Fills each list row from one BitMapAndTextData: a row layout is inflated only when no recycled
 * view is passed, then its image and name text are refreshed from the item at that position.
 */
package com.elvirio.threeR.android.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvirio.threeR.android.R;

import java.util.List;

public class BitmapAndTextAdapter extends ArrayAdapter<BitMapAndTextData> {
    private LayoutInflater layoutInflater_;
    public BitmapAndTextAdapter(Context context, int resource, List<BitMapAndTextData> objects) {
        super(context, resource, objects);
        // The inflater is fetched once here, so getView does not look it up for every row.
        layoutInflater_ = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent){
        // 1行分のデータを取得
        final BitMapAndTextData item = this.getItem(position);

        // 再利用可能なビューを取得
        View view = convertView;
        if(null == view) {
            // 画面表示用のレイアウトを生成
            view = layoutInflater_.inflate(R.layout.row_trash_kind, null);
        }

        ImageView imageView = (ImageView)view.findViewById(R.id.trashKindImage);
        // A null bitmap leads to GONE rather than INVISIBLE, which frees the image's space so the
        // row shows its text alone.
        if (null != item.getImageData()) {
            imageView.setImageBitmap(item.getImageData());
            // 表示
            imageView.setVisibility(View.VISIBLE);
        }else {
            // The bitmap is cleared because a recycled row would otherwise keep the picture of the
            // item it showed before.
            imageView.setImageBitmap(null);
            // 非表示
            imageView.setVisibility(View.GONE);
        }

        // 名前
        TextView name = (TextView)view.findViewById(R.id.trashKindName);
        name.setText(item.getTextData());

        return view;
    }
}
