/*
 * Restores an existing user from the server. The user types an ID and a restore code, and tapping
 * the restore layout sends them with the app version and language code to the restore API. A
 * normal response replaces the local user row and the local notification rows. Notification times
 * arrive as "HH:mm" strings and are split into hour and minute fields. Item lists arrive as
 * comma-separated "id|flag" strings, which createLocalNotificationDto turns into rows. The screen
 * then deletes the local data version, sets the controller's restart flag and finishes, and finish
 * always hides the keyboard and plays the slide-back animation.
 */
package com.elvirio.threeR.android;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.elvirio.threeR.android.common.CommonConstants;
import com.elvirio.threeR.android.communiction.APIAccessController;
import com.elvirio.threeR.android.communiction.form.RestForm;
import com.elvirio.threeR.android.communiction.form.RestoreUserRestForm;
import com.elvirio.threeR.android.database.AppDataVersionLogic;
import com.elvirio.threeR.android.database.AppVersionLogic;
import com.elvirio.threeR.android.database.LocalNotificationLogic;
import com.elvirio.threeR.android.database.UserLogic;
import com.elvirio.threeR.android.database.dto.LocalNotificationDto;
import com.elvirio.threeR.android.database.dto.UserDto;
import com.elvirio.threeR.android.util.AlertDialogUtil;
import com.elvirio.threeR.android.util.CommonUtil;
import com.elvirio.threeR.android.util.DateUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * リストア画面
 */
public class RestoreActivity extends BaseActivity {

	public static final String TAG = RestoreActivity.class.getSimpleName();

	/** 戻るボタン */
	private ImageButton backButton;
	/** タイトル */
	private TextView title;

	/** ユーザID入力 */
	private EditText inputIdEdit;
	/** リストアコード入力 */
	private EditText restoreEdit;
	/** 復元レイアウト */
	private RelativeLayout restoreLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_restore);

		// The lookups only work after setContentView, because before that the activity has no view
		// hierarchy and findViewById returns null.
		backButton = (ImageButton) findViewById(R.id.backButton);
		title = (TextView) findViewById(R.id.title);
		inputIdEdit = (EditText) findViewById(R.id.inputIdEdit);
		restoreEdit = (EditText) findViewById(R.id.restoreEdit);
		restoreLayout = (RelativeLayout) findViewById(R.id.restoreLayout);

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		title.setText("");

		// Neither field is checked here. Their current text, even when empty, is read at tap time
		// and sent as it is.
		restoreLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// アプリバージョン
				String applicationVersion = "a" + AppVersionLogic.selectVersionStr(RestoreActivity.this);

				// URL作成
				StringBuilder urlSb = new StringBuilder();
				// The numbered placeholders are filled by position from the String array passed to
				// access below. This append order and the array order must stay in step: version,
				// input ID, restore code, language code.
				urlSb.append("user/restoreUserData").append("?");
				urlSb.append("app_version={0}");
				urlSb.append("&input_id={1}");
				urlSb.append("&restore_code={2}");
				urlSb.append("&language_code={3}");

				// リストアAPIアクセスコントローラ
				APIAccessController.access(RestoreActivity.this, urlSb.toString(), new String[] { applicationVersion, inputIdEdit.getText().toString(),
						restoreEdit.getText().toString(), CommonUtil.getLanguageCode(RestoreActivity.this) },
						// レスポンス
						new Response.Listener<JSONObject>() {
							@Override
							public void onResponse(JSONObject response) {
								Log.d(TAG, "api-response: " + response.toString());
								// REST 基底フォーム
								RestForm restForm = new RestForm<RestoreUserRestForm>(response, RestoreUserRestForm.class);
								// リストア レスポンス フォーム
								RestoreUserRestForm restoreUserRestForm = (RestoreUserRestForm) restForm.getRest_result();

								// The dialog is hidden before the error check, so both the error
								// path and the success path dismiss it.
								APIAccessController.hideProgressDialog();

								// 正常でない場合
								if (!CommonConstants.API_ERROR_KBN_NORMAL.equals(restForm.getRest_error_kbn())) {
									// エラーメッセージ表示
									AlertDialogUtil.alertNoTitleWithEvent(RestoreActivity.this, restForm.getRest_error_massage(), new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											// After the user closes the error message, the whole
											// response form goes to the version check.
											CommonUtil.checkAppNewVersion(RestoreActivity.this, restForm);
										}
									});
									// Returning here skips every database write, so on an error
									// response the existing local user and notification data stay
									// untouched.
									return;
								}

								// ユーザ情報の本日の通知時刻と前日の通知時刻を分割する
								int todayNotificationHour = Integer.parseInt(DateUtils.convStringFormat(
									restoreUserRestForm.getToday_local_notification_time(), "HH:mm", "HH"));
								// Each time string is read as "HH:mm" and reformatted to one
								// field, then parsed. For example, "06:30" gives "06" and "30",
								// which parse to 6 and 30. The hour and minute are computed for
								// both today's and the previous day's notification before any row
								// is written.
								int todayNotificationMin = Integer.parseInt(DateUtils.convStringFormat(
									restoreUserRestForm.getToday_local_notification_time(), "HH:mm", "mm"));
								int previousNotificationHour = Integer.parseInt(DateUtils.convStringFormat(
									restoreUserRestForm.getDay_before_local_notification_time(), "HH:mm", "HH"));
								int previousNotificationMin = Integer.parseInt(DateUtils.convStringFormat(
									restoreUserRestForm.getDay_before_local_notification_time(), "HH:mm", "mm"));

								// ユーザ情報をDBに登録する
								UserDto userDto = new UserDto();
								// Minutes go into the *_time setters and hours into the *_hour
								// setters. Backup date, restore code, limit date-time and area
								// name are set to null rather than taken from the response.
								userDto.setUser_id(restoreUserRestForm.getUser_id());
								userDto.setLocal_notification(restoreUserRestForm.getToday_local_notification_flag());
								userDto.setLocal_notification_hour(todayNotificationHour);
								userDto.setLocal_notification_time(todayNotificationMin);
								userDto.setLocal_notification_prev(restoreUserRestForm.getDay_before_local_notification_flag());
								userDto.setLocal_notification_prev_hour(previousNotificationHour);
								userDto.setLocal_notification_prev_time(previousNotificationMin);
								userDto.setLocal_notification_multiple(restoreUserRestForm.getLocal_notification_multiple_flag());
								userDto.setPush_notification(restoreUserRestForm.getPush_notification_flag());
								userDto.setBackup_date(null);
								userDto.setRestore_code(null);
								userDto.setLimit_date_time(null);
								userDto.setArea_name(null);
								// The writes happen in this order inside the response callback.
								// First the user row is replaced. Then the notification rows are
								// deleted, rebuilt for today and the previous day, and
								// bulk-inserted. Last, the data-version row is deleted. If both
								// item strings are empty, the notification table ends up empty.
								UserLogic.deleteInsert(RestoreActivity.this, userDto);

								// ローカル通知IDのデータを洗い替える
								LocalNotificationLogic.delete(RestoreActivity.this);

								// ローカルDB登録用のデータリスト
								List<LocalNotificationDto> localNotificationDtoList = new ArrayList<LocalNotificationDto>();

								// 本日のローカル通知をローカルDB登録用のデータリストに作成する
								createLocalNotificationDto(localNotificationDtoList, restoreUserRestForm.getToday_local_notification_trash_kind_id(), CommonConstants.NOTIFICATION_DATE_TYPE_TODAY);

								// 前日のローカル通知をローカルDB登録用のデータリストに作成する
								createLocalNotificationDto(localNotificationDtoList, restoreUserRestForm.getDay_before_local_notification_trash_kind_id(), CommonConstants.NOTIFICATION_DATE_TYPE_PREVDAY);

								// データリスト一括登録
								LocalNotificationLogic.insert(RestoreActivity.this, localNotificationDtoList);

								// アプリデータバージョンをDBから削除する
								AppDataVersionLogic.delete(RestoreActivity.this);

								// アプリのリスタートが必要になる処理があるかの情報
								AppController.getInstance().setRestartFlag(true);

								// The restart flag set just before finishing is how later screens
								// learn that local data was replaced.
								finish();
							}
						},
						// エラーリスナー
						null);
			}
		});

		// The keyboard is forced visible on entry; the finish override hides it again.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}

	@Override
	public void finish() {
		super.finish();
		// キーボードを非表示
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The window token of restoreEdit identifies this activity's window to the input method
		// manager.
		imm.hideSoftInputFromWindow(restoreEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		// Slide in from the left and out to the right, the reverse of the slide used when screens
		// are opened.
		overridePendingTransition(R.animator.slide_in_left, R.animator.slide_out_right);
	}

	/**
	 * 【概要】<br>
	 * ローカル通知データリストを作成する
	 * 
	 * @param localNotificationDtoList ローカル通知データリスト
	 * @param trashKindId 品目ID
	 * @param dateType 前後日フラグ
	 */
	private void createLocalNotificationDto(List<LocalNotificationDto> localNotificationDtoList, String trashKindId, int dateType) {
		// A null or empty string adds nothing to the list.
		if (TextUtils.isEmpty(trashKindId)) {
			return;
		}
		// 品目IDを配列にする
		String[] trashKindIdArry = trashKindId.split(",");
		// For example, with "3|1,5|0" the loop adds two entries: item 3 with enable flag 1 and
		// item 5 with flag 0, both with the given dateType.
		for (String trashKindIdTmp : trashKindIdArry) {
			// 品目 通知フラグから品目IDを切り離す
			String[] trashKindIdTmpArry = trashKindIdTmp.split(Pattern.quote("|"));
			LocalNotificationDto localNotificationDto = new LocalNotificationDto();
			// Each entry must be a long ID, a bar and an integer flag. Any other shape throws from
			// the parse or the index, and the exception leaves the response callback.
			localNotificationDto.setTrash_kind_id(Long.parseLong(trashKindIdTmpArry[0]));
			localNotificationDto.setDate_type(dateType);
			localNotificationDto.setEnable_flg(Integer.parseInt(trashKindIdTmpArry[1]));
			localNotificationDtoList.add(localNotificationDto);
		}
	}
}
