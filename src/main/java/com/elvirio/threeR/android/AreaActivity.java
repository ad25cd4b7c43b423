/*
 * Lists area names for one level of a municipality's area hierarchy, with a search box that
 * filters them, and drills down as the user taps names. Each tap on an area without an id, below
 * level 4, asks the server for the next level and opens a new instance of this activity carrying
 * that level's list, the level plus one and the names chosen so far. A tap on an area with an id,
 * or any tap at level 4, opens ResultActivity with the full chain of names, the note and the
 * numeric area id. The visible name list is shared by the search filter, the adapter and the tap
 * handler.
 */
package com.elvirio.threeR.android;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.android.volley.Response;
import com.elvirio.threeR.android.common.CommonAdapter;
import com.elvirio.threeR.android.common.CommonConstants;
import com.elvirio.threeR.android.communiction.APIAccessController;
import com.elvirio.threeR.android.communiction.form.AreaListRestForm;
import com.elvirio.threeR.android.communiction.form.AreaRestForm;
import com.elvirio.threeR.android.communiction.form.RestForm;
import com.elvirio.threeR.android.database.AppVersionLogic;
import com.elvirio.threeR.android.database.UserLogic;
import com.elvirio.threeR.android.database.dto.UserDto;
import com.elvirio.threeR.android.util.AlertDialogUtil;
import com.elvirio.threeR.android.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AreaActivity extends BaseActivity {

    public static final String TAG = AreaActivity.class.getSimpleName();

    private ImageButton backButton;
    private TextView title;
    private SearchView areaSearchView;
    private ListView areaListView;
    /**
     * Adapter and list of the names currently shown; the search listener rebuilds the list in
     * place and the tap handler looks names up in it by position.
     */
    CommonAdapter areaAdapter;
    List<String> areaNameList;

    /**
     * State received from the previous screen and passed on to the next one, so every level knows
     * the prefecture, the municipality code and the area names chosen at the levels above it.
     */
    private String todofuken = null;
    private String jichitai = null;
    /**
     * Depth of this screen in the hierarchy; together with areaName1 to areaName3 it decides which
     * request parameter the tapped name fills.
     */
    private int areaLevel = 0;
    private String jichitaiCode = null;
    private String areaName1 = null;
    private String areaName2 = null;
    private String areaName3 = null;
    private AreaRestForm areaRestForm = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area);

        // インテントデータの取得
        Intent intent = getIntent();
        areaRestForm = (AreaRestForm)intent.getSerializableExtra("areaRestForm");
        todofuken = intent.getStringExtra("todofuken");
        jichitai = intent.getStringExtra("jichitai");
        // Without an "areaLevel" extra the screen acts as the first level.
        areaLevel = intent.getIntExtra("areaLevel", 1);
        jichitaiCode = intent.getStringExtra("jichitaiCode");
        areaName1 = intent.getStringExtra("areaName1");
        areaName2 = intent.getStringExtra("areaName2");
        areaName3 = intent.getStringExtra("areaName3");

        // 各パーツの設定
        backButton = (ImageButton)findViewById(R.id.backButton);
        title = (TextView)findViewById(R.id.title);
        areaSearchView = (SearchView)findViewById(R.id.areaSearchView);
        areaListView = (ListView)findViewById(R.id.areaListView);

        // タイトルバー
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title.setText(getString(R.string.title_activity_area));

        // エリア一覧部
        areaSearchView.setSubmitButtonEnabled(false);
        // The listener uses areaNameList and areaAdapter, which are assigned further down; it only
        // runs on user input after onCreate has returned.
        areaSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                areaSearchView.clearFocus();
                // Returning false lets the SearchView carry on with its default submit handling
                // after focus is cleared.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // An empty query puts back every area name in server order, undoing any earlier
                // filter.
                if (TextUtils.isEmpty(newText)){
                    areaNameList.clear();
                    for (AreaListRestForm areaListRestForm : areaRestForm.getArea_info_array()){
                        areaNameList.add(areaListRestForm.getArea_name());
                    }
                    areaAdapter.notifyDataSetChanged();
                }else{
                    areaNameList.clear();
                    for(AreaListRestForm areaListRestForm : areaRestForm.getArea_info_array()){
                        // Case-sensitive substring match; a null name counts as empty text, so
                        // such entries drop out of any non-empty search. For example "中" keeps
                        // "中央" and "田中" but drops "北".
                        if(CommonUtil.cnvNullToEmp(areaListRestForm.getArea_name()).indexOf(newText) != -1){
                            areaNameList.add(areaListRestForm.getArea_name());
                        }
                    }
                    areaAdapter.notifyDataSetChanged();
                }
                return true;
            }
        });

        // Starts with the full list, in the same order as the server's area array.
        areaNameList = new ArrayList<>();
        for (AreaListRestForm areaListRestForm : areaRestForm.getArea_info_array()){
            areaNameList.add(areaListRestForm.getArea_name());
        }
        areaAdapter = new CommonAdapter(AreaActivity.this, 0, areaNameList);
        areaListView.setAdapter(areaAdapter);

        areaListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, final int position, long id) {
                // position indexes the possibly filtered name list, not the server array, so the
                // entry is found again by name; with duplicate names the first match in the server
                // array wins.
                AreaListRestForm areaListRestForm = null;
                for (AreaListRestForm wAreaListRestForm : areaRestForm.getArea_info_array()){
                    if (TextUtils.equals(wAreaListRestForm.getArea_name(), areaNameList.get(position))){
                        areaListRestForm = wAreaListRestForm;
                        break;
                    }
                }
                // Go one level deeper only below level 4 and when the tapped area has no id; every
                // other tap ends the drill-down in ResultActivity.
                if (areaLevel!=4 && areaListRestForm!=null && TextUtils.isEmpty(areaListRestForm.getArea_id())) {
                    String appVersion = "a" + AppVersionLogic.selectVersionStr(AreaActivity.this);

                    // The tapped name replaces the slot of the current level and the names from
                    // the levels above are kept. For example, at level 2 a tap on "X" sends
                    // area_name1 unchanged, area_name2 = "X" and area_level = 3.
                    String param1 = areaName1;
                    String param2 = areaName2;
                    String param3 = areaName3;
                    if (areaLevel == 1){
                        param1 = areaNameList.get(position);
                    }
                    if (areaLevel == 2){
                        param2 = areaNameList.get(position);
                    }
                    if (areaLevel == 3) {
                        param3 = areaNameList.get(position);
                    }

                    // Final copies so the response callback can pass the same names to the next
                    // screen.
                    final String finalParam1 = param1;
                    final String finalParam2 = param2;
                    final String finalParam3 = param3;

                    UserDto userDto = UserLogic.select(AreaActivity.this);
                    // With no stored user record the user_id parameter is sent as an empty string.
                    String user_id_value = "";
                    if ( userDto != null ) {
                        user_id_value = userDto.getUser_id();
                    }

                    // The array lists the values in the order of the {0} to {7} placeholders; the
                    // level sent is one above this screen's level.
                    APIAccessController.access(AreaActivity.this,
                            "area/areaList?app_version={0}&jichitai_id={1}&area_level={2}&area_name1={3}&area_name2={4}&area_name3={5}&language_code={6}&user_id={7}",
                            new String[] {
                                    appVersion,
                                    jichitaiCode,
                                    String.valueOf(areaLevel + 1),
                                    param1,
                                    param2,
                                    param3,
                                    CommonUtil.getLanguageCode(AreaActivity.this),
                                    user_id_value
                            },
                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    Log.d(TAG, "api-response: " + response.toString());

                                    RestForm<AreaRestForm> restForm = new RestForm<AreaRestForm>(response, AreaRestForm.class);
                                    // This local areaRestForm holds the next level's list and
                                    // hides the field of the same name.
                                    AreaRestForm areaRestForm = restForm.getRest_result();

                                    // The progress dialog is hidden before branching so both
                                    // outcomes dismiss it.
                                    APIAccessController.hideProgressDialog();
                                    if (CommonConstants.API_ERROR_KBN_NORMAL.equals(restForm.getRest_error_kbn())) {
                                        // A new instance of this same activity is stacked for the
                                        // next level, so the back button returns level by level.
                                        Intent intent = new Intent(AreaActivity.this, AreaActivity.class);
                                        intent.putExtra("areaRestForm", areaRestForm);
                                        intent.putExtra("todofuken", todofuken);
                                        intent.putExtra("jichitai", jichitai);
                                        intent.putExtra("areaLevel", areaLevel + 1);
                                        intent.putExtra("jichitaiCode", jichitaiCode);
                                        intent.putExtra("areaName1", finalParam1);
                                        intent.putExtra("areaName2", finalParam2);
                                        intent.putExtra("areaName3", finalParam3);
                                        startActivity(intent);
                                        AreaActivity.this.overridePendingTransition(R.animator.slide_in_right, R.animator.slide_out_left);
                                    } else {
                                        // On an error status the server's message is shown, and
                                        // the version check runs after the user dismisses it.
                                        AlertDialogUtil.alertNoTitleWithEvent(AreaActivity.this, restForm.getRest_error_massage(), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                CommonUtil.checkAppNewVersion(AreaActivity.this, restForm);
                                            }
                                        });
                                    }
                                }
                            },
                            null);
                } else {
                    // The tapped name becomes areaName4 next to the three names inherited from the
                    // levels above.
                    Intent intent = new Intent(AreaActivity.this, ResultActivity.class);
                    intent.putExtra("todofuken", todofuken);
                    intent.putExtra("jichitai", jichitai);
                    intent.putExtra("areaName1", areaName1);
                    intent.putExtra("areaName2", areaName2);
                    intent.putExtra("areaName3", areaName3);
                    intent.putExtra("areaName4", areaNameList.get(position));
                    intent.putExtra("note", areaListRestForm.getNote());
                    // Here the area id has to be a decimal number, because it is parsed into a
                    // long for ResultActivity.
                    intent.putExtra("areaId", Long.parseLong(areaListRestForm.getArea_id()));
                    startActivity(intent);
                    AreaActivity.this.overridePendingTransition(R.animator.slide_in_right, R.animator.slide_out_left);
                }
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        AreaActivity.this.overridePendingTransition(R.animator.slide_in_left, R.animator.slide_out_right);
    }
}
