/*
 * Base for plain activities that close themselves when reopened after the user has left the app.
 * The same receiver as in BaseActionBarActivity is registered in onCreate for the
 * close-system-dialogs broadcast, sets the application-wide restart flag and is unregistered in
 * onDestroy. onRestart finishes the activity while that flag is set.
 */
package com.elvirio.threeR.android;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

public class BaseActivity extends Activity {
    /**
     * The receiver must stay registered from onCreate until onDestroy, because unregistering
     * relies on this same instance.
     */
    private HomeButtonReceive m_HomeButtonReceive;
    private IntentFilter iFilter;

    public class HomeButtonReceive extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // ホーム／マルチタスクキーが押された
            AppController.getInstance().setRestartFlag(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // ホームボタン処理の解除
        unregisterReceiver(m_HomeButtonReceive);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ホームボタン処理のセットアップ
        m_HomeButtonReceive = new HomeButtonReceive();
        iFilter = new IntentFilter();
        iFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);

        // Register as not exported on API 33 and above
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(m_HomeButtonReceive, iFilter, android.content.Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(m_HomeButtonReceive, iFilter);
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // finish() is called virtually here, so subclasses such as AreaActivity apply their own
        // closing animation.
        if (AppController.getInstance().isRestartFlag()) {
            finish();
        }
    }

}
