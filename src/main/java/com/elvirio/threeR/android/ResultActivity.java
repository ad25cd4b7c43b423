/*
 * Shows the area chosen on earlier screens and, when OK is pressed, registers it with the server.
 * The area is read from Intent extras: prefecture, municipality, up to four area names and a note.
 * OK first sends any stored user statistics rows in one request and deletes them on success. Only
 * then, or at once when there are none, does the user-registration request run with the area ID.
 * On a normal registration response, a user row with fixed defaults is stored when none existed,
 * the app data version is deleted, the restart flag is set and the screen finishes. Error
 * responses show the server's message and stop the chain.
 */
package com.elvirio.threeR.android;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.elvirio.threeR.android.common.CommonConstants;
import com.elvirio.threeR.android.communiction.APIAccessController;
import com.elvirio.threeR.android.communiction.form.RestForm;
import com.elvirio.threeR.android.communiction.form.UserRestForm;
import com.elvirio.threeR.android.database.AppDataVersionLogic;
import com.elvirio.threeR.android.database.AppVersionLogic;
import com.elvirio.threeR.android.database.UserLogic;
import com.elvirio.threeR.android.database.UserStatisticsLogic;
import com.elvirio.threeR.android.database.dto.UserDto;
import com.elvirio.threeR.android.database.dto.UserStatisticsDto;
import com.elvirio.threeR.android.util.AlertDialogUtil;
import com.elvirio.threeR.android.util.CommonUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * 結果画面
 */
public class ResultActivity extends BaseActivity {
	
	public static final String TAG = "AreaActivity";
	
	/** 戻るボタン */
	private ImageButton backButton;
	/** タイトル */
	private TextView title;

	/** 都道府県テキストビュー */
	private TextView todofukenTextView;
	/** 自治体テキストビュー */
	private TextView jichitaiTextView;
	/** 地域名1テキストビュー */
	private TextView areaTextView1;
	/** 地域名2テキストビュー */
	private TextView areaTextView2;
	/** 地域名3テキストビュー */
	private TextView areaTextView3;
	/** 地域名4テキストビュー */
	private TextView areaTextView4;
	/** 地域補足テキストビュー */
	private TextView noteTextView;
	
	/** OKレイアウト */
	private RelativeLayout okLayout;
	
	/** ユーザ情報 */
	private UserDto userDto;
	
	/** 前画面 */
	private String todofuken = null, jichitai = null, areaName1 = null, areaName2 = null, areaName3 = null, areaName4 = null, note = null;
	/** 地域ID */
	private long areaId = 0;
	
	/** アプリバージョン */
	private String appVersion;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_result);
		
		// インテント取得
		Intent intent = getIntent();
		// When the extra is missing, areaId is 0, and registUser sends it as "0".
		areaId = intent.getLongExtra("areaId", 0);
		todofuken = intent.getStringExtra("todofuken");
		jichitai = intent.getStringExtra("jichitai");
		areaName1 = intent.getStringExtra("areaName1");
		areaName2 = intent.getStringExtra("areaName2");
		areaName3 = intent.getStringExtra("areaName3");
		areaName4 = intent.getStringExtra("areaName4");
		note = intent.getStringExtra("note");
		
		backButton = (ImageButton) findViewById(R.id.backButton);
		title = (TextView) findViewById(R.id.title);
		todofukenTextView = (TextView) findViewById(R.id.todofukenTextView);
		jichitaiTextView = (TextView) findViewById(R.id.jichitaiTextView);
		areaTextView1 = (TextView) findViewById(R.id.areaTextView1);
		areaTextView2 = (TextView) findViewById(R.id.areaTextView2);
		areaTextView3 = (TextView) findViewById(R.id.areaTextView3);
		areaTextView4 = (TextView) findViewById(R.id.areaTextView4);
		noteTextView = (TextView) findViewById(R.id.noteTextView);
		okLayout = (RelativeLayout) findViewById(R.id.okLayout);
		
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		title.setText("");
		todofukenTextView.setText(todofuken);
		jichitaiTextView.setText(jichitai);
		
		// Each area-name view and the note view is hidden with GONE when its extra is null or
		// empty. The layout then collapses instead of leaving blank lines.
		if (TextUtils.isEmpty(areaName1)) {
			areaTextView1.setVisibility(View.GONE);
		} else {
			areaTextView1.setText(areaName1);
		}
		
		if (TextUtils.isEmpty(areaName2)) {
			areaTextView2.setVisibility(View.GONE);
		} else {
			areaTextView2.setText(areaName2);
		}
		
		if (TextUtils.isEmpty(areaName3)) {
			areaTextView3.setVisibility(View.GONE);
		} else {
			areaTextView3.setText(areaName3);
		}
		
		if (TextUtils.isEmpty(areaName4)) {
			areaTextView4.setVisibility(View.GONE);
		} else {
			areaTextView4.setText(areaName4);
		}
		
		if (TextUtils.isEmpty(note)) {
			noteTextView.setVisibility(View.GONE);
		} else {
			// スパンタグ作成
			SpannableString spannableString = CommonUtil.getAddressLinkSpannable(note, this);
			// A null result from the helper means no link span was built. The note is then shown
			// as plain text behind the detail-info label, for example "label : note".
			if (spannableString == null) {
				noteTextView.setText(getString(R.string.label_detail_info) + " : " + note);
			} else {
				noteTextView.setText(spannableString);
			}
			// The movement method is set in both branches so that any link spans in the text
			// respond to taps.
			noteTextView.setMovementMethod(LinkMovementMethod.getInstance());
		}
		
		okLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// OK always goes through the statistics step, which then calls registUser itself.
				registUserStatistics();
			}
		});
		
		// The user row is read once here. Null means no user is registered yet. That sends an
		// empty user_id in both requests and makes registUser store a new row.
		userDto = UserLogic.select(this);
		// The stored version string is sent with an "a" prefix.
		appVersion = "a" + AppVersionLogic.selectVersionStr(this);
	}
	
	/**
	 * 【概要】<br>
	 * ユーザー統計情報の登録
	 */
	private void registUserStatistics() {
		List<UserStatisticsDto> userStatisticsDtoList = UserStatisticsLogic.selectAll(this);
		// With no stored statistics, the upload is skipped and registration starts at once.
		if (userStatisticsDtoList.size() == 0) {
			registUser();
		} else {
			StringBuilder sb = new StringBuilder();
			// Unlike the placeholder form used in registUser, values are concatenated directly
			// into the parameter string, the free-text note encoded. Each statistics row becomes
			// indexed parameters, e.g. user_statistics_array[0].language_code=...
			sb.append("app_version=" + appVersion);
			// Statistics are sent with an empty user_id when no user row exists.
			sb.append("&user_id=" + (userDto == null ? "" : userDto.getUser_id()));
			for (int i = 0; i < userStatisticsDtoList.size(); i++) {
				UserStatisticsDto userStatisticsDto = userStatisticsDtoList.get(i);
				sb.append("&user_statistics_array[" + i + "].language_code=" + userStatisticsDto.getLanguage_code());
				sb.append("&user_statistics_array[" + i + "].statistics_target_kbn=" + userStatisticsDto.getStatistics_target_kbn());
				sb.append("&user_statistics_array[" + i + "].statistics_target_id=" + userStatisticsDto.getStatistics_target_id());
				sb.append("&user_statistics_array[" + i + "].statistics_target_note=" + Uri.encode(CommonUtil.cnvNullToEmp(userStatisticsDto.getStatistics_target_note())));
			}
			
			// アプリアクセスコントローラ
			APIAccessController.access(ResultActivity.this, "user/registUserStatistics", sb.toString(),
				// レスポンス
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.d(TAG, "api-response: " + response.toString());
						// REST 基底フォーム
						final RestForm restForm = new RestForm<>(response, null);

						// 正常の場合
						if (CommonConstants.API_ERROR_KBN_NORMAL.equals(restForm.getRest_error_kbn())) {
							// Rows are deleted only after the server accepts them. After an error
							// they remain and are sent again the next time OK is pressed.
							UserStatisticsLogic.delete(ResultActivity.this);
							registUser();
						} else {
							// The progress dialog is hidden only on this error path. On success it
							// stays up through registUser, whose response hides it.
							APIAccessController.hideProgressDialog();
							// エラーメッセージ表示
							AlertDialogUtil.alertNoTitleWithEvent(ResultActivity.this, restForm.getRest_error_massage(), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									CommonUtil.checkAppNewVersion(ResultActivity.this, restForm);
								}
							});
						}
					}
				},
				// エラーリスナー
				null);
		}
	}
	

	/**
	 * 【概要】<br>
	 * ユーザ登録API
	 */
	private void registUser() {
		// URL作成
		StringBuilder urlSb = new StringBuilder();
		// Placeholders are filled by position from the array below: version, user ID (empty if
		// none), area ID, language code.
		urlSb.append("user/regist").append("?");
		urlSb.append("app_version={0}");
		urlSb.append("&user_id={1}");
		urlSb.append("&area_id={2}");
		urlSb.append("&language_code={3}");
		
		// ユーザ登録APIアクセスコントローラ
		APIAccessController.access(ResultActivity.this, urlSb.toString(), new String[] { appVersion, userDto == null ? "" : userDto.getUser_id(), String.valueOf(areaId), CommonUtil.getLanguageCode(this) },
			// レスポンス
			new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
					Log.d(TAG, "api-response: " + response.toString());
					// REST 基底フォーム
					RestForm restForm = new RestForm<UserRestForm>(response, UserRestForm.class);
					// 登録 レスポンス フォーム
					UserRestForm userRestForm = (UserRestForm) restForm.getRest_result();

					// The dialog is hidden before branching, so both outcomes dismiss it.
					APIAccessController.hideProgressDialog();
					// 正常でない場合
					if (!CommonConstants.API_ERROR_KBN_NORMAL.equals(restForm.getRest_error_kbn())) {
						// エラーメッセージ表示
						AlertDialogUtil.alertNoTitleWithEvent(ResultActivity.this, restForm.getRest_error_massage(), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								CommonUtil.checkAppNewVersion(ResultActivity.this, restForm);
							}
						});
						// Returning skips the local user write and the data-version delete, so
						// nothing local changes on an error response.
						return;
					}

					// ユーザ情報登録の場合
					if (userDto == null) {
						// ユーザ情報をDBに登録する
						UserDto userDto = new UserDto();
						// This local userDto shadows the field, so the field stays null. The new
						// row gets fixed defaults: local notification on with the default hour and
						// minute, previous-day notification off, multiple notifications on, push
						// on. Its remaining fields are null. When a user already existed, its
						// local row is left as it is.
						userDto.setUser_id(userRestForm.getUser_id());
						userDto.setLocal_notification(CommonConstants.FLAG_ON);
						userDto.setLocal_notification_hour(CommonConstants.DEFAULT_NOTIFICATION_HOUR);
						userDto.setLocal_notification_time(CommonConstants.DEFAULT_NOTIFICATION_TIME);
						userDto.setLocal_notification_prev(CommonConstants.FLAG_OFF);
						userDto.setLocal_notification_prev_hour(7);
						userDto.setLocal_notification_prev_time(CommonConstants.DEFAULT_NOTIFICATION_PREV_TIME);
						userDto.setLocal_notification_multiple(CommonConstants.FLAG_ON);
						userDto.setPush_notification(CommonConstants.FLAG_ON);
						userDto.setBackup_date(null);
						userDto.setRestore_code(null);
						userDto.setLimit_date_time(null);
						userDto.setArea_name(null);
						userDto.setArea_note(null);
						UserLogic.deleteInsert(ResultActivity.this, userDto);
					}

					// アプリデータバージョンをDBから削除する
					AppDataVersionLogic.delete(ResultActivity.this);
					// アプリのリスタートが必要になる処理があるかの情報
					AppController.getInstance().setRestartFlag(true);
					
					// This finish is reached only after a normal registration response.
					finish();
				}
			},
			// エラーリスナー
			null);
	}
	
	@Override
	public void finish() {
		super.finish();
		// The slide back to the left is applied after super.finish, the same as on the other
		// screens.
		overridePendingTransition(R.animator.slide_in_left, R.animator.slide_out_right);
	}
}
