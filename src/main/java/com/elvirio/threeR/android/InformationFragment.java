/*
 * Shows the information entries stored in the local database as a list, with a screen title taken
 * from the settings record, a filter popup and a tap-through to a detail screen. onCreateView
 * wires the views and builds the adapter over jichitaiInfoList, one list object that the adapter,
 * the row click handler and the reload method all share. That list is cleared and refilled in
 * place, so the adapter keeps seeing the current data. onResume and the popup's dismiss listener
 * run the same three steps in the same order: reload with the current category name, notify the
 * adapter, then check for an empty result. An empty result shows a dialog whose button starts
 * TopActivity.
 */
package com.elvirio.threeR.android;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elvirio.threeR.android.common.CommonConstants;
import com.elvirio.threeR.android.database.JichitaiInfoLogic;
import com.elvirio.threeR.android.database.JichitaiSettingLogic;
import com.elvirio.threeR.android.database.dto.JichitaiInfoDto;
import com.elvirio.threeR.android.database.dto.JichitaiSettingDto;
import com.elvirio.threeR.android.util.AlertDialogUtil;
import com.elvirio.threeR.android.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * お知らせ一覧画面
 * 
 */
public class InformationFragment extends BaseFragment {
    public static final String TAG = InformationFragment.class.getSimpleName();

    /** 戻るボタン */
    private ImageButton backButton;

    /** 絞り込みボタン */
    private ImageButton filterButton;

    /** タイトル */
    private TextView title;

    /** お知らせリスト */
    private ListView informationListView;

    /** お知らせリスト */
    private List<JichitaiInfoDto> jichitaiInfoList;

    /** お知らせリストのアダプタ */
    private InformationAdapter informationAdapter;

    /** お知らせ区分名 */
    private String jichitaiInfoKbnName;

    /** 「絞り込み」ポップアップ画面 */
    private InformationFilterPopupWindow informationFilterPopupWindow;

    private OnFragmentInteractionListener mListener;

    /**
     * Creates a new instance of this fragment.
     * 
     * @return A new instance of fragment InformationFragment.
     */
    public static InformationFragment newInstance() {
        InformationFragment fragment = new InformationFragment();
        return fragment;
    }

    public InformationFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.fragment_information,
                container, false);

        // 画面項目のインスタンスを取得する
        backButton = (ImageButton) rootView.findViewById(R.id.backButton);
        filterButton = (ImageButton) rootView.findViewById(R.id.filterButton);
        title = (TextView) rootView.findViewById(R.id.title);
        informationListView = (ListView) rootView
                .findViewById(R.id.informationListView);
        // Created before the adapter is built so that the adapter and the row click handler hold
        // this same object; later reloads only clear and refill it.
        jichitaiInfoList = new ArrayList<JichitaiInfoDto>();

        //ドロワー
        menuButton = (ImageButton) rootView.findViewById(R.id.menuButton);
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDrawer();
            }
        });

        // 戻るボタン
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                backToTop();
            }
        });

        // 絞り込みボタン
        filterButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The popup is anchored to the tapped filter button; the list is rebuilt only when
                // the popup is dismissed, through the listener set below.
                informationFilterPopupWindow.show(v);
            }
        });

        // お知らせ名
        // Uses the configured information name as the title. Falls back to the fixed title string
        // when CommonUtil.isNull judges the name empty.
        JichitaiSettingDto jichitaiSettingDto = JichitaiSettingLogic
                .select(getActivity());
        if (CommonUtil.isNull(jichitaiSettingDto.getInformation_name())) {
            title.setText(getString(R.string.title_information));
        } else {
            title.setText(jichitaiSettingDto.getInformation_name());
        }

        // リストを作成する
        informationAdapter = new InformationAdapter(getActivity(),
                R.layout.row_information, jichitaiInfoList);

        // お知らせリストを生成する
        informationListView.setAdapter(informationAdapter);

        // お知らせリストの明細を押下時
        informationListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView parent, View view,
                            int position, long id) {
                        // The position can index jichitaiInfoList directly because it is the same
                        // list the adapter draws its rows from.
                        JichitaiInfoDto data = jichitaiInfoList.get(position);

                        FragmentManager fm = getFragmentManager();
                        InformationDetailFragment informationDetailFragment = new InformationDetailFragment();

                        Bundle args = new Bundle();
                        // The detail fragment receives the whole entry under the key
                        // "jichitaiInfoDto", so the DTO must be Serializable for the Bundle.
                        args.putSerializable("jichitaiInfoDto", data);
                        informationDetailFragment.setArguments(args);

                        // フラグメント画面遷移
                        FragmentTransaction transaction = fm
                                .beginTransaction();
                        transaction
                                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        // Replaces whatever fragment occupies R.id.container, and the back stack
                        // entry lets the back action bring this list fragment back.
                        transaction.replace(R.id.container,
                                informationDetailFragment,
                                "information_layer_detail");
                        transaction.addToBackStack(
                                "information_layer_detail");
                        transaction.commit();

                    }
                });

        // 絞り込み画面を作成する
        informationFilterPopupWindow = new InformationFilterPopupWindow(
                getActivity(), jichitaiInfoKbnName);
        // Receives the current category name, which is null until a filter has been chosen and
        // keeps its value while this fragment instance lives, even if the view is rebuilt.
        informationFilterPopupWindow
                .setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        // 絞り込み画面から絞り込み条件を取得する
                        jichitaiInfoKbnName = informationFilterPopupWindow.mJichitaiInfoKbnName;
                        // インフォメーション一覧を作成する
                        createJichitaiInfoList();
                        // お知らせリストの更新する
                        informationAdapter.notifyDataSetChanged();
                        // お知らせリストの件数をチェックする
                        checkJichitaiInfoList();
                    }
                });

        return rootView;

    }

    @Override
    public void onResume() {
        // Reloading here, and not only in onCreateView, keeps the list current each time the
        // screen comes back, for example after returning from the detail screen.
        super.onResume();

        // インフォメーション一覧を作成する
        createJichitaiInfoList();

        // お知らせリストの再表示する
        informationAdapter.notifyDataSetChanged();

        // お知らせリストの件数をチェックする
        checkJichitaiInfoList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The popup is tied to this view, so it is closed when the view goes away.
        if (informationFilterPopupWindow != null) {
            informationFilterPopupWindow.dismiss();
        }
    }

    /**
     * インフォメーション一覧を作成する
     */
    private void createJichitaiInfoList() {
        // Clearing an existing list keeps the object the adapter holds; a new list is created only
        // if the field is null.
        if (jichitaiInfoList == null) {
            jichitaiInfoList = new ArrayList<JichitaiInfoDto>();
        } else {
            jichitaiInfoList.clear();
        }
        // Only rows matching the current category name are loaded; which rows a null name selects
        // is decided inside JichitaiInfoLogic.
        jichitaiInfoList.addAll(JichitaiInfoLogic.selectAll(getActivity(),
                jichitaiInfoKbnName));
    }

    /**
     * お知らせリストの件数をチェックする セル0件であれば本ページからトップ画面に遷移する
     */
    private void checkJichitaiInfoList() {

        // 取得結果がない場合は、確認ダイアログを表示後　本ページからトップ画面へ遷移
        if (jichitaiInfoList.isEmpty()) {

            // Runs on every resume or filter dismiss that yields zero rows, so each such event
            // shows its own dialog; only its button moves on to the top screen.
            AlertDialogUtil.alertNoTitleWithEvent(getActivity(), getString(R.string.jichitaiInfoNothingToTop),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {

                            // トップ画面へ遷移
                            Intent intent = new Intent(getActivity(),
                                    TopActivity.class);

                            startActivity(intent);
                        }
                    });
        }
    }

    /**
     * インフォメーション リスト ArrayAdapter
     * 
     */
    private class InformationAdapter extends ArrayAdapter<JichitaiInfoDto> {

        public InformationAdapter(Context context, int viewResourceId,
                List<JichitaiInfoDto> objects) {
            super(context, viewResourceId, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            ViewHolder holder;

            // The row data comes from the fragment's field, which is the same list passed to the
            // superclass constructor, so positions line up.
            JichitaiInfoDto data = jichitaiInfoList.get(position);

            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) getActivity()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.row_information, null);

                // Holderに各Viewを設定
                holder = new ViewHolder();
                holder.date = (TextView) view.findViewById(R.id.date);
                holder.index = (TextView) view.findViewById(R.id.index);
                holder.newImageView = (ImageView) view
                        .findViewById(R.id.newImageView);
                // The holder is stored on the row view so that a recycled row skips the
                // findViewById lookups.
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // 掲載日を設定
            holder.date.setText(data.getDate());

            // タイトルを設定
            holder.index.setText(data.getIndexs());
            // Color codes 01 to 04 map to black, red, blue and dark green. Any other code gets the
            // layout's black, not the color a recycled view last had.
            if (CommonConstants.TITLE_COLOR_BLACK.equals(data.getIndexs_color())) {
                holder.index.setTextColor(Color.BLACK);
            } else if (CommonConstants.TITLE_COLOR_RED.equals(data
                    .getIndexs_color())) {
                holder.index.setTextColor(Color.RED);
            } else if (CommonConstants.TITLE_COLOR_BLUE.equals(data
                    .getIndexs_color())) {
                holder.index.setTextColor(Color.BLUE);
            } else if (CommonConstants.TITLE_COLOR_GREEN
                    .equals(data.getIndexs_color())) {
                holder.index.setTextColor(getResources().getColor(R.color.darkGreen));
            } else {
                holder.index.setTextColor(Color.BLACK);
            }

            // Any flag value other than FLAG_ON counts as unread and shows the NEW icon; both
            // branches set visibility so a recycled row never keeps the previous entry's state.
            if (data.getRead_flg() == CommonConstants.FLAG_ON) {
                holder.newImageView.setVisibility(View.GONE);
            } else {
                holder.newImageView.setVisibility(View.VISIBLE);
            }

            return view;
        }

        private class ViewHolder {
            public TextView date; // 掲載日
            public TextView index; // タイトル
            public ImageView newImageView; // NEWアイコン
        }
    }

    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(Uri uri);
    }

}
