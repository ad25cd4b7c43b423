/*
 * Shows one switch row per trash kind for a single notification date type and saves each toggle to
 * the local notification table. The "dateType" argument, defaulting to today, picks both the title
 * and the rows that LocalNotificationLogic.select returns. Turning a switch updates the stored
 * flag, reschedules notifications through CommonUtil.refreshLocalNotification, reloads the list
 * field the rows read from, and notifies the adapter. Row icons are loaded from image files once
 * per trash kind ID and cached in a map that is recreated with the view.
 */
package com.elvirio.threeR.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.elvirio.threeR.android.common.CommonConstants;
import com.elvirio.threeR.android.database.LocalNotificationLogic;
import com.elvirio.threeR.android.database.dto.LocalNotificationDto;
import com.elvirio.threeR.android.util.CommonUtil;
import com.elvirio.threeR.android.util.FileUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ローカル通知設定画面
 */
public class LocalNotificationSettingFragment extends BaseFragment {
    public static final String TAG = LocalNotificationSettingFragment.class.getSimpleName();

    /** 戻るボタン */
    private ImageButton backButton;

    /** タイトル */
    private TextView title;

    /** 表示する日付の種類 */
    private int dateType;

    /** ごみの種類リスト　*/
    private ListView trashKindListView;

    /** ごみの種類リスト */
    private List<LocalNotificationDto> localNotificationList;

    /** ごみの種類スイッチのアダプタ */
    LocalNotificationSettingAdapter localNotificationSettingAdapter;

    /** ごみの種類画像のマップ */
    private Map<Long, Bitmap> trashKindImageMap;

    private OnFragmentInteractionListener mListener;

    /**
     * Creates a new instance of this fragment.
     * @return A new instance of fragment LocalNotificationSettingFragment.
     */
    public static LocalNotificationSettingFragment newInstance() {
        LocalNotificationSettingFragment fragment = new LocalNotificationSettingFragment();
        return fragment;
    }

    public LocalNotificationSettingFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.fragment_local_notification_setting, container, false);

        trashKindImageMap = new HashMap<Long, Bitmap>();

        // The fragment must be created with an arguments Bundle; only the "dateType" key is
        // optional and defaults to today.
        Bundle args = getArguments();

        dateType = args.getInt("dateType", CommonConstants.NOTIFICATION_DATE_TYPE_TODAY);

        // 画面項目のインスタンスを取得する
        backButton = (ImageButton) rootView.findViewById(R.id.backButton);
        title = (TextView) rootView.findViewById(R.id.title);
        trashKindListView = (ListView) rootView.findViewById(R.id.trashKindListView);

        //ドロワー
        menuButton = (ImageButton) rootView.findViewById(R.id.menuButton);
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDrawer();
            }
        });

        //戻るボタン
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // フラグメント削除
                getFragmentManager().popBackStack();
            }
        });

        // Today shows one title; every other date type shows the title for the earlier notice.
        if (dateType == CommonConstants.NOTIFICATION_DATE_TYPE_TODAY) {
            title.setText(getResources().getString(R.string.label_notification_trash_out_title));
        } else {
            title.setText(getResources().getString(R.string.label_notification_trash_out_title_prev));
        }

        // リストを作成する
        localNotificationList = LocalNotificationLogic.select(getActivity(), String.valueOf(dateType));
        // The row layout passed here is also the layout inflated by hand in getView.
        localNotificationSettingAdapter = new LocalNotificationSettingAdapter(getActivity(),
                R.layout.row_trash_kind_with_switch, localNotificationList);

        // ごみの種類スイッチリストを生成する
        trashKindListView.setAdapter(localNotificationSettingAdapter);

        return rootView;

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * ごみの種類スイッチ リスト ArrayAdapter
     * 
     */
    private class LocalNotificationSettingAdapter extends ArrayAdapter<LocalNotificationDto> {
 
        public LocalNotificationSettingAdapter(Context context, int viewResourceId,
                List<LocalNotificationDto> objects) {
            super(context, viewResourceId, objects);
        }
 
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            ViewHolder holder;

            // Rows are read from the field, which toggles replace with a freshly selected list,
            // instead of from the list first given to the adapter.
            LocalNotificationDto data = localNotificationList.get(position);
 
            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);

                view = inflater.inflate(R.layout.row_trash_kind_with_switch, null);
            	 
                // Holderに各Viewを設定
            	holder = new ViewHolder();
                holder.trashKindImage = (ImageView) view.findViewById(R.id.trashKindImage);
                holder.trashKindName = (TextView) view.findViewById(R.id.trashKindName);
                holder.trashKindSwitch = (Switch) view.findViewById(R.id.trashKindSwitch);
                // Attached once per inflated row; because the row may later be recycled for
                // another entry, the listener reads its position from the switch tag rather than
                // capturing it.
                holder.trashKindSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        int position = (int) buttonView.getTag() ;
                        final LocalNotificationDto data = localNotificationList.get(position);

                        boolean isEnabled = (data.getEnable_flg() == CommonConstants.FLAG_ON ? true : false);

                        // setChecked in getView also fires this listener; comparing with the
                        // stored flag makes that call a no-op, so only a real change by the user
                        // writes and reschedules notifications.
                        if (isChecked != isEnabled) {
                            // Switch off stores FLAG_OFF and switch on stores FLAG_ON for this
                            // trash kind and date type.
                            LocalNotificationLogic.update(getActivity(), data.getTrash_kind_id(),
                                    data.getDate_type(), (isChecked == false ? CommonConstants.FLAG_OFF : CommonConstants.FLAG_ON) );

                            // アラーム更新
                            CommonUtil.refreshLocalNotification(getActivity());
                            // Reloaded after the write and the reschedule so the next getView
                            // calls see the updated flag, which keeps the comparison above
                            // consistent.
                            localNotificationList = LocalNotificationLogic.select(getActivity(),
                                    String.valueOf(dateType));
                            localNotificationSettingAdapter.notifyDataSetChanged();
                        }
                    }
                });
                view.setTag(holder);
            } else {
            	holder = (ViewHolder) view.getTag();
            }

            // ごみの種類画像を設定
            Bitmap bitmap = trashKindImageMap.get(data.getTrash_kind_id());
            // A miss loads the icon file from the trash_kind_image folder and caches it; if the
            // load returns null, nothing useful is cached and the next call loads again.
            if (bitmap == null) {
                bitmap = FileUtil.loadImage(getActivity(), data.getIcon_name(), "/trash_kind_image");
                trashKindImageMap.put(data.getTrash_kind_id(), bitmap);
            }
            holder.trashKindImage.setImageBitmap(bitmap);

            // ごみの種類名を設定
            holder.trashKindName.setText(data.getTrash_kind_name());

            // ごみの種類スイッチ
            holder.trashKindSwitch.setTag(position);
            // The tag is set before setChecked so that, if the listener fires, it resolves this
            // row's current position and not a recycled one.
            holder.trashKindSwitch.setChecked((data.getEnable_flg() == CommonConstants.FLAG_ON ? true : false));

            return view;
        }
        
        private class ViewHolder {
            public ImageView trashKindImage; // ごみの種類画像
            public TextView trashKindName; // ごみの種類名
            public Switch trashKindSwitch; // スイッチ 
        }
    }


    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(Uri uri);
    }

}
