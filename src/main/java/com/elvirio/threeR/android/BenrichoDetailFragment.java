/*
 * Shows one entry's detail: its title, an image read from local storage, and an optional note
 * popup. The entry arrives as a serialized BenrichoDto in the arguments under "benrichoDto". Each
 * time the view is created, one statistics row is inserted for that entry. The back button pops
 * the back stack, and the note popup is dismissed when the view is destroyed.
 */
package com.elvirio.threeR.android;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elvirio.threeR.android.common.CommonConstants;
import com.elvirio.threeR.android.common.ZoomableImageView;
import com.elvirio.threeR.android.database.UserStatisticsLogic;
import com.elvirio.threeR.android.database.dto.BenrichoDto;
import com.elvirio.threeR.android.database.dto.UserStatisticsDto;
import com.elvirio.threeR.android.util.CommonUtil;
import com.elvirio.threeR.android.util.FileUtil;

public class BenrichoDetailFragment extends BaseFragment {

    public static final String TAG = "BenrichoDetailFragment";

    private OnFragmentInteractionListener mListener;
    /**
     * Filled from the fragment arguments in onCreateView; the list screen's goDetail supplies it.
     */
    private BenrichoDto benrichoDto;
    private BenrichoPopupWindow benrichoPopupWindow;
    //レイアウトのパーツ
    private ImageButton backButton;
    private ImageButton popupButton;
    private TextView benrichoTitle;
    private ZoomableImageView benrichoImage;

    public static BenrichoDetailFragment newInstance() {
        BenrichoDetailFragment fragment = new BenrichoDetailFragment();
        return fragment;
    }

    public BenrichoDetailFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_benricho_detail, container, false);

        // The caller must set arguments with this key, or getArguments returns null and view
        // creation fails.
        benrichoDto = (BenrichoDto) getArguments().getSerializable("benrichoDto");

        backButton = (ImageButton)view.findViewById(R.id.backButton);
        popupButton = (ImageButton)view.findViewById(R.id.popupButton);
        benrichoTitle = (TextView)view.findViewById(R.id.benrichoTitle);
        benrichoImage = (ZoomableImageView)view.findViewById(R.id.benrichoImage);
        menuButton = (ImageButton)view.findViewById(R.id.menuButton);
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                openDrawer();
            }
        });

        //戻るボタン押下時の処理
        backButton.setOnClickListener(new View.OnClickListener() {
            // The list screen adds this detail to the back stack, so popping returns to the list.
            public void onClick(final View v) {
                //画面を終了
                getFragmentManager().popBackStack();
            }
        });

        //備考ボタン押下時の処理
        //備考が空の場合ボタンを非表示にする。
        if(TextUtils.isEmpty(benrichoDto.getNote())) {
            // A null or empty note hides the note button entirely, so its click handler is never
            // set.
            popupButton.setVisibility(View.GONE);
        } else {
            // The handler uses benrichoPopupWindow, which is assigned further down this method; a
            // click can only arrive after the view is returned, so the field is set by then.
            popupButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View v) {
                    //ポップアップ表示
                    benrichoPopupWindow.show(v, benrichoDto.getNote());
                }
            });
        }

        //ベンリチョのタイトルを設定する
        benrichoTitle.setText(benrichoDto.getTitle());

        //画像を設定する
        Bitmap bitmap = FileUtil.loadImageReducingSize(getActivity(), benrichoDto.getImage_name(), "/benricho_image");
        // The bitmap comes from the "/benricho_image" folder, where the list screen saves it
        // before opening this detail.
        benrichoImage.setImageBitmap(bitmap);

        //ポップアップメニュー
        benrichoPopupWindow = new BenrichoPopupWindow(getActivity());

        //統計情報のインサート
        UserStatisticsDto userStatisticsDto = new UserStatisticsDto();
        // One row is inserted on every view creation, tagged with the current language and this
        // entry's id.
        userStatisticsDto.setLanguage_code(CommonUtil.getLanguageCode(getActivity()));
        userStatisticsDto.setStatistics_target_kbn(CommonConstants.STATISTICS_TARGET_KBN_BENRICHO);
        userStatisticsDto.setStatistics_target_id(benrichoDto.getBenricho_id());
        UserStatisticsLogic.insert(getActivity(), userStatisticsDto);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        // The check covers a view destroyed before onCreateView reached the popup's creation.
        if(benrichoPopupWindow != null) {
            benrichoPopupWindow.dismiss();
        }
    }

    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(Uri uri);
    }
}
