/*
 * Hosts the app's main screens in one container, swapping fragments in and out under the tag
 * "layer_root" in response to drawer taps, quiz navigation calls and the back key. Drawer
 * positions are turned into screens by comparing them with the row indexes the drawer fragment
 * reports, so the drawer's menu layout decides which position opens which screen. The quiz methods
 * hand data to the next screen through argument Bundles. calendarRefresh finds the visible
 * calendar-related fragments by their tags and asks each to reload, feeding the selected day into
 * the calendar popup.
 */
package com.elvirio.threeR.android;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.elvirio.threeR.android.common.CalendarDayData;
import com.elvirio.threeR.android.communiction.form.RestForm;
import com.elvirio.threeR.android.communiction.form.UserQuizRestForm;
import com.elvirio.threeR.android.database.dto.QuizDto;
import com.elvirio.threeR.android.util.AlertDialogUtil;
import com.elvirio.threeR.android.util.CommonUtil;
import com.elvirio.threeR.android.util.DateUtils;

/**
 * 最上位のActivityクラス
 */
public class TopActivity extends BaseActionBarActivity
        implements NavigationDrawerFragment.NavigationDrawerCallbacks
        , QuizTopFragment.OnFragmentInteractionListener
        , QuestionFragment.OnFragmentInteractionListener
        , AnswerFragment.OnFragmentInteractionListener{

    /**
     * Fragment managing the behaviors, interactions and presentation of the navigation drawer.
     */
    private NavigationDrawerFragment mNavigationDrawerFragment;

    /**
     * 問題画面に移動する
     *
     * @param userQuizRestForm
     */
    public void goQuestionFragment(RestForm<UserQuizRestForm> userQuizRestForm) {
        // フラグメントマネージャーの取得
        FragmentManager fragmentManager = getFragmentManager();
        // フラグメントトランザクションの開始
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // サンプルfragmentのJavaクラスをインスタンス化
        QuestionFragment startupfragment = QuestionFragment.newInstance();
        // 渡したい値をBundleに格納
        Bundle args = new Bundle();
        // Only the result body of the form is passed on, not the whole form; the system date
        // travels separately as a string.
        args.putSerializable("userQuizRestForm", userQuizRestForm.getRest_result());
        // The server date arrives as "yyyy/MM/dd HH:mm" and is cut down to the eight-digit
        // "yyyyMMdd" form, so the time part is dropped.
        args.putString("today", DateUtils.convStringFormat(userQuizRestForm.getRest_system_date(), "yyyy/MM/dd HH:mm",  "yyyyMMdd"));
        // setArgumentsメソッドでBundleオブジェクトを渡せる
        startupfragment.setArguments(args);
        // set custom animation
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // fragmentの追加
        fragmentTransaction.replace(R.id.container, startupfragment, "layer_root");
        // Fragmentの変更をコミットする
        fragmentTransaction.commit();
    }

    /**
     * 解答画面に移動する
     *
     * @param userQuizRestForm
     * @param checkQuizDto
     */
    public void goAnswerFragment(UserQuizRestForm userQuizRestForm, QuizDto checkQuizDto, String correctFlag, String correctAnswer) {
        // フラグメントマネージャーの取得
        FragmentManager fragmentManager = getFragmentManager();
        // フラグメントトランザクションの開始
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // サンプルfragmentのJavaクラスをインスタンス化
        AnswerFragment startupfragment = AnswerFragment.newInstance();
        // 渡したい値をBundleに格納
        Bundle args = new Bundle();
        // The keys are plain strings, so the receiving screen finds these values only if it reads
        // them back under exactly these names.
        args.putSerializable("userQuizRestForm", userQuizRestForm);
        args.putSerializable("quizDto", checkQuizDto);
        args.putString("correctFlag", correctFlag);
        args.putString("correctAnswer", correctAnswer);
        // setArgumentsメソッドでBundleオブジェクトを渡せる
        startupfragment.setArguments(args);
        // set custom animation
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // fragmentの追加
        fragmentTransaction.replace(R.id.container, startupfragment, "layer_root");
        // Fragmentの変更をコミットする
        fragmentTransaction.commit();
    }

    /**
     * クイズトップ画面に移動する
     */
    public void goQuizTopFragment() {
        // フラグメントマネージャーの取得
        FragmentManager fragmentManager = getFragmentManager();
        // フラグメントトランザクションの開始
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // サンプルfragmentのJavaクラスをインスタンス化
        QuizTopFragment startupfragment = QuizTopFragment.newInstance();
        // set custom animation
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // fragmentの追加
        fragmentTransaction.replace(R.id.container, startupfragment, "layer_root");
        // Fragmentの変更をコミットする
        fragmentTransaction.commit();
    }

    /**
     * Must run before anything else so the support activity's setup is in place before the layout
     * and action bar are used.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be inflated first, because both the drawer fragment and the drawer
        // layout below are looked up from it.
        setContentView(R.layout.activity_top);

        // --- メニュー ---
        mNavigationDrawerFragment = (NavigationDrawerFragment)
                getFragmentManager().findFragmentById(R.id.navigation_drawer);
        // Set up the drawer.
        mNavigationDrawerFragment.setUp(
                R.id.navigation_drawer,
                (DrawerLayout) findViewById(R.id.drawer_layout));

        // アクションバー
        final ActionBar actionBar = getSupportActionBar();
        // The action bar is hidden, and its title is turned off as well, so each screen draws its
        // own header instead.
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        // アクションバーを非表示にする
        actionBar.hide();
        // アクションバーにタイトル表示しない
        actionBar.setDisplayShowTitleEnabled(false);
    }

    /**
     * Called by the drawer with the tapped row; every screen it opens replaces the container under
     * "layer_root" with no back stack entry.
     */
    @Override
    public void onNavigationDrawerItemSelected(int position) {
        // フラグメントマネージャーの取得
        FragmentManager fragmentManager = getFragmentManager();

        //フラグメントのスタックをリセットさせるコード
        while (fragmentManager.popBackStackImmediate()) {
            // The loop keeps popping until nothing is left, so the chosen screen starts with an
            // empty history and the back key goes to the top view.
            fragmentManager.popBackStack();
        }
        // フラグメントトランザクションの開始
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // サンプルfragmentのJavaクラスをインスタンス化
        Fragment startupfragment = null;
        // Row 0 is always the top view, whatever the drawer's other indexes are.
        if(position == 0){
            startupfragment = TopViewFragment.newInstance();
        } else {
            // お問い合わせ項目の範囲（次のメニュー項目の直前まで）
            int contactStart = -1;
            // Both ends stay -1 when there is no contact section, and then the range test below
            // can never hold for a position above 0.
            int contactEnd = -1;
            // Contact rows run from the contact index up to the row before whichever section
            // follows it; e.g. contact at 5 and FAQ at 9 gives rows 5 to 8.
            if (mNavigationDrawerFragment.getContactIndex() != -1) {
                contactStart = mNavigationDrawerFragment.getContactIndex();
                if (mNavigationDrawerFragment.getFaqIndex() != -1) {
                    contactEnd = mNavigationDrawerFragment.getFaqIndex() - 1;
                } else {
                    // Without a FAQ row the end is found by later checks overriding earlier ones:
                    // setting, then quiz, then trash mail; e.g. contact 5, quiz 10, trash mail 11,
                    // setting 12 gives an end of 10.
                    contactEnd = mNavigationDrawerFragment.getSettingIndex() - 1;
                    if (mNavigationDrawerFragment.getQuizIndex() != -1) {
                        contactEnd = mNavigationDrawerFragment.getQuizIndex() - 1;
                    }
                    if (mNavigationDrawerFragment.getTrashMailIndex() != -1) {
                        contactEnd = mNavigationDrawerFragment.getTrashMailIndex() - 1;
                    }
                }
            }
            // The single-row checks come before the contact range, so a row that matches one of
            // them never opens a contact form.
            if (position == mNavigationDrawerFragment.getInformationIndex()) {
                startupfragment = InformationFragment.newInstance();
            } else if (position == mNavigationDrawerFragment.getChatbotIndex()) {
                // When the chatbot is unavailable only an alert is shown and the current screen
                // stays, although the back stack has already been cleared.
                if (!CommonUtil.isChatbotAvailable()) {
                    AlertDialogUtil.alertNoTitle(TopActivity.this,
                            getString(R.string.msg_chatbot_unavailable));
                    return;
                }
                startupfragment = ChatbotFragment.newInstance();
            } else if (position == mNavigationDrawerFragment.getBenrichoIndex()) {
                startupfragment = BenrichoFragment.newInstance();
            } else if (position == mNavigationDrawerFragment.getBunbetsuchoIndex()) {
                startupfragment = BunbetsuchoFragment.newInstance();
            } else if (position == mNavigationDrawerFragment.getCalendarIndex()) {
                startupfragment = CalendarViewFragment.newInstance();
            } else if (position == mNavigationDrawerFragment.getQuizIndex()) {
                startupfragment = QuizTopFragment.newInstance();
            } else if (contactStart <= position && position <= contactEnd) {
                // The map is keyed by the position as a string; a contact row with no entry leaves
                // the fragment null, and the method then returns without changing the screen.
                if (mNavigationDrawerFragment.getMenuIndexAddressCategoryIdMap().containsKey(String.valueOf(position))) {
                    startupfragment = ContactFragment.newInstance();
                    Bundle args = new Bundle();
                    // The contact form gets the row's category id, the row's own drawer text as
                    // its title, and a fixed second category of "0".
                    args.putString("categoryId1", mNavigationDrawerFragment.getMenuIndexAddressCategoryIdMap().get(String.valueOf(position)));
                    args.putString("title", ((DrawerListItem) mNavigationDrawerFragment.getDrawerListView().getItemAtPosition(position)).getText());
                    args.putString("categoryId2", "0");
                    // setArgumentsメソッドでBundleオブジェクトを渡せる
                    startupfragment.setArguments(args);
                }
            } else if (position == mNavigationDrawerFragment.getFaqIndex()) {
                startupfragment = FaqFragment.newInstance();
            } else if (position == mNavigationDrawerFragment.getTrashMailIndex()) {
                startupfragment = TrashMailFragment.newInstance();
            } else if (position == mNavigationDrawerFragment.getSettingIndex()) {
                startupfragment = SettingFragment.newInstance();
            } else if (position == mNavigationDrawerFragment.getPolicyIndex()) {
                startupfragment = PolicyFragment.newInstance();
            }
        }
        // A position that matches no row leaves the current screen.
        if (startupfragment == null) {
            return;
        }
        // fragmentの追加
        fragmentTransaction.replace(R.id.container, startupfragment, "layer_root");
        // Fragmentの変更をコミットする
        fragmentTransaction.commit();
    }

    /**
     * Back first undoes any back stack entry; only when there is none does it decide between
     * leaving the app and going home.
     */
    @Override
    public void onBackPressed() {
        // フラグメントマネージャーの取得
        FragmentManager fragmentManager = getFragmentManager();

        // popBackStackImmediate returns false when the stack was empty, which is the only case
        // that reaches the checks below.
        if (!fragmentManager.popBackStackImmediate()) {
            Fragment mFragmentNow = fragmentManager.findFragmentByTag("layer_root");
            // On the top view, back sets the app's restart flag and moves the whole task to the
            // background rather than finishing the activity.
            if (mFragmentNow instanceof TopViewFragment) {
                // 再起動アプリ
                AppController.getInstance().setRestartFlag(true);
                // Any other root screen is replaced by a fresh top view with the closing
                // transition, so back from any drawer screen lands on the top view.
                TopActivity.this.moveTaskToBack(true);
            } else {
                // フラグメントトランザクションの開始
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                // set custom animation
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
                // fragmentの追加
                fragmentTransaction.replace(R.id.container, TopViewFragment.newInstance(), "layer_root");
                // Fragmentの変更をコミットする
                fragmentTransaction.commit();
            }
        }
    }

    /**
     * カレンダーupdate
     */
    public void calendarRefresh() {
        // リマインダーリスト更新
        Fragment mFragmentReminderList = getFragmentManager().findFragmentByTag("reminder_layer_list");
        // The reminder list is refreshed only if a fragment under that tag exists and is a
        // ReminderListFragment.
        if(mFragmentReminderList != null){
            if (mFragmentReminderList instanceof ReminderListFragment) {
                ReminderListFragment reminderListFragment = (ReminderListFragment) mFragmentReminderList;
                reminderListFragment.refresh();
            }
        }
        // 分別リスト -> 分別詳細更新
        // 分別詳細
        CalendarDayData calendarDayData = null;
        // The sorting detail is reloaded first, and the day it shows is then pushed into the
        // calendar popup if one is open.
        Fragment mFragmentBunbetsuchoDetail = getFragmentManager().findFragmentByTag("bunbetsu_layer_detail");
        if (mFragmentBunbetsuchoDetail != null) {
            // This cast has no type check, so the "bunbetsu_layer_detail" tag must only ever hold
            // a BunbetsuchoDetailFragment or a ClassCastException follows.
            BunbetsuchoDetailFragment bunbetsuchoDetailFragment = (BunbetsuchoDetailFragment)mFragmentBunbetsuchoDetail;
            bunbetsuchoDetailFragment.bunbetsuchoRefresh();
            calendarDayData = bunbetsuchoDetailFragment.getCalendarDayData();
            if (calendarDayData != null) {
                Fragment mFragmentCalendarPopup = getFragmentManager().findFragmentByTag("pop_layer");
                if (mFragmentCalendarPopup != null) {
                    if (mFragmentCalendarPopup instanceof CalendarPopupFragment) {
                        CalendarPopupFragment calendarPopupFragment = (CalendarPopupFragment) mFragmentCalendarPopup;
                        calendarPopupFragment.listRefresh(calendarDayData);
                    }
                }
            }
        }
        // The root calendar, on either the calendar screen or the top view, is rebuilt next, and
        // its selected day replaces the one taken from the detail screen.
        Fragment mFragmentTopCalendar = getFragmentManager().findFragmentByTag("layer_root");
        if (mFragmentTopCalendar != null) {
            if (mFragmentTopCalendar instanceof CalendarViewFragment) {
                CalendarViewFragment calendarViewFragment = (CalendarViewFragment)mFragmentTopCalendar;
                // createCalendar runs before getSelectRecyclerItem so the selection is read from
                // the rebuilt calendar.
                calendarViewFragment.getCalendarView().createCalendar();
                calendarDayData = calendarViewFragment.getCalendarView().getSelectRecyclerItem();
            } else if (mFragmentTopCalendar instanceof TopViewFragment) {
                TopViewFragment topViewFragment = (TopViewFragment)mFragmentTopCalendar;
                topViewFragment.getCalendarView().createCalendar();
                calendarDayData = topViewFragment.getCalendarView().getSelectRecyclerItem();
            }
            // When the root is some other screen, calendarDayData still holds the detail screen's
            // day, so an open popup can be refreshed twice with the same value.
            if (calendarDayData != null) {
                Fragment mFragmentCalendarPopup = getFragmentManager().findFragmentByTag("pop_layer");
                if (mFragmentCalendarPopup != null) {
                    if (mFragmentCalendarPopup instanceof CalendarPopupFragment) {
                        CalendarPopupFragment calendarPopupFragment = (CalendarPopupFragment) mFragmentCalendarPopup;
                        calendarPopupFragment.listRefresh(calendarDayData);
                    }
                }
            }
        }
    }
}
