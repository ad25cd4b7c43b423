/*
 * Builds a side navigation drawer whose rows come from the stored settings record and local
 * database content, and reports the chosen row position to the hosting activity. reloadTableView
 * fills the list and records where each kind of menu landed in index fields, which the host reads
 * through the getters to map a clicked position to a screen. The host must implement
 * NavigationDrawerCallbacks and call setUp once the fragment view exists, which wires a
 * DrawerLayout and an action bar toggle. A click closes the drawer behind a progress dialog, and
 * the selection reaches the activity only when the drawer-closed event fires. A selection made
 * before setUp reaches the activity at once.
 */
package com.elvirio.threeR.android;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.legacy.app.ActionBarDrawerToggle;

import com.elvirio.threeR.android.common.CommonConstants;
import com.elvirio.threeR.android.communiction.APIAccessController;
import com.elvirio.threeR.android.database.AppVersionLogic;
import com.elvirio.threeR.android.database.HowToCategoryLogic;
import com.elvirio.threeR.android.database.JichitaiContactAddressCategoryLogic;
import com.elvirio.threeR.android.database.JichitaiInfoLogic;
import com.elvirio.threeR.android.database.JichitaiSettingLogic;
import com.elvirio.threeR.android.database.QuizLogic;
import com.elvirio.threeR.android.database.dto.AppVersionDto;
import com.elvirio.threeR.android.database.dto.HowToCategoryDto;
import com.elvirio.threeR.android.database.dto.JichitaiContactAddressCategoryDto;
import com.elvirio.threeR.android.database.dto.JichitaiSettingDto;
import com.elvirio.threeR.android.database.dto.QuizDto;
import com.elvirio.threeR.android.util.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Fragment used for managing interactions for and presentation of a navigation drawer.
 */
public class NavigationDrawerFragment extends BaseFragment {

    /**
     * Remember the position of the selected item.
     */
    private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";
    /** Preference key recording whether the user has opened the drawer manually. */
    private static final String PREF_USER_LEARNED_DRAWER = "navigation_drawer_learned";
    /**
     * Closes the drawer when tapped, using mDrawerLayout and mFragmentContainerView, so it only
     * works after setUp has assigned both.
     */
    protected ImageButton closeButton;
    private boolean firstFlg;
    /**
     * A pointer to the current callbacks instance (the Activity).
     */
    private NavigationDrawerCallbacks mCallbacks;
    /**
     * Position of the last selected row, 0 (the first row) until something is chosen. It is
     * written to the saved state in onSaveInstanceState and read back in onCreate.
     */
    private int mCurrentSelectedPosition = 0;
    /**
     * Helper component that ties the navigation drawer and the action bar.
     */
    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerListView;
    private View mFragmentContainerView;
    /**
     * In-memory copy of the PREF_USER_LEARNED_DRAWER preference. It becomes true the first time
     * the drawer is opened, and from then on setUp no longer opens the drawer by itself.
     */
    private boolean mUserLearnedDrawer;
    /**
     * True only when onCreate received saved state. setUp checks it so a recreated activity does
     * not get the introductory auto-open again.
     */
    private boolean mFromSavedInstanceState;
    private View mDrawerView;
    // DrawerListItem用
    private int mInformationIndex;
    /**
     * Like mInformationIndex, each of these holds the list position of its row, or -1 when the
     * last reloadTableView left that row out. The host compares a clicked position against the
     * getters.
     */
    private int mBenrichoIndex;
    private int mBunbetsuchoIndex;
    private int mCalendarIndex;
    private int mQuizIndex;
    private int mContactIndex;
    private int mFaqIndex;
    private int mTrashMailIndex;
    private int mSettingIndex;
    private int mPolicyIndex;
    private int mChatbotIndex;
    private int mAppVersionIndex;
    /**
     * Set by selectItem just before it closes the drawer and cleared in onDrawerClosed. This way
     * only a close caused by a row click delivers a selection, not a close from the close button
     * or a swipe.
     */
    private boolean isSelectMenu = false;

    /**
     * Maps a row position, stored as a decimal string, to the category id of the contact row at
     * that position. It is assigned only when the contact menu is enabled, so it is null if that
     * menu has never been built.
     */
    private HashMap<String, String> mMenuIndexAddressCategoryIdMap;

    /**
     * Can return null; see mMenuIndexAddressCategoryIdMap.
     */
    public HashMap<String, String> getMenuIndexAddressCategoryIdMap() {
        return mMenuIndexAddressCategoryIdMap;
    }

    public int getInformationIndex() {
        return mInformationIndex;
    }

    public int getChatbotIndex() {
        return mChatbotIndex;
    }

    public int getBenrichoIndex() {
        return mBenrichoIndex;
    }

    public int getBunbetsuchoIndex() {
        return mBunbetsuchoIndex;
    }

    public int getCalendarIndex() {
        return mCalendarIndex;
    }

    public int getQuizIndex() {
        return mQuizIndex;
    }

    public int getContactIndex() {
        return mContactIndex;
    }

    public int getFaqIndex() {
        return mFaqIndex;
    }

    public int getTrashMailIndex() {
        return mTrashMailIndex;
    }

    public int getSettingIndex() {
        return mSettingIndex;
    }

    public int getPolicyIndex() {
        return mPolicyIndex;
    }

    public ListView getDrawerListView() {
        return mDrawerListView;
    }

    public void setDrawerListView(ListView mDrawerListView) {
        this.mDrawerListView = mDrawerListView;
    }

    /**
     * Public no-argument constructor, which the framework needs in order to recreate the fragment.
     */
    public NavigationDrawerFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read in the flag indicating whether or not the user has demonstrated awareness of the drawer.
        mUserLearnedDrawer = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean(PREF_USER_LEARNED_DRAWER, false);

        // A recreated activity gets its shown screen back from its fragment manager, so only the
        // selection is restored.
        if (savedInstanceState != null) {
            // Only the position is restored here. Without saved state the else branch calls
            // selectItem(0), and since neither the view nor the DrawerLayout exists yet,
            // selectItem takes its direct path and tells the activity to show the first row's
            // screen at once.
            mCurrentSelectedPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION);
            mFromSavedInstanceState = true;
        } else {
            // Select the current item.
            selectItem(mCurrentSelectedPosition);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Lets the fragment take part in the options menu, which the toggle refreshes through
        // invalidateOptionsMenu on open and close.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        firstFlg = true;

        // mDrawerView must be inflated before reloadTableView, which looks up the list inside it.
        mDrawerView = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        closeButton = (ImageButton)mDrawerView.findViewById(R.id.closeButton);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawer(mFragmentContainerView);
            }
        });

        // Filling the list first gives it an adapter, so the following setItemChecked has a row to
        // mark.
        reloadTableView();

        // Mark the current item as checked.
        mDrawerListView.setItemChecked(mCurrentSelectedPosition, true);

        return mDrawerView;
    }

    /**
     * Rebuilds every row from scratch and can be called again after onCreateView. It resets all
     * indexes to -1, assigns positions in display order, and installs a new click listener and
     * adapter. Rows whose setting is off, or whose content list is empty, are skipped, so
     * positions shift with the data.
     */
    public void reloadTableView() {

        JichitaiInfoLogic jichitaiInfoLogic = new JichitaiInfoLogic();
        // The unread count feeds the badge on the information row.
        int notReadCount = jichitaiInfoLogic.selectByNotReadCount(getActivity());

        // The settings record is dereferenced right away throughout this method, so select must
        // return a record.
        JichitaiSettingDto setting = JichitaiSettingLogic.select(getActivity());

        mDrawerListView = (ListView) mDrawerView.findViewById(R.id.drawer_listView);

        // それぞれindexを-1で初期化
        mInformationIndex = -1;
        mChatbotIndex = -1;
        mBenrichoIndex = -1;
        mBunbetsuchoIndex = -1;
        mCalendarIndex = -1;
        mQuizIndex = -1;
        mContactIndex = -1;
        mFaqIndex = -1;
        mTrashMailIndex = -1;
        mSettingIndex = -1;
        mPolicyIndex = -1;
        mAppVersionIndex = -1;

        // ここにメニュー項目を追加していく
        List<DrawerListItem> items = new ArrayList<>();
        // Next free position. Every add is followed by index++, so index always equals
        // items.size(). Example: in normal mode with information, calendar and two named contact
        // categories enabled and the rest off, the rows are top 0, information 1, calendar 2,
        // contacts 3 and 4, settings 5, policy 6 and version 7.
        int index = 0;

        // チャットボットのみ利用の場合、チャットボットメニューのみ表示
        if(setting.getChatbot_public_flag() == CommonConstants.FLAG_ON && setting.getChat_only_use_kbn() == 1){
            // チャットボットが利用可能な場合のみ表示
            if (CommonUtil.isChatbotAvailable()
                    && setting.getChatbot_public_flag() == CommonConstants.FLAG_ON) {
                // Chat-only mode needs both the public flag on and chat_only_use_kbn equal to 1.
                // It has no top row, so the chatbot is position 0 when
                // CommonUtil.isChatbotAvailable() is true; otherwise settings becomes position 0.
                DrawerListItem chatbotItem = new DrawerListItem();
                if(CommonUtil.isNull(setting.getChatbot_name())){
                    chatbotItem.setText(getString(R.string.title_chatbot));
                }else{
                    chatbotItem.setText(setting.getChatbot_name());
                }
                chatbotItem.setImageId(R.drawable.menu_chatbot);
                items.add(chatbotItem);
                mChatbotIndex = index;
                index++;
            }

        }else{
            // トップビュー
            DrawerListItem top = new DrawerListItem();
            // The top row has no index field. In normal mode it is always position 0.
            top.setText(getString(R.string.title_top_view));
            top.setImageId(R.drawable.menu_top);
            items.add(top);
            index++;

            // おしらせ
            if (setting.getInformation_use_kbn() == 1) {
                DrawerListItem information = new DrawerListItem();
                if(CommonUtil.isNull(setting.getInformation_name())){
                    information.setText(getString(R.string.title_information));
                }else{
                    information.setText(setting.getInformation_name());
                }
                information.setImageId(R.drawable.menu_info);
                // The counter is set only when something is unread, so a zero count shows no
                // badge.
                if(notReadCount > 0) {
                    information.setCounter(notReadCount);
                }
                items.add(information);
                mInformationIndex = index;
                index++;
            }

            // チャットボットが利用可能で公開されている場合のみ表示
            if (CommonUtil.isChatbotAvailable()
                    && setting.getChatbot_public_flag() == CommonConstants.FLAG_ON) {
                DrawerListItem chatbot = new DrawerListItem();
                if(CommonUtil.isNull(setting.getChatbot_name())){
                    chatbot.setText(getString(R.string.title_chatbot));
                }else{
                    chatbot.setText(setting.getChatbot_name());
                }
                chatbot.setImageId(R.drawable.menu_chatbot);
                items.add(chatbot);
                mChatbotIndex = index;
                index++;
            }

            // 便利帳（表示するものがひとつもない場合メニューも表示しない）
            if (setting.getBenricho_use_kbn() == 1) {
                //　便利帳表示項目取得
                List<HowToCategoryDto> howToCategoryDtos =
                        HowToCategoryLogic.select(getActivity(), HowToCategoryLogic.HOW_TO_CATEGORY_KBN_BENRICHO);
                // A name setting alone is not enough. At least one category of this kind must
                // exist, or the row is omitted and mBenrichoIndex stays -1.
                if (howToCategoryDtos.size() > 0) {
                    DrawerListItem benricho = new DrawerListItem();
                    if(CommonUtil.isNull(setting.getBenricho_name())){
                        benricho.setText(getString(R.string.title_benricho));
                    }else{
                        benricho.setText(setting.getBenricho_name());
                    }
                    benricho.setImageId(R.drawable.menu_benricho);
                    items.add(benricho);
                    mBenrichoIndex = index;
                    index++;
                }
            }

            // 分別帳（表示するものがひとつもない場合メニューも表示しない
            if (setting.getBunbetsucho_use_kbn() == 1) {
                //　分別帳表示項目取得
                List<HowToCategoryDto> howToCategoryDtos =
                        HowToCategoryLogic.select(getActivity(), HowToCategoryLogic.HOW_TO_CATEGORY_KBN_BUNBETSUCHO);
                if (howToCategoryDtos.size() > 0) {
                    DrawerListItem bunbetsucho = new DrawerListItem();
                    if(CommonUtil.isNull(setting.getBunbetsucho_name())){
                        bunbetsucho.setText(getString(R.string.title_bunbetsucho));
                    }else{
                        bunbetsucho.setText(setting.getBunbetsucho_name());
                    }
                    bunbetsucho.setImageId(R.drawable.menu_bunbetsu);
                    items.add(bunbetsucho);
                    mBunbetsuchoIndex = index;
                    index++;
                }
            }

            // カレンダー
            if (setting.getCalendar_use_kbn() == 1) {
                DrawerListItem calendar = new DrawerListItem();
                if(CommonUtil.isNull(setting.getCalendar_name())){
                    calendar.setText(getString(R.string.title_calendar));
                }else{
                    calendar.setText(setting.getCalendar_name());
                }
                calendar.setImageId(R.drawable.menu_calendar);
                items.add(calendar);
                mCalendarIndex = index;
                index++;
            }

            // お問い合わせ
            if (setting.getContact_use_kbn() == 1) {
                // A new map is made on each build with the contact menu on, so positions from an
                // earlier layout do not survive.
                mMenuIndexAddressCategoryIdMap = new HashMap<>();
                //　お問い合わせ先カテゴリ１階層取得
                List<JichitaiContactAddressCategoryDto> jichitaiContactAddressCategoryDtoList =
                        JichitaiContactAddressCategoryLogic.selectCategoryLevel1(getActivity());
                for (JichitaiContactAddressCategoryDto dto : jichitaiContactAddressCategoryDtoList) {

                    // カテゴリ名がないものはカウントしない
                    if (!TextUtils.isEmpty(dto.getCategory_name())) {
                        DrawerListItem contact = new DrawerListItem();
                        contact.setText(dto.getCategory_name());
                        mMenuIndexAddressCategoryIdMap.put(String.valueOf(index),
                                String.valueOf(dto.getJichitai_contact_address_category_id()));
                        contact.setImageId(R.drawable.menu_contact);
                        items.add(contact);

                        // Each level-1 category with a non-empty name gets its own row.
                        // mContactIndex records only the first one, and both branches advance
                        // index.
                        if (mContactIndex == -1) {
                            mContactIndex = index;
                            index++;
                        } else {
                            index++;
                        }
                    }
                }
            }

            // よくある質問（表示するものがひとつもない場合メニューも表示しない）
            if (setting.getFaq_use_kbn() == 1) {
                //　よくある質問表示項目取得
                List<HowToCategoryDto> howToCategoryDtos =
                        HowToCategoryLogic.select(getActivity(), HowToCategoryLogic.HOW_TO_CATEGORY_KBN_FAQ);
                // Same rule as the other list-backed rows: no FAQ categories means no FAQ row.
                if (!CommonUtil.isEmpty(howToCategoryDtos)) {
                    DrawerListItem faq = new DrawerListItem();
                    if(CommonUtil.isNull(setting.getFaq_name())){
                        faq.setText(getString(R.string.title_faq));
                    }else{
                        faq.setText(setting.getFaq_name());
                    }
                    faq.setImageId(R.drawable.menu_faq);
                    items.add(faq);
                    mFaqIndex = index;
                    index++;
                }
            }

            // ゴミの日メール登録
            if (setting.getTrash_mail_use_flag() == CommonConstants.FLAG_ON) {
                DrawerListItem trashMail = new DrawerListItem();
                if(CommonUtil.isNull(setting.getTrash_mail_name())){
                    trashMail.setText(getString(R.string.title_trash_mail));
                }else{
                    trashMail.setText(setting.getTrash_mail_name());
                }
                trashMail.setImageId(R.drawable.menu_trash_mail);
                items.add(trashMail);
                mTrashMailIndex = index;
                index++;
            }


            // ごみクイズ（表示するものがひとつもない場合メニューも表示しない）
            if (setting.getQuiz_use_kbn() == 1) {
                //　ごみクイズ表示項目取得(5設問以上ある場合表示する)
                List<QuizDto> quizDtos =
                        QuizLogic.selectAll(getActivity());
                // The quiz row appears only when the number of stored quizzes reaches
                // CommonConstants.QUIZ_LIMIT_COUNT.
                if (quizDtos.size() >= CommonConstants.QUIZ_LIMIT_COUNT) {
                    DrawerListItem quiz = new DrawerListItem();
                    if(CommonUtil.isNull(setting.getQuiz_name())){
                        quiz.setText(getString(R.string.title_quiz));
                    }else{
                        quiz.setText(setting.getQuiz_name());
                    }
                    quiz.setImageId(R.drawable.menu_quiz);
                    items.add(quiz);
                    mQuizIndex = index;
                    index++;
                }
            }

        }

        // 設定
        DrawerListItem settings = new DrawerListItem();
        settings.setText(getString(R.string.title_setting));
        settings.setImageId(R.drawable.menu_setting);
        items.add(settings);
        // Settings, policy and version are always added, whatever the mode, so they are always the
        // last three positions.
        mSettingIndex = index;
        index++;

        // プライバシーポリシー
        DrawerListItem policy = new DrawerListItem();
        // Adding before setting the text is harmless, because the list holds the same object that
        // is filled in next.
        items.add(policy);
        policy.setText(getString(R.string.title_policy));
        policy.setImageId(R.drawable.menu_policy);
        mPolicyIndex = index;
        index++;

        // バージョン
        AppVersionDto appVersion
                = AppVersionLogic.select(getActivity());
        DrawerListItem version = new DrawerListItem();
        items.add(version);
        // Builds the label from the stored version parts. For example, 1, 2 and 3 give "App
        // Version 1.2.3". The fixed locale keeps the %d digits in ASCII.
        version.setText(String.format(Locale.JAPAN, "App Version %d.%d.%d",
                appVersion.getMejor_version(),
                appVersion.getMinor_version(),
                appVersion.getMentenance_version()));
        version.setImageId(-1);
        // Kept private and used by selectItem, which makes a click on the version row do nothing
        // once the drawer is set up.
        mAppVersionIndex = index;
        index++;


        // OnItemClickListenerを設定
        mDrawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The adapter position equals the index values recorded above, because rows were
                // added in the same order.
                selectItem(position);
            }
        });

        // BaseAdapterを継承し、項目を選択可能にしたものをセット
        DrawerImageArrayAdapter adapter = new DrawerImageArrayAdapter(
                getActivity(), R.layout.row_drawer_detail, items);

        // Replaces the previous adapter, so the list shows the rows just built.
        mDrawerListView.setAdapter(adapter);
    }


    public boolean isDrawerOpen() {
        // Returns false before setUp has run.
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
    }

    /**
     * Users of this fragment must call this method to set up the navigation drawer interactions.
     *
     * @param fragmentId   The android:id of this fragment in its activity's layout.
     * @param drawerLayout The DrawerLayout containing this fragment's UI.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        // The container of this fragment in the activity layout is what DrawerLayout opens and
        // closes, not mDrawerView.
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;

        // set a custom shadow that overlays the main content when the drawer opens
        try {
            // A failure to set the shadow is printed and ignored so the rest of setUp still runs.
            mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }

        // デバイスのサイズを取得
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display disp = wm.getDefaultDisplay();
        Point point = new Point();
        disp.getSize(point);
        int width = point.x;

        // メニューの幅は画面幅の９／１０程度にする
        ViewGroup.LayoutParams lp = mFragmentContainerView.getLayoutParams();
        // Drawer width is the screen width minus a tenth, using integer division. For example,
        // 1080 px gives 1080 - 108 = 972, and 1079 gives 1079 - 107 = 972.
        lp.width = width - width / 10;

        // The host must have a support action bar, because it is used here without a null check.
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        // ActionBarDrawerToggle ties together the the proper interactions
        // between the navigation drawer and the action bar app icon.
        mDrawerToggle = new ActionBarDrawerToggle(
                getActivity(),                    /* host Activity */
                mDrawerLayout,                    /* DrawerLayout object */
                R.drawable.ic_drawer,             /* nav drawer image to replace 'Up' caret */
                R.string.navigation_drawer_open,  /* "open drawer" description for accessibility */
                R.string.navigation_drawer_close  /* "close drawer" description for accessibility */
        ) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                // When the fragment is no longer attached, only the progress dialog is hidden and
                // no selection is sent.
                if (!isAdded()) {
                    APIAccessController.hideProgressDialog();
                    return;
                }

                getActivity().invalidateOptionsMenu(); // calls onPrepareOptionsMenu()
                if (mCallbacks != null) {
                    // Sends the position saved by selectItem, then clears the flag so later closes
                    // send nothing.
                    if (isSelectMenu) {
                        mCallbacks.onNavigationDrawerItemSelected(mCurrentSelectedPosition);
                        isSelectMenu = false;
                    }
                    // This hide sits inside the mCallbacks check. The dialog shown by selectItem
                    // is hidden on this path only while an activity is attached.
                    APIAccessController.hideProgressDialog();
                }

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                if (!isAdded()) {
                    return;
                }

                // Persists the flag so later launches skip the automatic opening in setUp.
                if (!mUserLearnedDrawer) {
                    // The user manually opened the drawer; store this flag to prevent auto-showing
                    // the navigation drawer automatically in the future.
                    mUserLearnedDrawer = true;
                    SharedPreferences sp = PreferenceManager
                            .getDefaultSharedPreferences(getActivity());
                    sp.edit().putBoolean(PREF_USER_LEARNED_DRAWER, true).apply();
                }

                getActivity().invalidateOptionsMenu();
            }
        };

        // If the user hasn't 'learned' about the drawer, open it to introduce them to the drawer.
        if (!mUserLearnedDrawer && !mFromSavedInstanceState) {
            // The drawer opens automatically only on a fresh start for a user who has never opened
            // it.
            mDrawerLayout.openDrawer(mFragmentContainerView);
        }

        // Defer code dependent on restoration of previous instance state.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                // Posted to run after the current layout pass, so the toggle icon matches the
                // drawer's open or closed state once any restored state has been applied.
                mDrawerToggle.syncState();
            }
        });

        // Without this listener the overridden onDrawerClosed never runs, and clicked selections
        // would never reach the activity.
        mDrawerLayout.setDrawerListener(mDrawerToggle);


    }

    /**
     * Has two paths. Before setUp (no DrawerLayout) the callback fires immediately. After setUp
     * the row is checked, the drawer is closed, and delivery is left to onDrawerClosed.
     */
    private void selectItem(int position) {
        mCurrentSelectedPosition = position;
        // Before onCreateView there is no list to mark, so only the position is recorded.
        if (mDrawerView != null) {
            mDrawerListView.setItemChecked(position, true);
        }

        // The version-row check comes after setItemChecked, so that row is still marked even
        // though nothing else happens.
        if (mDrawerLayout != null) {
            //アプリバージョン押したら何もしない

            if (position == mAppVersionIndex) {
                return;
            }

            //ダイアログ表示と、メニューの選択時のコールバックはonDrawerClosedで行う
            isSelectMenu = true;
            // The dialog stays up until onDrawerClosed hides it.
            APIAccessController.showProgressDialog(getActivity());
            mDrawerLayout.closeDrawer(mFragmentContainerView);
        } else {
            if (mCallbacks != null) {
                mCallbacks.onNavigationDrawerItemSelected(position);
            }

        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Fails early if the host cannot receive selections, replacing the plain cast error
            // with a clearer message.
            mCallbacks = (NavigationDrawerCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so a drawer close after detachment does not call into the old activity.
        mCallbacks = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate, which also sets mFromSavedInstanceState.
        outState.putInt(STATE_SELECTED_POSITION, mCurrentSelectedPosition);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // mDrawerToggle exists only after setUp, so this relies on setUp having run.
        super.onConfigurationChanged(newConfig);
        // Forward the new configuration the drawer toggle component.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Updates the action bar to show the global app 'context', rather than just what's in the
     * current screen.
     */
    private void showGlobalContextActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

        actionBar.setTitle(R.string.app_name);
        actionBar.setDisplayShowTitleEnabled(false);
    }

    private ActionBar getActionBar() {
        // The hosting activity must be an AppCompatActivity, or this cast fails.
        return ((AppCompatActivity)getActivity()).getSupportActionBar();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    /**
     * Callbacks interface that all activities using this fragment must implement.
     */
    public interface NavigationDrawerCallbacks {
        /**
         * Called when an item in the navigation drawer is selected.
         */
        void onNavigationDrawerItemSelected(int position);
    }
}
