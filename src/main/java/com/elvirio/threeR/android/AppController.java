/*
 * Acts as the Android Application subclass, exposing itself through a static singleton set in
 * onCreate. It builds one Volley request queue the first time a tagged request is added. It also
 * keeps two boolean flags that screens read and write through plain getters and setters. Both
 * flags start false and live only in memory, so they reset whenever the process is recreated.
 */
package com.elvirio.threeR.android;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * アプリケーションクラス。
 * 通信キューと、画面間で共有するフラグを保持する。
 */
public class AppController extends Application {

    /**
     * Assigned only in onCreate, so getInstance returns null if it is called before the
     * Application has been created.
     */
    private static AppController mInstance;

    /** 通信キュー */
    private RequestQueue mRequestQueue;

    /** 再起動フラグ（trueの場合、再表示された画面は終了する） */
    private boolean restartFlag = false;

    /** お知らせダイアログ表示済みフラグ */
    private boolean appInfoDisplayFlag = false;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    /**
     * 通信キューを取得する（初回に生成）
     */
    private RequestQueue getRequestQueue() {
        // Built on the first call, so no queue exists until the first request is added.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    /**
     * リクエストにタグを付けて通信キューに追加する
     *
     * @param req リクエスト
     * @param tag タグ
     */
    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // The tag is set before queuing so that Volley's RequestQueue.cancelAll(tag) can later
        // match these requests.
        req.setTag(tag);
        getRequestQueue().add(req);
    }

    public boolean isRestartFlag() {
        return restartFlag;
    }

    public void setRestartFlag(boolean restartFlag) {
        this.restartFlag = restartFlag;
    }

    public boolean isAppInfoDisplayFlag() {
        return appInfoDisplayFlag;
    }

    public void setAppInfoDisplayFlag(boolean appInfoDisplayFlag) {
        this.appInfoDisplayFlag = appInfoDisplayFlag;
    }
}
