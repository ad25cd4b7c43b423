/*
 * Runs the app's launch sequence. onCreate creates the database and stores the manifest version.
 * init then checks Google Play services and either sends a device with no stored user to
 * registration or starts a chain of API calls, each started from the previous call's response
 * listener: getVersion fills dataVersionRestForm, getAllData compares those versions with the
 * stored ones to set seven category flags, and updateAllData rewrites the tables those flags
 * select. Push registration, one-by-one download of missing setting images and the statistics
 * upload follow, and goTopView opens the next screen. The flag fields are shared between
 * getAllData and updateAllData, so they must be set before the download response arrives; a failed
 * step shows its message and then goTopView through errorListener.
 */
package com.elvirio.threeR.android;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Response;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.security.ProviderInstaller;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.elvirio.threeR.android.common.CommonConstants;
import com.elvirio.threeR.android.communiction.APIAccessController;
import com.elvirio.threeR.android.communiction.form.AllDataRestForm;
import com.elvirio.threeR.android.communiction.form.AppInfoRestForm;
import com.elvirio.threeR.android.communiction.form.DataVersionRestForm;
import com.elvirio.threeR.android.communiction.form.JichitaiInfoListRestForm;
import com.elvirio.threeR.android.communiction.form.JichitaiSettingImageRestForm;
import com.elvirio.threeR.android.communiction.form.RestForm;
import com.elvirio.threeR.android.communiction.form.TodofukenRestForm;
import com.elvirio.threeR.android.communiction.form.TrashKindListRestForm;
import com.elvirio.threeR.android.database.AppDataVersionLogic;
import com.elvirio.threeR.android.database.AppInfoLogic;
import com.elvirio.threeR.android.database.AppVersionLogic;
import com.elvirio.threeR.android.database.ApplyDateLogic;
import com.elvirio.threeR.android.database.BenrichoLogic;
import com.elvirio.threeR.android.database.BunbetsuListLogic;
import com.elvirio.threeR.android.database.BunbetsuchoTrashKindLogic;
import com.elvirio.threeR.android.database.CalendarLogic;
import com.elvirio.threeR.android.database.FaqCategoryLogic;
import com.elvirio.threeR.android.database.FaqLogic;
import com.elvirio.threeR.android.database.HowToCategoryLogic;
import com.elvirio.threeR.android.database.JichitaiContactAddressCategoryLogic;
import com.elvirio.threeR.android.database.JichitaiContactAddressLogic;
import com.elvirio.threeR.android.database.JichitaiInfoLogic;
import com.elvirio.threeR.android.database.JichitaiSettingLogic;
import com.elvirio.threeR.android.database.PublicHolidayLogic;
import com.elvirio.threeR.android.database.QuizLogic;
import com.elvirio.threeR.android.database.SQLBatchBean;
import com.elvirio.threeR.android.database.SQLiteHelper;
import com.elvirio.threeR.android.database.TrashKindBenrichoLogic;
import com.elvirio.threeR.android.database.TrashKindLogic;
import com.elvirio.threeR.android.database.TrashOutPatternLogic;
import com.elvirio.threeR.android.database.UserLogic;
import com.elvirio.threeR.android.database.UserStatisticsLogic;
import com.elvirio.threeR.android.database.dto.AppDataVersionDto;
import com.elvirio.threeR.android.database.dto.AppInfoDto;
import com.elvirio.threeR.android.database.dto.AppVersionDto;
import com.elvirio.threeR.android.database.dto.JichitaiInfoDto;
import com.elvirio.threeR.android.database.dto.JichitaiSettingDto;
import com.elvirio.threeR.android.database.dto.UserDto;
import com.elvirio.threeR.android.database.dto.UserStatisticsDto;
import com.elvirio.threeR.android.util.AlertDialogUtil;
import com.elvirio.threeR.android.util.CommonUtil;
import com.elvirio.threeR.android.util.DateUtils;
import com.elvirio.threeR.android.util.FcmUtil;
import com.elvirio.threeR.android.util.FileUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * スプラッシュ画面が呼び出されたときに最初に走るクラス
 *
 */
public class SplashActivity extends Activity {

    /**
     * Used as the log tag and also as the SharedPreferences file name in updateAllData, so
     * renaming the class changes which preferences file the how-to activation flags are written
     * to.
     */
    public static final String TAG = SplashActivity.class.getSimpleName();

    /** MEJORバージョンの係数 ※xx.xx.xの一番左の[xx] */
    private static final int MEJOR_COEFFICIENT = 1000000;
    /** MINORバージョンの係数 ※xx.xx.xの真ん中の[xx] */
    private static final int MINOR_COEFFICIENT = 10000;
    /** MENTENANCEバージョンの係数 ※xx.xx.xの右[x] */
    private static final int MENTENANCE_COEFFICIENT = 100;

    /** コンテキスト */
    private Context mContext;

    /** データバージョン情報 */
    private DataVersionRestForm dataVersionRestForm = null;
    /**
     * Each flag holds FLAG_ON_STR or FLAG_OFF_STR once getAllData has run and is null before that.
     * The same value is sent as a query parameter to allData/getData and read again by
     * updateAllData. This one also decides whether the contact address and contact category tables
     * are replaced.
     */
    private String jichitaiSettingFlag = null;
    /**
     * When ON, the jichitai info list is replaced, carrying each item's read flag over from the
     * stored row with the same id.
     */
    private String jichitaiInfoFlag = null;
    /**
     * When ON, the quiz rows are replaced and the stored quiz history is reset.
     */
    private String quizFlag = null;
    /**
     * Besides the bunbetsu list and trash kind link tables, this flag drives the FAQ category and
     * FAQ tables, and the how-to categories when benrichoFlag is ON too.
     */
    private String bunbetsuFlag = null;
    /**
     * A benricho version change also forces calendarFlag ON. How-to categories are replaced only
     * when this flag and bunbetsuFlag are both ON.
     */
    private String benrichoFlag = null;
    /**
     * Also forced ON when benricho changes or when the current or next month has no calendar rows.
     * When ON, updateAllData replaces calendar, holidays, apply dates, trash-out patterns and
     * trash kinds with their icons, and refreshes the user's area name and note.
     */
    private String calendarFlag = null;
    /**
     * When ON, the notice list is replaced, keeping the stored reference datetime of notices that
     * already exist.
     */
    private String appInfoFlag = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Kept so the Firebase token success callback can save the new token through this context.
        mContext = this;

        // データベース作成
        SQLiteHelper.createDatabase(getApplicationContext());
        // アプリバージョンの判定チェック
        updateVersion();

        // init runs after updateVersion has written the manifest version, so the version string it
        // reads from AppVersionLogic is the one just stored.
        init();
    }

    /**
     * Coming back to this activity after it was stopped runs the whole init chain again, repeating
     * the API calls and downloads; updateVersion runs only from onCreate.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        init();
    }

    /** アプリバージョンの判定チェックを行う */
    private void updateVersion() {

        // アプリバージョンをデータベースから取得
        AppVersionDto appVersionDto = AppVersionLogic.select(this);

        // データベースのデータを取得
        int dbMejor = 0;
        // The zero defaults matter only when no row exists, and in that case the comparison at the
        // end is skipped because it requires appVersionDto to be non-null.
        int dbMinor = 0;
        int dbMentenance = 0;
        // The stored numbers are copied out here, before the insert or update below overwrites the
        // row, so the comparison at the end still sees the previous version.
        if (appVersionDto != null) {
            dbMejor = appVersionDto.getMejor_version();
            dbMinor = appVersionDto.getMinor_version();
            dbMentenance = appVersionDto.getMentenance_version();
        }
        // マニフェストファイルからバージョンを取得する
        String packageVersion = null;
        // If the package lookup throws NameNotFoundException, the exception is swallowed and
        // packageVersion stays null.
        try {
            packageVersion = getPackageManager().getPackageInfo(this.getPackageName(), PackageManager.GET_META_DATA).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }

        if (TextUtils.isEmpty(packageVersion)) {
            // マニフェストファイルのバージョンが取得出来ない場合はエラー
            new Exception("\u30de\u30cb\u30d5\u30a7\u30b9\u30c8\u30d5\u30a1\u30a4\u30eb\u304b\u3089\u30a2\u30d7\u30ea\u30d0\u30fc\u30b8\u30e7\u30f3\u304c\u53d6\u5f97\u3067\u304d\u307e\u305b\u3093\u3067\u3057\u305f\u3002\u8a2d\u5b9a\u3092\u78ba\u8a8d\u3057\u3066\u304f\u3060\u3055\u3044\u3002");
        }

        // マニフェストから取得したバージョンをセット
        String[] array = packageVersion.split("\\.");
        // split takes a regular expression, so the dot is escaped. versionName needs at least
        // three numeric parts: "2.10.3" gives manifestMejor 2, manifestMinor 10 and
        // manifestMentenance 3. A fourth part is ignored; fewer parts throw
        // ArrayIndexOutOfBoundsException, and a non-numeric part throws NumberFormatException.
        int manifestMejor = Integer.parseInt(array[0]);
        int manifestMinor = Integer.parseInt(array[1]);
        int manifestMentenance = Integer.parseInt(array[2]);

        // データ登録／更新
        if (appVersionDto == null) {
            // 未存在の場合
            AppVersionLogic.insert(this, manifestMejor, manifestMinor, manifestMentenance);
        } else {
            // 存在している場合
            AppVersionLogic.update(this, manifestMejor, manifestMinor, manifestMentenance);
        }

        // DBのアプリバージョンとマニフェストファイルのアプリバージョンを比較
        if (appVersionDto != null && (manifestMejor != dbMejor || manifestMinor != dbMinor
                || manifestMentenance != dbMentenance)) {
            // バージョンが違う場合は、FCMのレジストレーションIDをクリアして再取得させる
            FcmUtil.saveRegistrationId(this, "");
        }
    }

    /** 初期化 */
    private void init() {
        // GooglePlayServiceの確認
        int result = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        // Any result other than SUCCESS shows the Play services dialog and ends init here, so no
        // user check or API call happens.
        if (result != ConnectionResult.SUCCESS) {
            // GooglePlayServiceに関連するエラーダイアログを表示
            Dialog dlg = GooglePlayServicesUtil.getErrorDialog(result, this, 0);
            // Cancelling the dialog closes the splash screen instead of leaving it waiting.
            dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    finish();
                }
            });
            dlg.show();
            return;
        }

        // The security provider update is attempted only from API 16 through API 19; other
        // releases skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            try {
                // GooglePlayServiceのセキュリティーを上げる
                ProviderInstaller.installIfNeeded(this);
            } catch (GooglePlayServicesRepairableException e) {
                // Both Play services failures are only logged, so startup goes on without the
                // provider update.
                Log.e(TAG, e.getMessage());
            } catch (GooglePlayServicesNotAvailableException e) {
                Log.e(TAG, e.getMessage());
            }
        }

        // 再起動フラグを無効化
        AppController appController = AppController.getInstance();
        // Cleared on every init, including those run from onRestart, before any screen is chosen.
        appController.setRestartFlag(false);

        // ユーザー情報をデータベースから取得
        final UserDto userDto = UserLogic.select(this);

        // A missing user row means registration is not done, or goUserRecreate deleted it; no API
        // call is made on this path.
        if (userDto == null) {
            // ユーザー情報が無ければ、登録チェック(RegistCheck)画面を表示
            Intent intent = new Intent(SplashActivity.this, RegistCheckActivity.class);
            startActivity(intent);
        } else {
            // API呼び出し(jichitai/getVersion)
            final String appVersion = "a" + AppVersionLogic.selectVersionStr(this);
            // The array entries line up with the numbered placeholders in the path: app version,
            // user id, then language code.
            APIAccessController.access(this, "jichitai/getVersion?app_version={0}&user_id={1}&language_code={2}", new String[]{appVersion,
                            userDto.getUser_id(), CommonUtil.getLanguageCode(this)},
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.d(TAG, "api-response: " + response.toString());
                            // dataVersionRestForm is assigned before the error check, and
                            // getAllData reads it from the field rather than a parameter, so this
                            // must happen before getAllData is called.
                            RestForm restForm = new RestForm(response, DataVersionRestForm.class);
                            dataVersionRestForm = (DataVersionRestForm) restForm.getRest_result();
                            if (CommonConstants.API_ERROR_KBN_NORMAL.equals(restForm.getRest_error_kbn())) {
                                // 問題なければ、全データ取得の処理を呼び出す
                                getAllData(userDto, appVersion);
                            } else {
                                // Nothing on the success path hides the progress dialog before
                                // registUserStatistics, so each error branch hides it itself
                                // before showing its alert.
                                APIAccessController.hideProgressDialog();
                                // エラーダイアログ表示
                                AlertDialogUtil.alertNoTitleWithEvent(SplashActivity.this, restForm.getRest_error_massage(), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // アプリが最新版でないかチェック
                                        if (!CommonUtil.checkAppNewVersion(SplashActivity.this, restForm)) {
                                            // Codes are compared as exact strings; any other code,
                                            // including null, falls through to goTopView with the
                                            // stored user.
                                            if ("area-not-found".equals(restForm.getRest_error_code())) {
                                                // エリアリセットの場合、都道府県選択を呼出す。
                                                goResettingArea();
                                            } else if ("user-not-found".equals(restForm.getRest_error_code())) {
                                                // ユーザー再作成
                                                goUserRecreate();
                                            } else {
                                                // その他のエラーコードの場合はトップを開く
                                                goTopView(userDto);
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    }, errorListener);
        }
    }

    /** 全データ取得の処理 */
    private void getAllData(final UserDto userDto, final String appVersion) {

        // アプリデータバージョン情報をデータベースから取得
        AppDataVersionDto appDataVersionDto = AppDataVersionLogic.select(this);

        // jichitai_idを保存
        CommonUtil.setJichitaiId(this, dataVersionRestForm.getJichitai_id(), "jichitai_id");

        // フラグチェック
        if (dataVersionRestForm.getLanguage_change_flag() == CommonConstants.FLAG_ON || appDataVersionDto == null) {
            // 言語が変更された場合、またはデータバージョン情報が無い場合は全取得に切り替え
            jichitaiSettingFlag = CommonConstants.FLAG_ON_STR;
            // With no stored version row there is nothing to compare against, and a language
            // change is treated the same way, so every category is requested in full.
            jichitaiInfoFlag = CommonConstants.FLAG_ON_STR;
            quizFlag = CommonConstants.FLAG_ON_STR;
            bunbetsuFlag = CommonConstants.FLAG_ON_STR;
            benrichoFlag = CommonConstants.FLAG_ON_STR;
            calendarFlag = CommonConstants.FLAG_ON_STR;
            appInfoFlag = CommonConstants.FLAG_ON_STR;
        } else {
            // 自治体設定
            jichitaiSettingFlag = dataVersionRestForm.getJichitai_setting_version() == appDataVersionDto.getJichitai_setting_version() ?
                    CommonConstants.FLAG_OFF_STR : CommonConstants.FLAG_ON_STR;
            // 自治体情報
            jichitaiInfoFlag = dataVersionRestForm.getJichitai_info_version() == appDataVersionDto.getJichitai_info_version() ?
                    CommonConstants.FLAG_OFF_STR : CommonConstants.FLAG_ON_STR;
            // クイズ
            quizFlag = dataVersionRestForm.getQuiz_version() == appDataVersionDto.getQuiz_version() ?
                    CommonConstants.FLAG_OFF_STR : CommonConstants.FLAG_ON_STR;
            // 分別帳
            bunbetsuFlag = dataVersionRestForm.getBunbetsucho_version() == appDataVersionDto.getBunbetsu_version() ?
                    CommonConstants.FLAG_OFF_STR : CommonConstants.FLAG_ON_STR;
            // カレンダー
            calendarFlag = dataVersionRestForm.getCalendar_version() == appDataVersionDto.getCalendar_version() ?
                    CommonConstants.FLAG_OFF_STR : CommonConstants.FLAG_ON_STR;
            // お知らせ
            appInfoFlag = dataVersionRestForm.getApp_info_version() == appDataVersionDto.getApp_info_version() ?
                    CommonConstants.FLAG_OFF_STR : CommonConstants.FLAG_ON_STR;
            // 便利帳
            // 便利帳の場合、カレンダーも更新する
            if (dataVersionRestForm.getBenricho_version() == appDataVersionDto.getBenricho_version()) {
                // Each category compares the server version with the stored one using ==, so any
                // difference, higher or lower, turns the flag ON. Benricho is handled last because
                // a change there also forces calendarFlag ON.
                benrichoFlag = CommonConstants.FLAG_OFF_STR;
            } else {
                benrichoFlag = CommonConstants.FLAG_ON_STR;
                // Because this runs after the calendar comparison, a benricho change turns
                // calendar ON even when the calendar versions match.
                calendarFlag = CommonConstants.FLAG_ON_STR;
            }
        }

        // カレンダーデータを全取得するフラグにする為の評価
        // 当月または翌月のカレンダーデータが無い場合、全カレンダーデータを取得する。
        if (calendarFlag.equals(CommonConstants.FLAG_OFF_STR)) {
            // 当月を取得
            Date currentDate = new Date();
            // Builds the first day of the current month; the month string is one-based, so "03" is
            // passed as index 2, and MONTH + 1 below turns it back into 3 for the count.
            Calendar currentCalendar = DateUtils.getTargetCalendar(Integer.parseInt(DateUtils.convDateToString(currentDate, "yyyy")), Integer.parseInt(DateUtils.convDateToString(currentDate, "MM")) - 1, 1);
            // 当月のカレンダーデータが存在するかカウント
            int currentMonthCount = CalendarLogic.selectCount(this, currentCalendar.get(Calendar.YEAR), currentCalendar.get(Calendar.MONTH) + 1, CommonConstants.FLAG_OFF);
            // Counts rows for this year and month with FLAG_OFF as the last argument. A zero count
            // for this month, or for next month below, forces a full calendar download even though
            // the versions match.
            if (currentMonthCount == 0) {
                // 既に消されたデータなのか、未だ取得したことがないのかは端末からは判断不可
                calendarFlag = CommonConstants.FLAG_ON_STR;
            } else {
                // 翌月のカレンダーの存在チェック
                DateUtils.calculateDate(currentCalendar, Calendar.MONTH, 1);
                // calculateDate has moved currentCalendar one month ahead, so the same object now
                // gives next month's year and month for this count.
                int nextMonthCount = CalendarLogic.selectCount(this, currentCalendar.get(Calendar.YEAR), currentCalendar.get(Calendar.MONTH) + 1, CommonConstants.FLAG_OFF);
                if (nextMonthCount == 0) {
                    // カレンダーデータが存在しない場合は、全カレンダーデータを取得する。
                    calendarFlag = CommonConstants.FLAG_ON_STR;
                }
            }
        }

        // 自治体設定、自治体情報、クイズ、分別帳、便利帳、カレンダー、お知らせのすべてのフラグが0の場合は取得しない
        if (!jichitaiSettingFlag.equals(CommonConstants.FLAG_ON_STR) && !jichitaiInfoFlag.equals(CommonConstants.FLAG_ON_STR)
                && !quizFlag.equals(CommonConstants.FLAG_ON_STR) && !bunbetsuFlag.equals(CommonConstants.FLAG_ON_STR)
                && !benrichoFlag.equals(CommonConstants.FLAG_ON_STR) && !calendarFlag.equals(CommonConstants.FLAG_ON_STR)
                && !appInfoFlag.equals(CommonConstants.FLAG_ON_STR)) {
            // プッシュ通知サーバ登録処理呼出
            registerPushNotificationServer(userDto, appVersion);
        } else {
            // API呼び出し(allData/getData)
            APIAccessController.access(this, "allData/getData?app_version={0}&user_id={1}&jichitai_setting_flag={2}&jichitai_info_flag={3}&quiz_flag={4}&bunbetsu_flag={5}&benricho_flag={6}&calendar_flag={7}&app_info_flag={8}",
                    new String[]{appVersion, userDto.getUser_id(), jichitaiSettingFlag, jichitaiInfoFlag, quizFlag, bunbetsuFlag, benrichoFlag, calendarFlag, appInfoFlag},
                    new Response.Listener<JSONObject>() {
                        // Reached only when at least one flag is ON; with all seven OFF, the
                        // download and the version row update are skipped and push registration is
                        // called directly.
                        @Override
                        public void onResponse(JSONObject response) {
                            // updateAllData reads the same flag fields that built this request, so
                            // they must not change between sending it and handling this response.
                            RestForm restForm = new RestForm(response, AllDataRestForm.class);
                            AllDataRestForm allDataRestForm = (AllDataRestForm) restForm.getRest_result();
                            // The version row is replaced only after updateAllData has returned,
                            // so if an update throws, the old versions remain and the next launch
                            // asks for the same categories again.
                            if (CommonConstants.API_ERROR_KBN_NORMAL.equals(restForm.getRest_error_kbn())) {
                                // 全てのデータを更新
                                updateAllData(allDataRestForm);
                                // アプリデータバージョン情報をデータベースに更新
                                AppDataVersionLogic.deleteInsert(SplashActivity.this, dataVersionRestForm);

                                // プッシュ通知サーバ登録処理呼出
                                registerPushNotificationServer(userDto, appVersion);
                            } else {
                                // Error path: the chain stops here and the alert's OK button leads
                                // to goTopView through errorListener.
                                APIAccessController.hideProgressDialog();
                                // エラーダイアログ表示
                                AlertDialogUtil.alertNoTitleWithEvent(SplashActivity.this, restForm.getRest_error_massage(),
                                        errorListener);
                            }
                        }
                    }, errorListener);
        }
    }

    /** 全データ取得後のデータベース更新処理 */
    private void updateAllData(AllDataRestForm restForm) {

        // 自治体設定
        // 自治体設定のフラグがONで、かつ自治体設定が取得できた場合のみ更新する
        boolean shouldSaveSetting = jichitaiSettingFlag.equals(CommonConstants.FLAG_ON_STR) && restForm.getJichitai_setting_form() != null;
        // Runs only when the flag is ON and the form is present. A null form leaves any stored
        // setting row untouched, while the contact tables below are still replaced.
        if (shouldSaveSetting) {
            // An existing row is reused as the base; the fields copied below are all overwritten,
            // so only fields not set here keep their stored values.
            JichitaiSettingDto jichitaiSettingDto = JichitaiSettingLogic.select(this);
            if (jichitaiSettingDto == null) {
                jichitaiSettingDto = new JichitaiSettingDto();
            }
            jichitaiSettingDto.setJichitai_name(restForm.getJichitai_setting_form().getJichitai_name());
            jichitaiSettingDto.setLogo_image_name(restForm.getJichitai_setting_form().getLogo_image_name());
            jichitaiSettingDto.setCharacter_image_name1(restForm.getJichitai_setting_form().getCharacter_image_name1());
            jichitaiSettingDto.setCharacter_image_name2(restForm.getJichitai_setting_form().getCharacter_image_name2());
            jichitaiSettingDto.setCharacter_image_name3(restForm.getJichitai_setting_form().getCharacter_image_name3());
            jichitaiSettingDto.setBackground_image_name(restForm.getJichitai_setting_form().getBackground_image_name());
            jichitaiSettingDto.setInformation_name(restForm.getJichitai_setting_form().getInformation_name());
            jichitaiSettingDto.setChatbot_name(restForm.getJichitai_setting_form().getChatbot_name());
            jichitaiSettingDto.setBenricho_name(restForm.getJichitai_setting_form().getBenricho_name());
            jichitaiSettingDto.setBunbetsucho_name(restForm.getJichitai_setting_form().getBunbetsucho_name());
            jichitaiSettingDto.setCalendar_name(restForm.getJichitai_setting_form().getCalendar_name());
            jichitaiSettingDto.setQuiz_name(restForm.getJichitai_setting_form().getQuiz_name());
            jichitaiSettingDto.setFaq_name(restForm.getJichitai_setting_form().getFaq_name());
            jichitaiSettingDto.setTrash_mail_use_flag(restForm.getJichitai_setting_form().getTrash_mail_use_flag());
            jichitaiSettingDto.setTrash_mail_name(restForm.getJichitai_setting_form().getTrash_mail_name());
            jichitaiSettingDto.setTrash_mail_text_top(restForm.getJichitai_setting_form().getTrash_mail_text_top());
            jichitaiSettingDto.setTrash_mail_text_bottom(restForm.getJichitai_setting_form().getTrash_mail_text_bottom());
            jichitaiSettingDto.setTrash_mail_address(restForm.getJichitai_setting_form().getTrash_mail_address());
            jichitaiSettingDto.setList_map_flag(restForm.getJichitai_setting_form().getList_map_flag());
            jichitaiSettingDto.setChatbot_public_flag(restForm.getJichitai_setting_form().getChatbot_public_flag());
            jichitaiSettingDto.setInformation_use_kbn(restForm.getJichitai_setting_form().getInformation_use_kbn());
            jichitaiSettingDto.setBenricho_use_kbn(restForm.getJichitai_setting_form().getBenricho_use_kbn());
            jichitaiSettingDto.setBunbetsucho_use_kbn(restForm.getJichitai_setting_form().getBunbetsucho_use_kbn());
            jichitaiSettingDto.setCalendar_use_kbn(restForm.getJichitai_setting_form().getCalendar_use_kbn());
            jichitaiSettingDto.setContact_use_kbn(restForm.getJichitai_setting_form().getContact_use_kbn());
            jichitaiSettingDto.setQuiz_use_kbn(restForm.getJichitai_setting_form().getQuiz_use_kbn());
            jichitaiSettingDto.setFaq_use_kbn(restForm.getJichitai_setting_form().getFaq_use_kbn());
            jichitaiSettingDto.setChat_only_use_kbn(restForm.getJichitai_setting_form().getChat_only_use_kbn());
            // The image folder is emptied after the row is replaced, so registPushNotificationId
            // finds the files missing and downloads them again under the names now stored.
            JichitaiSettingLogic.deleteInsert(this, jichitaiSettingDto);
            // ファイル削除
            FileUtil.deleteDir(this, "/jichitai_setting_image");
        }

        // 問合せ先を取得
        if (jichitaiSettingFlag.equals(CommonConstants.FLAG_ON_STR)) {
            // These two tables depend only on jichitaiSettingFlag, not on whether the setting form
            // was present.
            JichitaiContactAddressLogic.deleteInsert(this, restForm.getJichitai_contact_address_array());
            JichitaiContactAddressCategoryLogic.deleteInsert(this, restForm.getJichitai_contact_address_category_array());
        }

        // 居住エリア名と居住エリア補足を更新
        if (calendarFlag.equals(CommonConstants.FLAG_ON_STR)) {
            // Area name and note are refreshed only with a calendar download. The user row is read
            // again and written back whole, which requires a stored user row; init started this
            // chain only for a user that exists.
            UserDto userDto = UserLogic.select(this);
            userDto.setArea_name(restForm.getArea_name());
            userDto.setArea_note(restForm.getArea_note());
            UserLogic.deleteInsert(this, userDto);
        }

        // 自治体情報
        if (jichitaiInfoFlag.equals(CommonConstants.FLAG_ON_STR)) {
            // Builds the full replacement list; a null or empty array from the server leaves it
            // empty, and that empty list is still passed to deleteInsert.
            List<JichitaiInfoDto> jichitaiInfoDtoList = new ArrayList<JichitaiInfoDto>();
            if (!CommonUtil.isEmpty(restForm.getJichitai_infomation_array())) {
                for (JichitaiInfoListRestForm jichitaiInfoListRestForm : restForm.getJichitai_infomation_array()) {
                    JichitaiInfoDto jichitaiInfoDto = new JichitaiInfoDto();
                    jichitaiInfoDto.setJichitai_info_id(jichitaiInfoListRestForm.getJichitai_info_id());
                    jichitaiInfoDto.setJichitai_info_kbn_name(jichitaiInfoListRestForm.getJichitai_info_kbn_name());
                    jichitaiInfoDto.setDate(jichitaiInfoListRestForm.getDate());
                    jichitaiInfoDto.setIndexs(jichitaiInfoListRestForm.getIndexs());
                    jichitaiInfoDto.setIndexs_color(jichitaiInfoListRestForm.getIndexs_color());
                    jichitaiInfoDto.setDetail(jichitaiInfoListRestForm.getDetail());
                    // 既読フラグの設定
                    JichitaiInfoDto selectedInfoDto = JichitaiInfoLogic.selectOne(this, jichitaiInfoListRestForm.getJichitai_info_id());
                    if (selectedInfoDto != null) {
                        // 更新前に取得されたデータも保持し、更新後のDBに再設定する。
                        jichitaiInfoDto.setRead_flg(selectedInfoDto.getRead_flg());
                    } else {
                        // DBにデータがない場合は未読(0)を設定する。
                        jichitaiInfoDto.setRead_flg(CommonConstants.FLAG_OFF);
                    }
                    jichitaiInfoDtoList.add(jichitaiInfoDto);
                }
            }
            // Replaces the stored list with the one built above in a single call.
            JichitaiInfoLogic.deleteInsert(this, jichitaiInfoDtoList);
        }

        // クイズ
        if (quizFlag.equals(CommonConstants.FLAG_ON_STR)) {
            // The stored quiz history is reset every time the quiz rows are replaced.
            QuizLogic.deleteInsert(this, restForm.getQuiz_array());
            // クイズ履歴をクリア
            CommonUtil.clearQuizContent(this);
        }

        // 分別集
        if (bunbetsuFlag.equals(CommonConstants.FLAG_ON_STR)) {
            // The list table and the bunbetsucho trash kind link table are both built from the
            // same bunbetsu array.
            BunbetsuListLogic.deleteInsert(this, restForm.getBunbetsu_array());
            BunbetsuchoTrashKindLogic.deleteInsert(this, restForm.getBunbetsu_array());
        }

        // 便利帳
        if (benrichoFlag.equals(CommonConstants.FLAG_ON_STR)) {
            // Only the folder is emptied here; no benricho images are saved in this method, unlike
            // the trash kind icons below.
            BenrichoLogic.deleteInsert(this, restForm.getBenricho_array());
            // ファイル削除
            FileUtil.deleteDir(this, "/benricho_image");
        }

        // カレンダー
        if (calendarFlag.equals(CommonConstants.FLAG_ON_STR)) {
            // Calendar, holidays, apply dates, trash-out patterns and trash kinds all follow
            // calendarFlag, so a benricho change, which forces that flag, rewrites all of them.
            CalendarLogic.deleteInsert(this, restForm.getCalendar_array());
        }

        // 祝日
        if (calendarFlag.equals(CommonConstants.FLAG_ON_STR)) {
            // Holidays are replaced from their own array in the same response.
            PublicHolidayLogic.deleteInsert(this, restForm.getHoliday_array());
        }
        
        // 申込期間、出し方パターン
        if (calendarFlag.equals(CommonConstants.FLAG_ON_STR)) {
            // Apply dates and trash-out patterns are both built from the same trash-out array.
            ApplyDateLogic.deleteInsert(this, restForm.getTrashout_array());
            TrashOutPatternLogic.deleteInsert(this, restForm.getTrashout_array());
        }
        
        // 種類、種類_便利帳紐づけ
        if (calendarFlag.equals(CommonConstants.FLAG_ON_STR)) {
            // Trash kinds and their benricho links share one array. The icon folder is emptied and
            // then each icon in the response is written back, so icons of kinds no longer sent do
            // not stay on disk.
            TrashKindLogic.deleteInsert(this, restForm.getTrash_kind_array());
            TrashKindBenrichoLogic.deleteInsert(this, restForm.getTrash_kind_array());
            // ファイル削除
            FileUtil.deleteDir(this, "/trash_kind_image");
            // 既存ファイル削除後に画像を保存
            if (!CommonUtil.isEmpty(restForm.getTrash_kind_array())) {
                for (TrashKindListRestForm trashKindListRestForm : restForm.getTrash_kind_array()) {
                    // Each entry carries its own image data and the file name it is saved under in
                    // the trash kind folder.
                    FileUtil.saveImage(this, trashKindListRestForm.getIcon_image(), trashKindListRestForm.getIcon_image_name(), "/trash_kind_image");
                }
            }
        }

        // よくある質問の更新
        if (bunbetsuFlag.equals(CommonConstants.FLAG_ON_STR)) {
            // FAQ categories and FAQs have no version of their own here; they are replaced
            // whenever bunbetsuFlag is ON.
            FaqCategoryLogic.deleteInsert(this, restForm.getFaq_category_array());
            FaqLogic.deleteInsert(this, restForm.getFaq_array());
        }
        
        // 使い方カテゴリ
        if (benrichoFlag.equals(CommonConstants.FLAG_ON_STR) && bunbetsuFlag.equals(CommonConstants.FLAG_ON_STR)) {
            // Replaced only when both flags are ON, which is the case after a language change or
            // when no version row exists; if only one of the two changes, the stored how-to
            // categories stay.
            HowToCategoryLogic.deleteInsert(this, restForm.getHow_to_category_array());
            // 使い方カテゴリ初回アクティベーションフラグ：無効化
            SharedPreferences sharedPreferences = this.getSharedPreferences(TAG, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("how_to_category_benricho_initial_activation", false);
            editor.putBoolean("how_to_category_bunbetsucho_initial_activation", false);
            editor.putBoolean("how_to_category_faq_initial_activation", false);
            // commit writes the three false values synchronously before the notice update below
            // runs; its boolean result is not checked.
            editor.commit();
        }

        // お知らせの更新
        if (appInfoFlag.equals(CommonConstants.FLAG_ON_STR)) {
            // Same pattern as the jichitai info list: a full replacement list that is empty when
            // the server sends no notices.
            List<AppInfoDto> appInfoDtoList = new ArrayList<AppInfoDto>();
            if (!CommonUtil.isEmpty(restForm.getApp_info_array())) {
                for (AppInfoRestForm appInfoRestForm : restForm.getApp_info_array()) {
                    AppInfoDto appInfoDto = new AppInfoDto();
                    appInfoDto.setApp_info_id(appInfoRestForm.getApp_info_id());
                    appInfoDto.setTitle(appInfoRestForm.getTitle());
                    appInfoDto.setMain_text(appInfoRestForm.getMain_text());
                    appInfoDto.setStart_datetime(appInfoRestForm.getStart_datetime());
                    appInfoDto.setEnd_datetime(appInfoRestForm.getEnd_datetime());
                    appInfoDto.setDisplay_kbn(appInfoRestForm.getDisplay_kbn());
                    // 参照日時の設定
                    AppInfoDto selectedInfoDto = AppInfoLogic.selectOne(this, appInfoRestForm.getApp_info_id());
                    if (selectedInfoDto != null) {
                        // 更新前に取得されたデータも保持し、更新後のDBに再設定する。
                        appInfoDto.setReference_datetime(selectedInfoDto.getReference_datetime());
                    } else {
                        // DBにデータがない場合は空文字を設定する。
                        appInfoDto.setReference_datetime("");
                    }
                    appInfoDtoList.add(appInfoDto);
                }
            }
            // Replaces the stored notices with the list built above.
            AppInfoLogic.deleteInsert(this, appInfoDtoList);
        }
    }

    /** プッシュ通知サーバへの登録 */
    private void registerPushNotificationServer(final UserDto userDto, final String appVersion) {
        // プッシュ通知をONにしていた場合
        if (userDto.getPush_notification() == CommonConstants.FLAG_ON) {

            // APP固有のFCM IDを取得
            String gcmId = FcmUtil.getRegistrationId(this);
            // The stored ID is empty after updateVersion cleared it on a version change, or when
            // no token has been saved yet. The listeners are bound to this activity, so they are
            // dropped if the activity stops before the token arrives.
            if (TextUtils.isEmpty(gcmId)) {
                // FirebaseInstanceId.getInstance throws IllegalStateException when the Firebase
                // app is not initialised; the catch below then registers with the stored empty ID,
                // as the failure listener does.
                try {
                    // 再度、APP固有のFCM IDを取得
                    FirebaseInstanceId.getInstance().getInstanceId()
                            .addOnSuccessListener(this, new OnSuccessListener<InstanceIdResult>() {
                                @Override
                                public void onSuccess(InstanceIdResult instanceIdResult) {
                                    // The new token is saved before registering, so a later launch
                                    // finds a non-empty ID and skips this request.
                                    String newToken = instanceIdResult.getToken();
                                    Log.e("NEW_TOKEN", "registration token received");
                                    // APP固有のFCM IDを保存
                                    FcmUtil.saveRegistrationId(
                                            mContext,
                                            newToken);
                                    registPushNotificationId(userDto, appVersion, newToken);
                                }
                            })
                            .addOnFailureListener(this, new OnFailureListener() {
                                @Override
                                public void onFailure(Exception e) {
                                    // Without a token, registration goes ahead with the stored,
                                    // empty ID, as when FirebaseInstanceId cannot be used.
                                    registPushNotificationId(userDto, appVersion, gcmId);
                                }
                            });
                } catch (IllegalStateException e) {
                    // Registration still runs, so the chain continues to the images, statistics
                    // and top screen.
                    registPushNotificationId(userDto, appVersion, gcmId);
                }
            } else {
                Log.e("TOKEN", "registration token exists");
                // A stored, non-empty ID is sent as is. When push notifications are OFF, an empty
                // ID is sent instead, so the chain reaches the same next step on each path.
                registPushNotificationId(userDto, appVersion, gcmId);
            }
        } else {
            // プッシュ通知をOFFにしていた場合
            registPushNotificationId(userDto, appVersion, "");
        }
    }

    /** プッシュ通知IDをAPIに登録 */
    private void registPushNotificationId(final UserDto userDto, final String appVersion, final String gcmId) {
        // API(user/registPushNotification)呼び出し
        APIAccessController.access(this,
                "user/registPushNotification?app_version={0}&user_id={1}&apns_id={2}&gcm_id={3}",
                new String[]{appVersion, userDto.getUser_id(), "", gcmId},
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Only the error fields of this response are read; apns_id is sent empty
                        // on every call from this method.
                        RestForm restForm = new RestForm(response, Object.class);
                        if (CommonConstants.API_ERROR_KBN_NORMAL.equals(restForm.getRest_error_kbn())) {
                            // A full download stores the setting row only when jichitaiSettingFlag
                            // is ON and the form is present; without a row no image is fetched.
                            JichitaiSettingDto jichitaiSettingDto = JichitaiSettingLogic.select(SplashActivity.this);
                            // The two lists stay parallel: entry i of imageTypeList is the
                            // image_type sent to the API and entry i of imageNameList the file
                            // name it is saved under. For example, a stored logo file, an empty
                            // character_image_name2 and missing files for the rest give
                            // character_image1, character_image3 and background_image.
                            List<String> imageTypeList = new ArrayList<String>();
                            List<String> imageNameList = new ArrayList<String>();

                            // ファイルの存在有無チェック
                            if (jichitaiSettingDto != null) {
                                // The logo and the second and third character images are skipped
                                // when their names are empty; the first character image and the
                                // background are checked without that name test.
                                if (!TextUtils.isEmpty(jichitaiSettingDto.getLogo_image_name()))
                                    if (!FileUtil.isExistsImage(SplashActivity.this, jichitaiSettingDto.getLogo_image_name(), "/jichitai_setting_image")) {
                                        imageTypeList.add("logo_image");
                                        imageNameList.add(jichitaiSettingDto.getLogo_image_name());
                                    }
                                if (!FileUtil.isExistsImage(SplashActivity.this, jichitaiSettingDto.getCharacter_image_name1(), "/jichitai_setting_image")) {
                                    imageTypeList.add("character_image1");
                                    imageNameList.add(jichitaiSettingDto.getCharacter_image_name1());
                                }
                                if (!TextUtils.isEmpty(jichitaiSettingDto.getCharacter_image_name2()))
                                    if (!FileUtil.isExistsImage(SplashActivity.this, jichitaiSettingDto.getCharacter_image_name2(), "/jichitai_setting_image")) {
                                        imageTypeList.add("character_image2");
                                        imageNameList.add(jichitaiSettingDto.getCharacter_image_name2());
                                    }
                                if (!TextUtils.isEmpty(jichitaiSettingDto.getCharacter_image_name3()))
                                    if (!FileUtil.isExistsImage(SplashActivity.this, jichitaiSettingDto.getCharacter_image_name3(), "/jichitai_setting_image")) {
                                        imageTypeList.add("character_image3");
                                        imageNameList.add(jichitaiSettingDto.getCharacter_image_name3());
                                    }
                                // A missing background file queues the background image after any
                                // character images, keeping the request order logo, characters,
                                // background.
                                if (!FileUtil.isExistsImage(SplashActivity.this, jichitaiSettingDto.getBackground_image_name(), "/jichitai_setting_image")) {
                                    imageTypeList.add("background_image");
                                    imageNameList.add(jichitaiSettingDto.getBackground_image_name());
                                }
                            }

                            // データがない場合はスキップ
                            if (imageTypeList.size() == 0) {
                                // 統計情報の レスポンス情報登録
                                registUserStatistics(userDto, appVersion);
                            } else {
                                // 画像を取得
                                getJichitaiSettingImage(userDto, appVersion, imageTypeList, imageNameList, 0);
                            }

                        } else {
                            APIAccessController.hideProgressDialog();
                            // エラーダイアログ表示
                            AlertDialogUtil.alertNoTitleWithEvent(SplashActivity.this, restForm.getRest_error_massage(),
                                    errorListener);
                        }
                    }
                }, errorListener);
    }

    /** 画像を取得 */
    private void getJichitaiSettingImage(final UserDto userDto, final String appVersion, final List<String> imageTypeList, final List<String> imageNameList, final int indexOfList) {
        // API呼び出し(allData/getJichitaiSettingImage)
        APIAccessController.access(this,
                "allData/getJichitaiSettingImage?app_version={0}&user_id={1}&image_type={2}",
                new String[]{appVersion, userDto.getUser_id(), imageTypeList.get(indexOfList)},
                new Response.Listener<JSONObject>() {
                    // Images are fetched one request at a time, each response starting the next;
                    // indexOfList starts at 0 and must be less than the list sizes.
                    @Override
                    public void onResponse(JSONObject response) {
                        RestForm restForm = new RestForm(response, JichitaiSettingImageRestForm.class);
                        JichitaiSettingImageRestForm imageRestForm = (JichitaiSettingImageRestForm) restForm.getRest_result();
                        if (CommonConstants.API_ERROR_KBN_NORMAL.equals(restForm.getRest_error_kbn())) {
                            // 画像を保存
                            FileUtil.saveImage(SplashActivity.this, imageRestForm.getImage(), imageNameList.get(indexOfList), "/jichitai_setting_image");
                            // 最後のデータ取得か、まだ取得する場合
                            if (imageTypeList.size() <= indexOfList + 1) {
                                // 統計情報の レスポンス情報登録
                                registUserStatistics(userDto, appVersion);
                            } else {
                                // 画像を取得
                                getJichitaiSettingImage(userDto, appVersion, imageTypeList, imageNameList, indexOfList + 1);
                            }
                        } else {
                            // Error path: later images in the lists are not requested, and the
                            // alert leads to goTopView.
                            APIAccessController.hideProgressDialog();
                            // エラーダイアログ表示
                            AlertDialogUtil.alertNoTitleWithEvent(SplashActivity.this, restForm.getRest_error_massage(),
                                    errorListener);
                        }
                    }
                }, errorListener);
    }

    /** 統計情報の レスポンス情報をAPI経由で登録 */
    private void registUserStatistics(final UserDto userDto, final String appVersion) {

        // データベースから統計情報を取得
        List<UserStatisticsDto> userStatisticsDtoList = UserStatisticsLogic.selectAll(this);

        // With no stored rows there is nothing to upload, so the progress dialog is hidden and the
        // top screen opens directly.
        if (userStatisticsDtoList.size() == 0) {
            // 統計情報が0件の場合は行わない
            APIAccessController.hideProgressDialog();
            goTopView(userDto);
        } else {
            // URLに渡すデータを作成
            StringBuilder strBuilder = new StringBuilder();
            // The body is form-encoded. Each row becomes indexed fields, e.g.
            // user_statistics_array[0].language_code. Only the note is converted from null to
            // empty, and only the free-text note needs encoding.
            strBuilder.append("app_version=" + appVersion);
            strBuilder.append("&user_id=" + userDto.getUser_id());
            // The index i ties one row's four fields together; rows are numbered from 0 in the
            // order selectAll returned them.
            for (int i = 0; i < userStatisticsDtoList.size(); i++) {
                UserStatisticsDto dto = userStatisticsDtoList.get(i);
                strBuilder.append("&user_statistics_array[" + i + "].language_code=" + dto.getLanguage_code());
                strBuilder.append("&user_statistics_array[" + i + "].statistics_target_kbn=" + dto.getStatistics_target_kbn());
                strBuilder.append("&user_statistics_array[" + i + "].statistics_target_id=" + dto.getStatistics_target_id());
                strBuilder.append("&user_statistics_array[" + i + "].statistics_target_note=" + Uri.encode(CommonUtil.cnvNullToEmp(dto.getStatistics_target_note())));
            }

            // API呼び出し(user/registUserStatistics)
            APIAccessController.access(this, "user/registUserStatistics", strBuilder.toString(),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.d(TAG, "api-response: " + response.toString());
                            // No result class is given, so only the error fields of this response
                            // are used.
                            RestForm restForm = new RestForm(response, null);
                            // Stored statistics are deleted only after the server accepts them; on
                            // an error they stay and are sent again on the next launch.
                            if (CommonConstants.API_ERROR_KBN_NORMAL.equals(restForm.getRest_error_kbn())) {

                                // 統計情報DBのクリア
                                UserStatisticsLogic.delete(SplashActivity.this);

                                // トップ画面へ遷移
                                APIAccessController.hideProgressDialog();
                                goTopView(userDto);
                            } else {
                                APIAccessController.hideProgressDialog();
                                // エラーダイアログ表示
                                AlertDialogUtil.alertNoTitleWithEvent(SplashActivity.this, restForm.getRest_error_massage(),
                                        errorListener);
                            }
                        }
                    }, errorListener);
        }
    }

    /** トップ画面へ遷移 */
    private void goTopView(UserDto userDto) {
        Intent intent;
        // 自治体設定を取得
        JichitaiSettingDto jichitaiSettingDto = JichitaiSettingLogic.select(this);

        // Notification channels exist only from API 26. Every channel whose ID is neither the
        // default nor the local ID is deleted, then both are created; creating a channel whose ID
        // already exists updates its name, so the push channel label follows the current
        // information name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 既定以外の通知チャンネルを削除
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            List<NotificationChannel> notificationChannels = notificationManager.getNotificationChannels();
            for (NotificationChannel temp : notificationChannels) {
                if (!temp.getId().equals(getString(R.string.default_notification_channel_id)) && !temp.getId().equals(getString(R.string.local_notification_channel_id))) {
                    notificationManager.deleteNotificationChannel(temp.getId());
                }
            }

            // プッシュ通知(API)
            // NotificationChannel用のメッセージ
            String information_name;
            // The push channel is named after the stored information name unless there is no
            // setting row or CommonUtil.isNull reports the name absent; then the default label is
            // used.
            if (jichitaiSettingDto != null) {
                if (CommonUtil.isNull(jichitaiSettingDto.getInformation_name())) {
                    information_name = getString(R.string.label_notification_info_push);
                } else {
                    information_name = jichitaiSettingDto.getInformation_name();
                }
            } else {
                information_name = getString(R.string.label_notification_info_push);
            }
            // NotificationChannelの作成
            NotificationChannel pushNotificationChannel = new NotificationChannel(getString(R.string.default_notification_channel_id), information_name, NotificationManager.IMPORTANCE_HIGH);
            pushNotificationChannel.enableLights(true);
            pushNotificationChannel.setLightColor(Color.WHITE);
            pushNotificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationManager.createNotificationChannel(pushNotificationChannel);

            // NotificationChannelの作成
            NotificationChannel localNotificationChannel = new NotificationChannel(getString(R.string.local_notification_channel_id),
                    getString(R.string.label_notification_trash_out) + getString(R.string.comma) + getString(R.string.title_reminder),
                    NotificationManager.IMPORTANCE_HIGH);
            localNotificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            localNotificationChannel.enableLights(true);
            localNotificationChannel.setLightColor(Color.WHITE);
            localNotificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationManager.createNotificationChannel(localNotificationChannel);
        }

        // ローカル通知の種類をリセット
        CommonUtil.resetLocalNotificationTrashKind(this);
        // ローカル通知再設定
        CommonUtil.refreshLocalNotification(this);

        // お知らせダイアログの表示フラグをリセット
        AppController.getInstance().setAppInfoDisplayFlag(false);

        // 遷移先を決定
        if (jichitaiSettingDto != null && jichitaiSettingDto.getChatbot_public_flag() == CommonConstants.FLAG_ON && jichitaiSettingDto.getChat_only_use_kbn() == 1) {
            // Reached only when the stored setting has chatbot_public_flag ON and
            // chat_only_use_kbn 1. If the chatbot is unavailable, an alert is shown and the method
            // returns before starting any activity, so the splash screen stays open.
            if (!CommonUtil.isChatbotAvailable()) {
                AlertDialogUtil.alertNoTitle(this, getString(R.string.msg_chatbot_unavailable));
                return;
            }
            // Records under the chatbot_flag key which screen is opened: 1 for the chatbot, 0 for
            // the top screen.
            CommonUtil.setChatbotFlag(this, 1, "chatbot_flag");
            intent = new Intent(SplashActivity.this, ChatbotActivity.class);
        } else {
            CommonUtil.setChatbotFlag(this, 0, "chatbot_flag");
            intent = new Intent(SplashActivity.this, TopActivity.class);
        }
        // The splash activity is not finished here, so it stays in the back stack and onRestart
        // runs init again if the user returns to it.
        startActivity(intent);
    }

    /** エラー用リスナ */
    DialogInterface.OnClickListener errorListener = new DialogInterface.OnClickListener() {
        // Passed as the last argument of each APIAccessController.access call and as the OK
        // handler of the error alerts, so every failure in the chain ends at the same place.
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // WebAPIエラーコードに関わらず、トップを開く
            UserDto userDto = new UserDto();
            // goTopView chooses the screen from the stored setting row, so an empty UserDto is
            // enough to open it.
            goTopView(userDto);
        }
    };

    /** エリアリセット */
    private void goResettingArea() {
        final String appVersion = "a" + AppVersionLogic.selectVersionStr(this);
        // 現在登録されているユーザー情報を取得
        UserDto userDto = UserLogic.select(this);
        // An empty user ID is sent when no user row exists.
        String userId = "";
        if (userDto != null) {
            userId = userDto.getUser_id();
        }

        // API接続(都道府県一覧を取得)
        APIAccessController.access(this, "todofuken/getList?app_version={0}&language_code={1}&user_id={2}",
                new String[]{appVersion, CommonUtil.getLanguageCode(this), userId},
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, "api-response: " + response.toString());
                        RestForm restForm = new RestForm(response, TodofukenRestForm.class);
                        TodofukenRestForm todofukenRestForm = (TodofukenRestForm) restForm.getRest_result();
                        // The dialog is hidden before either branch because both end the chain
                        // here.
                        APIAccessController.hideProgressDialog();
                        if (CommonConstants.API_ERROR_KBN_NORMAL.equals(restForm.getRest_error_kbn())) {
                            Intent intent = new Intent(SplashActivity.this, TodofukenActivity.class);
                            intent.putExtra("todofukenRestForm", todofukenRestForm);
                            startActivity(intent);
                        } else {
                            // エラーダイアログ表示
                            AlertDialogUtil.alertNoTitleWithEvent(SplashActivity.this, restForm.getRest_error_massage(),
                                    errorListener);
                        }
                    }
                }, errorListener);
    }

    /** ユーザー再作成 */
    private void goUserRecreate() {
        // ユーザー情報をデータベースから削除
        UserLogic.delete(this);
        // 統計テーブルを削除
        UserStatisticsLogic.delete(this);

        // 登録チェック画面へ遷移
        Intent intent = new Intent(SplashActivity.this, RegistCheckActivity.class);
        // With the user row gone, init run from onRestart on return also finds no user and opens
        // registration again.
        startActivity(intent);
    }

    /**
     * SQLファイルを読み込んでSQL文を1行単位でSQL情報保持クラスに格納してリストで返却
     *
     * @param fileName SQLファイルの名前
     * @return SQL情報保持クラスリスト
     */
    private List<SQLBatchBean> readFileAndGetSql(String fileName) {
        // Each non-empty line becomes one SQLBatchBean with a null second argument, so every
        // statement must fit on one line; a line holding only spaces is still kept.
        List<SQLBatchBean> resultList = new ArrayList<SQLBatchBean>();

        AssetManager asset = getResources().getAssets();
        InputStream input = null;
        BufferedReader br = null;
        try {
            // データベース更新SQLのリストをアセットから取得
            input = asset.open(fileName);

            // 取得したSQLを１つずつリストに格納
            br = new BufferedReader(new InputStreamReader(input));

            String str;
            while ((str = br.readLine()) != null) {
                if (!"".equals(str)) {
                    resultList.add(new SQLBatchBean(str, null));
                }
            }
        } catch (Exception e) {
            // Any failure is printed and the lines read so far are returned; a missing asset gives
            // an empty list.
            e.printStackTrace();
        } finally {
            try {
                // Closing the reader also closes the wrapped stream, so the second close acts on a
                // stream that is already closed.
                if (br != null) {
                    br.close();
                }
                if (input != null) {
                    input.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return resultList;
    }

    /**
     * データベースの更新
     *
     * @param fileName 更新用SQLが記述されたファイルの名前
     */
    private void updateDatabase(String fileName) {

        // Statements run in batches of at most 100: for 250 lines, two batches of 100 run inside
        // the loop and the remaining 50 run after it.
        SQLiteHelper dbMaster = new SQLiteHelper(getApplicationContext());

        // SQL情報保持クラス格納用一時リスト
        List<SQLBatchBean> tmpList = null;

        // SQLリスト
        List<SQLBatchBean> resultList = null;
        resultList = readFileAndGetSql(fileName);

        for (SQLBatchBean bean : resultList) {

            // tmpList is created again after each batch and stays null when the count is an exact
            // multiple of 100, so the check after the loop runs no empty batch.
            if (tmpList == null) {
                tmpList = new ArrayList<SQLBatchBean>();
            }

            tmpList.add(bean);

            if (tmpList.size() >= 100) {
                // SQLが100件に達した場合
                // バッチにSQLを登録
                System.out.println("run " + tmpList.size() + "／" + resultList.size());
                dbMaster.execSQL(tmpList);
                tmpList = null;
            }
        }

        // Runs the last partial batch, if any.
        if (tmpList != null) {
            System.out.println("run " + tmpList.size() + "／" + resultList.size());
            dbMaster.execSQL(tmpList);
        }

        // The helper is closed only after every batch has run.
        dbMaster.close();

        System.gc();
    }
}
