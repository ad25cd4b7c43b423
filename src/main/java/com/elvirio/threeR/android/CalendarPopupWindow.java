/*
 * A full-screen popup shows one day's garbage kinds with their icons and closes on any tap of its
 * background. The constructor inflates the layout and fixes the size, background and click
 * behaviour. show places the popup in the centre, fills in the date and the list, and uses the
 * caller's mapData as an icon cache keyed by the kind id as a string. Any icon loaded from storage
 * is added to that cache so later calls reuse it.
 */
package com.elvirio.threeR.android;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvirio.threeR.android.common.BitMapAndTextData;
import com.elvirio.threeR.android.common.BitmapAndTextAdapter;
import com.elvirio.threeR.android.common.CalendarDayData;
import com.elvirio.threeR.android.database.dto.CalendarDto;
import com.elvirio.threeR.android.util.FileUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * カレンダーポップアップウィンドウ.
 */
public class CalendarPopupWindow extends PopupWindow {

    private RelativeLayout mainLayout;
    private TextView mYYYYMM;
    private ListView mListView;

    private Context mContext;

    public CalendarPopupWindow(Context context) {
        // The context must be an Activity, since its layout inflater is taken through a cast.
        super(context);
        mContext = context;

        // XMLの画面部品を用意
        View view = ((Activity)context).getLayoutInflater().inflate(
                R.layout.calendar_popup, null);
        mainLayout = (RelativeLayout) view.findViewById(R.id.mainLayout);
        mYYYYMM = (TextView) view.findViewById(R.id.popup_yyyy_mm_text);
        mListView = (ListView) view.findViewById(R.id.trash_list);

        // ポップアップウィンドウのUIに設定
        setContentView(view);

        // タッチした場合ポップアップを閉じる
        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any tap that reaches the background layout closes the popup.
                dismiss();
            }
        });

        // 背景などの初期化
        setBackgroundDrawable(null);

        // ダイアログの大きさ
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Filling the whole screen lets taps outside the list land on mainLayout and close the
        // popup.
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * mapData must be mutable, because missing icons are written into it; it stays owned by the
     * caller and outlives this call.
     */
    public void show(View parent, CalendarDayData calData, Map<String, Bitmap> mapData) {
        // 画面中央に表示
        super.showAtLocation(parent, Gravity.CENTER, 0, 0);
        mYYYYMM.setText(calData.getYmd());
        List<BitMapAndTextData> list = new ArrayList<>();
        for (CalendarDto d : calData.getCalendarDtoList()) {
            // The key is the id as text, so kind id 7 is stored under "7".
            String key = String.valueOf(d.getTrash_kind_id());

            BitMapAndTextData data = new BitMapAndTextData();

            if (mapData.containsKey(key)) {
                data.setImageData(mapData.get(key));
            } else {
                Bitmap bmp = FileUtil.loadImage(mContext, d.getIcon_name(), "/trash_kind_image");
                // Writing to the caller's map means the next show for a day with the same kind
                // skips the storage read.
                mapData.put(key, bmp);
                data.setImageData(bmp);
            }
            data.setTextData(d.getTrash_kind_name());
            list.add(data);
        }

        BitmapAndTextAdapter adapter = new BitmapAndTextAdapter(mContext, 0, list);
        // Rows are display only and are never held as selected.
        mListView.setChoiceMode(ListView.CHOICE_MODE_NONE);
        mListView.setAdapter(adapter);
    }
}
