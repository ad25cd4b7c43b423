/*
 * Shows the detail screen for one item passed in as a serialized BunbetsuListDto argument, filling
 * the name, kbn and caution views and recording a statistics row each time the view is built.
 * bunbetsuchoRefresh loads the item's trash kinds and turns them into a CalendarDayData, and it
 * must run after bunbetsuchoDto is read and before anything checks the list size, because it
 * assigns both bunbetsuchoTrashKindDtoList and calendarDayData. The link button then picks a view
 * by kind count. With several kinds it opens CalendarPopupFragment with calendarDayData. With one
 * it chooses a benricho and calls goBenrichoLinkFragment, first downloading and saving the image
 * through APIAccessController when it is not yet on disk.
 */
package com.elvirio.threeR.android;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.elvirio.threeR.android.common.CalendarDayData;
import com.elvirio.threeR.android.common.CommonConstants;
import com.elvirio.threeR.android.communiction.APIAccessController;
import com.elvirio.threeR.android.communiction.form.BenrichoRestForm;
import com.elvirio.threeR.android.communiction.form.RestForm;
import com.elvirio.threeR.android.database.AppVersionLogic;
import com.elvirio.threeR.android.database.BenrichoLogic;
import com.elvirio.threeR.android.database.BunbetsuchoTrashKindLogic;
import com.elvirio.threeR.android.database.TrashKindBenrichoLogic;
import com.elvirio.threeR.android.database.TrashKindLogic;
import com.elvirio.threeR.android.database.UserLogic;
import com.elvirio.threeR.android.database.UserStatisticsLogic;
import com.elvirio.threeR.android.database.dto.BenrichoDto;
import com.elvirio.threeR.android.database.dto.BunbetsuListDto;
import com.elvirio.threeR.android.database.dto.BunbetsuchoTrashKindDto;
import com.elvirio.threeR.android.database.dto.CalendarDto;
import com.elvirio.threeR.android.database.dto.TrashKindBenrichoDto;
import com.elvirio.threeR.android.database.dto.TrashKindDto;
import com.elvirio.threeR.android.database.dto.UserDto;
import com.elvirio.threeR.android.database.dto.UserStatisticsDto;
import com.elvirio.threeR.android.util.AlertDialogUtil;
import com.elvirio.threeR.android.util.CommonUtil;
import com.elvirio.threeR.android.util.FileUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 分別帳詳細という名のゴミ詳細で使用します
 * A simple {@link Fragment} subclass.
 * Use the {@link BunbetsuchoDetailFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class BunbetsuchoDetailFragment extends BaseFragment {
    public static final String TAG = "BunbetsuchoDetailFragment";  //TAG
    private OnFragmentInteractionListener mListener;

    /**
     * Read from the arguments in onCreateView; every later step, including bunbetsuchoRefresh,
     * reads it, so it must be set first.
     */
    private BunbetsuListDto bunbetsuchoDto;            //分別帳DTO（詳細）
    /**
     * Assigned by bunbetsuchoRefresh; its size decides both whether the link image shows and what
     * the link button opens.
     */
    private List<BunbetsuchoTrashKindDto> bunbetsuchoTrashKindDtoList;    //分別帳ゴミ種類DTOリスト
    /**
     * Holds one CalendarDto per trash kind of this item, in list order, and is handed unchanged to
     * the popup when there are several kinds.
     */
    private CalendarDayData calendarDayData;    //カレンダーデータ
    private ImageButton backButton;  //戻るボタン

    private TextView title;
    private TextView gomiName;
    private TextView bunbetsuKbn;
    private ImageView benrichoLinkImage;
    private Button benrichoLinkButton;
    private TextView caution;


    /**
     * 新しいインスタンスを生成します
     *
     * @return BunbetsuchoDetailFragment
     */
    public static BunbetsuchoDetailFragment newInstance() {
        return new BunbetsuchoDetailFragment();
    }

    /**
     * 画面が生成される時に最初に呼ばれる
     *
     * @param inflater LayoutInflater
     * @param container ViewGroup
     * @param savedInstanceState Bundle
     * @return View
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_bunbetsucho_detail, container, false);

        //パラメータ取得
        bunbetsuchoDto = (BunbetsuListDto)getArguments().getSerializable("bunbetsuchoDto");

        // コントローラ取得
        backButton = (ImageButton) view.findViewById(R.id.backButton);
        // The link button has the view id R.id.button in this layout.
        benrichoLinkButton = (Button) view.findViewById(R.id.button);
        title = (TextView) view.findViewById(R.id.title);
        gomiName = (TextView) view.findViewById(R.id.gomiName);
        bunbetsuKbn = (TextView) view.findViewById(R.id.bunbetsuKbn);
        benrichoLinkImage = (ImageView) view.findViewById(R.id.benrichoLinkImage);
        caution = (TextView) view.findViewById(R.id.caution);

        //カレンダーデータ設定処理
        bunbetsuchoRefresh();

        //ゴミ種類が１つ以上ある場合、リンク画像を表示
        if (bunbetsuchoTrashKindDtoList.size() > 0) {
            // For example, an item with two trash kinds shows the image, and an item with none
            // hides it without keeping its space.
            benrichoLinkImage.setVisibility(View.VISIBLE);

        } else {
            benrichoLinkImage.setVisibility(View.GONE);
        }

        // サイドメニュー
        menuButton = (ImageButton) view.findViewById(R.id.menuButton);
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDrawer();
            }
        });


        //戻るボタン押下域
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to whatever screen put this fragment on the back stack.
                getFragmentManager().popBackStack();
            }
        });

        //詳しくを見るボタン押下域
        benrichoLinkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // フラグメント管理取得
                FragmentManager manager = getFragmentManager();

                // Which view opens depends on how many trash kinds this item has. With more than
                // one, a popup lists them. With exactly one, the app goes straight to the benricho
                // page, when the kind has one. With none, the button does nothing.
                if (bunbetsuchoTrashKindDtoList.size() > 1) {
                    // The tag lookup keeps repeated taps from stacking a second popup while one is
                    // already shown.
                    if (manager.findFragmentByTag("pop_layer") == null) {
                        CalendarPopupFragment popupFragment =
                                CalendarPopupFragment.newInstance(calendarDayData, true);
                        FragmentTransaction transaction = manager.beginTransaction();
                        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                        transaction.add(R.id.container, popupFragment, "pop_layer");
                        // Putting the add on the back stack lets the back key remove the popup and
                        // show this detail again.
                        transaction.addToBackStack(null);
                        transaction.commit();
                    }

                } else if (bunbetsuchoTrashKindDtoList.size() == 1) {
                    //ゴミ種類リストが１件の場合、便利帳リンクポップアップ表示ではなく便利帳詳細ページに移動する。

                    //対象ゴミ種類を取得
                    BunbetsuchoTrashKindDto targetBunbetsuchoTrashKindDto = bunbetsuchoTrashKindDtoList.get(0);

                    //ゴミ種類分別詳細取得
                    List<TrashKindBenrichoDto> trashKindBenrichoDtoList = TrashKindBenrichoLogic.selectByTrashKindId(getActivity(),targetBunbetsuchoTrashKindDto.getTrash_kind_id());
                    // A kind with no benricho link has no page to open.
                    if (trashKindBenrichoDtoList.isEmpty()) {
                        return;
                    }

                    //便利帳リンクが１つの場合は、その１つのデータを使用
                    TrashKindBenrichoDto selectedTrashKindBenrichoDto = trashKindBenrichoDtoList.get(0);

                    //便利帳リンクが複数のとき
                    if (trashKindBenrichoDtoList.size() > 1) {
                        //デフォルト選択ベースの便利帳を使用します。
                        for (TrashKindBenrichoDto trashKindBenrichoDto : trashKindBenrichoDtoList) {
                            // For example, with links flagged 0, 1, 1 the second is used; with all
                            // flags 0 the first from the loop above stays.
                            if (trashKindBenrichoDto.getIs_selected() == 1) {
                                selectedTrashKindBenrichoDto = trashKindBenrichoDto;
                                break;
                            }
                        }
                    }

                    //便利帳IDから便利帳を取得
                    List<BenrichoDto> benrichoDtoList = BenrichoLogic.selectByBenrichoId(
                            getActivity(),
                            selectedTrashKindBenrichoDto.getBenricho_id()
                    );

                    //便利帳情報を取得できた場合
                    if (benrichoDtoList.size() > 0) {
                        BenrichoDto benrichoDto = benrichoDtoList.get(0);
                        // Looks for the image under the "/benricho_image" folder, the same folder
                        // the download below saves into.
                        Boolean isExistsImage = FileUtil.isExistsImage(
                                getActivity(),
                                benrichoDto.getImage_name(),
                                "/benricho_image"
                        );

                        //指定の便利帳画像が存在する場合
                        if (isExistsImage) {
                            //便利帳リンクフラグメントへ移行
                            goBenrichoLinkFragment(benrichoDtoList.get(0), selectedTrashKindBenrichoDto);

                        //指定の便利帳画像が存在しないとき
                        } else {
                            //APIを使用して便利帳のイメージを取得して、画面遷移します。
                            //サーバアクセスkey作成
                            String appVersion = AppVersionLogic.selectVersionStr(getActivity());
                            // The version sent to the server is prefixed with "a", so a stored
                            // version "1.2" goes out as "a1.2".
                            appVersion = "a" + appVersion;

                            //USER_ID取得
                            UserDto userDto = UserLogic.select(getActivity());

                            //リスナー内で使用する選択済み便利帳
                            final TrashKindBenrichoDto targetTrashKindBenrichoDto = selectedTrashKindBenrichoDto;

                            //API アクセス
                            APIAccessController.access(
                                    getActivity(),
                                    "allData/getBenrichoImage?app_version={0}&user_id={1}&benricho_id={2}",
                                    new String[]{appVersion, userDto.getUser_id(), String.valueOf(benrichoDto.getBenricho_id())},
                                    new Response.Listener<JSONObject>() {
                                        @Override
                                        public void onResponse(JSONObject response) {
                                            //response 取得
                                            RestForm restForm = new RestForm(response, BenrichoRestForm.class);
                                            BenrichoRestForm rest_result = (BenrichoRestForm) restForm.getRest_result();
                                            //ダイアログ閉じる
                                            APIAccessController.hideProgressDialog();
                                            // The user left this screen while the image came.
                                            if (!isAdded()) {
                                                return;
                                            }

                                            //rest戻り値を確認します。
                                            String rest_error_kbn = restForm.getRest_error_kbn();

                                            //正常終了
                                            if (CommonConstants.API_ERROR_KBN_NORMAL.equals(rest_error_kbn)) {
                                                //保存
                                                FileUtil.saveImage(getActivity(), rest_result.getBenricho_image(), benrichoDto.getImage_name(), "/benricho_image");
                                                //画面遷移
                                                goBenrichoLinkFragment(benrichoDtoList.get(0), targetTrashKindBenrichoDto);
                                                //エラー
                                            } else {
                                                // エラーダイアログ
                                                AlertDialogUtil.alertNoTitleWithEvent(getActivity(), restForm.getRest_error_massage(), new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        //バージョンチェック
                                                        //アプリ本体のバージョンが古い場合新しいバージョンのアプリのダウンロード画面に遷移します。
                                                        CommonUtil.checkAppNewVersion(getActivity(), restForm);
                                                    }
                                                });
                                            }
                                        }
                                    },
                                    //ErrorListner
                                    null);
                        }
                    }
                }
            }
        });


        //画面更新
        title.setText("");
        gomiName.setText(bunbetsuchoDto.getGomi_name());
        bunbetsuKbn.setText(bunbetsuchoDto.getBunbetsu_kbn());
        // A null result means the caution gives no link span. Then a null or empty caution shows a
        // dash, and any other text shows as plain text.
        SpannableString link = CommonUtil.getAddressLinkSpannable(bunbetsuchoDto.getCaution(), getActivity());
        if (link == null) {

            if (TextUtils.isEmpty(bunbetsuchoDto.getCaution())) {

                caution.setText("—");

            } else {

                caution.setText(bunbetsuchoDto.getCaution());
            }

        } else {
            caution.setText(link);
        }

        // The movement method makes spans in the caution clickable; it is set in every branch,
        // even for plain text.
        caution.setMovementMethod(LinkMovementMethod.getInstance());
        //統計情報の保存
        //成功していてもしていなくても次の画面を表示します。
        UserStatisticsDto dto = new UserStatisticsDto();
        dto.setLanguage_code(CommonUtil.getLanguageCode(getActivity()));
        dto.setStatistics_target_kbn(CommonConstants.STATISTICS_TARGET_KBN_BUNBETSUCHO);
        dto.setStatistics_target_id((bunbetsuchoDto.getBunbetsu_id()));
        UserStatisticsLogic.insert(getActivity(), dto);


        return view;
    }





    //便利帳リンクフラグメントへ移行
    public void goBenrichoLinkFragment(BenrichoDto benrichoDto, TrashKindBenrichoDto trashKindBenrichoDto) {
        // フラグメント管理取得
        FragmentManager manager = getFragmentManager();
        // 同一フラグメントが表示済みの場合は表示しない
        Fragment benrichoLinkFragment = manager.findFragmentByTag("benricho_layer_link");
        // The tag check keeps a second link fragment from opening when the image download finishes
        // after the user already got there.
        if (benrichoLinkFragment == null) {
            BenrichoLinkFragment fragment = BenrichoLinkFragment.newInstance(benrichoDto, trashKindBenrichoDto, true);
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            // Replace destroys this fragment's view, so coming back through the back stack
            // rebuilds it through onCreateView.
            transaction.replace(R.id.container, fragment, "benricho_layer_link");
            transaction.addToBackStack(null);
            // A downloaded image may arrive after the activity saved its state.
            transaction.commitAllowingStateLoss();
        }
    }



    /**
     * カレンダーデータ作成処理
     * <P></P>
     * brief ゴミ種類分別帳リストと、そのゴミ種類のカレンダー表示用Dtoリストを設定します
     *
     */
    public void bunbetsuchoRefresh() {
        //ゴミ種類分別帳取得
        bunbetsuchoTrashKindDtoList = BunbetsuchoTrashKindLogic.getBunbetsuchoTrashKindDtoList(getActivity(), bunbetsuchoDto.getBunbetsu_id());

        //カレンダーデータ作成
        calendarDayData = new CalendarDayData();

        // Built fresh on each call, so calling this again replaces the earlier calendar data
        // instead of adding to it.
        List<CalendarDto> calendarDtoList = new ArrayList<CalendarDto>();

        for (BunbetsuchoTrashKindDto bunbetsuchoTrashKindDto : bunbetsuchoTrashKindDtoList) {
            // One TrashKindDto is looked up per entry, so the calendar list keeps the same order
            // and count as bunbetsuchoTrashKindDtoList.
            TrashKindDto trashKindDto = TrashKindLogic.select(getActivity(), bunbetsuchoTrashKindDto.getTrash_kind_id());

            CalendarDto calendarDto = new CalendarDto();
            calendarDto.setTrash_kind_id(trashKindDto.getTrash_kind_id());
            calendarDto.setTrash_kind_name(trashKindDto.getTrash_kind_name());
            calendarDto.setIcon_name(trashKindDto.getIcon_name());
            // The stored display order is cast to int for the calendar entry.
            calendarDto.setDisplay_order((int) trashKindDto.getDisplay_order());
            calendarDto.setTrash_pattern(trashKindDto.getTrash_pattern());
            calendarDtoList.add(calendarDto);
        }

        // An item with no trash kinds gets an empty list here, not null.
        calendarDayData.setCalendarDtoList(calendarDtoList);
    }


    /**
     * Gives the calendar data built by the last bunbetsuchoRefresh call, or null before
     * onCreateView has run it.
     */
    public CalendarDayData getCalendarDayData() {
        return calendarDayData;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 画面上にユーザーインタフェースが破棄されAndroidシステムから関連する参照が無くなる瞬間に呼ばれる
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     * <p/>
     * See the Android Training lesson <a href=
     * "http://developer.android.com/training/basics/fragments/communicating.html"
     * >Communicating with Other Fragments</a> for more information.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

}
