/*
 * Collects a login id and password and, when the login row is tapped, sends them to the
 * jichitai/login API together with the app version and the stored user id. A reply with the normal
 * error kind only shows an information message. Any other reply shows the server's message and,
 * once that dialog is dismissed, runs the app-version check against the same reply. Leaving
 * through the back button goes through finish, which adds a slide transition.
 */
package com.elvirio.threeR.android;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.elvirio.threeR.android.common.CommonConstants;
import com.elvirio.threeR.android.communiction.APIAccessController;
import com.elvirio.threeR.android.communiction.form.LoginRestForm;
import com.elvirio.threeR.android.communiction.form.RestForm;
import com.elvirio.threeR.android.database.AppVersionLogic;
import com.elvirio.threeR.android.database.UserLogic;
import com.elvirio.threeR.android.database.dto.JichitaiInfoDto;
import com.elvirio.threeR.android.database.dto.UserDto;
import com.elvirio.threeR.android.util.AlertDialogUtil;
import com.elvirio.threeR.android.util.CommonUtil;

import org.json.JSONObject;

public class DeveloperLoginActivity extends BaseActivity {
    public static final String TAG = DeveloperLoginActivity.class.getSimpleName();

    private ImageButton backButton;
    private TextView title;
    private EditText idEdit;
    private EditText passwordEdit;
    private RelativeLayout loginLayout;
    private JichitaiInfoDto jichitaiInfoDto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_developer_login);

        // Viewの取得
        backButton = (ImageButton) findViewById(R.id.backButton);
        title = (TextView) findViewById(R.id.title);
        idEdit = (EditText) findViewById(R.id.idEdit);
        passwordEdit = (EditText) findViewById(R.id.passwordEdit);
        loginLayout = (RelativeLayout) findViewById(R.id.loginLayout);

        // イベント登録
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        title.setText("");
        loginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String app_version_str = AppVersionLogic.selectVersionStr(DeveloperLoginActivity.this);
                // With a stored version of 1.2.0, the value sent is a1.2.0.
                app_version_str = "a" + app_version_str; // 先頭にa. android → a

                // ユーザ情報取得
                UserDto user = UserLogic.select(DeveloperLoginActivity.this);
                // With no stored user, the user_id parameter is sent empty. The values go in a
                // form-encoded POST body, so the password never appears in the request URL.
                String user_id = "";
                // Each value below is passed through Uri.encode before the parameters are joined,
                // so an & or = typed into a field cannot split the parameter string. For example,
                // a password a&b is sent as a%26b.
                if (user == null) user_id = "";
                else user_id = user.getUser_id();

                // REST-API送信
                APIAccessController.access(
                        DeveloperLoginActivity.this,
                        "jichitai/login",
                        "app_version=" + Uri.encode(app_version_str)
                                + "&login_id=" + Uri.encode(idEdit.getText().toString())
                                + "&password=" + Uri.encode(passwordEdit.getText().toString())
                                + "&user_id=" + Uri.encode(user_id),
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                Log.d(TAG, "api-response: " + response.toString());
                                // The reply is wrapped in a RestForm typed with LoginRestForm. It
                                // is final because the error dialog's click listener reads it
                                // later.
                                final RestForm restForm = new RestForm<LoginRestForm>(
                                        response,
                                        LoginRestForm.class);

                                // プログレスダイアログを閉じる
                                APIAccessController.hideProgressDialog();

                                // Only the normal error kind counts as success, and success just
                                // shows the admin-login message. Nothing from the reply is stored
                                // here.
                                if (CommonConstants.API_ERROR_KBN_NORMAL.equals(restForm.getRest_error_kbn())) {

                                    AlertDialogUtil.alertNoTitle(
                                            DeveloperLoginActivity.this,
                                            getString(R.string.msg_inf_admin_login));

                                } else {
                                    // For any other kind, the server's message text is shown. The
                                    // version check runs only after the user dismisses that
                                    // dialog, and it receives the same RestForm.
                                    AlertDialogUtil.alertNoTitleWithEvent(
                                            DeveloperLoginActivity.this,
                                            restForm.getRest_error_massage(),
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // アップグレードチェック
                                                    CommonUtil.checkAppNewVersion(DeveloperLoginActivity.this, restForm);
                                                }
                                            });

                                }
                            }
                        },
                        null
                );
            }
        });

        // ソフトキーボード
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * The back button above calls finish, so its exit uses this slide-in-left, slide-out-right
     * transition. overridePendingTransition has to follow super.finish to replace the default
     * animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.animator.slide_in_left, R.animator.slide_out_right);
    }
}
