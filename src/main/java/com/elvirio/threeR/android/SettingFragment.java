/*
 * Builds and runs the settings screen: it reads the stored user, the municipality settings and
 * today's trash-out patterns, flattens them into a list of row beans, and one ArrayAdapter turns
 * each bean into a header, detail, blank or notification row. onCreateView wires the list and its
 * tap handling, and onResume rebuilds the rows each time the screen returns, so edits made on
 * screens opened from here show up. Each tap is routed by the bean's action type to the area,
 * restore-code, copy, admin or reminder flow; the area and restore-code flows call the REST API
 * through APIAccessController and then persist the result. The notification row edits the shared
 * userDto directly, saves it and reschedules local alarms after each change.
 */
package com.elvirio.threeR.android;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.TimePickerDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import com.android.volley.Response;
import com.elvirio.threeR.android.common.CommonConstants;
import com.elvirio.threeR.android.communiction.APIAccessController;
import com.elvirio.threeR.android.communiction.form.RestForm;
import com.elvirio.threeR.android.communiction.form.TodofukenRestForm;
import com.elvirio.threeR.android.communiction.form.UserBackupRestForm;
import com.elvirio.threeR.android.database.AppVersionLogic;
import com.elvirio.threeR.android.database.ApplyDateLogic;
import com.elvirio.threeR.android.database.JichitaiContactAddressLogic;
import com.elvirio.threeR.android.database.JichitaiSettingLogic;
import com.elvirio.threeR.android.database.LocalNotificationLogic;
import com.elvirio.threeR.android.database.TrashKindLogic;
import com.elvirio.threeR.android.database.TrashOutPatternLogic;
import com.elvirio.threeR.android.database.UserLogic;
import com.elvirio.threeR.android.database.dto.ApplyDateDto;
import com.elvirio.threeR.android.database.dto.JichitaiSettingDto;
import com.elvirio.threeR.android.database.dto.LocalNotificationDto;
import com.elvirio.threeR.android.database.dto.TrashKindDto;
import com.elvirio.threeR.android.database.dto.TrashOutPatternDto;
import com.elvirio.threeR.android.database.dto.UserDto;
import com.elvirio.threeR.android.util.AlertDialogUtil;
import com.elvirio.threeR.android.util.CommonUtil;
import com.elvirio.threeR.android.util.DateUtils;
import com.elvirio.threeR.android.util.FcmUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * The click handlers, the adapter and its listeners all share the fields userDto and
 * settingBeanList. createSettingBeanList reloads both, so handlers that run after a rebuild see
 * the fresh user.
 */
public class SettingFragment extends BaseFragment {

    /**
     * Log tag for the API response dumps written in the response handlers below.
     */
    public static final String TAG = "SettingFragment";

    // 行種別
    private static final int ROW_TYPE_HEADER = 1; // ヘッダ
    /**
     * Row types choose the layout in createConvertView and the binding branch in getView. HEADER
     * and HEADER_WITH_ARROW share one header layout and differ only in whether the arrow icon is
     * visible.
     */
    private static final int ROW_TYPE_HEADER_WITH_ARROW = 2; // ヘッダ（矢印あり）
    /**
     * DETAIL1_ADDRESS and DETAIL1_LINK inflate the same detail1 layout. The LINK variant also
     * turns its text into tappable links when it is bound.
     */
    private static final int ROW_TYPE_DETAIL1_ADDRESS = 3; // 明細1
    private static final int ROW_TYPE_DETAIL1_LINK = 4; // 明細1（リンク）
    /**
     * DETAIL2 carries two texts, for example a trash kind name with its pattern, or the
     * restore-code label with the code itself.
     */
    private static final int ROW_TYPE_DETAIL2 = 5; // 明細2
    /**
     * At most one NOTIFICATION row is added per list build. When it is bound, its holder becomes
     * notificationViewHolder, which the shared listeners compare against.
     */
    private static final int ROW_TYPE_NOTIFICATION = 6; // 通知明細
    /**
     * Spacer row that ends each section. getView clears its text, hides its arrow and paints the
     * default background.
     */
    private static final int ROW_TYPE_BLANK = 7; // 空白
    private static final int ROW_TYPE_STARTUP_MODE = 8; // チャットボット起動モード
    /**
     * Heading row placed above the trash-out pattern rows, which are added only when the calendar
     * is in use.
     */
    private static final int ROW_TYPE_DETAIL1_REMARKS = 9; // 明細1（備考）

    // 押下時のアクション種別
    private static final int ACTION_TYPE_NONE = 1;
    /**
     * onItemClick dispatches on these action types. Rows built with ACTION_TYPE_NONE match no
     * branch, so tapping them does nothing. AREA fetches the prefecture list and then opens the
     * prefecture selection screen.
     */
    private static final int ACTION_TYPE_AREA = 2;
    /**
     * BACKUP asks for confirmation, requests a new restore code from the server and stores it on
     * the user.
     */
    private static final int ACTION_TYPE_BACKUP = 3;
    /**
     * COPY places the row's text2 on the clipboard. Only the restore-code row is built with this
     * action.
     */
    private static final int ACTION_TYPE_COPY = 4;
    /**
     * ADMIN opens the developer login activity with a slide transition.
     */
    private static final int ACTION_TYPE_ADMIN = 5;
    /**
     * REMINDER pushes the reminder list fragment onto the back stack.
     */
    private static final int ACTION_TYPE_REMINDER = 6;

    private TextView title;    // フラグメントタイトル
    private ImageButton backButton;    // 戻るボタン

    private ListView settingListView;    // 設定リスト
    /**
     * Built over settingBeanList itself, so the rows must be changed in that same list object and
     * followed by notifyDataSetChanged.
     */
    private SettingAdapter settingAdapter;    // 設定リストアダプタ

    /**
     * The ListView position indexes straight into this list, both in onItemClick and in getView.
     */
    private List<SettingBean> settingBeanList;    // 設定Beanリスト
    /**
     * Cached user. It is reloaded in createSettingBeanList and before the backup request, and the
     * notification listeners mutate it before each save.
     */
    private UserDto userDto;    // ユーザDto

    // お知らせプッシュ切替エラー後のスイッチ戻し中フラグ
    private boolean mCheckedError;

    /**
     * Takes no arguments. Everything the screen shows is read from local storage in onCreateView
     * and onResume.
     */
    public static SettingFragment newInstance() {
        SettingFragment fragment = new SettingFragment();
        return fragment;
    }

    public SettingFragment() {
        // Required empty public constructor
    }

    /**
     * フラグメント生成時.
     *
     * @param inflater           レイアウトインフレイタ
     * @param container          ViewGroup
     * @param savedInstanceState 保存状態
     * @return View
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The base class result is discarded, because this fragment inflates its own layout on the
        // next line.
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_setting, container, false);

        // 部品取得
        backButton = (ImageButton) view.findViewById(R.id.backButton);
        title = (TextView) view.findViewById(R.id.title);
        settingListView = (ListView) view.findViewById(R.id.settingListView);

        // Created empty here and handed to the adapter below. createSettingBeanList fills it from
        // onResume, which the lifecycle runs after onCreateView.
        settingBeanList = new ArrayList<>();
        // Loaded early so the tap handlers have a user before onResume reloads it. The area
        // handler accepts null here and sends an empty user_id.
        userDto = UserLogic.select(getActivity());

        // menuButton, openDrawer and backToTop are not declared in this class, so they come from
        // BaseFragment.
        menuButton = (ImageButton) view.findViewById(R.id.menuButton);
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDrawer();
            }
        });

        // 戻るボタン 押下時処理
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToTop();
            }
        });

        // タイトル
        title.setText(getString(R.string.title_setting));

        // アダプタ取得
        settingAdapter =
                new SettingAdapter(getActivity(), R.layout.row_setting_header, settingBeanList);
        // getView is overridden, so the header layout id passed to the adapter is never used to
        // build rows. createConvertView inflates every row itself.
        settingListView.setAdapter(settingAdapter);
        // Handles every row tap by reading the tapped bean's action type. Some branches return at
        // once, and others start an API call or a screen transition.
        settingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(
                    AdapterView adapterView, View view, int position, long id) {

                // The position maps straight to settingBeanList because the adapter wraps that
                // same list.
                SettingBean settingBean = settingBeanList.get(position);

                // 「エリア」
                if (settingBean.getActionType() == ACTION_TYPE_AREA) {
                    // The app_version sent to the API is the stored version string with "a" in
                    // front of it.
                    String appVersion = "a" + AppVersionLogic.selectVersionStr(getActivity());
                    // When no user is stored, user_id is sent as an empty string, so the request
                    // still goes out.
                    String userId = userDto == null ? "" : userDto.getUser_id();

                    // 都道府県一覧取得（Rest）
                    APIAccessController.access(
                            getActivity(),
                            "todofuken/getList?app_version={0}&language_code={1}&user_id={2}",
                            new String[]{
                                    appVersion,
                                    CommonUtil.getLanguageCode(getActivity()),
                                    userId},
                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(final JSONObject response) {
                                    Log.d(TAG, "api-response: " + response.toString());
                                    RestForm<TodofukenRestForm> restForm
                                            = new RestForm<>(response, TodofukenRestForm.class);
                                    TodofukenRestForm rest_result = restForm.getRest_result();

                                    // プログレスバーを閉じる
                                    APIAccessController.hideProgressDialog();

                                    // エラー区分判定
                                    if (CommonConstants.API_ERROR_KBN_NORMAL.equals(
                                            restForm.getRest_error_kbn())) {
                                        // 正常時

                                        Intent intent = new Intent(
                                                getActivity(), TodofukenActivity.class);
                                        intent.putExtra(
                                                "todofukenRestForm",
                                                rest_result);
                                        startActivity(intent);
                                        // Slide-in-from-right animation for the new activity.
                                        getActivity().overridePendingTransition(
                                                R.animator.slide_in_right,
                                                R.animator.slide_out_left);

                                    } else {
                                        // 異常時
                                        // メッセージ表示
                                        AlertDialogUtil.alertNoTitleWithEvent(
                                                getActivity(),
                                                restForm.getRest_error_massage(),
                                                new DialogInterface.OnClickListener() {
                                                    // Compares the app version against the response
                                                    // after the error dialog is dismissed.
                                                    @Override
                                                    public void onClick(
                                                            DialogInterface dialogInterface,
                                                            int which) {
                                                        // アプリバージョン比較・チェック
                                                        CommonUtil.checkAppNewVersion(
                                                                getActivity(), restForm);
                                                    }
                                                });
                                    }
                                }
                            }, null
                    );

                } else if (settingBean.getActionType() == ACTION_TYPE_BACKUP) {
                    // 「データ引き継ぎコード」
                    // 引き継ぎコード発行確認表示
                    AlertDialogUtil.alertOKCancelNoTitle(getActivity(),
                            getString(R.string.msg_inf_data_backup),
                            new DialogInterface.OnClickListener() {
                                // OKボタン押下時の挙動
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Builds the same "a"-prefixed version string as the area
                                    // request.
                                    String appVersion =
                                            "a" + AppVersionLogic.selectVersionStr(getActivity());
                                    // Reloads the user right before building the query, so the
                                    // backup carries the latest saved notification settings and
                                    // not a copy cached earlier.
                                    userDto = UserLogic.select(getActivity());

                                    // ユーザ引き継ぎコード取得（ReST）
                                    APIAccessController.access(
                                            getActivity(),
                                            "user/registRestoreCode?app_version={0}&user_id={1}&today_local_notification_flag={2}&today_local_notification_time={3}&today_local_notification_trash_kind_id={4}&day_before_local_notification_flag={5}&day_before_local_notification_time={6}&day_before_local_notification_trash_kind_id={7}&local_notification_multiple_flag={8}&push_notification_flag={9}",
                                            new String[]{
                                                    appVersion,
                                                    userDto.getUser_id(),
                                                    String.valueOf(
                                                            userDto.getLocal_notification()),
                                                    DateUtils.convStringFormat(String.valueOf(
                                                            userDto.getLocal_notification_hour()),
                                                            "HH", "HH")
                                                            + ":"
                                                            + DateUtils.convStringFormat(
                                                            String.valueOf(userDto
                                                                    .getLocal_notification_time()),
                                                            "mm", "mm"),
                                                    createLocalNotificationTrashKindIdStr(CommonConstants.NOTIFICATION_DATE_TYPE_TODAY),
                                                    String.valueOf(
                                                            userDto.getLocal_notification_prev()),
                                                    DateUtils.convStringFormat(String.valueOf(
                                                            userDto.getLocal_notification_prev_hour()),
                                                            "HH", "HH")
                                                            + ":"
                                                            + DateUtils.convStringFormat(
                                                            String.valueOf(userDto
                                                                    .getLocal_notification_prev_time()),
                                                            "mm", "mm"),
                                                    createLocalNotificationTrashKindIdStr(CommonConstants.NOTIFICATION_DATE_TYPE_PREVDAY),
                                                    String.valueOf(
                                                            userDto.getLocal_notification_multiple()),
                                                    String.valueOf(
                                                            userDto.getPush_notification())},
                                            new Response.Listener<JSONObject>() {
                                                @Override
                                                public void onResponse(final JSONObject response) {
                                                    Log.d(TAG, "api-response: " + response.toString());
                                                    // Only the restore code and its expiry are read from
                                                    // the typed result. The backup date comes from the
                                                    // response's system date.
                                                    RestForm<UserBackupRestForm> restForm
                                                            = new RestForm<>(
                                                            response, UserBackupRestForm.class);
                                                    UserBackupRestForm restResult
                                                            = restForm.getRest_result();

                                                    // プログレスバーを閉じる
                                                    APIAccessController.hideProgressDialog();

                                                    // Success path. The user gets the backup date, the
                                                    // expiry and the code, is saved, and the rows are
                                                    // rebuilt so the copyable restore-code row appears
                                                    // at once.
                                                    if (CommonConstants.API_ERROR_KBN_NORMAL.equals(
                                                            restForm.getRest_error_kbn())) {
                                                        userDto.setBackup_date(
                                                                restForm.getRest_system_date());
                                                        userDto.setLimit_date_time(
                                                                restResult.getLimit_datetime());
                                                        userDto.setRestore_code(
                                                                restResult.getRestore_code());
                                                        // Persists the updated user before the rebuild,
                                                        // because createSettingBeanList reloads the user
                                                        // from storage and would otherwise drop the new
                                                        // code.
                                                        UserLogic.deleteInsert(
                                                                getActivity(), userDto);

                                                        // 設定画面Beanリスト生成
                                                        createSettingBeanList();
                                                        // リスト更新
                                                        settingAdapter.notifyDataSetChanged();

                                                    } else {
                                                        // 異常時
                                                        // メッセージ表示
                                                        AlertDialogUtil.alertNoTitleWithEvent(
                                                                getActivity(),
                                                                restForm.getRest_error_massage(),
                                                                new DialogInterface.OnClickListener() {
                                                                    // Runs the version check on this response once the
                                                                    // error message is closed.
                                                                    @Override
                                                                    public void onClick(
                                                                            DialogInterface dialogInterface,
                                                                            int i) {
                                                                        // アプリバージョン比較・チェック
                                                                        CommonUtil.checkAppNewVersion(
                                                                                getActivity(),
                                                                                restForm);
                                                                    }
                                                                });
                                                    }
                                                }
                                            }, null
                                    );
                                }
                            }
                    );

                } else if (settingBean.getActionType() == ACTION_TYPE_COPY) {
                    // 「コピー」
                    if (!TextUtils.isEmpty(settingBean.getText2())) {

                        // Copies text2, the user id and restore code formatted together, as a
                        // plain-text clip.
                        ClipboardManager clipboard
                                = (ClipboardManager) getActivity().getSystemService(
                                Context.CLIPBOARD_SERVICE);
                        // The clip label is a fixed string. Only the text is meant for pasting.
                        ClipData clip = ClipData.newPlainText("label", settingBean.getText2());
                        clipboard.setPrimaryClip(clip);
                        // 「コピーしました」
                        AlertDialogUtil.alertNoTitle(getActivity(),
                                getString(R.string.msg_inf_copy_restore_code));
                    }

                } else if (settingBean.getActionType() == ACTION_TYPE_ADMIN) {
                    // 「管理者向け設定」
                    Intent intent = new Intent(getActivity(), DeveloperLoginActivity.class);
                    // Opens the admin login screen with the same slide animation as the area
                    // screen.
                    startActivity(intent);
                    getActivity().overridePendingTransition(
                            R.animator.slide_in_right, R.animator.slide_out_left);
                } else if (settingBean.getActionType() == ACTION_TYPE_REMINDER) {
                	// 「リマインダー」
                    FragmentManager mgr = getFragmentManager();
                    // Swaps the reminder list into the container and records the swap on the back
                    // stack. Back then returns to this fragment, whose onResume rebuilds the rows.
                    ReminderListFragment frg = new ReminderListFragment();

                    FragmentTransaction tr = mgr.beginTransaction();
                    tr.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    // The tag and the back-stack name are the same string, so the entry can be
                    // found or popped by that name.
                    tr.replace(R.id.container, frg, "reminder_layer_list");
                    tr.addToBackStack("reminder_layer_list");
                    tr.commit();
                }
            }
        });

        return view;
    }

    /**
     * フラグメントを更新.
     */
    @Override
    public void onResume() {
        // Rebuilding on every resume, and not only when the view is created, picks up changes made
        // on screens opened from here, such as the area, the reminders or the per-kind
        // notification settings.
        super.onResume();

        // 設定画面Beanリスト生成
        createSettingBeanList();
        // リスト更新
        settingAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 設定画面で使用する設定Beanリストを生成する.
     */
    private void createSettingBeanList() {
        // Reloads the user and the municipality settings on each rebuild. jichitaiSettingDto is
        // dereferenced without a null check below, so its row must exist in storage.
        userDto = UserLogic.select(getActivity());
        JichitaiSettingDto jichitaiSettingDto = JichitaiSettingLogic.select(getActivity());
        // The apply period is looked up by today's date formatted as yyyy/MM/dd.
        Date today = new Date();

        // 適用期間
        ApplyDateDto applyDateDto = ApplyDateLogic.select(
                getActivity(), DateUtils.convDateToString(today, "yyyy/MM/dd"));

        // ゴミ出しパターン
        List<TrashOutPatternDto> trashOutPatternDtoList = null;

        // カレンダー利用区分 = 使用あり 　かつ　適用期間が存在する場合
        if (jichitaiSettingDto.getCalendar_use_kbn() == 1) {
            // A missing apply period leaves trashOutPatternDtoList null, and CommonUtil.isEmpty
            // then skips the pattern loop.
            if (applyDateDto != null) {
                // 適用期間に紐づくゴミ出しパターンを取得
                trashOutPatternDtoList = TrashOutPatternLogic.select(getActivity(),
                        applyDateDto.getTrash_out_term_id());
            }
        }

        // エリア連絡先
        JichitaiContactAddressLogic.selectAll(getActivity());

        if (settingBeanList == null) {
            settingBeanList = new ArrayList<SettingBean>();
        } else {
            // Cleared in place and not replaced, because the adapter keeps a reference to this
            // exact list. A new list would leave the adapter showing the old rows.
            settingBeanList.clear();
        }

        // カレンダー利用区分=使用あり　または　お知らせ利用区分=使用あり の場合に通知設定を表示する
        if (jichitaiSettingDto.getCalendar_use_kbn() == 1
                || jichitaiSettingDto.getInformation_use_kbn() == 1) {
            // ヘッダ
            settingBeanList.add(new SettingBean(ROW_TYPE_HEADER, ACTION_TYPE_NONE,
                    getString(R.string.label_header_notification), null));
            // 通知明細
            settingBeanList.add(new SettingBean(ROW_TYPE_NOTIFICATION, ACTION_TYPE_NONE, null, null));
            // 空白
            settingBeanList.add(new SettingBean(ROW_TYPE_BLANK, ACTION_TYPE_NONE, null, null));
        }

        // リマインダー
        settingBeanList.add(new SettingBean(ROW_TYPE_HEADER_WITH_ARROW,
                                            ACTION_TYPE_REMINDER,
                                            getString(R.string.title_reminder),
                                            null));
        // Each section ends with a BLANK spacer row. Unlike the notification block, the reminder
        // section is added unconditionally.
        settingBeanList.add(new SettingBean(ROW_TYPE_BLANK, ACTION_TYPE_NONE, null, null));
        
        // エリア
        settingBeanList.add(new SettingBean(
                ROW_TYPE_HEADER_WITH_ARROW, ACTION_TYPE_AREA, getString(R.string.label_header_area), null));
        // The area name row is always added, even when the name is empty. Its text2 is an empty
        // string that this row type never reads.
        settingBeanList.add(new SettingBean(
                ROW_TYPE_DETAIL1_ADDRESS, ACTION_TYPE_NONE, userDto.getArea_name(), ""));
        // The area note gets its own link row only when it is non-empty. getView turns addresses
        // and URLs in it into tappable spans.
        if (!TextUtils.isEmpty(userDto.getArea_note())) {
            settingBeanList.add(new SettingBean(
                    ROW_TYPE_DETAIL1_LINK, ACTION_TYPE_NONE, userDto.getArea_note(), ""));
        }

        // Calendar-only section: a remarks heading, then one DETAIL2 row per trash-out pattern of
        // the current apply period.
        if (jichitaiSettingDto.getCalendar_use_kbn() == 1) {

            // 備考欄一覧
            settingBeanList.add(new SettingBean(
                    ROW_TYPE_DETAIL1_REMARKS, ACTION_TYPE_NONE, getString(R.string.label_detail_remarks), ""));

            // Each pattern row shows the trash kind's name as text1 and the pattern text as text2.
            // The kind is looked up by its id once per pattern.
            if (!CommonUtil.isEmpty(trashOutPatternDtoList)) {
                for (TrashOutPatternDto trashOutPatternDto : trashOutPatternDtoList) {
                    TrashKindDto trashKindDto = TrashKindLogic.select(
                            getActivity(), trashOutPatternDto.getTrash_kind_id());
                    settingBeanList.add(
                            new SettingBean(
                                    ROW_TYPE_DETAIL2, ACTION_TYPE_NONE,
                                    trashKindDto.getTrash_kind_name(),
                                    trashOutPatternDto.getTrashout_pattern()));
                }
            }
        }

        // 空白
        settingBeanList.add(new SettingBean(ROW_TYPE_BLANK, ACTION_TYPE_NONE, null, null));

        // データ引き継ぎコード（発行後は、リストア画面で入力するIDとコードを表示し、タップでコピー）
        settingBeanList.add(new SettingBean(
                ROW_TYPE_HEADER_WITH_ARROW, ACTION_TYPE_BACKUP, getString(R.string.label_header_backup), null));
        // The restore-code row exists only after a code has been issued. Its label embeds the
        // expiry, and its text2 combines user id and code; this text2 is what the COPY action
        // places on the clipboard.
        if (!TextUtils.isEmpty(userDto.getRestore_code())) {
            settingBeanList.add(new SettingBean(ROW_TYPE_DETAIL2, ACTION_TYPE_COPY,
                    getString(R.string.label_detail_restore_code, userDto.getLimit_date_time()),
                    getString(R.string.format_restore_code, userDto.getUser_id(), userDto.getRestore_code())));
        }
        settingBeanList.add(new SettingBean(ROW_TYPE_BLANK, ACTION_TYPE_NONE, null, null));

        // 管理者向け設定
        settingBeanList.add(new SettingBean(
                ROW_TYPE_HEADER_WITH_ARROW, ACTION_TYPE_ADMIN, getString(R.string.label_header_admin), null));
        // Example: with the calendar on, information off, no area note, two patterns and an issued
        // code, the rebuild yields 16 rows. They are notification header, notification row, blank,
        // reminder header, blank, area header, area name, remarks, two pattern rows, blank, backup
        // header, restore code, blank, admin header and blank.
        settingBeanList.add(new SettingBean(ROW_TYPE_BLANK, ACTION_TYPE_NONE, null, null));

    }

    /**
     * 通知対象ごみ種別のIDを連結したものを返す (引き継ぎコード発行用).
     * @param dateType 日付種別 (1:今日/0:前日)
     * @return 連結ごみ種別ID
     */
    private String createLocalNotificationTrashKindIdStr(int dateType) {

        // Joins the stored notification entries for one date type as kindId|enableFlag, separated
        // by commas. For example, entries (3, 1) and (5, 0) give "3|1,5|0". With no entries the
        // result is the empty string.
        StringBuilder sb = new StringBuilder();
        // The date type is passed as its string form, matching the selector
        // LocalNotificationLogic.select takes.
        List<LocalNotificationDto> localNotificationDtoList =
                LocalNotificationLogic.select (getActivity(), String.valueOf(dateType));

        for (LocalNotificationDto localNotificationDto : localNotificationDtoList) {
            // The builder is empty only before the first entry, since every entry appends at least
            // "|". So a comma goes before the second and later entries only.
            if (!TextUtils.isEmpty(sb.toString())) {
                sb.append(",");
            }
            sb.append(localNotificationDto.getTrash_kind_id());
            sb.append("|");
            sb.append(localNotificationDto.getEnable_flg());
        }

        return sb.toString();
    }

    /**
     * Builds each row view from its bean. getViewTypeCount is not overridden, so the ListView can
     * hand back a recycled view of any layout; getView detects that through the holder's rowType
     * and inflates a new view instead.
     */
    private class SettingAdapter extends ArrayAdapter<SettingBean> {

        /**
         * Holder of the notification row, reassigned each time that row is bound. The shared
         * listeners compare the event source with its views to tell the same-day controls from the
         * day-before ones.
         */
        private ViewHolder notificationViewHolder;   // 通知ビューホルダ

        public SettingAdapter(Context context, int resource, List<SettingBean> settingBeanList) {
            super(context, resource, settingBeanList);
        }

        /**
         * Cache of one row's child views, stored as the row view's tag. Only the fields for that
         * row's type are filled, and the rest stay null.
         */
        private class ViewHolder {
            /**
             * Row type the view was inflated for. getView compares it with the bean's type before
             * reusing the view.
             */
            int rowType;
            TextView text1;   // テキスト1
            TextView text2;   // テキスト2
            ImageView arrowImageView;   // 矢印アイコン
            /**
             * Set only for blank rows, whose background getView repaints.
             */
            RelativeLayout relativeLayout;

            // 通知エリア
            TextView notificationTrashOut;   // ごみ出し時間
            Switch notificationTrashOutSwitch;    // ごみ出し通知切替スイッチ
            TextView trashDetailTitle;   // ごみ種別選択ラベル
            TextView notificationTrashOutPrev;   // ごみ出しの前日通知時間
            Switch notificationTrashOutSwitchPrev;    // ごみ出し前日通知切替スイッチ
            TextView trashDetailTitlePrev;   // ごみ種別選択ラベル
            /**
             * Chooses between separate notifications per kind and one bundled notification.
             */
            RadioGroup multipleRadioGroup;   // 複数通知ラジオボタン
            ImageButton questionButton;    // 通知の説明ボタン
            Switch notificationInfoPushSwitch;    // お知らせプッシュの通知切替スイッチ
            TextView notificationInfoPushTitle;   // お知らせタイトル

            // チャットボット起動モード選択
            RadioGroup startupModeRadioGroup;   // チャットボット起動モードラジオボタン
            /**
             * Bound for the chatbot startup-mode layout in createConvertView.
             */
            ImageButton startupModeQuestionButton;   // チャットボット起動モードの説明ボタン
        }

        // ごみ出し時間 :イベントリスナ 定義（複数の箇所で利用）
        private View.OnClickListener notificationTrashOutListener =
                new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        int hour, min;
                        // Taps are ignored while the matching notification is off, because the
                        // switch listener zeroes the time when the notification is turned off.
                        if (v == notificationViewHolder.notificationTrashOut) {
                            if (userDto.getLocal_notification() == CommonConstants.FLAG_OFF) {
                                // 通知OFFは時刻変更できない
                                return;
                            }
                            // The picker starts from the stored hour and minute of the tapped
                            // notification.
                            hour = userDto.getLocal_notification_hour();
                            min = userDto.getLocal_notification_time();
                        } else {
                            if (userDto.getLocal_notification_prev() == CommonConstants.FLAG_OFF) {
                                // 通知OFFは時刻変更できない
                                return;
                            }
                            hour = userDto.getLocal_notification_prev_hour();
                            min = userDto.getLocal_notification_prev_time();
                        }

                        // 時間設定ダイアログ
                        TimePickerDialog timePickerDialog = new TimePickerDialog(
                                getActivity(), new TimePickerDialog.OnTimeSetListener() {
                            // Writes the chosen time into the fields matching the tapped label,
                            // saves the user, redraws both labels and reschedules the alarms. v is
                            // captured from the click, so the branch always matches the label that
                            // was tapped.
                            @Override
                            public void onTimeSet(TimePicker timePicker, int h, int m) {
                                if (v == notificationViewHolder.notificationTrashOut) {
                                    // ごみ出し
                                    userDto.setLocal_notification_hour(h);
                                    userDto.setLocal_notification_time(m);
                                } else {
                                    // 前日
                                    userDto.setLocal_notification_prev_hour(h);
                                    userDto.setLocal_notification_prev_time(m);
                                }

                                // ユーザ情報を保存
                                UserLogic.deleteInsert(getActivity(), userDto);

                                // Index 0 is the same-day label text and index 1 is the day-before
                                // text. Both are redrawn, even though only one time changed.
                                String[] localNotificationTimes =
                                        CommonUtil.getLocalNotificationTime(
                                                getActivity(), userDto);
                                notificationViewHolder.notificationTrashOut
                                        .setText(localNotificationTimes[0]);
                                notificationViewHolder.notificationTrashOutPrev
                                        .setText(localNotificationTimes[1]);

                                // アラームを再設定する
                                CommonUtil.refreshLocalNotification(getActivity());
                            }
                        }, hour, min, true);
                        // The dialog was created in 24-hour mode, the final constructor argument.
                        // Cancelling it saves nothing, because only onTimeSet writes.
                        timePickerDialog.show();
                    }
                };

        // ごみ出し通知スイッチ :イベントリスナ 定義（複数の箇所で利用）
        private CompoundButton.OnCheckedChangeListener notificationTrashOutSwitchListener =
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                        // The event source picks the same-day or the day-before set of user
                        // fields.
                        if (compoundButton == notificationViewHolder.notificationTrashOutSwitch) {
                            // ごみ出しの通知切替スイッチ
                            if (checked) {
                                userDto.setLocal_notification(CommonConstants.FLAG_ON);
                                userDto.setLocal_notification_hour(CommonConstants.DEFAULT_NOTIFICATION_HOUR);
                                userDto.setLocal_notification_time(CommonConstants.DEFAULT_NOTIFICATION_TIME);
                            } else {
                                userDto.setLocal_notification(CommonConstants.FLAG_OFF);
                                userDto.setLocal_notification_hour(0);
                                userDto.setLocal_notification_time(0);
                            }
                        } else {
                            // ごみ出し前日の通知切替スイッチ
                            if (checked) {
                                userDto.setLocal_notification_prev(CommonConstants.FLAG_ON);
                                userDto.setLocal_notification_prev_hour(CommonConstants.DEFAULT_NOTIFICATION_PREV_HOUR);
                                userDto.setLocal_notification_prev_time(CommonConstants.DEFAULT_NOTIFICATION_PREV_TIME);
                            } else {
                                userDto.setLocal_notification_prev(CommonConstants.FLAG_OFF);
                                userDto.setLocal_notification_prev_hour(0);
                                userDto.setLocal_notification_prev_time(0);
                            }
                        }

                        // Saves, then redraws both time labels from the updated user, so a switch
                        // change shows its new default or cleared time at once.
                        UserLogic.deleteInsert(getActivity(), userDto);
                        String[] localNotificationTimes
                                = CommonUtil.getLocalNotificationTime(getActivity(), userDto);
                        notificationViewHolder.notificationTrashOut
                                .setText(localNotificationTimes[0]);
                        notificationViewHolder.notificationTrashOutPrev
                                .setText(localNotificationTimes[1]);

                        // Colors the kind-selection label green when on and light gray when off,
                        // matching trashDetailListener, which ignores taps on it while off.
                        if (compoundButton
                                == notificationViewHolder.notificationTrashOutSwitch) {
                            if (checked) {
                                notificationViewHolder.trashDetailTitle.setTextColor(getResources()
                                        .getColor(R.color.settingStringGreen));
                            } else {
                                notificationViewHolder.trashDetailTitle.setTextColor(getResources()
                                        .getColor(R.color.lightGray));
                            }
                        } else {
                            if (checked) {
                                notificationViewHolder.trashDetailTitlePrev.setTextColor(getResources()
                                        .getColor(R.color.settingStringGreen));
                            } else {
                                notificationViewHolder.trashDetailTitlePrev.setTextColor(getResources()
                                        .getColor(R.color.lightGray));
                            }
                        }

                        // アラームを再設定する
                        CommonUtil.refreshLocalNotification(getActivity());
                    }
                };

        // ごみ種別選択ラベル :イベントリスナ 定義（複数の箇所で利用）
        private View.OnClickListener trashDetailListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == notificationViewHolder.trashDetailTitle) {
                    // ごみ種別選択ラベルを押した場合
                    if (userDto.getLocal_notification() == CommonConstants.FLAG_OFF) {
                        // 通知が「OFF」の場合は遷移しない
                        return;
                    }
                } else {
                    // ごみ種別選択ラベル（前日）を押した場合
                    if (userDto.getLocal_notification_prev() == CommonConstants.FLAG_OFF) {
                        // 通知が「OFF」の場合は遷移しない
                        return;
                    }
                }
                FragmentManager mgr = getFragmentManager();
                LocalNotificationSettingFragment frg = new LocalNotificationSettingFragment();
                Bundle bundle = new Bundle();
                // The day is passed as the "dateType" argument: the same-day constant for the
                // first label, the day-before constant for the other.
                if (v == notificationViewHolder.trashDetailTitle) {
                    bundle.putInt("dateType", CommonConstants.NOTIFICATION_DATE_TYPE_TODAY);
                } else {
                    bundle.putInt("dateType", CommonConstants.NOTIFICATION_DATE_TYPE_PREVDAY);
                }
                frg.setArguments(bundle);
                FragmentTransaction tr = mgr.beginTransaction();
                tr.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                // Shown in the main container and added to the back stack, so Back returns here,
                // and onResume rebuilds the rows.
                tr.replace(R.id.container, frg, "faq_layer_detail");
                tr.addToBackStack("faq_layer_detail");
                tr.commit();

            }
        };

        // お知らせプッシュの通知切替スイッチ :イベントリスナ 定義（複数の箇所で利用）
        private CompoundButton.OnCheckedChangeListener notificationInfoPushSwitchListener =
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(final CompoundButton compoundButton, boolean checked) {
                        // mCheckedError is raised just before the switch is flipped back in code.
                        // This check consumes the callback that flip causes, so reverting does not
                        // send another request.
                        if (mCheckedError) {
                            mCheckedError = false;
                            return;
                        }

                        // Switching on sends the FCM registration id, with null turned into an
                        // empty string. Switching off sends an empty gcm_id, and apns_id is empty
                        // in both cases.
                        String gcmId = "";
                        if (checked) {
                            gcmId = CommonUtil.cnvNullToEmp(FcmUtil.getRegistrationId(getActivity()));
                        }

                        String appVersion = "a" + AppVersionLogic.selectVersionStr(getActivity());
                        APIAccessController.access(
                                getActivity(),
                                "user/registPushNotification?app_version={0}&user_id={1}&apns_id={2}&gcm_id={3}",
                                new String[]{
                                        appVersion,
                                        userDto.getUser_id(),
                                        "",
                                        gcmId},
                                new Response.Listener<JSONObject>() {
                                    @Override
                                    public void onResponse(final JSONObject response) {
                                        Log.d(TAG, "api-response: " + response.toString());
                                        // Only the error fields are read from this response, so
                                        // the result is typed as a plain Object.
                                        RestForm<Object> restForm
                                                = new RestForm<>(response, Object.class);

                                        // プログレスバーを閉じる
                                        APIAccessController.hideProgressDialog();

                                        // On success the stored flag is flipped instead of copied
                                        // from checked. This keeps it correct only while the flag
                                        // matches the switch's state before the tap.
                                        if (CommonConstants.API_ERROR_KBN_NORMAL.equals(
                                                restForm.getRest_error_kbn())) {
                                            // 正常時
                                           if (userDto.getPush_notification()
                                                    == CommonConstants.FLAG_ON) {
                                                userDto.setPush_notification(CommonConstants.FLAG_OFF);
                                            } else {
                                                userDto.setPush_notification(CommonConstants.FLAG_ON);
                                            }
                                            // The flipped flag is persisted. The switch already
                                            // shows the new state, so no redraw is needed.
                                            UserLogic.deleteInsert(getActivity(), userDto);

                                        } else {
                                            // 異常時
                                            // メッセージ表示
                                            AlertDialogUtil.alertNoTitleWithEvent(getActivity(),
                                                    restForm.getRest_error_massage(),
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialogInterface, int i) {
                                                            // アプリバージョン比較・チェック
                                                            CommonUtil.checkAppNewVersion(getActivity(), restForm);
                                                        }
                                                    });
                                            // Raised before setChecked, so the listener skips the
                                            // callback the revert triggers. setChecked then puts
                                            // the switch back to the unchanged stored flag.
                                            mCheckedError = true;

                                            notificationViewHolder.notificationInfoPushSwitch.setChecked(
                                                    userDto.getPush_notification() == CommonConstants.FLAG_ON);
                                        }
                                    }
                                },
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // プログレスバーを閉じる
                                        APIAccessController.hideProgressDialog();

                                        mCheckedError = true;

                                        notificationViewHolder.notificationInfoPushSwitch.setChecked(
                                                userDto.getPush_notification() == CommonConstants.FLAG_ON);
                                    }
                                }
                        );
                    }
                };

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The bean comes from the outer settingBeanList, the same list the adapter wraps, so
            // position indexes both.
            SettingBean bean = settingBeanList.get(position);
            ViewHolder holder;
            // A new view comes from createConvertView, which has already stored its ViewHolder as
            // the tag.
            if (convertView == null) {
                convertView = createConvertView(bean);
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = (ViewHolder) convertView.getTag();
                // A recycled view inflated for another row type lacks the child views this bean
                // needs, so it is dropped and a fresh view is inflated.
                if (bean.getRowType() != holder.rowType) {
                    convertView = createConvertView(bean);
                    holder = (ViewHolder) convertView.getTag();
                }
            }

            if (bean.getRowType() == ROW_TYPE_HEADER
                    || bean.getRowType() == ROW_TYPE_HEADER_WITH_ARROW) {
                // ヘッダ
                holder.text1.setText(bean.getText1());
                // Both header types share one layout. Only arrowed headers, the ones that lead
                // somewhere, show the arrow.
                if (bean.getRowType() == ROW_TYPE_HEADER) {
                    holder.arrowImageView.setVisibility(View.GONE);
                } else {
                    holder.arrowImageView.setVisibility(View.VISIBLE);
                }
            } else if (bean.getRowType() == ROW_TYPE_DETAIL1_ADDRESS) {
                // 明細1（住所）
                holder.text1.setText(bean.getText1());

            } else if (bean.getRowType() == ROW_TYPE_DETAIL1_LINK) {
                // 明細1（リンク）
                holder.text1.setAutoLinkMask(Linkify.ALL);
                // Returns null when the text yields no address link, in which case the raw text is
                // shown.
                SpannableString spannableString = CommonUtil.getAddressLinkSpannable(
                        bean.getText1(), getActivity());

                if (spannableString == null) {
                    // 文字列のみ設定
                    holder.text1.setText(bean.getText1());
                } else {
                    // リンクのタップスポット設定
                    holder.text1.setText(spannableString);
                }
                // これでURLをタップできるようになる。
                holder.text1.setMovementMethod(LinkMovementMethod.getInstance());

            } else if (bean.getRowType() == ROW_TYPE_DETAIL1_REMARKS) {
                // 明細1（備考）
                holder.text1.setText(bean.getText1());

            } else if (bean.getRowType() == ROW_TYPE_DETAIL2) {
                // 明細2
                holder.text1.setText(bean.getText1());
                // text2 holds the pattern text or the formatted restore code.
                holder.text2.setText(bean.getText2());

            } else if (bean.getRowType() == ROW_TYPE_NOTIFICATION) {
                // 通知
                notificationViewHolder = holder;

                // ローカルノーティフィケーション情報取得
                String[] localNotificationTimes
                        = CommonUtil.getLocalNotificationTime(getActivity(), userDto);

                // ごみ出しの通知タイトル
                holder.notificationTrashOut.setText(localNotificationTimes[0]);

                // On a freshly inflated row no checked-change listener is attached yet, so setting
                // the initial switch states here does not run the save logic.
                holder.notificationTrashOutSwitch.setChecked(
                        userDto.getLocal_notification() == CommonConstants.FLAG_ON);
                // The kind label's color follows the switch just set, the same rule the switch
                // listener applies later.
                if (holder.notificationTrashOutSwitch.isChecked()) {
                    holder.trashDetailTitle.setTextColor(getResources()
                            .getColor(R.color.settingStringGreen));
                } else {
                    holder.trashDetailTitle.setTextColor(getResources()
                            .getColor(R.color.lightGray));
                }

                // ごみ出し前日の通知タイトル
                holder.notificationTrashOutPrev.setText(localNotificationTimes[1]);

                holder.notificationTrashOutSwitchPrev.setChecked(
                        userDto.getLocal_notification_prev() == CommonConstants.FLAG_ON);
                if (holder.notificationTrashOutSwitchPrev.isChecked()) {
                    holder.trashDetailTitlePrev.setTextColor(getResources()
                            .getColor(R.color.settingStringGreen));
                } else {
                    holder.trashDetailTitlePrev.setTextColor(getResources()
                            .getColor(R.color.lightGray));
                }

                // FLAG_ON selects the multiple-notification button. Any other stored value selects
                // the bundled one.
                if (userDto.getLocal_notification_multiple() == CommonConstants.FLAG_ON) {
                    holder.multipleRadioGroup.check(R.id.multipleRadioButton);
                } else {
                    holder.multipleRadioGroup.check(R.id.bundleRadioButton);
                }

                // Reflects the stored push flag. The push listener later relies on this flag
                // matching the switch.
                holder.notificationInfoPushSwitch.setChecked(userDto.getPush_notification() == CommonConstants.FLAG_ON);

                // イベントリスナ設定
                // ごみ出し時間
                holder.notificationTrashOut.setOnClickListener(notificationTrashOutListener);
                // ごみ出し通知切替スイッチ
                holder.notificationTrashOutSwitch
                        .setOnCheckedChangeListener(notificationTrashOutSwitchListener);
                // ごみ種別選択ラベル
                holder.trashDetailTitle.setOnClickListener(trashDetailListener);

                // ごみ出し前日時間
                holder.notificationTrashOutPrev.setOnClickListener(notificationTrashOutListener);
                // ごみ出し前日通知切替スイッチ
                holder.notificationTrashOutSwitchPrev
                        .setOnCheckedChangeListener(notificationTrashOutSwitchListener);
                // ごみ種別選択ラベル（前日）
                holder.trashDetailTitlePrev.setOnClickListener(trashDetailListener);
                // 通知まとめ
                holder.multipleRadioGroup.setOnCheckedChangeListener(
                        new RadioGroup.OnCheckedChangeListener() {
                            // Any selection other than the multiple button stores FLAG_OFF. The
                            // user is saved and the alarms are rescheduled right away.
                            @Override
                            public void onCheckedChanged(RadioGroup group, int checkedId) {
                                if (checkedId == R.id.multipleRadioButton) {
                                    userDto.setLocal_notification_multiple(CommonConstants.FLAG_ON);
                                } else {
                                    userDto.setLocal_notification_multiple(CommonConstants.FLAG_OFF);
                                }
                                UserLogic.deleteInsert(getActivity(), userDto);
                                CommonUtil.refreshLocalNotification(getActivity());
                            }
                        });
                // 通知「？」ボタン
                holder.questionButton.setOnClickListener(new View.OnClickListener() {
                    // Builds one help text from string resources: a title, a bracketed
                    // multiple-notification section, a bracketed single section, and a quoted
                    // sample of the single-mode message.
                    @Override
                    public void onClick(View v) {
                        String local_notification_comment_title =
                                getString(R.string.local_notification_comment_title);
                        String local_notification_multi =
                                getString(R.string.local_notification_multi);
                        String local_notification_comment_multi =
                                getString(R.string.local_notification_comment_multi);
                        String local_notification_single =
                                getString(R.string.local_notification_single);
                        String local_notification_comment_single =
                                getString(R.string.local_notification_comment_single);
                        String message_format_today =
                                getString(R.string.message_format_today_single);

                        // 「通知に関する補足」
                        AlertDialogUtil.alertNoTitle(getActivity(),
                                local_notification_comment_title
                            + "\n\n【" + local_notification_multi + "】"
                            + "\n" + local_notification_comment_multi
                            + "\n\n【" + local_notification_single + "】"
                            + "\n" + local_notification_comment_single
                            + "\n\"" + message_format_today + "\""
                        );
                    }
                });

                // 通知欄のお知らせプッシュ通知切替スイッチを押した場合
                holder.notificationInfoPushSwitch.setOnCheckedChangeListener(
                        notificationInfoPushSwitchListener);

            } else if (bean.getRowType() == ROW_TYPE_BLANK) {
                // 空白
                holder.text1.setText("");
                // Blank rows clear the text and hide the arrow, because the shared row_common
                // layout carries both.
                holder.arrowImageView.setVisibility(View.GONE);
                // 背景色
                holder.relativeLayout.setBackgroundColor(
                        getResources().getColor(R.color.defaultBackground));
            }
            // May be a different object from the convertView passed in, when a new view was
            // inflated above.
            return convertView;
        }

        /**
         * ビュー作成処理.
         * 
         * @param bean 設定Bean
         * @return view ビュー
         */
        private View createConvertView(SettingBean bean) {
            // Inflates the layout for the bean's row type with no parent, binds the needed
            // children into a new ViewHolder, records the row type, and tags the view with the
            // holder.
            View view = null;
            ViewHolder holder = null;
            LayoutInflater mInflater = (LayoutInflater) getActivity()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // The municipality settings are needed here only to title the information push switch
            // in the notification row.
            JichitaiSettingDto jichitaiSettingDto = JichitaiSettingLogic.select(getActivity());

            if (bean.getRowType() == ROW_TYPE_HEADER
                    || bean.getRowType() == ROW_TYPE_HEADER_WITH_ARROW) {
                // ヘッダ
                view = mInflater.inflate(R.layout.row_setting_header, null);

                holder = new ViewHolder();
                holder.text1 = (TextView)view.findViewById(R.id.text1);
                holder.arrowImageView = (ImageView)view.findViewById(R.id.arrowImageView);

            } else if (bean.getRowType() == ROW_TYPE_DETAIL1_ADDRESS
                    || bean.getRowType() == ROW_TYPE_DETAIL1_LINK) {
                // 明細1
                view = mInflater.inflate(R.layout.row_setting_detail1, null);

                holder = new ViewHolder();
                holder.text1 = (TextView)view.findViewById(R.id.text1);

            } else if (bean.getRowType() == ROW_TYPE_DETAIL1_REMARKS) {
                // 明細1（備考）
                view = mInflater.inflate(R.layout.row_setting_detail1_remarks, null);

                holder = new ViewHolder();
                holder.text1 = (TextView)view.findViewById(R.id.text1);

            } else if (bean.getRowType() == ROW_TYPE_DETAIL2) {
                // 明細2
                view = mInflater.inflate(R.layout.row_setting_detail2, null);

                holder = new ViewHolder();
                holder.text1 = (TextView)view.findViewById(R.id.text1);
                holder.text2 = (TextView)view.findViewById(R.id.text2);

            } else if (bean.getRowType() == ROW_TYPE_NOTIFICATION) {
                // 通知
                view = mInflater.inflate(R.layout.row_setting_notification, null);

                holder = new ViewHolder();
                // ごみ出しの通知タイトル
                holder.notificationTrashOut
                        = (TextView)view.findViewById(R.id.notificationTrashOut);
                // ごみ出しの通知切替スイッチ
                holder.notificationTrashOutSwitch
                        = (Switch)view.findViewById(R.id.notificationTrashOutSwitch);
                // ごみ種別選択ラベル
                holder.trashDetailTitle
                        = (TextView)view.findViewById(R.id.trashDetailTitle);
                // ごみ出し前日の通知タイトル
                holder.notificationTrashOutPrev
                        = (TextView)view.findViewById(R.id.notificationTrashOutPrev);
                // ごみ出し前日の通知切替スイッチ
                holder.notificationTrashOutSwitchPrev
                        = (Switch)view.findViewById(R.id.notificationTrashOutSwitchPrev);
                // ごみ種別選択ラベル（前日）
                holder.trashDetailTitlePrev
                        = (TextView)view.findViewById(R.id.trashDetailTitlePrev);
                // 通知まとめるラジオボタン
                holder.multipleRadioGroup = (RadioGroup)view.findViewById(R.id.multipleRadioGroup);
                // 通知「？」ボタン
                holder.questionButton = (ImageButton)view.findViewById(R.id.questionButton);
                // お知らせのプッシュ通知切替スイッチ
                holder.notificationInfoPushSwitch = (Switch)view.findViewById(R.id.notificationInfoPushSwitch);
                // お知らせタイトル
                holder.notificationInfoPushTitle = (TextView)view.findViewById(R.id.notificationInfoPushTitle);

                // The municipality's own information name titles the push switch. When
                // CommonUtil.isNull reports it missing, the default label from resources is used.
                if (CommonUtil.isNull(jichitaiSettingDto.getInformation_name())) {
                    // JichitaiDtoの「お知らせ名」が空の場合は、デフォルトの「お知らせ」とする
                    holder.notificationInfoPushTitle.setText(
                            getString(R.string.label_notification_info_push));
                } else {
                    holder.notificationInfoPushTitle.setText(jichitaiSettingDto.getInformation_name());
                }

            } else if (bean.getRowType() == ROW_TYPE_STARTUP_MODE) {
                // 起動モード
                view = mInflater.inflate(R.layout.row_setting_chatbot, null);

                // Only the radio group and the help button are bound for this layout.
                holder = new ViewHolder();
                // 起動モードラジオボタン
                holder.startupModeRadioGroup = (RadioGroup)view.findViewById(R.id.startupModeRadioGroup);
                // 起動モード「？」ボタン
                holder.startupModeQuestionButton = (ImageButton)view.findViewById(R.id.startupModeQuestionButton);

            } else if (bean.getRowType() == ROW_TYPE_BLANK) {
                // 空白
                view = mInflater.inflate(R.layout.row_common, null);

                // The common layout's text view has the id rowText, not text1, but it is stored in
                // text1 so getView can clear it like the others.
                holder = new ViewHolder();
                holder.text1 = (TextView)view.findViewById(R.id.rowText);
                holder.arrowImageView = (ImageView)view.findViewById(R.id.arrowImageView);
                holder.relativeLayout = (RelativeLayout)view.findViewById(R.id.relativeLayout);
            }

            // 行種別を保持
            holder.rowType = bean.getRowType();

            // ビューにタグを設定
            view.setTag(holder);

            // The returned view carries its holder as the tag, which getView reads back on reuse.
            return view;
        }
    }

    /**
     * 設定Bean.
     */
    private class SettingBean implements Serializable {

        private static final long serialVersionUID = -6119763341604969440L;
        /**
         * One of the ROW_TYPE constants. It drives both the layout choice and the binding.
         */
        private int rowType;
        /**
         * One of the ACTION_TYPE constants, read by onItemClick.
         */
        private int actionType;
        /**
         * Main text: a header title, the area name or note, the remarks heading, a trash kind name
         * or the restore-code label. It is null for notification and blank rows.
         */
        private String text1;
        /**
         * Secondary text: the pattern text or the formatted restore code. It is empty or null for
         * the other rows.
         */
        private String text2;

        /**
         * コンストラクタ.
         *
         * @param rowType 行種別
         * @param actionType アクション種別
         * @param text1 テキスト1
         * @param text2 テキスト2
         */
        public SettingBean(int rowType, int actionType, String text1, String text2) {
            // Stores the four values unchanged. Null texts are allowed for notification and blank
            // rows, which never read them.
            this.rowType = rowType;
            this.actionType = actionType;
            this.text1 = text1;
            this.text2 = text2;
        }

        /**
         * getter/setter
         */
        public int getRowType() {
            return rowType;
        }

        public void setRowType(int rowType) {
            this.rowType = rowType;
        }

        public int getActionType() {
            return actionType;
        }

        public void setActionType(int actionType) {
            this.actionType = actionType;
        }

        public String getText1() {
            return text1;
        }

        public void setText1(String text1) {
            this.text1 = text1;
        }

        public String getText2() {
            return text2;
        }

        public void setText2(String text2) {
            this.text2 = text2;
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
