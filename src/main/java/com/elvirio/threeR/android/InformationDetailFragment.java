/*
 * Shows one notice received in the "jichitaiInfoDto" argument: the category name as the title,
 * then the date, a heading colored by its color code, and the body with address links made
 * tappable. Each time the view is created, an unread notice is marked read in the database and a
 * viewing-statistics row is inserted. The back button pops the back stack and returns to the top
 * screen when there is nothing to pop.
 */
package com.elvirio.threeR.android;

import android.app.FragmentManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elvirio.threeR.android.common.CommonConstants;
import com.elvirio.threeR.android.database.JichitaiInfoLogic;
import com.elvirio.threeR.android.database.UserStatisticsLogic;
import com.elvirio.threeR.android.database.dto.JichitaiInfoDto;
import com.elvirio.threeR.android.database.dto.UserStatisticsDto;
import com.elvirio.threeR.android.util.CommonUtil;

/**
 * お知らせ詳細表示画面
 */
public class InformationDetailFragment extends BaseFragment {
    /**
     * Tag string for this screen.
     */
    public static final String TAG = "InformationDetailFragment";

    private OnFragmentInteractionListener mListener;

    /** 戻るボタン */
    private ImageButton backButton;
    /** タイトル */
    private TextView title;

    /**
     * Set from the arguments in onCreateView; newInstance sets no arguments, so the caller must
     * add "jichitaiInfoDto" before the fragment is shown.
     */
    private JichitaiInfoDto jichitaiInfoDto;
    private TextView infoDate;
    private TextView infoTitle;
    private TextView infoDetail;

    /**
     * 本Fragmentクラスのインスタンスを生成する。<BR>
     *
     * @return InformationDetailFragment お知らせ詳細画面Fragmentクラスのインスタンス
     */
    public static InformationDetailFragment newInstance() {
        InformationDetailFragment fragment = new InformationDetailFragment();
        return fragment;
    }

    /**
     * コンストラクタ。<BR>
     */
    public InformationDetailFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The view is not attached to container here; the fragment framework attaches it.
        View view = inflater.inflate(R.layout.fragment_information_detail, container, false);

        // 引数からお知らせ情報を取得する。
        jichitaiInfoDto = (JichitaiInfoDto) getArguments().getSerializable("jichitaiInfoDto");

        // 部品を取得する。
        backButton = (ImageButton) view.findViewById(R.id.backButton);
        // The view ids come from fragment_information_detail.
        title = (TextView) view.findViewById(R.id.title);
        infoDate = (TextView) view.findViewById(R.id.infoDate);
        infoTitle = (TextView) view.findViewById(R.id.infoTitle);
        infoDetail = (TextView) view.findViewById(R.id.infoDetail);

        // メニューボタン
        menuButton = (ImageButton) view.findViewById(R.id.menuButton);
        // menuButton is a field of BaseFragment.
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
                // 戻る画面がバックスタックにない場合、トップに戻る。
                FragmentManager fragmentManager = getFragmentManager();
                // popBackStackImmediate returns false when the back stack is empty, for example
                // when this screen was opened directly.
                if (false == fragmentManager.popBackStackImmediate()) {
                    backToTop();
                }
            }
        });

        // タイトル
        title.setText(jichitaiInfoDto.getJichitai_info_kbn_name());

        // 詳細の文字列にアドレスリンクの記号が存在する場合、SpannableStringにする。
        String infoDetailStr = jichitaiInfoDto.getDetail();
        // A null result means the text has no link markers; the check below then shows the plain
        // string.
        SpannableString spannableString = CommonUtil.getAddressLinkSpannable(infoDetailStr, getActivity());

        // データを設定する。
        infoDate.setText(jichitaiInfoDto.getDate());
        infoTitle.setText(jichitaiInfoDto.getIndexs());
        // Calling equals on the constant avoids a failure on a null color code. A code that
        // matches none of the four keeps the layout's default color.
        if (CommonConstants.TITLE_COLOR_BLACK.equals(jichitaiInfoDto.getIndexs_color())) {
            infoTitle.setTextColor(Color.BLACK);
        } else if (CommonConstants.TITLE_COLOR_RED.equals(jichitaiInfoDto.getIndexs_color())) {
            infoTitle.setTextColor(Color.RED);
        } else if (CommonConstants.TITLE_COLOR_BLUE.equals(jichitaiInfoDto.getIndexs_color())) {
            infoTitle.setTextColor(Color.BLUE);
        } else if (CommonConstants.TITLE_COLOR_GREEN.equals(jichitaiInfoDto.getIndexs_color())) {
            // Green comes from a color resource, unlike the other three platform colors.
            infoTitle.setTextColor(getResources().getColor(R.color.darkGreen));
        }
        if (spannableString == null) {
            infoDetail.setText(infoDetailStr);
        } else {
            infoDetail.setText(spannableString);
        }
        // リンク時のイベントを設定
        infoDetail.setMovementMethod(LinkMovementMethod.getInstance());

        // 未読の場合、既読とする。
        if (jichitaiInfoDto.getRead_flg() == CommonConstants.FLAG_OFF) {
            // The in-memory DTO is updated to match the database row.
            jichitaiInfoDto.setRead_flg(CommonConstants.FLAG_ON);
            // 「既読とする」
            JichitaiInfoLogic.updateReadFlg(getActivity(), jichitaiInfoDto.getJichitai_info_id());
        }

        // 閲覧統計を登録する。
        UserStatisticsDto userStatisticsDto = new UserStatisticsDto();
        // This runs on every onCreateView, so each rebuild of the view, including a return from
        // the back stack, adds another statistics row.
        userStatisticsDto.setLanguage_code(CommonUtil.getLanguageCode(getActivity()));
        userStatisticsDto.setStatistics_target_kbn(CommonConstants.STATISTICS_TARGET_KBN_INFO);
        userStatisticsDto.setStatistics_target_id(jichitaiInfoDto.getJichitai_info_id());
        UserStatisticsLogic.insert(getActivity(), userStatisticsDto);

        return view;
    }

    @Override
    public void onResume() {
        // Only delegates to the superclass.
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Only delegates to the superclass.
        super.onDestroyView();
    }

    /**
     * インターフェース。<BR>
     */
    public interface OnFragmentInteractionListener {
        /**
         * Callback contract for a hosting activity.
         */
        public void onFragmentInteraction(Uri uri);
    }
}
