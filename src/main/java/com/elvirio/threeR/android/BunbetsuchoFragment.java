/*
 * Shows a list of waste-sorting entries for the chosen sorting category, with a kana header row
 * before each run of entries that share a first kana, plus a search box and a category picker.
 * onCreateView binds the views, loads the categories and fills the list through
 * createBunbetsuchoList, then wires the search box, category popup and row clicks.
 * createBunbetsuchoList refills the one bunbetsuchoList instance that the adapter also draws from,
 * then rebuilds mSections and mSectionHeaders for the adapter's section index. Every later refill
 * is followed by notifyDataSetChanged. The chosen category is stored in SharedPreferences under
 * "how_to_category_bunbetsucho" and read back on each refill.
 */
package com.elvirio.threeR.android;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.elvirio.threeR.android.common.CommonConstants;
import com.elvirio.threeR.android.database.BunbetsuListLogic;
import com.elvirio.threeR.android.database.HowToCategoryLogic;
import com.elvirio.threeR.android.database.JichitaiSettingLogic;
import com.elvirio.threeR.android.database.UserStatisticsLogic;
import com.elvirio.threeR.android.database.dto.BunbetsuListDto;
import com.elvirio.threeR.android.database.dto.HowToCategoryDto;
import com.elvirio.threeR.android.database.dto.JichitaiSettingDto;
import com.elvirio.threeR.android.database.dto.UserStatisticsDto;
import com.elvirio.threeR.android.util.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * ごみ分別帳画面です。
 */
public class BunbetsuchoFragment extends BaseFragment
{

    public static final String TAG = "BunbetsuchoFragment";
    /**
     * 上へ戻るボタンです。
     */
    private ImageButton backButton;
    /**
     * タイトルです。
     */
    private TextView    title;

    private TextView                    howToCategoryText;
    private RelativeLayout              howToCategoryLayout;
    private ImageButton                 howToCategorySelectButton;
    private HowToCategoryPopupWindow    howToCategoryPopupWindow;
    /**
     * Loaded once in onCreateView for the bunbetsucho kind; the popup shows these, and each refill
     * looks the stored selection up in them.
     */
    private List<HowToCategoryDto>      howToCategoryList;

    /**
     * ごみ分別帳一覧です。
     */
    private ListView    bunbetsuchoListView;
    /**
     * ごみ分別帳リストです。
     */
    private List<BunbetsuListDto>  bunbetsuchoList;

    // 一覧の見出し（頭文字）と、その見出しの表示位置
    private String[] mSectionHeaders;
    /**
     * Maps each kana to the list position of its header row; replaced with a new map on every
     * refill.
     */
    private HashMap<String, Integer> mSections;

    /**
     * ヘッダーとアイテムを持つ高機能なアダプターです。
     */
    private BunbetsuchoAdapter bunbetsuchoAdapter;

    /**
     * 検索ボックスです。
     */
    private SearchView bunbetsuchoSearchView;

    /**
     * 検索時の検索文字列です。
     */
    private String searchValue;

    private OnFragmentInteractionListener mListener;

    /**
     * BunbetsuchoFragment のインスタンスを作成します。
     *
     * @return BunbetsuchoFragment
     */
    public static BunbetsuchoFragment newInstance() {
        BunbetsuchoFragment fragment = new BunbetsuchoFragment();
        return fragment;
    }
    public BunbetsuchoFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_bunbetsucho, container, false);

        //DBから単一のjichitai_setting値を取得する。
        JichitaiSettingDto dto = JichitaiSettingLogic.select(getActivity());

        // 部品を画面と紐づけます。
        backButton                  = (ImageButton)rootView.findViewById(R.id.backButton);
        title                       = (TextView)rootView.findViewById(R.id.title);
        bunbetsuchoSearchView       = (SearchView)rootView.findViewById(R.id.bunbetsuchoSearchView);
        howToCategoryLayout         = (RelativeLayout)rootView.findViewById(R.id.howToCategoryLayout);
        howToCategorySelectButton   = (ImageButton)rootView.findViewById(R.id.howToCategorySelectButton);
        howToCategoryText           = (TextView)rootView.findViewById(R.id.howToCategoryText);

        bunbetsuchoListView         = (ListView)rootView.findViewById(R.id.bunbetsuchoListView);

        //第2引数を２にしてごみの分別方法取得
        howToCategoryList = HowToCategoryLogic.select(getActivity(), HowToCategoryLogic.HOW_TO_CATEGORY_KBN_BUNBETSUCHO);

        // カテゴリ名が1もしくは0の場合はカテゴリ選択ボタンを非表示
        if (howToCategoryList.size() <= 1) {
            // With zero or one category there is nothing to choose, so the whole selector row is
            // removed from layout.
            howToCategoryLayout.setVisibility(View.GONE);
        }

        // テーブルからデータを取得
        createBunbetsuchoList(searchValue, false);

        // menuButton and openDrawer come from BaseFragment; the button is looked up here because
        // it lives in this fragment's layout.
        menuButton = (ImageButton) rootView.findViewById(R.id.menuButton);
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDrawer();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToTop();
            }
        });

        // A bunbetsucho_name from the stored setting replaces the default title string when
        // CommonUtil.isNull reports it as set.
        if (CommonUtil.isNull(dto.getBunbetsucho_name())) {
            title.setText(getString(R.string.title_bunbetsucho));
        } else {
            title.setText(dto.getBunbetsucho_name());
        }

        // 一旦デフォルトの虫眼鏡は非表示
        bunbetsuchoSearchView.setSubmitButtonEnabled(false);
        bunbetsuchoSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query)
            {
                // An empty submit restores the unfiltered list and records nothing; a non-empty
                // submit filters by the query and records it as a search statistic.
                if (TextUtils.isEmpty(query)) {
                    createBunbetsuchoList(null, false);
                    bunbetsuchoAdapter.notifyDataSetChanged();
                }else{
                    createBunbetsuchoList(query, true);
                    bunbetsuchoAdapter.notifyDataSetChanged();
                }
                // Removing focus from the box also dismisses the soft keyboard; returning false
                // leaves SearchView's own submit handling in place.
                bunbetsuchoSearchView.clearFocus();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText)
            {
                // Typing does not filter; only clearing the box rebuilds the list, so results
                // change on submit or clear alone.
                if (TextUtils.isEmpty(newText)) {
                    createBunbetsuchoList(null, false);
                    bunbetsuchoAdapter.notifyDataSetChanged();
                }
                return true;
            }

        });

        howToCategorySelectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored selection is passed so the popup can mark the category currently in
                // use.
                HowToCategoryDto nowHowToCategoryDto = CommonUtil.getHowToCategoryFromSharedPreferences(getActivity(), howToCategoryList, "how_to_category_bunbetsucho");
                howToCategoryPopupWindow.show(v, nowHowToCategoryDto.getHow_to_category_id());
            }
        });
        // 高機能アダプターです。
        bunbetsuchoAdapter = new BunbetsuchoAdapter(getActivity(), R.layout.row_common, bunbetsuchoList);
        // Created after the first createBunbetsuchoList call, so bunbetsuchoList is already
        // non-null; later refills update this same list in place.
        bunbetsuchoListView.setAdapter(bunbetsuchoAdapter);

        bunbetsuchoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view,
                                    int position, long id) {
                // Positions include header rows; a header carries only kana and opens nothing.
                BunbetsuListDto bunbetsuchoDto = bunbetsuchoList.get(position);
                if (TextUtils.isEmpty(bunbetsuchoDto.getGomi_name())) {
                    return;
                }

                // The tapped DTO is passed as a Serializable under "bunbetsuchoDto", and the
                // transaction is added to the back stack so Back returns to this list.
                FragmentManager manager = getFragmentManager();
                BunbetsuchoDetailFragment fragment = new BunbetsuchoDetailFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("bunbetsuchoDto", bunbetsuchoDto);
                fragment.setArguments(bundle);
                FragmentTransaction tran = manager.beginTransaction();
                tran.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                tran.replace(R.id.container, fragment, "bunbetsu_layer_detail");
                tran.addToBackStack("bunbetsu_layer_detail");
                tran.commit();
            }
        });

        // Must exist before the first-run performClick below, since the selector's click listener
        // calls show on it.
        howToCategoryPopupWindow = new HowToCategoryPopupWindow(getActivity(), howToCategoryList);
        howToCategoryPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                // 選択されたカテゴリIDをSharedPreferenceに格納
                CommonUtil.setHowToCategoryToSharedPreferences(getActivity(), howToCategoryPopupWindow.mSelectHowToCategoryId, "how_to_category_bunbetsucho");
                // 表示内容更新
                createBunbetsuchoList(searchValue, false);
                bunbetsuchoAdapter.notifyDataSetChanged();
            }
        });

        // このアプリケーションにおける初回起動かを判断
        // 複数カテゴリがあって、かつアプリ最初の起動だった場合は、一度カテゴリ選択画面を表示する
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("SplashActivity", Context.MODE_PRIVATE);
        // The flag reads as false when it has never been written, so the popup opens automatically
        // on the first visit, and only when there is more than one category.
        boolean initialActivation = sharedPreferences.getBoolean("how_to_category_bunbetsucho_initial_activation", false);
        if((!initialActivation) && (howToCategoryList.size() > 1)) {
            // 初回起動フラグをtrueに設定
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("how_to_category_bunbetsucho_initial_activation", true);
            // The flag is committed before the popup opens, so it is not shown again on later
            // visits.
            editor.commit();
            // Runs the selector's click listener as if the user had tapped it.
            howToCategorySelectButton.performClick();
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops focus from the search box when the view is torn down.
        if (bunbetsuchoSearchView != null) {
            bunbetsuchoSearchView.clearFocus();
        }
    }

    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(Uri uri);
    }

    /**
     * 頭文字（かな）ごとの見出しを含めたごみ分別帳リストと、ListViewに表示するために必要なHeader情報を作る
     * @param searchValue 検索文字列
     * @param isSearch 検索による作成かどうか（trueの場合はユーザ統計情報へ追加）
     */
    private void createBunbetsuchoList(String searchValue, boolean isSearch){
        // Kept in the field so that a later category change refills with the same filter; the
        // value is passed on to BunbetsuListLogic.select.
        this.searchValue = searchValue;
        // ユーザ統計情報へ追加。
        if(isSearch){
            // Only non-empty queries are recorded; the target id is 0 and the note holds the query
            // text.
            if(!TextUtils.isEmpty(searchValue)){
                UserStatisticsDto userStatisticsDto = new UserStatisticsDto();
                userStatisticsDto.setLanguage_code(CommonUtil.getLanguageCode(getActivity()));
                userStatisticsDto.setStatistics_target_kbn(CommonConstants.STATISTICS_TARGET_KBN_BUNBETSUCHO_SEARCH);
                userStatisticsDto.setStatistics_target_id(0L);
                userStatisticsDto.setStatistics_target_note(this.searchValue);
                UserStatisticsLogic.insert(getActivity(), userStatisticsDto);
            }
        }

        // Cleared in place, not replaced, because the adapter and getView read this same instance;
        // a new list would leave the adapter showing old rows.
        if(bunbetsuchoList == null){
            bunbetsuchoList = new ArrayList<BunbetsuListDto>();
        }else{
            bunbetsuchoList.clear();
        }

        // 選択された分別方法を取得
        HowToCategoryDto selectedHowToCategoryDto = CommonUtil.getHowToCategoryFromSharedPreferences(getActivity(), howToCategoryList, "how_to_category_bunbetsucho");
        // The category label is refreshed on every refill, including the first one made from
        // onCreateView.
        howToCategoryText.setText(selectedHowToCategoryDto.getHow_to_category_name());

        // 選択された分別方法に紐づくゴミの名称一覧を取得
        List<BunbetsuListDto> bunbetsuKanaList = BunbetsuListLogic.select(getActivity(), selectedHowToCategoryDto.getHow_to_category_id(), this.searchValue);

        // 先頭文字を数える用に宣言。
        String prevChar = null;
        // Collects each header's kana in display order; mSectionHeaders is copied from it after
        // the loop.
        List<String> listHeader = new ArrayList<String>();
        mSections = new HashMap<String, Integer>();
        // Counts the entry rows added so far; together with headerCount it gives the next header's
        // list position.
        int itemCount = 0; //リスト値 ：カウンターの役割も兼ね備えてる。
        int headerCount = 0; //ヘッダー値
        for (BunbetsuListDto dto : bunbetsuKanaList) {
            // Starts a new header whenever an entry's kana differs from the one before it. If a
            // kana comes back after a different kana, it gets a second header row and a second
            // listHeader entry, but mSections keeps its first position.
            if (!dto.getKana().equals(prevChar)) {
                //頭文字が変わったら、かなのみを持つヘッダー用の要素を追加する
                BunbetsuListDto dtoOnlyKana = new BunbetsuListDto();
                dtoOnlyKana.setKana(dto.getKana());
                bunbetsuchoList.add(dtoOnlyKana);
                listHeader.add(dto.getKana());
                //頭文字に対して、リストの何番目にヘッダーが格納されているか、数値データと紐づける
                if(!mSections.containsKey(dto.getKana())){
                    // A header's position is the number of items before it (itemCount) plus the
                    // headers before it (headerCount). For example, items あ, あ, い put the あ
                    // header at 0 and the い header at 2 + 1 = 3. Only the first position recorded
                    // for a kana is kept.
                    mSections.put(dto.getKana(), itemCount + headerCount);
                }
                headerCount++;
            }
            // The entry itself follows its header row. Header rows are told apart from entries by
            // having only kana set and an empty gomi_name.
            bunbetsuchoList.add(dto);
            prevChar = dto.getKana();
            // Reallocated on each pass, so after the loop its length equals the number of distinct
            // kana. When the query returns no entries, the loop never runs and the array from the
            // previous build is left in place.
            mSectionHeaders = new String[mSections.size()];
            itemCount++;
        }
        // Copies the header kana into the array. If a kana repeated, listHeader is longer than the
        // array, and the out-of-bounds exception is caught and printed after the array has been
        // filled.
        try{
            int i = 0;
            for(String item : listHeader){
                mSectionHeaders[i] = item;
                i++;
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

    }


    /**
     * ヘッダーあり、アイテムありの高機能アダプターです。
     */
    private class BunbetsuchoAdapter extends ArrayAdapter<BunbetsuListDto> implements SectionIndexer
    {

        /**
         * コンストラクタです。
         *
         * @param context App Context
         * @param resource Layout ResId
         * @param objects Bunbetsucho Value
         */
        public BunbetsuchoAdapter(Context context, int resource, List<BunbetsuListDto> objects) {
            // ArrayAdapter keeps the passed list itself, which is why the fragment's
            // clear-and-refill shows up after notifyDataSetChanged.
            super(context, resource, objects);
        }

        /**
         * 表示する部品を保持するため、holderパターンを使います。
         */
        private class ViewHolder
        {
            /**
             * ヘッダー用のごみ名称の先頭（あいうえお）情報です。
             */
            TextView index;
            /**
             * ごみ名称を保持します。
             */
            TextView gomiName;

        }

        /**
         * セクションに対応するリスト上の位置を返します。範囲外の場合は最後のセクションの位置を返します。
         * @param position セクションポジションです。
         */
        @Override
        public int getPositionForSection(int position) {
            // Section indexes past the end fall back to the last header. For example, with three
            // headers, section 5 returns the position stored for mSectionHeaders[2].
            if ( mSectionHeaders.length <= position ) {
                String key = mSectionHeaders[mSectionHeaders.length - 1];
                Integer value = mSections.get( key );
                return value.intValue();
            } else {
                String key = mSectionHeaders[position];
                Integer value = mSections.get( key );
                return value.intValue();
            }
        }
        /**
         * 一旦１にします。
         * @param groupPosition グループポジションです。
         */
        @Override
        public int getSectionForPosition(int groupPosition) {
            return 1;
        }

        @Override
        public Object[] getSections() {
            // Returns the fragment's current array, which is replaced on each refill.
            return mSectionHeaders;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // Reads the fragment's list directly; it is the same instance the adapter was built
            // with, so getItem(position) would return the same DTO.
            BunbetsuListDto dto = bunbetsuchoList.get(position);

            ViewHolder holder;
            if(convertView == null){
                convertView = createConvertView(dto);
                holder = (ViewHolder)convertView.getTag();

            }else{
                // 親Viewの設定
                holder = (ViewHolder)convertView.getTag();
                // 再利用するViewの種類が違う場合は作り直す
                if((( TextUtils.isEmpty(dto.getGomi_name())) && (holder.index == null)) || (( !TextUtils.isEmpty(dto.getGomi_name())) && (holder.gomiName == null))) {
                    convertView = createConvertView(dto);
                    holder = (ViewHolder) convertView.getTag();

                }
            }
            if(TextUtils.isEmpty(dto.getGomi_name())){
                // ヘッダーを表す場合
                holder.index.setText(dto.getKana());
            }else{
                // 通常のアイテムを表す場合
                holder.gomiName.setText(dto.getGomi_name());
            }
            return convertView;
        }

        /**
         * convertViewを作成します。
         *
         * @param dto ごみ分別帳Dto
         *
         * @return convertView
         */
        private View createConvertView(BunbetsuListDto dto) {

            // Uses the fragment's activity, so the adapter works only while the fragment is
            // attached.
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = null;

            ViewHolder holder;

            if(TextUtils.isEmpty(dto.getGomi_name())){
                // ヘッダーを表す場合
                view = inflater.inflate(R.layout.row_common_header, null);
                holder = new ViewHolder();
                holder.index = (TextView) view.findViewById(R.id.headerText);
            }else{
                // 通常のアイテムを表す場合
                view = inflater.inflate(R.layout.row_common, null);
                holder = new ViewHolder();
                holder.gomiName = (TextView) view.findViewById(R.id.rowText);
            }
            // The holder is stored as the tag so that getView can reuse the row's TextView without
            // calling findViewById again.
            view.setTag(holder);
            return view;
        }
    }

}
