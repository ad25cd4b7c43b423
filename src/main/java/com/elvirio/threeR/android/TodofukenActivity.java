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
import com.elvirio.threeR.android.communiction.form.JichitaiRestForm;
import com.elvirio.threeR.android.communiction.form.RestForm;
import com.elvirio.threeR.android.communiction.form.TodofukenListRestForm;
import com.elvirio.threeR.android.communiction.form.TodofukenRestForm;
import com.elvirio.threeR.android.database.AppVersionLogic;
import com.elvirio.threeR.android.database.UserLogic;
import com.elvirio.threeR.android.database.dto.UserDto;
import com.elvirio.threeR.android.util.AlertDialogUtil;
import com.elvirio.threeR.android.util.CommonUtil;

import org.json.JSONObject;

/**
 * 都道府県画面
 */
public class TodofukenActivity extends BaseActivity {
	
	public static final String TAG = TodofukenActivity.class.getSimpleName();
	
	/** 戻るボタン */
	private ImageButton backButton;
	/** タイトル */
	private TextView title;
	
	/** 都道府県リストビュー */
	private ListView todofukenListView;
	
	/** 都道府県REST基底フォーム */
	private TodofukenRestForm todofukenRestForm = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_todofuken);
		
		//前画面
		Intent intent = getIntent();
		// The extra must be present: onCreate reads its array right after, with no null check.
		todofukenRestForm = (TodofukenRestForm)intent.getSerializableExtra("todofukenRestForm");
		
		backButton = (ImageButton) findViewById(R.id.backButton);
		title = (TextView) findViewById(R.id.title);
		todofukenListView = (ListView) findViewById(R.id.todofukenListView);
		
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		title.setText(getString(R.string.title_activity_todohuken));
		
		// 都道府県名配列作成
		String[] todofukenNameArray = new String[todofukenRestForm.getTodofuken_info_array().size()];
		// Names are copied in array order, so list row i shows element i. The tap handler relies
		// on this when it indexes by position.
		for (int i = 0; i < todofukenRestForm.getTodofuken_info_array().size(); i++) {
			TodofukenListRestForm todofukenListRestForm = todofukenRestForm.getTodofuken_info_array().get(i);
			todofukenNameArray[i] = todofukenListRestForm.getTodofuken_name();
		}
		
		// 都道府県アダプター作成
		CommonAdapter commonAdapter = new CommonAdapter(this, 0, todofukenNameArray);
		
		todofukenListView.setAdapter(commonAdapter);
		todofukenListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 選択都道府県取得
				final TodofukenListRestForm todofukenListRestForm = todofukenRestForm.getTodofuken_info_array().get(position);
				
				// The user row is read on every tap. The user ID is an empty string when no row
				// exists.
				String appVersion = "a" + AppVersionLogic.selectVersionStr(TodofukenActivity.this);
				//ユーザID
				UserDto userDto = UserLogic.select(TodofukenActivity.this);
				String userId = "";
				if (userDto!= null) {
					userId = userDto.getUser_id();
				}
				// URL作成
				StringBuilder urlSb = new StringBuilder();
				// Placeholders are filled by position from the array below: version, prefecture
				// code, language code, user ID. In this request the user ID comes last.
				urlSb.append("jichitai/getList").append("?");
				urlSb.append("app_version={0}");
				urlSb.append("&todofuken_code={1}");
				urlSb.append("&language_code={2}");
				urlSb.append("&user_id={3}");
				
				// 選択都道府県の市町村取得APIアクセスコントローラ
				APIAccessController.access(TodofukenActivity.this, urlSb.toString(), new String[] { appVersion, todofukenListRestForm.getTodofuken_code(), CommonUtil.getLanguageCode(TodofukenActivity.this), userId },
					// レスポンス
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							Log.d(TAG, "api-response: " + response.toString());
							// REST 基底フォーム
							RestForm restForm = new RestForm<JichitaiRestForm>(response, JichitaiRestForm.class);
							// 自治体 レスポンス フォーム
							JichitaiRestForm jichitaiRestForm = (JichitaiRestForm) restForm.getRest_result();

							// The dialog is hidden before branching, so both the success path and
							// the error path dismiss it.
							APIAccessController.hideProgressDialog();
							// 正常の場合
							if (CommonConstants.API_ERROR_KBN_NORMAL.equals(restForm.getRest_error_kbn())) {
								Intent intent = new Intent(TodofukenActivity.this, JichitaiActivity.class);
								intent.putExtra("todofuken", todofukenListRestForm.getTodofuken_name());
								intent.putExtra("jichitaiRestForm", jichitaiRestForm);
								startActivity(intent);
								// Slide in from the right and out to the left for forward
								// navigation; finish plays the reverse.
								overridePendingTransition(R.animator.slide_in_right, R.animator.slide_out_left);
							} else {
								// エラーメッセージ表示
								AlertDialogUtil.alertNoTitleWithEvent(TodofukenActivity.this, restForm.getRest_error_massage(), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										CommonUtil.checkAppNewVersion(TodofukenActivity.this, restForm);
									}
								});
							}
						}
					},
					// エラーリスナー
					null);
			}
		});
	}
	
	@Override
	public void finish() {
		super.finish();
		// Runs after super.finish so the back button and system back both get the slide back to
		// the left.
		overridePendingTransition(R.animator.slide_in_left, R.animator.slide_out_right);
	}
}
