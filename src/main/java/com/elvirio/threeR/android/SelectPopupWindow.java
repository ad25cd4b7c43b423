/*
 * Shows a full-screen popup with a single-choice checked list of names. idList and nameList are
 * parallel, so position i in one pairs with position i in the other. show places the popup at the
 * centre and checks the row whose ID equals the given selectId. Tapping a row stores that row's ID
 * in the public mSelectId and dismisses. Tapping the background dismisses and leaves mSelectId at
 * the value passed to show.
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
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import java.util.List;

/**
 * 選択ドロップダウン用ポップアップウィンドウクラス 
 */
public class SelectPopupWindow extends PopupWindow {

    /** 背景レイアウト */
    private RelativeLayout mainLayout;
    /** リストビュー */
    private ListView listView;

	/** コンテキスト */
	private Context mContext;
	
	/** IDリスト */
	private List<Long> mIdList;
	
	/** 名前リスト */
	private List<String> mNameList;
	
    /** 選択ID */
    public long mSelectId;
    
	/**
     * 【概要】<br>選択ドロップダウン用ポップアップウィンドウクラスコンストラクタ
     * @param context コンテキスト
     * @param idList IDリスト
     * @param nameList 名前リスト
     */
    public SelectPopupWindow(Context context, List<Long> idList, List<String> nameList) {
        super(context);

        // コンテキスト保持
        mContext = context;
		// リスト保持
		mIdList = idList;
		mNameList = nameList;

        // The context must be an Activity; any other Context fails this cast.
        LayoutInflater inflater = ((Activity)context).getLayoutInflater();
        View view = inflater.inflate(R.layout.select_popup, null);
        mainLayout = (RelativeLayout) view.findViewById(R.id.mainLayout);
        listView = (ListView) view.findViewById(R.id.listView);

        setContentView(view);

        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	dismiss();
            }
        });

        // The adapter shows mNameList, and item taps index mIdList by the same position, so both
        // lists must have the same length and order.
        ArrayAdapter adapter = new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_checked, mNameList);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView parent, View v, int position, long id) {
				// The ID is looked up by list position, not by the adapter's row id.
				mSelectId = mIdList.get(position);
				dismiss();
			}
		});

        // 背景を空に設定する
        this.setBackgroundDrawable(null);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
    }
    
    /**
     * 【概要】<br>ポップアップウィンドウ画面表示
     * @param parent 親ビュー
     * @param selectId 選択対象ID
     */
    public void show(View parent, long selectId) {
        // mSelectId is reset on every show, so a choice from an earlier showing does not carry
        // over.
        showAtLocation(parent, Gravity.CENTER, 0, 0);
        // 選択ID保持
        mSelectId = selectId;
        
        for(int i=0; i<mIdList.size(); i++)
        {
        	// Each list element is unboxed, so IDs compare by value. If no ID matches, no row is
        	// checked. In single-choice mode, checking a row clears the others, so with duplicate
        	// IDs the last match stays checked.
        	if(mSelectId == mIdList.get(i))
        	{
        		listView.setItemChecked(i, true);
        	}
        	else
        	{
        		listView.setItemChecked(i, false);
        	}
        }
    }
}
