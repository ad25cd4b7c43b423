/*
 * Shows one benricho image for a trash kind, with an optional note popup and, when several
 * category-checked benricho entries exist for that trash kind, a selector to switch between them.
 * onCreateView reads the arguments stored by newInstance, loads the entries into a map keyed by
 * benricho id, wires the buttons and shows the first image from local storage. onStart sets the
 * visibility of the back, close and menu buttons from the slide flag, and with more than one entry
 * it opens the selector at once. Closing the selector makes the chosen entry current, stores
 * select flags and reloads the image through updateBenrichoImage, which downloads the image from
 * the API when no local file exists. A usage statistics row is inserted for the first benricho and
 * again for each one looked up after a selection. onDestroyView closes both popups and, in the
 * multi-entry case, asks the host TopActivity to refresh its calendar.
 */
package com.elvirio.threeR.android;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.elvirio.threeR.android.common.CommonConstants;
import com.elvirio.threeR.android.common.ZoomableImageView;
import com.elvirio.threeR.android.communiction.APIAccessController;
import com.elvirio.threeR.android.communiction.form.BenrichoRestForm;
import com.elvirio.threeR.android.communiction.form.RestForm;
import com.elvirio.threeR.android.database.AppVersionLogic;
import com.elvirio.threeR.android.database.BenrichoLogic;
import com.elvirio.threeR.android.database.TrashKindBenrichoLogic;
import com.elvirio.threeR.android.database.UserLogic;
import com.elvirio.threeR.android.database.UserStatisticsLogic;
import com.elvirio.threeR.android.database.dto.BenrichoDto;
import com.elvirio.threeR.android.database.dto.TrashKindBenrichoDto;
import com.elvirio.threeR.android.database.dto.UserDto;
import com.elvirio.threeR.android.database.dto.UserStatisticsDto;
import com.elvirio.threeR.android.util.AlertDialogUtil;
import com.elvirio.threeR.android.util.CommonUtil;
import com.elvirio.threeR.android.util.FileUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * リンクフラグメント
 *
 */
public class BenrichoLinkFragment extends BaseFragment {

    /**
     * デバッグ用
     */
    public static final String TAG = "BenrichoLinkFragment";

    private OnFragmentInteractionListener mListener;

    /**
     * リンクパラメータ
     */
    private static final String ARG_PARAM_BENRICHO = "benrichoDto";
    /**
     * Bundle keys that newInstance writes and onCreateView reads back, so both sides must use the
     * same strings.
     */
    private static final String ARG_PARAM_TRASHKIND_BENRICHO = "trashKindBenrichoDto";
    private static final String ARG_PARAM_SLIDE_FLAG = "slideFlag";

    /**
     * 便利帳データ
     */
    private BenrichoDto benrichoDto;

    /**
     * The current trash kind and benricho pairing. It starts as the argument and is replaced by
     * the selector's dismiss listener, which then calls updateSelectFlag and updateBenrichoImage.
     */
    private TrashKindBenrichoDto trashKindBenrichoDto;

    /**
     * スライドフラグ
     */

    private boolean slideFlag;

    /**
     * Category-checked entries keyed by benricho id. If two entries share an id, only the last is
     * kept. A size above 1 switches on selector mode in onStart and the calendar refresh in
     * onDestroyView.
     */
    private Map<Long, TrashKindBenrichoDto> trashKindBenrichoDtoMap;

    private ImageButton backButton;

    private ImageButton popupButton;

    private ImageButton closeButton;

    private TextView benrichoTitle;

    private ZoomableImageView benrichoImage;

    private RelativeLayout selectLayout;

    private ImageButton selectButton;

    private TextView selectText;

    private SelectPopupWindow selectPopupWindow;

    private BenrichoPopupWindow benrichoPopupWindow;

    public BenrichoLinkFragment() {
        // Required empty public constructor
    }

    /**
     * インスタンス生成（パラメータあり）
     *
     * @param benrichoDto 便利帳データ
     * @param trashKindBenrichoDto ごみ種類便利帳データ
     * @param slideFlag スライドフラグ
     * @return 生成したフラグメント
     */
    public static BenrichoLinkFragment newInstance(BenrichoDto benrichoDto,
                                                   TrashKindBenrichoDto trashKindBenrichoDto, boolean slideFlag) {
        // The values go into the arguments Bundle rather than into fields, so they survive when
        // the framework recreates the fragment through the empty constructor.
        BenrichoLinkFragment fragment = new BenrichoLinkFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM_BENRICHO, benrichoDto);
        args.putSerializable(ARG_PARAM_TRASHKIND_BENRICHO, trashKindBenrichoDto);
        args.putBoolean(ARG_PARAM_SLIDE_FLAG, slideFlag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_benricho_link,
                container, false);

        // パラメータを保持
        benrichoDto = (BenrichoDto) getArguments().getSerializable(
                ARG_PARAM_BENRICHO);

        // getArguments() must be non-null, so the fragment has to be built through newInstance.
        // The trash kind DTO must also be non-null, because its trash kind id is read just below.
        trashKindBenrichoDto = (TrashKindBenrichoDto) getArguments().getSerializable(
                ARG_PARAM_TRASHKIND_BENRICHO);

        slideFlag = getArguments().getBoolean(ARG_PARAM_SLIDE_FLAG);

        // カテゴリ選択したごみ種類の便利帳データを取得
        List<TrashKindBenrichoDto> trashKindBenrichoDtoList = TrashKindBenrichoLogic.getCategoryCheckedTrashKindBenrichoDtoList(getActivity(), trashKindBenrichoDto.getTrash_kind_id());
        // These lists run in parallel in query order: index i of benrichoIds and index i of
        // benrichoNames describe the same entry, which is how SelectPopupWindow receives them.
        List<Long> benrichoIds = new ArrayList<Long>();
        List<String> benrichoNames = new ArrayList<String>();

        // 便利帳情報をマップに保持
        trashKindBenrichoDtoMap = new HashMap<Long, TrashKindBenrichoDto>();
        // The loop variable shadows the field of the same name, so the field keeps its argument
        // value through this loop.
        for (TrashKindBenrichoDto trashKindBenrichoDto : trashKindBenrichoDtoList) {
            trashKindBenrichoDtoMap.put(trashKindBenrichoDto.getBenricho_id(), trashKindBenrichoDto);
            benrichoIds.add(trashKindBenrichoDto.getBenricho_id());
            benrichoNames.add(trashKindBenrichoDto.getBenricho_name());
        }


        menuButton = (ImageButton) view.findViewById(R.id.menuButton);
        backButton = (ImageButton) view.findViewById(R.id.backButton);
        popupButton = (ImageButton) view.findViewById(R.id.popupButton);
        closeButton = (ImageButton) view.findViewById(R.id.closeButton);
        benrichoTitle = (TextView) view.findViewById(R.id.benrichoTitle);
        benrichoImage = (ZoomableImageView) view.findViewById(R.id.benrichoImage);
        selectLayout = (RelativeLayout) view.findViewById(R.id.howToCategoryLayout);
        selectButton = (ImageButton) view.findViewById(R.id.howToCategorySelectButton);
        selectText = (TextView) view.findViewById(R.id.howToCategoryText);

        // ナビゲーションボタン押下イベント
        menuButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // ナビゲーションドロワー表示処理
                openDrawer();
            }
        });

        // 戻るボタン押下イベント
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // popBackStackImmediate returns false when there is nothing to pop. Only in that
                // case does the screen fall back to the top screen.
                if (!getFragmentManager().popBackStackImmediate()) {
                    // カレンダー画面へ戻る
                    backToTop();
                }
            }
        });

        // ボタン押下イベント
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The close button acts exactly like the back button. Only their visibility
                // differs, and onStart sets it.
                if (!getFragmentManager().popBackStackImmediate()) {
                    // カレンダー画面へ戻る
                    backToTop();
                }
            }
        });

        // The field is read at click time, so after a selection the popup receives the newly
        // chosen id.
        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 表示
                selectPopupWindow.show(view, trashKindBenrichoDto.getBenricho_id());
            }
        });

        // 選択ダイアログを生成
        selectPopupWindow = new SelectPopupWindow(getActivity(), benrichoIds, benrichoNames);
        // Any dismissal runs this listener, not only a pick. The map lookup below therefore relies
        // on mSelectId holding an id that is a key of the map.
        selectPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Example: with map keys 10, 11 and 12 and mSelectId 11, entry 11 becomes current
                // and its name fills selectText. Its select flag becomes 1 and the other two
                // become 0, and the image for benricho 11 is loaded.
                trashKindBenrichoDto = trashKindBenrichoDtoMap.get(selectPopupWindow.mSelectId);
                selectText.setText(trashKindBenrichoDto.getBenricho_name());
                // 選択フラグ更新
                updateSelectFlag();
                // 便利帳画像更新
                updateBenrichoImage();
            }
        });

        // ごみ種類のNoteなければポップアップボタン非表示
        String note = benrichoDto.getNote();
        // benrichoDto is still the argument here. The note button follows the first entry until
        // updateBenrichoImage recomputes it after a selection.
        if (TextUtils.isEmpty(note)) {
            popupButton.setVisibility(View.GONE);
        } else {
            popupButton.setVisibility(View.VISIBLE);
        }

        // benrichoPopupWindow is only created further down. That order is workable because this
        // listener reads the field when it is clicked, not when it is set.
        popupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 表示
                benrichoPopupWindow.show(view, benrichoDto.getNote());
            }
        });

        // 便利帳画像を表示（メモリ不足エラー回避のためサイズ縮小して読み込み）
        Bitmap bm = FileUtil.loadImageReducingSize(getActivity(), benrichoDto.getImage_name(), "/benricho_image");
        // Unlike updateBenrichoImage, this step makes no existence check and no download; whatever
        // loadImageReducingSize returns is shown directly.
        benrichoImage.setImageBitmap(bm);

        // 便利帳ポップアップを生成
        benrichoPopupWindow = new BenrichoPopupWindow(getActivity());

        // 利用統計履歴の保存
        saveUserStatistics(benrichoDto.getBenricho_id());

        return view;
    }

    @Override
    public void onStart() {
        // onStart runs each time the fragment is started again, so the visibility setup and the
        // automatic opening of the selector below repeat each time.
        super.onStart();

        // スライドの場合
        if (slideFlag) {
            // 戻るボタン表示
            closeButton.setVisibility(View.INVISIBLE);
            backButton.setVisibility(View.VISIBLE);
            // ドロワーを開けるように
            menuButton.setVisibility(View.VISIBLE);
        } else {
            closeButton.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.INVISIBLE);
            menuButton.setVisibility(View.INVISIBLE);
        }

        // With more than one entry, the selector replaces the title. performClick then opens the
        // selector popup straight away so that an entry is picked.
        if (trashKindBenrichoDtoMap.size() > 1) {
            // タイトル非表示
            benrichoTitle.setVisibility(View.GONE);
            selectLayout.setVisibility(View.VISIBLE);
            selectText.setText(trashKindBenrichoDto.getBenricho_name());
            // 自動でクリック
            selectButton.performClick();
        } else {
            // タイトル表示
            benrichoTitle.setVisibility(View.VISIBLE);
            benrichoTitle.setText(benrichoDto.getTitle());
            selectLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Both popups are shown at a location over this fragment, so they are dismissed here and
        // neither stays open after the view is gone.
        if (benrichoPopupWindow != null) {
            benrichoPopupWindow.dismiss();
        }
        // The select popup closes with the view too, without taking it as a choice.
        if (selectPopupWindow != null) {
            selectPopupWindow.setOnDismissListener(null);
            selectPopupWindow.dismiss();
        }

        // マルチ便利帳の場合カレンダー再表示
        if (trashKindBenrichoDtoMap.size() > 1) {
            ((TopActivity) getActivity()).calendarRefresh();
        }
    }



    /**
     * Stores which entry is chosen. Each map entry is written with its own trash kind id: flag 1
     * for the entry whose benricho id equals the current field, and 0 for every other entry.
     */
    public void updateSelectFlag() {
        for (Map.Entry<Long, TrashKindBenrichoDto> entry : trashKindBenrichoDtoMap
                .entrySet()) {
            TrashKindBenrichoDto trashKindBenrichoDto = entry
                    .getValue();
            long trash_kind_id = trashKindBenrichoDto.getTrash_kind_id();
            long benricho_id = trashKindBenrichoDto.getBenricho_id();
            // "this." is needed because the local variable shadows the field. Comparing against
            // the local would set flag 1 on every entry.
            if (benricho_id == this.trashKindBenrichoDto.getBenricho_id()) {
                TrashKindBenrichoLogic.updateSelectFlg(getActivity(), trash_kind_id, benricho_id,
                        1);
            } else {
                TrashKindBenrichoLogic.updateSelectFlg(getActivity(), trash_kind_id, benricho_id,
                        0);
            }
        }
    }

    /**
     * 利用統計履歴の保存
     */
    private void saveUserStatistics(long benricho_id) {
        // One row per display, made of the language code, the benricho target kind and the
        // benricho id. It is called from onCreateView and from updateBenrichoImage each time the
        // selected id is found.
        UserStatisticsDto userStatisticsDto = new UserStatisticsDto();
        // 言語コード
        userStatisticsDto.setLanguage_code(CommonUtil.getLanguageCode(getActivity()));
        // 対象区分:便利帳
        userStatisticsDto.setStatistics_target_kbn(CommonConstants.STATISTICS_TARGET_KBN_BENRICHO);
        // 便利帳ID
        userStatisticsDto.setStatistics_target_id(benricho_id);
        UserStatisticsLogic.insert(getActivity(), userStatisticsDto);
    }

    /**
     * 便利帳画像更新
     */
    public void updateBenrichoImage() {
        // Looks up the row for the newly selected id. If no row is found, benrichoDto, the image
        // and the statistics stay as they were, and only the note button is refreshed from the old
        // data.
        List<BenrichoDto> benrichoDtoList = BenrichoLogic.selectByBenrichoId(getActivity(),
                trashKindBenrichoDto.getBenricho_id());
        if (benrichoDtoList.size() > 0) {
            benrichoDto = benrichoDtoList.get(0);

            // 利用統計履歴の保存
            saveUserStatistics(benrichoDto.getBenricho_id());

            // 便利帳画像の存在チェック
            if (FileUtil.isExistsImage(getActivity(), benrichoDto.getImage_name(), "/benricho_image")) {
                // 便利帳画像を表示（メモリ不足エラー回避のためサイズ縮小して読み込み）
                Bitmap bm = FileUtil.loadImageReducingSize(getActivity(), benrichoDto.getImage_name(), "/benricho_image");
                benrichoImage.setImageBitmap(bm);
            } else {
                // バージョン取得
                String version = "a" + AppVersionLogic.selectVersionStr(getActivity());
                // ユーザID取得
                UserDto userDto = UserLogic.select(getActivity());
                // パラメータを取得
                String userId = userDto.getUser_id();
                // These three values fill placeholders {0} to {2} of the request path below: the
                // app version string with an "a" prefix, the stored user id and this benricho id.
                long benrichoId = benrichoDto.getBenricho_id();

                // レスポンス成功時・エラー時の処理を定義
                Response.Listener<JSONObject> response = new Response.Listener<JSONObject>() {
                    // The progress dialog is hidden before the error check, so it closes on both
                    // the success branch and the error branch.
                    @Override
                    public void onResponse(JSONObject object) {
                        //レスポンス結果をRestFormにセット
                        RestForm restForm = new RestForm<BenrichoRestForm>(object, BenrichoRestForm.class);
                        BenrichoRestForm benrichoRestForm = (BenrichoRestForm) restForm.getRest_result();

                        // プログレス非表示
                        APIAccessController.hideProgressDialog();

                        // エラーがないか確認
                        if (CommonConstants.API_ERROR_KBN_NORMAL.equals(restForm.getRest_error_kbn())) {
                            // 便利帳画像を保存
                            FileUtil.saveImage(getActivity(), benrichoRestForm.getBenricho_image(), benrichoDto.getImage_name(), "/benricho_image");
                            // 便利帳画像を表示（メモリ不足エラー回避のためサイズ縮小して読み込み）
                            Bitmap bm = FileUtil.loadImageReducingSize(getActivity(), benrichoDto.getImage_name(), "/benricho_image");
                            benrichoImage.setImageBitmap(bm);
                        } else {
                            // On an error, the server message is shown, and confirming it runs the
                            // new-version check with the same RestForm. restForm must stay
                            // effectively final for the anonymous class to use it.
                            AlertDialogUtil.alertNoTitleWithEvent(getActivity(), restForm.getRest_error_massage(), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    // 新バージョンの確認
                                    CommonUtil.checkAppNewVersion(getActivity(), restForm);
                                }
                            });
                        }

                    }
                };

                // The request runs asynchronously, so this method returns before the image
                // arrives. The response saves the file under benrichoDto's image name, so the
                // existence check finds it locally the next time.
                APIAccessController.access(getActivity()
                        , "allData/getBenrichoImage?app_version={0}&user_id={1}&benricho_id={2}"
                        , new String[]{version, userId, String.valueOf(benrichoId)}
                        , response
                        , null);
            }
        }

        // ごみ種類のNoteなければポップアップボタン非表示
        String note = benrichoDto.getNote();
        // This also runs when no row was found, and in that case it uses the previous
        // benrichoDto's note.
        if (TextUtils.isEmpty(note)) {
            popupButton.setVisibility(View.GONE);
        } else {
            popupButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated to
     * the activity and potentially other fragments contained in that activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

}
