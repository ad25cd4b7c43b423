package com.elvirio.threeR.android;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.elvirio.threeR.android.common.CommonConstants;
import com.elvirio.threeR.android.communiction.APIAccessController;
import com.elvirio.threeR.android.communiction.form.RestForm;
import com.elvirio.threeR.android.communiction.form.TodofukenRestForm;
import com.elvirio.threeR.android.database.AppVersionLogic;
import com.elvirio.threeR.android.database.UserLogic;
import com.elvirio.threeR.android.database.dto.UserDto;
import com.elvirio.threeR.android.util.AlertDialogUtil;
import com.elvirio.threeR.android.util.CommonUtil;

import org.json.JSONObject;

/**
 * はじめてチェック画面
 */
public class RegistCheckActivity extends BaseActivity {
	/** ログ用タグ */
	public static final String TAG = "RegistCheckActivity";

	private RelativeLayout newLayout;
	private RelativeLayout restoreLayout;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_regist_check);
		this.newLayout = (RelativeLayout) this.findViewById(R.id.newLayout);
		this.restoreLayout = (RelativeLayout) this.findViewById(R.id.restoreLayout);

		// 新しい端末でご利用の方はこちらをタップしてください
		this.newLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				//APIパラメータ設定
				String app_version = "a" + AppVersionLogic.selectVersionStr(RegistCheckActivity.this);
				UserDto userDto = UserLogic.select(RegistCheckActivity.this);
				String user_id = null;
				// Before registration there may be no stored user, so an empty user ID is sent
				// instead of reading from a null record.
				if(userDto == null) {
					user_id = "";
				} else {
					user_id = userDto.getUser_id();
				}
				//自治体選択画面用API実行
				APIAccessController.access(RegistCheckActivity.this,
						"todofuken/getList?app_version={0}&language_code={1}&user_id={2}",
						new String[]{app_version, CommonUtil.getLanguageCode(RegistCheckActivity.this), user_id},
						new Response.Listener<JSONObject>(){
							@Override
							public void onResponse(final JSONObject response) {
								Log.d(TAG, "api-response: " + response.toString());
								final RestForm<TodofukenRestForm> rest_form = new RestForm<TodofukenRestForm>(
										response, TodofukenRestForm.class);
								final TodofukenRestForm rest_result = rest_form.getRest_result();
								APIAccessController.hideProgressDialog();
								if(CommonConstants.API_ERROR_KBN_NORMAL.equals(rest_form.getRest_error_kbn())) {
									// 成功が戻る。
									final Intent intent = new Intent(RegistCheckActivity.this,
											TodofukenActivity.class);
									intent.putExtra("todofukenRestForm", rest_result);
									// This activity is not finished, so it stays on the back stack
									// beneath the next screen.
									RegistCheckActivity.this.startActivity(intent);
									RegistCheckActivity.this.overridePendingTransition(
											R.animator.slide_in_right, R.animator.slide_out_left);
								} else {
									// A non-normal reply shows the server message, and pressing
									// its button runs the new-version check with the same reply.
									AlertDialogUtil.alertNoTitleWithEvent(
											RegistCheckActivity.this,
											rest_form.getRest_error_massage(),
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which) {
													// アプリの新バージョンを確認する。
													CommonUtil.checkAppNewVersion(RegistCheckActivity.this, rest_form);
												}
											});
								}
							}
						},
						null);
			}
		});

		// 端末機種変更の方はこちらをタップしてくだい
		this.restoreLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 復元画面へ
				final Intent intent = new Intent(RegistCheckActivity.this, RestoreActivity.class);
				RegistCheckActivity.this.startActivity(intent);
				RegistCheckActivity.this.overridePendingTransition(
						R.animator.slide_in_right, R.animator.slide_out_left);
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Back sends the whole task to the background instead of finishing, so the back key does
		// not close this first-run screen.
		moveTaskToBack(true);
	}

	@Override
	public void finish() {
		super.finish();
		// Closing plays the left-to-right slide, the reverse of the transition used when the next
		// screens open.
		overridePendingTransition(R.animator.slide_in_left, R.animator.slide_out_right);
	}
}
