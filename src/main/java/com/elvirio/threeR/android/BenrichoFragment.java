/*
 * Lists entries filtered by a how-to category and opens a detail screen for a tapped entry. The
 * chosen category is kept in SharedPreferences under "how_to_category_benricho". getBenrichoList
 * reads that choice, updates the label and refills benrichoList in place. The adapter holds that
 * same list, so notifyDataSetChanged is enough to refresh the rows. A tapped entry opens at once
 * when its image is stored locally; otherwise the image is downloaded and saved first. On the
 * first view creation with more than one category, the category picker opens automatically.
 */
package com.elvirio.threeR.android;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.elvirio.threeR.android.common.CommonConstants;
import com.elvirio.threeR.android.communiction.APIAccessController;
import com.elvirio.threeR.android.communiction.form.BenrichoRestForm;
import com.elvirio.threeR.android.communiction.form.RestForm;
import com.elvirio.threeR.android.database.AppVersionLogic;
import com.elvirio.threeR.android.database.BenrichoLogic;
import com.elvirio.threeR.android.database.HowToCategoryLogic;
import com.elvirio.threeR.android.database.JichitaiSettingLogic;
import com.elvirio.threeR.android.database.UserLogic;
import com.elvirio.threeR.android.database.dto.BenrichoDto;
import com.elvirio.threeR.android.database.dto.HowToCategoryDto;
import com.elvirio.threeR.android.database.dto.JichitaiSettingDto;
import com.elvirio.threeR.android.database.dto.UserDto;
import com.elvirio.threeR.android.util.AlertDialogUtil;
import com.elvirio.threeR.android.util.CommonUtil;
import com.elvirio.threeR.android.util.FileUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BenrichoFragment extends BaseFragment {

    public static final String TAG = "BenrichoFragment";

    private OnFragmentInteractionListener mListener;

    //レイアウトのパーツ
    private ImageButton backButton;
    private TextView title;
    private RelativeLayout howToCategoryLayout;
    private ImageButton howToCategorySelectButton;
    private TextView howToCategoryText;
    private ListView benrichoListView;

    /**
     * Created near the end of onCreateView; its dismiss listener stores the selection and reloads
     * the list.
     */
    private HowToCategoryPopupWindow howToCategoryPopupWindow;
    //how_toカテゴリリスト
    private List<HowToCategoryDto> howToCategoryList;
    /**
     * Created once by getBenrichoList and then only cleared and refilled, because the adapter
     * keeps this same instance.
     */
    private List<BenrichoDto> benrichoList;
    private BenrichoAdapter benrichoAdapter;

    public static BenrichoFragment newInstance() {
        BenrichoFragment fragment = new BenrichoFragment();
        return fragment;
    }

    public BenrichoFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_benricho, container, false);

        JichitaiSettingDto jichitaiSettingDto = JichitaiSettingLogic.select(getActivity());

        backButton = (ImageButton)view.findViewById(R.id.backButton);
        title = (TextView)view.findViewById(R.id.title);
        howToCategoryLayout = (RelativeLayout)view.findViewById(R.id.howToCategoryLayout);
        howToCategorySelectButton = (ImageButton)view.findViewById(R.id.howToCategorySelectButton);
        howToCategoryText = (TextView)view.findViewById(R.id.howToCategoryText);
        benrichoListView = (ListView)view.findViewById(R.id.benrichoListView);

        //how_toカテゴリリストを取得する
        howToCategoryList = HowToCategoryLogic.select(getActivity(), HowToCategoryLogic.HOW_TO_CATEGORY_KBN_BENRICHO);

        // With zero or one category there is nothing to choose, so the selector row is hidden. The
        // list is still loaded next, from whatever category the preferences resolve to.
        if(howToCategoryList.size() <= 1){
            // カテゴリが無い（すべて）か、が1つの場合
            howToCategoryLayout.setVisibility(View.GONE);
        }

        //表示するベンリチョリストを取得する
        getBenrichoList();

        //ヘッダーのボタン制御
        menuButton = (ImageButton)view.findViewById(R.id.menuButton);
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                openDrawer();
            }
        });

        //戻るボタン押下時の処理
        backButton.setOnClickListener(new View.OnClickListener() {
            // backToTop replaces the container with the root screen rather than popping the back
            // stack.
            public void onClick(final View v) {
                //トップ画面へ戻る
                backToTop();
            }
        });

        //タイトルを設定する
        if(CommonUtil.isNull(jichitaiSettingDto.getBenricho_name())) {
            // A null name in the settings falls back to the bundled string resource.
            title.setText(getString(R.string.title_benricho));
        } else {
            title.setText(jichitaiSettingDto.getBenricho_name());
        }

        //カテゴリ選択ポップアップを表示するボタン押下時
        howToCategorySelectButton.setOnClickListener(new View.OnClickListener() {
            // Reads the saved choice so the popup opens with the current category marked; the
            // popup is created later in onCreateView, before any click can arrive.
            public void onClick(final View v) {
                HowToCategoryDto howToCategoryDto =
                    CommonUtil.getHowToCategoryFromSharedPreferences(
                        getActivity(), howToCategoryList, "how_to_category_benricho");

                //ポップアップメニュー表示
                howToCategoryPopupWindow.show(v, howToCategoryDto.getHow_to_category_id());
            }
      });

        // ArrayAdapter works on the passed list itself, so refilling benrichoList in place changes
        // what the adapter shows.
        benrichoAdapter = new BenrichoAdapter(getActivity(), R.layout.row_common, benrichoList);
        benrichoListView.setAdapter(benrichoAdapter);

        benrichoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView parent, final View view, final int position, final long id) {
                // The position indexes benrichoList directly, the same list the adapter renders.
                final BenrichoDto benrichoDto = benrichoList.get(position);

                //ローカルに画像が保存されているかを調べる
                boolean exists = FileUtil.isExistsImage(
                        getActivity(), benrichoDto.getImage_name(), "/benricho_image");

                // A locally stored image opens the detail at once; otherwise it is fetched from
                // the server first.
                if (exists) {
                    goDetail(benrichoDto);

                }else{
                    //画像の取得
                    String appVersionStr = "a"
                            + AppVersionLogic.selectVersionStr(getActivity());

                    UserDto userDto = UserLogic.select(getActivity());

                    // The placeholders {0}, {1} and {2} in the path are filled in order from the
                    // array: the version string, the user id and the entry id.
                    APIAccessController.access(getActivity(),
                            "allData/getBenrichoImage?app_version={0}&user_id={1}&benricho_id={2}",
                            new String[]{appVersionStr, userDto.getUser_id(), String.valueOf(benrichoDto.getBenricho_id())},
                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(final JSONObject jsonObject) {
                                    // The response JSON is parsed into a RestForm, with the
                                    // payload typed as BenrichoRestForm.
                                    final RestForm<BenrichoRestForm> restForm = new RestForm<BenrichoRestForm>(jsonObject, BenrichoRestForm.class);
                                    BenrichoRestForm benrichoRestForm = restForm.getRest_result();
                                    //ダイアログを閉める
                                    APIAccessController.hideProgressDialog();
                                    // Only the NORMAL error kind counts as success; any other
                                    // value shows the server's message instead of opening the
                                    // detail.
                                    boolean result = CommonConstants.API_ERROR_KBN_NORMAL.equals(restForm.getRest_error_kbn());

                                    if (result) {
                                        //画像の保存
                                        FileUtil.saveImage(getActivity(), benrichoRestForm.getBenricho_image(),
                                                benrichoDto.getImage_name(), "/benricho_image");

                                        //ベンリチョ詳細画面へ遷移
                                        goDetail(benrichoDto);
                                    } else {
                                        //アラートダイアログ出力
                                        AlertDialogUtil.alertNoTitleWithEvent(getActivity(), restForm.getRest_error_massage(),
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int item) {
                                                        // After the alert's button is pressed, the same
                                                        // response is passed on for the app version check.
                                                        CommonUtil.checkAppNewVersion(getActivity(), restForm);
                                                    }
                                                });
                                    }
                                }
                            }, null);
                }
            }
        });

        //カテゴリ選択ポップアップを閉じたときの処理
        howToCategoryPopupWindow = new HowToCategoryPopupWindow(getActivity(), howToCategoryList);
        // This runs on every dismissal, even without a new pick: it saves the popup's current
        // mSelectHowToCategoryId, then reloads and redraws the list.
        howToCategoryPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
              //選択された対応種別IDを保持しておく
              CommonUtil.setHowToCategoryToSharedPreferences(getActivity(),
                  howToCategoryPopupWindow.mSelectHowToCategoryId,
                  "how_to_category_benricho");

              //ベンリチョ取得
              getBenrichoList();

              //リストビュー更新
              benrichoAdapter.notifyDataSetChanged();
            }
        });

        //1回目起動時の処理
        //使い方のカテゴリーに複数あったら、最初に対応種別を選択する処理をする
        SharedPreferences prefs = getActivity().getSharedPreferences("SplashActivity", Context.MODE_PRIVATE);
        // The missing key reads as false, so the first view creation on this install enters the
        // block below.
        boolean isInitialActivation = prefs.getBoolean("how_to_category_benricho_initial_activation", false);

        //1回目の起動のみ
        if (!isInitialActivation) {
            //使い方のカテゴリーに複数あったら
            if (howToCategoryList.size() > 1) {
                //データ保存
                SharedPreferences.Editor editor = prefs.edit();
                // The flag is written only when there are several categories, so with one or none
                // the check repeats on each view creation. commit writes synchronously, before the
                // popup is opened.
                editor.putBoolean("how_to_category_benricho_initial_activation", true);
                editor.commit();

                //カテゴリ選択ポップアップを表示
                howToCategorySelectButton.performClick();
            }
        }

        // By this point the popup window exists, so the performClick above can show it.
        return view;
    }

    /**
     * ベンリチョリスト取得
     */
    private void getBenrichoList(){
        //表示する対応種別IDを取得
        HowToCategoryDto howToCategoryDto =
                CommonUtil.getHowToCategoryFromSharedPreferences(
                        getActivity(),
                        howToCategoryList,
                        "how_to_category_benricho");

        //how_toカテゴリテキスト表示
        howToCategoryText.setText(howToCategoryDto.getHow_to_category_name());

        //表示するベンリチョリストを取得する
        if(benrichoList == null) {
            // The first call creates the list; later calls clear and refill it, so the reference
            // shared with the adapter stays valid.
            benrichoList = new ArrayList<>();

        } else {
            benrichoList.clear();
        }
        // The result depends on the category id resolved from the stored preference for
        // "how_to_category_benricho".
        benrichoList.addAll(BenrichoLogic.select(getActivity(), howToCategoryDto.getHow_to_category_id()));
    }

    //詳細画面へ遷移
    private void goDetail(final BenrichoDto benrichoDto) {
        //Fragmentのマネージャーを取得
        FragmentManager fragmentManager = getFragmentManager();

        //Fragmentのインスタンスを生成
        BenrichoDetailFragment f = new BenrichoDetailFragment();

        // The entry travels as a Serializable under "benrichoDto", the key BenrichoDetailFragment
        // reads in onCreateView.
        Bundle bundle = new Bundle();
        bundle.putSerializable("benrichoDto", benrichoDto);

        // Arguments must be set before the transaction commits, because the detail reads them when
        // its view is created.
        f.setArguments(bundle);

        // トランザクションを開始
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        //アニメーション
        transaction.setTransition(android.app.FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

        // フラグメントを入れ替え
        transaction.replace(R.id.container, f, "benricho_layer_detail");

        // "benricho_layer_detail"というフラグメントの識別子でbackstackに保存
        transaction.addToBackStack("benricho_layer_detail");

        // トランザクションをコミット
        transaction.commit();
    }

    // リストに表示するデータを保持するクラス
    private class BenrichoAdapter extends ArrayAdapter<BenrichoDto> {
        /**
         * objects is the fragment's benrichoList, so getView and the adapter read the same data.
         */
        public BenrichoAdapter(final Context context, final int textViewResourceId, final List<BenrichoDto> objects) {
            super(context, textViewResourceId, objects);
        }

        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent) {
            ViewHolder holder;
            // The row data is read from the fragment's list at the same position the adapter
            // reports.
            BenrichoDto benrichoDto = benrichoList.get(position);

            View view = convertView;
            // Recycled rows keep their holder in the view tag, so findViewById runs only when a
            // row is first inflated.
            if (view == null) {
                LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated with a null parent, the row uses its root's default layout parameters
                // and ignores ones set for a parent.
                view = inflater.inflate(R.layout.row_common, null);
                holder = new ViewHolder();
                holder.benrichoTitle = (TextView)view.findViewById(R.id.rowText);

                view.setTag(holder);
            } else {
                holder = (ViewHolder)view.getTag();
            }

            holder.benrichoTitle.setText(benrichoDto.getTitle());

            return view;
        }

        /**
         * Caches the row's text view so recycled rows skip the lookup.
         */
        private class ViewHolder {
            TextView benrichoTitle;
        }
    }

    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(Uri uri);
    }
}
