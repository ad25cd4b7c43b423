/*
 * Provides shared behaviour for screens shown in the activity's container. onCreateView records
 * the container width, and onCreateAnimator later uses it to slide fragments sideways on open and
 * close transitions. onStart looks up the drawer layout and the navigation drawer fragment in the
 * host activity, so openDrawer only works after onStart has run. backToTop swaps the container
 * back to a root screen chosen from stored settings. reminderFragmentOpen adds a reminder screen
 * over the current one, with a back stack entry.
 */
package com.elvirio.threeR.android;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.drawerlayout.widget.DrawerLayout;

import com.elvirio.threeR.android.common.CommonConstants;
import com.elvirio.threeR.android.database.JichitaiSettingLogic;
import com.elvirio.threeR.android.database.dto.JichitaiSettingDto;
import com.elvirio.threeR.android.util.CommonUtil;

public class BaseFragment extends Fragment {
    protected ImageButton menuButton;

    private DrawerLayout drawerLayout;

    //ナビゲーション
    private NavigationDrawerFragment mNavigationDrawerFragment;

    /**
     * Width in pixels of the container at view creation, used as the slide distance in
     * onCreateAnimator.
     */
    private int mContainerWidth;

    public static BaseFragment newInstance() {
        BaseFragment fragment = new BaseFragment();
        return fragment;
    }

    public BaseFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // Read before layout, getWidth returns 0, and the slide animations then move by zero
        // pixels.
        mContainerWidth = container.getWidth();
        // The platform Fragment returns null here, so subclasses call this for the width side
        // effect and inflate their own view.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();

        drawerLayout = (DrawerLayout)getActivity().findViewById(R.id.drawer_layout);

        // A flag value of 1 means the host is ChatbotActivity and any other value means
        // TopActivity; the cast must match the real host or it throws ClassCastException.
        if(CommonUtil.getChatbotFlag(getActivity(), "chatbot_flag") != 1){
            mNavigationDrawerFragment =
                    (NavigationDrawerFragment)(((TopActivity)getActivity()).getFragmentManager()
                            .findFragmentById(R.id.navigation_drawer));
        }else {
            mNavigationDrawerFragment =
                    (NavigationDrawerFragment)(((ChatbotActivity)getActivity()).getFragmentManager()
                            .findFragmentById(R.id.navigation_drawer));
        }
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
    }

    @Override
    public Animator onCreateAnimator(final int transit, final boolean enter, final int nextAnim) {
        // With a container width of 1080, OPEN slides the entering view from x=1080 to 0 and the
        // leaving one from 0 to -1080; CLOSE reverses this (-1080 to 0 entering, 0 to 1080
        // leaving); other transits use the default animator.
        if (transit == FragmentTransaction.TRANSIT_FRAGMENT_OPEN) {
            if(enter) {
                return ObjectAnimator.ofFloat(this.getView(), "x", mContainerWidth, 0);
            }else{
                return ObjectAnimator.ofFloat(this.getView(), "x", 0, -1 * mContainerWidth);
            }
        } else if(transit == FragmentTransaction.TRANSIT_FRAGMENT_CLOSE){
            if(enter) {
                return ObjectAnimator.ofFloat(this.getView(), "x", -1 * mContainerWidth, 0);
            } else {
                return ObjectAnimator.ofFloat(this.getView(), "x", 0, mContainerWidth);
            }
        }
        return super.onCreateAnimator(transit, enter, nextAnim);
    }

    /**
     * Depends on onStart having filled drawerLayout and mNavigationDrawerFragment; the drawer
     * content is reloaded first so it shows current data when opened.
     */
    public void openDrawer(){
        // データを読み直してから開く
        mNavigationDrawerFragment.reloadTableView();
        drawerLayout.openDrawer(mNavigationDrawerFragment.getView());
    }

    public void backToTop(){
        // Fragmentのマネージャーを取得
        FragmentManager fragmentManager = getFragmentManager();
        // トランザクションを開始
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // CLOSE makes onCreateAnimator slide the root screen in from the left.
        transaction.setTransition(android.app.FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);

        //ナレッジ・チャットボット分岐判別
        JichitaiSettingDto jichitaiSettingDto = JichitaiSettingLogic.select(getActivity());
        // Both conditions are needed for the chat-only root; otherwise the top view is restored,
        // and in both cases it is tagged "layer_root" with no back stack entry.
        if (jichitaiSettingDto.getChatbot_public_flag() == CommonConstants.FLAG_ON && jichitaiSettingDto.getChat_only_use_kbn() == 1) {
            // フラグメントを入れ替え
            transaction.replace(R.id.container, ChatbotFragment.newInstance(), "layer_root");
        }else {
            // フラグメントを入れ替え
            transaction.replace(R.id.container, TopViewFragment.newInstance(), "layer_root");
        }

        // トランザクションをコミット
        transaction.commit();
    }

    /**
     * リマインダー表示呼び出し
     * @param userReminderId
     */
    public void reminderFragmentOpen(String userReminderId) {
        // Fragmentのマネージャーを取得
        FragmentManager fragmentManager = getFragmentManager();

        // リマインド画面Fragmentを開く
        if (fragmentManager.findFragmentByTag("reminder_layer_detail") == null) {
            // Reached only when no fragment tagged "reminder_layer_detail" exists, so repeated
            // calls do not stack duplicate reminder screens.
            ReminderFragment f;
            // IDが無い場合は引数なしで生成
            if (userReminderId == null) {
                f = new ReminderFragment();
            } else {
                f = ReminderFragment.newInstance(userReminderId, false);
            }

            // トランザクションを開始
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Slides in from below on enter and out downward on back; add is used instead of
            // replace, so the current screen stays underneath.
            transaction.setCustomAnimations(R.animator.slide_in_up, 0, 0, R.animator.slide_out_down);

            // フラグメントをIN
            transaction.add(R.id.container, f, "reminder_layer_detail");

            // backstackに保存
            transaction.addToBackStack(null);

            // トランザクションをコミット
            transaction.commit();
        }
    }
}
