/*
 * Sends requests to the server's REST API through the app-wide Volley queue and shows a progress
 * dialog while a call is running. Both public `access` overloads pass into one private method.
 * That method checks connectivity, shows the dialog, and builds the URL by URL-encoding each
 * argument into a `MessageFormat` template appended to `BASE_URL`. It then queues a GET when there
 * is no body, or a form-encoded POST when there is one. All calls share the one static dialog. The
 * error path hides it and shows an alert that runs the caller's button listener; nothing here
 * hides it on success, so the caller's response listener is left to call `hideProgressDialog`.
 */
package com.elvirio.threeR.android.communiction;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.elvirio.threeR.android.AppController;
import com.elvirio.threeR.android.R;
import com.elvirio.threeR.android.util.AlertDialogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;

import org.json.JSONObject;

/**
 * The `{n}` placeholders in the templates below are filled by position from the `params` array
 * given to `access`, so arguments must be passed in placeholder order; e.g. `API_USER_QUIZ` with
 * `{"3", "a b"}` becomes `BASE_URL + "user/getUserQuiz?app_version=3&user_id=a+b"`.
 */
public class APIAccessController {
    /** ログ用タグ */
    public static final String TAG = "APIAccessController";

    /** ログインAPI (app_version, login_id, password and user_id go in the POST body) */
    public static final String API_LOGIN = "jichitai/login";

    /** 自治体バージョン取得API */
    public static final String API_VERSION = "jichitai/getVersion?app_version={0}&user_id={1}&language_code={2}";

    /** 都道府県リスト取得API */
    public static final String API_TODOFUKEN = "todofuken/getList?app_version={0}&language_code={1}&user_id={2}";

    /** 自治体リスト取得API */
    public static final String API_JICHITAI = "jichitai/getList?app_version={0}&todofuken_code={1}&language_code={2}&user_id={3}";

    /** エリア登録API */
    public static final String API_USER = "user/regist?app_version={0}&user_id={1}&area_id={2}&language_code={3}";

    /** エリアリスト取得API */
    public static final String API_AREA = "area/areaList?app_version={0}&jichitai_id={1}&area_level={2}&area_name1={3}&area_name2={4}&area_name3={5}&language_code={6}&user_id={7}";

    /** 全データ取得API */
    public static final String API_ALL_DATA = "allData/getData?app_version={0}&user_id={1}&jichitai_setting_flag={2}&jichitai_info_flag={3}&quiz_flag={4}&bunbetsu_flag={5}&benricho_flag={6}&calendar_flag={7}&app_info_flag={8}";

    /** 管理画面ログインIDからのリストア時コード送信API */
    public static final String API_RESTORE_CODE = "user/registRestoreCode?app_version={0}&user_id={1}&today_local_notification_flag={2}&today_local_notification_time={3}&today_local_notification_trash_kind_id={4}&day_before_local_notification_flag={5}&day_before_local_notification_time={6}&day_before_local_notification_trash_kind_id={7}&local_notification_multiple_flag={8}&push_notification_flag={9}";

    /** 管理画面ログインIDからのユーザデータ取得API */
    public static final String API_RESTORE_USER = "user/restoreUserData?app_version={0}&input_id={1}&restore_code={2}&language_code={3}";

    /** プッシュ通知登録API */
    public static final String API_PUSH_NOTIFICATION = "user/registPushNotification?app_version={0}&user_id={1}&apns_id={2}&gcm_id={3}";

    /** カレンダーリスト取得API */
    public static final String API_CALENDAR = "calendar/getCalendar?app_version={0}&user_id={1}&target_ym={2}";

    /** ユーザークイズ取得API */
    public static final String API_USER_QUIZ = "user/getUserQuiz?app_version={0}&user_id={1}";

    /** ユーザークイズ結果登録API */
    public static final String API_USER_QUIZ_REGIST = "user/registUserQuiz?app_version={0}&user_id={1}&correct_flag={2}";

    /** ユーザー統計情報登録API */
    public static final String API_REGIST_STATISTICS_USER = "user/registUserStatistics";

    /** 自治体設定画像取得API */
    public static final String API_JICHITAI_SETTING_IMAGE = "allData/getJichitaiSettingImage?app_version={0}&user_id={1}&image_type={2}";

    /** 便利帳画像取得API */
    public static final String API_BENRICHO_IMAGE = "allData/getBenrichoImage?app_version={0}&user_id={1}&benricho_id={2}";

    /** api格納URL */
    private static final String BASE_URL = System.getProperty("threeR.baseUrl", "https://system1.recycle-app.example/threeR/api/");

    /** タイムアウト時間 */
    private static final int TIME_OUT = 60000;

    // Progress dialog
    private static ProgressDialog pDialog;

    /**
     * リクエストBODYなしAPI実行
     *
     * @param context
     * @param url
     * @param params
     * @param listener
     * @param buttonListener
     */
    public static void access(final Context context, final String url, final String[] params, final Response.Listener<JSONObject> listener, final DialogInterface.OnClickListener buttonListener) {

        // API共通処理
        access(context, url, params, null, listener, buttonListener);
    }

    /**
     * リクエストBODYありAPI実行
     *
     * @param context
     * @param url
     * @param body
     * @param listener
     * @param buttonListener
     */
    public static void access(final Context context, final String url, final String body, final Response.Listener<JSONObject> listener, final DialogInterface.OnClickListener buttonListener) {

        // 引数あり(リクエストBODYあり)API実行
        access(context, url, null, body, listener, buttonListener);
    }

    /**
     * API共通処理
     *
     * @param context
     * @param url
     * @param params
     * @param body
     * @param listener
     * @param buttonListener
     */
    private static void access(final Context context, final String url, final String[] params, final String body, final Response.Listener<JSONObject> listener, final DialogInterface.OnClickListener buttonListener) {

        // ネットワークチェック
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        // `getActiveNetworkInfo` returns null when no network is active, so null counts as offline
        // before `isConnected` is consulted.
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();

        if (!isConnected) {
            // ネットワークに接続できません
            AlertDialogUtil.alertNoTitleWithEvent(context, context.getString(R.string.msg_err_not_connect_network), buttonListener);
            // Returning here, before `showProgressDialog` and before any request is built, means
            // an offline call queues nothing and leaves no dialog on screen; the alert's button
            // listener is the caller's only signal.
            return;
        }

        // ダイアログ表示
        APIAccessController.showProgressDialog(context);

        // 最終URL作成
        String apiUrl;
        // A null or empty `params` takes the plain branch, where `url` is appended unchanged, so
        // this path suits templates without placeholders such as `API_LOGIN`.
        if (params != null && params.length > 0) {
            // 引数あり
            String[] paramUrl = new String[params.length];
            for (int i = 0; i < params.length; i++) {
                try {
                    // Each value is encoded on its own so that characters like `&`, `=` or spaces
                    // inside a value cannot split the query string; e.g. `"a&b"` becomes `"a%26b"`
                    // and `"a b"` becomes `"a+b"`.
                    paramUrl[i] = URLEncoder.encode(params[i], "utf-8");
                } catch (UnsupportedEncodingException e) {
                    AlertDialogUtil.alertNoTitleWithEvent(context, "URLエンコードに失敗しました。", buttonListener);
                    return;
                }
            }
            // `MessageFormat` ignores surplus arguments and leaves an unfilled placeholder as
            // literal `{n}` text, so a short `params` array yields a URL still containing, say,
            // `{3}`.
            apiUrl = BASE_URL + MessageFormat.format(url, paramUrl);
        } else {
            // 引数なし
            apiUrl = BASE_URL + url;
        }

        // エラーリスナー
        Response.ErrorListener errorListener = new Response.ErrorListener() {

            // Volley invokes this for timeouts, connection failures and error responses alike;
            // with retries disabled below, it fires at most once per request.
            @Override
            public void onErrorResponse(VolleyError error) {
                // Clearing the shared dialog before the alert keeps the spinner from staying up
                // behind the error message.
                Log.d(TAG, "api-error: " + error.getMessage());

                // ダイアログ非表示
                APIAccessController.hideProgressDialog();

                // サーバーと通信できません
                AlertDialogUtil.alertNoTitleWithEvent(context, context.getString(R.string.msg_err_server_communication), buttonListener);
            }
        };

        // パラメータ値(パスワード等)はログに出さない
        Log.d(TAG, "api-url: " + BASE_URL + url);

        JsonObjectRequest jsonObjReq;

        // リクエストBODYの有無
        if (body != null) {
            // The body string is sent as the request payload exactly as given, so it must already
            // be form-encoded (`key=value&...`); the response is still parsed as a JSON object.
            jsonObjReq = new JsonObjectRequest(Request.Method.POST, apiUrl, body, listener, errorListener) {

                @Override
                public String getBodyContentType() {
                    // Overriding the content type makes the server read the payload as form data
                    // instead of the JSON type `JsonObjectRequest` would declare;
                    // `getParamsEncoding` is Volley's request encoding, UTF-8 unless overridden.
                    return "application/x-www-form-urlencoded; charset=" + getParamsEncoding();
                }
            };

        } else {
            // With a null JSON body this Volley constructor chooses GET, so every argument travels
            // in the query string built above.
            jsonObjReq = new JsonObjectRequest(apiUrl, null, listener, errorListener);
        }

        // タイムアウト設定(リトライなし)
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq, "json_obj_req");
    }

    /**
     * ダイアログ表示
     *
     * @param context
     */
    public static void showProgressDialog(final Context context) {

        // A dialog is created only when none is tracked, so overlapping calls share one dialog,
        // and the first `hideProgressDialog` clears it for all of them.
        if (pDialog == null) {

            // ダイアログが表示されている場合は消す
            hideProgressDialog();

            // ダイアログ表示
            pDialog = new ProgressDialog(context);
            pDialog.setMessage(context.getString(R.string.msg_inf_loading));
            pDialog.show();

        }
    }

    /**
     * ダイアログ非表示
     */
    public static void hideProgressDialog() {
        // A null `pDialog` makes this a no-op, so calling it twice, or when nothing was shown, is
        // harmless.
        if (pDialog != null) {
            try {
                // Any exception from `dismiss` is swallowed, and the `finally` clears the
                // reference in every case, so the next `showProgressDialog` always builds a new
                // dialog.
                pDialog.dismiss();
            } catch (Exception e) {
            } finally {
                pDialog = null;
            }
        }
    }
}
