/*
 * Shows the FAQ list for the currently selected category as one flat list, where each FAQ category
 * header row is followed by its question rows. onCreateView loads the categories, builds the rows
 * through getFaqList and binds them to FaqAdapter. It also wires a HowToCategoryPopupWindow; when
 * the popup is dismissed, the chosen category id is saved to SharedPreferences under
 * "how_to_category_faq", and the list is rebuilt in place and redrawn. That preference key carries
 * the selection between getFaqList and the select button. Tapping a question row opens
 * FaqDetailFragment, passing the FAQ and its category as serializable arguments.
 */
package com.elvirio.threeR.android;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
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

import com.elvirio.threeR.android.database.FaqCategoryLogic;
import com.elvirio.threeR.android.database.FaqLogic;
import com.elvirio.threeR.android.database.HowToCategoryLogic;
import com.elvirio.threeR.android.database.JichitaiSettingLogic;
import com.elvirio.threeR.android.database.dto.FaqCategoryDto;
import com.elvirio.threeR.android.database.dto.FaqDto;
import com.elvirio.threeR.android.database.dto.HowToCategoryDto;
import com.elvirio.threeR.android.database.dto.JichitaiSettingDto;
import com.elvirio.threeR.android.util.CommonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * FAQ一覧画面
 */
public class FaqFragment extends BaseFragment {
    /**
     * Tag string for this screen.
     */
    public static final String TAG = "FaqFragment";

    private OnFragmentInteractionListener mListener;

    /** 戻るボタン */
    private ImageButton backButton;
    /** タイトル */
    private TextView title;
    /** カテゴリ選択ボタン枠 */
    private RelativeLayout howToCategoryLayout;
    /** カテゴリ選択ボタン */
    private ImageButton howToCategorySelectButton;
    /** カテゴリ名 */
    private TextView howToCategoryText;
    /** FAQリスト */
    private ListView faqListView;

    /** 自治体のカテゴリ情報リスト */
    private List<HowToCategoryDto> howToCategoryList;
    /** 自治体のカテゴリポップアップ */
    private HowToCategoryPopupWindow howToCategoryPopupWindow;
    /** FAQ一覧アダプタDTOのリスト */
    private List<FaqAdapterDto> faqAdapterDtoList;
    /** FAQ一覧アダプタ */
    private FaqAdapter faqAdapter;

    /**
     * 本Fragmentクラスのインスタンスを生成する。<BR>
     *
     * @return FaqFragment FAQ一覧画面Fragmentクラスのインスタンス
     */
    public static FaqFragment newInstance() {
        // No arguments are set, because this screen reads all its data from the database and
        // preferences.
        FaqFragment fragment = new FaqFragment();
        return fragment;
    }

    /**
     * コンストラクタ。<BR>
     */
    public FaqFragment() {
    }

    /**
     * Builds the view, loads the data and attaches every listener. The popup must exist before the
     * automatic performClick at the end, because the select button's listener dereferences
     * howToCategoryPopupWindow.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The third argument, false, stops the inflater from attaching the view to container; the
        // fragment framework attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_faq, container, false);

        // 自治体設定情報を取得する。
        JichitaiSettingDto jichitaiSettingDto = JichitaiSettingLogic.select(getActivity());

        // 部品を取得する。
        backButton = (ImageButton) view.findViewById(R.id.backButton);
        // The view ids come from fragment_faq; each one is expected to be present there, since the
        // fields are used without a null check.
        title = (TextView) view.findViewById(R.id.title);
        howToCategoryLayout = (RelativeLayout) view.findViewById(R.id.howToCategoryLayout);
        howToCategorySelectButton = (ImageButton) view.findViewById(R.id.howToCategorySelectButton);
        howToCategoryText = (TextView) view.findViewById(R.id.howToCategoryText);
        faqListView = (ListView) view.findViewById(R.id.faqListView);

        // カテゴリ情報を取得する。
        howToCategoryList = HowToCategoryLogic.select(getActivity(), HowToCategoryLogic.HOW_TO_CATEGORY_KBN_FAQ);
        // With zero or one category there is nothing to choose, so the selector is hidden. The
        // popup is still created, but it is never opened automatically in that case (see the size
        // check further down).
        if (howToCategoryList.size() <= 1) {
            // カテゴリが1件以下の場合、カテゴリ選択ボタンを非表示にする。
            howToCategoryLayout.setVisibility(View.GONE);
        }

        // FAQ情報リストを作成する。
        this.getFaqList();

        // メニューボタン
        menuButton = (ImageButton) view.findViewById(R.id.menuButton);
        // menuButton is a field of BaseFragment; it is assigned here before being used.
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

        // タイトル
        if (CommonUtil.isNull(jichitaiSettingDto.getFaq_name())) {
            // Falls back to the built-in title when the municipality setting has no FAQ name.
            title.setText(this.getString(R.string.title_faq));
        } else {
            title.setText(jichitaiSettingDto.getFaq_name());
        }

        // カテゴリ選択ボタンの設定
        howToCategorySelectButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Reads the stored category on every tap, so that the popup opens with the current
                // category checked rather than a stale one.
                HowToCategoryDto howToCategoryDto = CommonUtil.getHowToCategoryFromSharedPreferences(
                        getActivity(), howToCategoryList, "how_to_category_faq");
                howToCategoryPopupWindow.show(view, howToCategoryDto.getHow_to_category_id());
            }
        });

        // FAQ一覧
        faqAdapter = new FaqAdapter(getActivity(), R.layout.row_common, faqAdapterDtoList);
        // The adapter holds the same list instance that getFaqList clears and refills. Because of
        // this, notifyDataSetChanged is enough to redraw it; assigning a new list to the field
        // would leave the adapter showing the old rows.
        faqListView.setAdapter(faqAdapter);
        faqListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                // 表示しているものがヘッダでない場合のみ、詳細画面を表示する。
                FaqAdapterDto faqAdapterDto = faqAdapterDtoList.get(position);
                // position indexes faqAdapterDtoList directly, since no ListView header views are
                // added. Category header rows have a null FaqDto and are ignored.
                if (faqAdapterDto.getFaqDto() != null) {
                    // 画面遷移
                    FragmentManager fragmentManager = getFragmentManager();
                    FaqDetailFragment faqDetailFragment = new FaqDetailFragment();
                    // パラメータの設定
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("faqDto", faqAdapterDto.getFaqDto());
                    bundle.putSerializable("faqCategoryDto", faqAdapterDto.getFaqCategoryDto());
                    faqDetailFragment.setArguments(bundle);
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    // Replaces whatever is in R.id.container. The back-stack entry lets the back
                    // key return to this list.
                    fragmentTransaction.replace(R.id.container, faqDetailFragment, "faq_layer_detail");
                    fragmentTransaction.addToBackStack("faq_layer_detail");
                    fragmentTransaction.commit();
                }
            }
        });

        // カテゴリポップアップの設定
        howToCategoryPopupWindow = new HowToCategoryPopupWindow(this.getActivity(), howToCategoryList);
        // Runs on every dismissal, including a background tap. In that case mSelectHowToCategoryId
        // still holds the id passed to show, so the same category is saved again and the list is
        // rebuilt unchanged.
        howToCategoryPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                // カテゴリをSharedPreferencesに格納する。
                CommonUtil.setHowToCategoryToSharedPreferences(
                        getActivity(), howToCategoryPopupWindow.mSelectHowToCategoryId, "how_to_category_faq");

                // FAQ情報リストを作成する。
                getFaqList();
                faqAdapter.notifyDataSetChanged();
            }
        });

        // カテゴリが複数の場合、かつ、カテゴリポップアップ表示を未実施の場合、自動的にカテゴリポップアップ表示を行う。
        SharedPreferences sharedPrefDisplay = getActivity().getSharedPreferences("SplashActivity", Context.MODE_PRIVATE);
        // The flag lives in the "SplashActivity" preferences file and defaults to false. It is set
        // to true before the popup opens, so the automatic popup appears only while the flag is
        // unset.
        boolean initialActivationFaq = sharedPrefDisplay.getBoolean("how_to_category_faq_initial_activation", false);
        if (!initialActivationFaq && howToCategoryList.size() > 1) {
            SharedPreferences.Editor prefEditor = sharedPrefDisplay.edit();
            prefEditor.putBoolean("how_to_category_faq_initial_activation", true);
            // commit writes synchronously, so the flag is stored before the popup is shown.
            prefEditor.commit();

            // カテゴリポップアップを表示する。
            howToCategorySelectButton.performClick();
        }

        return view;
    }

    /**
     * 本画面のデータを取得する。
     */
    private void getFaqList() {
        // The category is resolved from the stored id and the category list through CommonUtil;
        // its name becomes the selector label.
        HowToCategoryDto howToCategoryDto = CommonUtil.getHowToCategoryFromSharedPreferences(
                getActivity(), howToCategoryList, "how_to_category_faq");
        howToCategoryText.setText(howToCategoryDto.getHow_to_category_name());

        // リスト一覧を作成する。
        if (faqAdapterDtoList == null) {
            // The list is created only on the first call; later calls clear the same instance so
            // that the adapter built over it stays valid.
            faqAdapterDtoList = new ArrayList<FaqAdapterDto>();
        } else {
            faqAdapterDtoList.clear();
        }

        // FAQカテゴリリストを取得する。
        List<FaqCategoryDto> faqCategoryDtoList = FaqCategoryLogic.select(getActivity(), howToCategoryDto.getHow_to_category_id());
        // Runs one FAQ query per FAQ category. For example, category A with two FAQs and category
        // B with none give four rows: A header, A1, A2, B header. A header is added even when its
        // category has no FAQs.
        for (FaqCategoryDto faqCategoryDto : faqCategoryDtoList) {
            // FAQリストを取得する。
            List<FaqDto> faqDtoList = FaqLogic.select(getActivity(), howToCategoryDto.getHow_to_category_id(), faqCategoryDto.getFaq_category_id());

            FaqAdapterDto faqAdapterDto = null;
            // カテゴリ名を設定する。
            faqAdapterDto = new FaqAdapterDto();
            // A header row carries only the category; a null FaqDto is what marks it as a header
            // everywhere else.
            faqAdapterDto.setFaqCategoryDto(faqCategoryDto);
            faqAdapterDtoList.add(faqAdapterDto);

            // カテゴリに属するFAQをリストに詰める。
            for (FaqDto faqDto : faqDtoList) {
                faqAdapterDto = new FaqAdapterDto();
                faqAdapterDto.setFaqDto(faqDto);
                // Question rows also keep their category, because the detail screen receives it as
                // "faqCategoryDto".
                faqAdapterDto.setFaqCategoryDto(faqCategoryDto);
                faqAdapterDtoList.add(faqAdapterDto);
            }
        }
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

    /**
     * FAQ一覧画面のリストアダプタDTOクラス。<BR>
     */
    private class FaqAdapterDto implements Serializable {
        /** FAQカテゴリ情報 */
        private FaqCategoryDto faqCategoryDto = null;
        /** FAQ情報 */
        private FaqDto faqDto = null;

        /**
         * FAQカテゴリ情報を取得する。
         *
         * @return FaqCategoryDto FAQカテゴリ情報
         */
        public FaqCategoryDto getFaqCategoryDto() {
            // Always set, for header rows and question rows alike.
            return faqCategoryDto;
        }

        /**
         * FAQカテゴリ情報を設定する。
         *
         * @param faqCategoryDto FAQカテゴリ情報
         */
        public void setFaqCategoryDto(FaqCategoryDto faqCategoryDto) {
            this.faqCategoryDto = faqCategoryDto;
        }

        /**
         * FAQ情報を取得する。
         *
         * @return FaqDto FAQ情報
         */
        public FaqDto getFaqDto() {
            // Null for category header rows, non-null for question rows.
            return faqDto;
        }

        /**
         * FAQ情報を設定する。
         *
         * @param faqDto FAQ情報
         */
        public void setFaqDto(FaqDto faqDto) {
            this.faqDto = faqDto;
        }
    }

    /**
     * FAQアダプタクラス。<BR>
     */
    private class FaqAdapter extends ArrayAdapter<FaqAdapterDto> {

        /**
         * コンストラクタ。<BR>
         *
         * @param context
         * @param textViewResourceId
         * @param objects
         */
        public FaqAdapter(Context context, int textViewResourceId, List<FaqAdapterDto> objects) {
            // ArrayAdapter keeps the given list, so getCount follows the size of
            // faqAdapterDtoList.
            super(context, textViewResourceId, objects);
        }

        /**
         * One adapter produces two row layouts without declaring view types, so a recycled
         * convertView may have the other layout. Which ViewHolder field is non-null reveals the
         * layout. For example, a recycled header view offered for a question row has a null
         * holder.question, so a fresh row_common view is inflated instead.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            ViewHolder holder = null;

            // 注目しているデータを取得する。
            FaqAdapterDto faqAdapterDto = faqAdapterDtoList.get(position);

            // 指定した位置に表示するデータを表すViewを受け取る。
            if (view == null) {
                // これまでに、Viewを生成していなかったので生成する。
                view = createConvertView(faqAdapterDto);
                // createConvertView always stores its holder as the tag, so this cast finds a
                // holder.
                holder = (ViewHolder) view.getTag();
            } else {
                // 既にViewが存在しているので、再利用する。
                holder = (ViewHolder) view.getTag();
                // The two branches cover every case: a FaqDto is either present or null.
                if (faqAdapterDto.getFaqDto() != null) {
                    // 表示するものが明細の場合
                    if (holder.question == null) {
                        view = createConvertView(faqAdapterDto);
                        holder = (ViewHolder) view.getTag();
                    }
                } else if (faqAdapterDto.getFaqDto() == null) {
                    // 表示するものがヘッダの場合
                    if (holder.faqCategoryName == null) {
                        view = createConvertView(faqAdapterDto);
                        holder = (ViewHolder) view.getTag();
                    }
                }
            }

            // 表示するカテゴリ名を設定する。
            if (faqAdapterDto.getFaqDto() == null) {
                // Header text is the FAQ category name.
                holder.faqCategoryName.setText(faqAdapterDto.getFaqCategoryDto().getFaq_category_name());
            } else {
                // 表示する質問を設定する。
                holder.question.setText(CommonUtil.exceptAddressLinkSymbol(faqAdapterDto.getFaqDto().getQuestion()));
            }

            // The view may be the recycled one or a newly inflated one.
            return view;
        }

        /**
         * View生成用メソッド。<BR>
         *
         * @param faqAdapterDto FAQ情報
         * @return View
         */
        private View createConvertView(FaqAdapterDto faqAdapterDto) {
            // Builds a fresh row for the given DTO and returns it with its ViewHolder set as the
            // tag.
            View view;
            ViewHolder holder;
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Uses the same header test as getView, so the layout matches the row kind.
            if (faqAdapterDto.getFaqDto() == null) {
                // 表示するものがヘッダの場合、新たに部品を生成する。
                view = inflater.inflate(R.layout.row_common_header, null);
                holder = new ViewHolder();
                // Only the header field is set, which getView relies on to recognise this layout
                // later.
                holder.faqCategoryName = (TextView) view.findViewById(R.id.headerText);
            } else {
                // 表示するものが明細の場合、新たに部品を生成する。
                view = inflater.inflate(R.layout.row_common, null);
                holder = new ViewHolder();
                // Only the question field is set, for the same reason.
                holder.question = (TextView) view.findViewById(R.id.rowText);
            }
            // Holderを設定する。
            view.setTag(holder);

            return view;
        }

        /**
         * リストの中身を保持するオブジェクト。<BR>
         */
        private class ViewHolder {
            /** カテゴリ名*/
            TextView faqCategoryName;
            /** 質問 */
            TextView question;
        }
    }
}
