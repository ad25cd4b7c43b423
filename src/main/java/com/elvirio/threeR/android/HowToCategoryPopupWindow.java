/*
 * Full-screen popup that lists categories as a single-choice checked list. show displays it
 * centered and checks the row whose id matches the id passed in, storing that id in
 * mSelectHowToCategoryId. Tapping a row replaces the id and dismisses the popup; tapping the
 * background dismisses without changing it. The caller reads mSelectHowToCategoryId in its dismiss
 * listener. The context must be an Activity, because the constructor casts it to get a layout
 * inflater.
 */
package com.elvirio.threeR.android;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvirio.threeR.android.database.dto.HowToCategoryDto;

import java.util.List;

/**
 * カテゴリ選択用のポップアップ画面。
 */
public class HowToCategoryPopupWindow extends PopupWindow {
    /** コンテキスト */
    private Context mContext;
    /** カテゴリ情報のリスト */
    private List<HowToCategoryDto> mHowToCategoryList;

    /** メイン画面枠 */
    private RelativeLayout mainLayout;
    /** リスト */
    private ListView listView;
    /** リストのアダプタ */
    public HowToCategoryListAdapter howToCategoryListAdapter;

    /**
     * 選択したカテゴリID<BR>
     * 画面を閉じたタイミングに画面レイヤーから参照し、SharedPreferencesにセットする。<BR>
     */
    public long mSelectHowToCategoryId;

    /**
     * コンストラクタ。<BR>
     *
     * @param context コンテキスト
     * @param howToCategoryList HowTo分類リスト
     */
    public HowToCategoryPopupWindow(Context context, List<HowToCategoryDto> howToCategoryList) {
        // PopupWindow(Context) creates the window with no content; the content view is set below.
        super(context);

        this.mContext = context;
        // The same list backs both the adapter and the position lookups, so list positions map
        // directly to categories.
        this.mHowToCategoryList = howToCategoryList;

        // メニュー画面のインフレータを取得する
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        // A null parent is passed because the content is attached through setContentView.
        View layout = inflater.inflate(R.layout.how_to_category_popup, null);

        // 部品を取得する。
        this.mainLayout  = (RelativeLayout) layout.findViewById(R.id.mainLayout);
        this.listView = (ListView) layout.findViewById(R.id.listView);

        // 画面に設定する
        setContentView(layout);
        // 背景をタップした場合、ポップアップを閉じる。
        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the popup without touching mSelectHowToCategoryId, so the previously
                // shown id is kept.
                dismiss();
            }
        });

        // リスト設定を行う
        howToCategoryListAdapter = new HowToCategoryListAdapter(mContext, android.R.layout.simple_list_item_checked, mHowToCategoryList);
        // Single-choice mode together with the checked item layout draws one checkmark at a time.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(howToCategoryListAdapter);
        // リスト項目にリスナーを設定する
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                // クリックしたカテゴリのIDを保持する。
                HowToCategoryDto howToCategoryDto = mHowToCategoryList.get(position);
                // The id is stored before dismiss, so the dismiss listener sees the new value.
                mSelectHowToCategoryId = howToCategoryDto.getHow_to_category_id();

                // ポップアップを閉じる。
                dismiss();
            }
        });

        // この機能を使うために必要らしい設定
        this.setBackgroundDrawable(null);
        // A MATCH_PARENT size lets mainLayout cover the screen, so taps outside the list land on
        // the background listener.
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable lets the popup receive key events, such as back.
        this.setFocusable(true);
    }

    /**
     * 画面中央に、ポップアップを表示する。<BR>
     *
     * @param viewHost 部品
     * @param selectHowToCategoryId 選択するカテゴリID
     */
    public void show(View viewHost, long selectHowToCategoryId) {
        // 画面中央に表示する。
        super.showAtLocation(viewHost, Gravity.CENTER, 0, 0);

        // 選択状態を設定する。
        this.mSelectHowToCategoryId = selectHowToCategoryId;
        // Every row is set explicitly, clearing any check left from an earlier show. If no id
        // matches, no row is checked.
        for (int i=0; i < this.mHowToCategoryList.size(); i++) {
            HowToCategoryDto howToCategoryDto = this.mHowToCategoryList.get(i);
            if (mSelectHowToCategoryId == howToCategoryDto.getHow_to_category_id()) {
                listView.setItemChecked(i, true);
            } else {
                listView.setItemChecked(i, false);
            }
        }
    }

    /**
     * カテゴリ選択ポップアップ用のアダプタ。<BR>
     */
    private class HowToCategoryListAdapter extends ArrayAdapter<HowToCategoryDto> {
        /**
         * The layout id passed here is not used by getView, which inflates its own row.
         */
        public HowToCategoryListAdapter(Context context, int textViewResourceId, List<HowToCategoryDto> objects) {
            super(context, textViewResourceId, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // With one row layout, a recycled view can be reused as is.
            View view = convertView;
            ViewHolder holder = null;

            // 注目しているデータを取得する。
            HowToCategoryDto howToCategoryDto = mHowToCategoryList.get(position);

            // 指定した位置に表示するデータを表すViewを受け取る。
            if (view == null) {
                // これまでに、Viewを生成していなかったので生成する。
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // android.R.id.text1 in this platform layout is the CheckedTextView.
                view = inflater.inflate(android.R.layout.simple_list_item_checked, null);
                holder = new ViewHolder();
                // 部品を取得する。
                holder.checkedTextView = (CheckedTextView) view.findViewById(android.R.id.text1);
                // Holderをラベルに設定する。
                view.setTag(holder);
            } else {
                // 既にViewが存在しているので、再利用する。
                holder = (ViewHolder) view.getTag();
            }

            // For a null entry, a recycled view keeps its previous text.
            if (howToCategoryDto != null) {
                // 表示するカテゴリ名を設定する。
                holder.checkedTextView.setText(howToCategoryDto.getHow_to_category_name());
            }

            return view;
        }

        /**
         * カテゴリ選択ポップアップ用のリスト保持用クラス。<BR>
         */
        private class ViewHolder {
            /** リストの中身 */
            TextView textView;
            /**
             * The only field getView uses.
             */
            CheckedTextView checkedTextView;
        }
    }

}
