/*
 * Popup listing notice category names from JichitaiInfoLogic.selectKbnName, where row 0 stands for
 * all categories. The chosen name is kept in the public mJichitaiInfoKbnName, with null meaning
 * all, and the caller reads it after dismissal. show displays the popup centered and checks the
 * row that matches the current name.
 */
package com.elvirio.threeR.android;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.elvirio.threeR.android.database.JichitaiInfoLogic;

/**
 * お知らせ分類選択用のポップアップ画面。
 */
public class InformationFilterPopupWindow extends PopupWindow {
    /** コンテキスト */
    private Context mContext;
    /** 分類名リスト */
    private String[] mKbnArray;

    /** メイン画面枠 */
    private RelativeLayout mainLayout;
    /** リスト */
    private ListView kbnListView;

    /**
     * 選択した分類名<BR>
     * 画面を閉じたタイミングに画面レイヤーから参照し、表示更新を行う。<BR>
     * null=全てを表す。
     */
    public String mJichitaiInfoKbnName;

    /**
     * コンストラクタ。<BR>
     *
     * @param context コンテキスト
     * @param jichitaiInfoKbnName 分類
     */
    public InformationFilterPopupWindow(Context context, String jichitaiInfoKbnName) {
        // PopupWindow(Context) creates the window with no content; the content view is set below.
        super(context);

        this.mContext = context;
        // The initial filter is kept so that show can check the matching row.
        this.mJichitaiInfoKbnName = jichitaiInfoKbnName;
        // 分類リストを取得する。
        mKbnArray = JichitaiInfoLogic.selectKbnName(context);

        // メニュー画面のインフレータを取得する
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        // The context must be an Activity for the cast above to succeed.
        View layout = inflater.inflate(R.layout.information_filter_popup, null);

        // 部品を取得する。
        this.mainLayout  = (RelativeLayout) layout.findViewById(R.id.mainLayout);
        this.kbnListView = (ListView) layout.findViewById(R.id.kbnListView);

        // 画面に設定する
        setContentView(layout);
        // 背景をタップした場合、ポップアップを閉じる。
        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A background tap leaves the current filter unchanged.
                dismiss();
            }
        });

        // リスト設定を行う
        ArrayAdapter<String> kbnAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_checked, mKbnArray);
        // Single-choice mode with the checked item layout shows one checkmark.
        kbnListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        kbnListView.setAdapter(kbnAdapter);
        // リスト項目にリスナーを設定する
        kbnListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                // クリックした分類名を保持する。
                if (position == 0) {
                    // 全てをタップした場合、nullをセットする。
                    mJichitaiInfoKbnName = null;
                } else {
                    // Position maps directly into the array; for example, tapping position 2
                    // stores mKbnArray[2].
                    String kbnName = mKbnArray[position];
                    mJichitaiInfoKbnName = kbnName;
                }

                // ポップアップを閉じる。
                dismiss();
            }
        });

        // この機能を使うために必要らしい設定
        this.setBackgroundDrawable(null);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
    }

    /**
     * 画面中央に、ポップアップを表示する。<BR>
     *
     * @param viewHost 部品
     */
    public void show(View viewHost) {
        // 画面中央に表示する。
        super.showAtLocation(viewHost, Gravity.CENTER, 0, 0);

        // 選択状態を設定する。
        for (int i=0; i < this.mKbnArray.length; i++) {
            // A null or empty name checks only row 0. For a three-entry array with a null name,
            // row 0 is checked and rows 1 and 2 fall to the equals test, which fails against null.
            // With a name that equals mKbnArray[2], row 0 also takes the else path and is
            // unchecked, while row 2 is checked.
            if (TextUtils.isEmpty(mJichitaiInfoKbnName) && i == 0) {
                kbnListView.setItemChecked(i, true);
            } else {
                // 分類名と一致するものを選択状態にする。
                if (mKbnArray[i].equals(mJichitaiInfoKbnName)) {
                    kbnListView.setItemChecked(i, true);
                } else {
                    kbnListView.setItemChecked(i, false);
                }
            }
        }
    }

}
