/*
 * Base for AppCompat activities that close themselves when reopened after the user has left the
 * app. A receiver registered in onCreate and unregistered in onDestroy listens for the system
 * broadcast sent when system dialogs close and sets the application-wide restart flag. onRestart
 * checks that flag and finishes the activity while it is set.
 */
package com.elvirio.threeR.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 本ActivityはAppCompatActivityを継承する
 */
public class BaseActionBarActivity extends AppCompatActivity {
    /**
     * Created and registered in onCreate and unregistered in onDestroy, so each instance registers
     * exactly once.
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
        // While the shared flag is set, any activity on this base that comes back to the
        // foreground finishes itself.
        if (AppController.getInstance().isRestartFlag()) {
            finish();
        }
    }
}
