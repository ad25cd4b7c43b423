/*
 * Hosts the chatbot app's screens in one container under the tag "layer_root", opening on a new
 * ChatbotFragment. The navigation drawer and the hidden action bar are set up only when the
 * settings record's chat-only value is 1. Drawer picks map a row position to a screen using the
 * row indices the drawer fragment reports. The back key returns any other screen to the chatbot,
 * or sends the task to the background when the chatbot is already showing.
 */
package com.elvirio.threeR.android;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.elvirio.threeR.android.database.JichitaiSettingLogic;
import com.elvirio.threeR.android.database.dto.JichitaiSettingDto;
import com.elvirio.threeR.android.util.AlertDialogUtil;
import com.elvirio.threeR.android.util.CommonUtil;

/**
 * ドロワーメニュー操作画面
 */
public class ChatbotActivity extends BaseActionBarActivity implements
        NavigationDrawerFragment.NavigationDrawerCallbacks {

    /**
     * Fragment managing the behaviors, interactions and presentation of the
     * navigation drawer.
     */
    private NavigationDrawerFragment mNavigationDrawerFragment;

    /** チャットボット画面 */
    private ChatbotFragment mChatbotFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatbot);

        // The settings record decides whether a drawer exists. mNavigationDrawerFragment is
        // assigned only inside the branch below.
        JichitaiSettingDto jichitaiSettingDto = JichitaiSettingLogic.select(this);
        //ドロワー設定
        if(jichitaiSettingDto.getChat_only_use_kbn() == 1){
            //ドロワー操作クラス
            mNavigationDrawerFragment = (NavigationDrawerFragment)
                    getFragmentManager().findFragmentById(R.id.navigation_drawer);
            // Set up the drawer.
            mNavigationDrawerFragment.setUp(
                    R.id.navigation_drawer,
                    (DrawerLayout) findViewById(R.id.drawer_layout));
            ActionBar actionBar = getSupportActionBar();
            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
            actionBar.hide();
            actionBar.setDisplayShowTitleEnabled(false);
        }

        //最初のフラグメント実行
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        // replace, not add, is used so the container only ever holds the one "layer_root" screen.
        transaction.replace(R.id.container, ChatbotFragment.newInstance(),"layer_root");
        transaction.commit();
    }


    /**
     * バックキー操作処理
     */
    @Override
    public void onBackPressed() {
        //表示しているfragmentを確認
        Fragment fragment = getFragmentManager().findFragmentByTag("layer_root");
        // Any screen other than the chatbot returns to a fresh chatbot instead of leaving. The
        // check relies on every screen being committed under the "layer_root" tag.
        if((fragment != null) && !(fragment instanceof ChatbotFragment)){
            //チャットボット画面に戻す
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
            transaction.replace(R.id.container, ChatbotFragment.newInstance(), "layer_root");
            transaction.commit();
        } else {
            //最後のFragmentなら、アプリをバックグランドに遷移させる
            AppController.getInstance().setRestartFlag(true);
            moveTaskToBack(true);
        }
    }

    /**
     * ドロワーメニュー選択
     *
     * @param position position
     */
    @Override
    public void onNavigationDrawerItemSelected(int position) {
        FragmentManager fragmentManager = getFragmentManager();
        //バックスタックの中身を一度クリア
        while (fragmentManager.popBackStackImmediate()) {
            fragmentManager.popBackStack();
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        Fragment newFragment = null;

        // Position 0 always opens the chatbot, without the availability check used for the
        // drawer's chatbot row.
        if (position == 0) {
            newFragment = ChatbotFragment.newInstance();
        } else {
            // A value of -1 on both bounds means no contact rows, and no position falls between
            // them. With contacts, the range runs up to the row before FAQ. Without FAQ, it runs
            // up to the row before settings, then before quiz, then before trash mail, with the
            // last present one winning. For example, contact 5, quiz 8, trash mail 9 and settings
            // 10 make max go 9, then 7, then 8.
            int minContactIndex = -1;
            int maxContactIndex = -1;

            if (mNavigationDrawerFragment.getContactIndex() != -1) {
                minContactIndex = mNavigationDrawerFragment.getContactIndex();
                if (mNavigationDrawerFragment.getFaqIndex() != -1) {
                    maxContactIndex = mNavigationDrawerFragment.getFaqIndex() - 1;
                } else {
                    maxContactIndex = mNavigationDrawerFragment.getSettingIndex() - 1;
                    //各項目が取得済みか否かを判定
                    if (mNavigationDrawerFragment.getQuizIndex() != -1) {
                        maxContactIndex = mNavigationDrawerFragment.getQuizIndex() - 1;
                    }
                    if (mNavigationDrawerFragment.getTrashMailIndex() != -1) {
                        maxContactIndex = mNavigationDrawerFragment.getTrashMailIndex() - 1;
                    }
                }
            }

            if (position == mNavigationDrawerFragment.getInformationIndex()) {
                newFragment = InformationFragment.newInstance();
            } else if (position == mNavigationDrawerFragment.getChatbotIndex()) {
                //チャット画面移動時にチャット時間判定してアラート表示の必要があるか確認
                if(CommonUtil.isChatbotAvailable()){
                    newFragment = ChatbotFragment.newInstance();
                }else{
                    AlertDialogUtil.alertNoTitle(this, this.getString(R.string.msg_chatbot_unavailable));
                    return;
                }
            } else if (position == mNavigationDrawerFragment.getBenrichoIndex()) {
                newFragment = BenrichoFragment.newInstance();
            } else if (position == mNavigationDrawerFragment.getBunbetsuchoIndex()) {
                newFragment = BunbetsuchoFragment.newInstance();
            } else if (position == mNavigationDrawerFragment.getCalendarIndex()) {
                newFragment = CalendarViewFragment.newInstance();
            } else if (position == mNavigationDrawerFragment.getQuizIndex()) {
                newFragment = QuizTopFragment.newInstance();
            } else if ((position >= minContactIndex) && (position <= maxContactIndex)) {
                // A contact row opens only if the map holds a category id under its position as a
                // string. The row's text becomes the screen title, and the second category id is
                // always "0".
                if (mNavigationDrawerFragment.getMenuIndexAddressCategoryIdMap().containsKey(String.valueOf(position))) {
                    newFragment = ContactFragment.newInstance();
                    Bundle bundle = new Bundle();
                    bundle.putString("categoryId1", mNavigationDrawerFragment.getMenuIndexAddressCategoryIdMap().get(String.valueOf(position)));
                    bundle.putString("title", ((DrawerListItem) mNavigationDrawerFragment.getDrawerListView().getItemAtPosition(position)).getText());
                    bundle.putString("categoryId2", "0");
                    newFragment.setArguments(bundle);
                }
            } else if (position == mNavigationDrawerFragment.getFaqIndex()) {
                newFragment = FaqFragment.newInstance();
            } else if (position == mNavigationDrawerFragment.getTrashMailIndex()) {
                newFragment = TrashMailFragment.newInstance();
            } else if (position == mNavigationDrawerFragment.getSettingIndex()) {
                newFragment = SettingFragment.newInstance();
            } else if (position == mNavigationDrawerFragment.getPolicyIndex()) {
                newFragment = PolicyFragment.newInstance();
            }
        }

        // A position that matches no row leaves the current screen.
        if (newFragment == null) {
            return;
        }
        //トランザクションに選択画面を設定
        transaction.replace(R.id.container, newFragment, "layer_root");
        transaction.commit();
    }

}
