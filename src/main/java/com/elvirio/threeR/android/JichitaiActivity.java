package com.elvirio.threeR.android;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.elvirio.threeR.android.common.CommonAdapter;
import com.elvirio.threeR.android.common.CommonConstants;
import com.elvirio.threeR.android.communiction.APIAccessController;
import com.elvirio.threeR.android.communiction.form.AreaRestForm;
import com.elvirio.threeR.android.communiction.form.JichitaiListRestForm;
import com.elvirio.threeR.android.communiction.form.JichitaiRestForm;
import com.elvirio.threeR.android.communiction.form.RestForm;
import com.elvirio.threeR.android.database.AppVersionLogic;
import com.elvirio.threeR.android.database.UserLogic;
import com.elvirio.threeR.android.database.dto.UserDto;
import com.elvirio.threeR.android.util.AlertDialogUtil;
import com.elvirio.threeR.android.util.CommonUtil;

import org.json.JSONObject;

/**
 * 自治体一覧画面
 * 
 */
public class JichitaiActivity extends BaseActivity {

    /** ログヘッダ */
    public static final String TAG = JichitaiActivity.class.getSimpleName();

    /** 遷移元画面（都道府県一覧）からの引数 */
    private String todofuken = null;

    /**
     * 自治体情報 初期API実行時のインスタンスを使うため
     */
    private JichitaiRestForm jichitaiRestForm = null;

    // ----------------------------------------------------------
    /** 戻るボタン */
    private ImageButton backButton;

    /** タイトル */
    private TextView title;

    /** 自治体一覧リスト */
    private ListView jichitaiListView;

    // ----------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jichitai);

        // 遷移元画面からの引数を取得する
        Intent intent = getIntent();
        // May be null when the extra is absent; it is not used here and is passed on unchanged to
        // AreaActivity.
        todofuken = intent.getStringExtra("todofuken");
        // 自治体情報 初期API実行時のインスタンス
        jichitaiRestForm = (JichitaiRestForm) intent
                .getSerializableExtra("jichitaiRestForm");

        // 画面項目のインスタンスを取得する
        backButton = (ImageButton) findViewById(R.id.backButton);
        // The screen title is fixed, unlike the municipality names, which come from the API form.
        title = (TextView) findViewById(R.id.title);
        jichitaiListView = (ListView) findViewById(R.id.jichitaiListView);

        // 戻るボタンの処理
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Goes through the overridden finish below, so the back button also gets the
                // reverse slide animation.
                finish();
            }
        });

        // タイトル
        title.setText(getString(R.string.title_activity_jichitai));

        // リストを作成する
        String[] jichitais = new String[jichitaiRestForm
                .getJichitai_info_array().size()];
        // Names are copied in array order, so list row i always corresponds to element i of
        // jichitai_info_array.
        for (int i = 0; i < jichitaiRestForm.getJichitai_info_array().size(); i++) {
            jichitais[i] = jichitaiRestForm.getJichitai_info_array().get(i)
                    .getJichitai_name();
        }

        // リストを生成する
        CommonAdapter commonAdapter = new CommonAdapter(JichitaiActivity.this,
                0, jichitais);
        jichitaiListView.setAdapter(commonAdapter);

        // 自治体リストの明細を押下時
        jichitaiListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView parent, View view,
                            int position, long id) {

                        // Declared final because the response listener below still needs the
                        // chosen municipality's name and ID when the reply arrives.
                        final JichitaiListRestForm jichitaiListRestForm = jichitaiRestForm
                                .getJichitai_info_array().get(position);

                        // APIパラメータ
                        String appVersion = "a"
                                + AppVersionLogic
                                        .selectVersionStr(JichitaiActivity.this);

                        UserDto userDto = UserLogic
                                .select(JichitaiActivity.this);
                        // Stays an empty string when no user row exists, so the user_id parameter
                        // is sent empty.
                        String userId = "";
                        if (userDto != null) {
                            userId = userDto.getUser_id();
                        }

                        // The eight values fill placeholders {0} to {7} in order: "a" plus the
                        // stored version string (for example "1.2" becomes "a1.2"), the
                        // municipality ID, area level "1", three empty area names, the device
                        // language code and the user ID.
                        String[] param_value = {
                                appVersion,
                                jichitaiListRestForm.getJichitai_id(),
                                "1",
                                "",
                                "",
                                "",
                                CommonUtil
                                        .getLanguageCode(JichitaiActivity.this),
                                userId };

                        // The response listener handles the reply; the last argument passes no
                        // separate error listener.
                        APIAccessController.access(JichitaiActivity.this,
                                "area/areaList?app_version={0}&jichitai_id={1}&area_level={2}&area_name1={3}&area_name2={4}&area_name3={5}&language_code={6}&user_id={7}",
                                param_value,
                                new Response.Listener<JSONObject>() {
                                    @Override
                                    public void onResponse(JSONObject response) {
                                        Log.d(JichitaiActivity.TAG,
                                                "api-response: "
                                                        + response.toString());

                                        // RestForm parses the JSON reply, and the result object is
                                        // cast to AreaRestForm because AreaRestForm.class was
                                        // given as the result type.
                                        final RestForm restFormArea = new RestForm(
                                                response, AreaRestForm.class);
                                        final AreaRestForm areaRestForm = (AreaRestForm) restFormArea
                                                .getRest_result();

                                        // 処理中ダイアログをクローズする
                                        APIAccessController
                                                .hideProgressDialog();

                                        // 処理区分が0(処理成功)の場合
                                        if (CommonConstants.API_ERROR_KBN_NORMAL
                                                .equals(restFormArea
                                                        .getRest_error_kbn())) {

                                            // The extras describe level 1 of the area drill-down:
                                            // the fetched area form, the prefecture, the
                                            // municipality name and ID, and three empty area
                                            // names.
                                            Intent intent = new Intent(
                                                    JichitaiActivity.this,
                                                    AreaActivity.class);

                                            intent.putExtra("areaRestForm",
                                                    areaRestForm);
                                            intent.putExtra("todofuken",
                                                    todofuken);

                                            // 自治体名
                                            intent.putExtra(
                                                    "jichitai",
                                                    jichitaiListRestForm
                                                            .getJichitai_name());

                                            // 地域レベル
                                            intent.putExtra("areaLevel", 1);

                                            // 自治体ID
                                            intent.putExtra(
                                                    "jichitaiCode",
                                                    jichitaiListRestForm
                                                            .getJichitai_id());

                                            // 地域名1
                                            intent.putExtra("areaName1", "");

                                            // 地域名2
                                            intent.putExtra("areaName2", "");

                                            // 地域名3
                                            intent.putExtra("areaName3", "");

                                            startActivity(intent);

                                            // Called right after startActivity so the new screen
                                            // slides in from the right; finish plays the mirror
                                            // image.
                                            overridePendingTransition(
                                                    R.animator.slide_in_right,
                                                    R.animator.slide_out_left);

                                        } else {

                                            // Any error code other than the normal one ends here,
                                            // and the server's own message text is shown.
                                            AlertDialogUtil
                                                    .alertNoTitleWithEvent(
                                                            JichitaiActivity.this,
                                                            restFormArea
                                                                    .getRest_error_massage(),
                                                            new DialogInterface.OnClickListener() {
                                                                // The version check is given the parsed area result,
                                                                // which carries the server's response for this
                                                                // request.
                                                                @Override
                                                                public void onClick(
                                                                        DialogInterface dialog,
                                                                        int id) {
                                                                    // アプリのバージョンチェック処理
                                                                    CommonUtil.checkAppNewVersion(
                                                                            JichitaiActivity.this,
                                                                            restFormArea);
                                                                }
                                                            });
                                        }
                                    }
                                }, null);
                    }
                });
    }

    @Override
    public void finish() {
        super.finish();
        // Placed after super.finish so the closing animation replaces the default one and mirrors
        // the forward slide used when opening screens.
        overridePendingTransition(R.animator.slide_in_left,
                R.animator.slide_out_right);
    }

}
