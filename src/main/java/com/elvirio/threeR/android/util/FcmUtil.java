/*
 * Keeps the FCM registration id in its own private preferences file named by TAG, separate from
 * CommonUtil's file.
 */
package com.elvirio.threeR.android.util;

import android.content.Context;
import android.content.SharedPreferences;

public class FcmUtil {

    /**
     * ログのタグ
     */
    public static final String TAG = "FcmUtil";

    /**
     * FCMの登録IDを保存する
     *
     * @param context        コンテキスト
     * @param registrationId FCMの登録ID
     */
    public static void saveRegistrationId(Context context, String registrationId) {

        SharedPreferences preferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // A null id writes nothing, so any earlier stored id stays.
        if (registrationId != null) {
            editor.putString("registration_id", registrationId);
            editor.commit();
        }

    }

    /**
     * FCMの登録IDを取得する
     *
     * @param context コンテキスト
     * @return FCMの登録ID。保存されていない場合は空文字
     */
    public static String getRegistrationId(Context context) {

        SharedPreferences preferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        // Returns "" until an id has been saved.
        return preferences.getString("registration_id", "");

    }

}
