/*
 * Edits one reminder. onCreate decides whether the screen is for a stored reminder or a new one,
 * and copies either the saved values or blank defaults into a ReminderForm. onCreateView displays
 * that form and attaches listeners that write every date, time and switch change back into it. The
 * confirm button copies the title and notes, then inserts or updates through ReminderLogic,
 * rebuilds local notifications, refreshes the calendar or list, and leaves the screen. newFlag
 * chooses between insert and update and hides delete for new reminders, and isAnimation, set by
 * startAnimation, makes every tappable view ignore clicks for 500 ms.
 */
package com.elvirio.threeR.android;

import android.app.DatePickerDialog;
import android.app.FragmentManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import com.elvirio.threeR.android.common.CommonConstants;
import com.elvirio.threeR.android.communiction.form.ReminderForm;
import com.elvirio.threeR.android.database.ReminderLogic;
import com.elvirio.threeR.android.database.UserLogic;
import com.elvirio.threeR.android.database.dto.ReminderDto;
import com.elvirio.threeR.android.database.dto.UserDto;
import com.elvirio.threeR.android.util.AlertDialogUtil;
import com.elvirio.threeR.android.util.CommonUtil;
import com.elvirio.threeR.android.util.DateUtils;

import java.util.Date;

/**
 * オリジナルデイ画面
 */
public class ReminderFragment extends BaseFragment {
    public static final String TAG = "ReminderFragment";

    private TextView title; // タイトル

    private ImageButton backButton; // 戻るボタン
    private ImageButton closeButton; // 閉じるボタン

    private RelativeLayout confirmLayout;//登録・更新ボタン
    private RelativeLayout deleteLayout;//削除ボタン

    private EditText titleEditText;

    /**
     * Shows the form's year/month/day date; tapping it opens a date picker seeded from that
     * string.
     */
    private TextView dateTextView;
    /**
     * Shows either the same-day notification time or the no-notification text; tapping it opens a
     * time picker only while todaySwitch is checked.
     */
    private TextView todayTextView;
    private TextView prevdayTextView;

    /**
     * Checked state reflects whether the form holds a time; toggling writes a default time or an
     * empty string into the form.
     */
    private Switch todaySwitch;
    private Switch prevdaySwitch;

    private EditText notesEditText;

    /**
     * Working copy of the reminder; listeners write into it and confirm persists it, so the views
     * only display it, except title and notes, which are read from their EditTexts at confirm
     * time.
     */
    private ReminderForm form;//Formクラス
    /**
     * Stored reminder loaded in onCreate on the ID path, null when no row matched; the delete
     * handler reads its notification times.
     */
    private ReminderDto reminderDto;

    /**
     * True for a new reminder: confirm inserts instead of updating, onStart hides delete, and the
     * delete handler does nothing.
     */
    private boolean newFlag;

    /**
     * Taken from the arguments; onStart shows the back button and hides close when true, and does
     * the reverse when false.
     */
    private boolean slideFlag;//スライドフラグ
    /**
     * Set by startAnimation and cleared 500 ms later; while it is set, the click handlers return
     * at once, so repeated taps are dropped.
     */
    private boolean isAnimation;// アニメーションフラグ

    /**
     * Argument keys. Each newInstance overload sets either the ID or the date together with the
     * slide flag, and onCreate checks the ID first.
     */
    private static final String ARG_PARAM_ID = "reminderId";
    private static final String ARG_PARAM_DATE = "reminderDate";
    private static final String ARG_PARAM_SLIDE_FLAG = "slideFlag";

    /**
     * Assigned only on the ID path and otherwise left at 0; the delete handler deletes by this
     * value.
     */
    private long reminderId; //選択したリマインダーID

    /**
     * Loaded once in onCreate; the switch listeners take their default notification times from it.
     */
    private UserDto userDto;

    // ----------------------------------------------------------------------
    /**
     * コンストラクタ
     */
    public ReminderFragment() {
        //Nop
    }

    // ----------------------------------------------------------------------
    /**
     * 新しいインスタンスを返却します
     * @param param1 リマインダーID
     * @param param2 スライドフラグ
     * @return Fragment
     */
    public static ReminderFragment newInstance(long param1, boolean param2) {
        // Used to open a stored reminder; if onCreate finds no row for the ID, it falls back to a
        // blank new reminder dated today.
        ReminderFragment fragment = new ReminderFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_PARAM_ID, param1);
        args.putBoolean(ARG_PARAM_SLIDE_FLAG, param2);
        fragment.setArguments(args);
        return fragment;
    }

    // ----------------------------------------------------------------------
    /**
     * 新しいインスタンスを返却します
     * @param param1 日付
     * @param param2 スライドフラグ
     * @return Fragment
     */
    public static ReminderFragment newInstance(String param1, boolean param2) {
        // Used to start a new reminder on a given day; the string must be slash-separated
        // year/month/day, because the date picker splits it on '/' into three integers.
        ReminderFragment fragment = new ReminderFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM_DATE, param1);
        args.putBoolean(ARG_PARAM_SLIDE_FLAG, param2);
        fragment.setArguments(args);
        return fragment;
    }

    // ----------------------------------------------------------------------
    /*
     * (非 Javadoc)
     * @see android.app.Fragment#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Starts cleared so that the first tap on a fresh instance is accepted.
        isAnimation = false;    // アニメーションフラグ
        // On the ID path this is replaced by the lookup result; on the other paths it stays an
        // empty DTO.
        reminderDto = new ReminderDto();
        form = new ReminderForm();
        userDto = UserLogic.select(getActivity());

        // Three entry paths: with an ID (edit, or new when not found), with a date (new on that
        // date), or with no arguments at all (new on today).
        if (getArguments() != null) {
            slideFlag = getArguments().getBoolean(ARG_PARAM_SLIDE_FLAG);
            if(getArguments().containsKey(ARG_PARAM_ID)){

                //IDが存在する時
                reminderId = getArguments().getLong(ARG_PARAM_ID);
                reminderDto = ReminderLogic.selectOne(getActivity(), reminderId);

                if(reminderDto == null){
                    //既存のIDがなかった場合(新規登録と同様に扱う)
                    newFlag = true;
                    // ID 0 marks a record that is not yet stored; empty today and prevday strings
                    // mean no notification, which onCreateView shows with both switches off.
                    form.setReminder_id(0L);
                    form.setReminder_title("");
                    // Formats today in the same year/month/day pattern that the date picker
                    // handler later splits and writes back.
                    form.setReminder_date(DateUtils.convDateToString(new Date(), "yyyy/MM/dd"));
                    form.setReminder_today("");
                    form.setReminder_prevday("");
                    form.setReminder_notes("");
                }else{
                    //既存の更新
                    newFlag = false;
                    // Copies every stored field, so the screen and a later update start from the
                    // saved values.
                    form.setReminder_id(reminderDto.getReminder_id());
                    form.setReminder_title(reminderDto.getReminder_title());
                    form.setReminder_date(reminderDto.getReminder_date());
                    form.setReminder_today(reminderDto.getReminder_today());
                    form.setReminder_prevday(reminderDto.getReminder_prevday());
                    form.setReminder_notes(reminderDto.getReminder_notes());
                }

            }else if(getArguments().containsKey(ARG_PARAM_DATE)){
                //日付が存在する時
                newFlag = true;
                form.setReminder_id(0L);
                form.setReminder_title("");
                form.setReminder_date(getArguments().getString(ARG_PARAM_DATE));
                form.setReminder_today("");
                form.setReminder_prevday("");
                form.setReminder_notes("");
            }
        }else{
            // No arguments at all is treated like the not-found case: a blank reminder dated
            // today.
            newFlag = true;
            form.setReminder_id(0L);
            form.setReminder_title("");
            form.setReminder_date(DateUtils.convDateToString(new Date(), "yyyy/MM/dd"));
            form.setReminder_today("");
            form.setReminder_prevday("");
            form.setReminder_notes("");
        }
    }

    // ----------------------------------------------------------------------
    /*
     * (非 Javadoc)
     * @see android.app.Fragment#onCreateView(android.view.LayoutInflater,
     * android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_reminder, container, false);

        // タイトル
        title = (TextView)view.findViewById(R.id.title);

        backButton = (ImageButton)view.findViewById(R.id.backButton);
        closeButton = (ImageButton)view.findViewById(R.id.closeButton);

        // EditText
        titleEditText = (EditText)view.findViewById(R.id.titleEditText);

        dateTextView = (TextView)view.findViewById(R.id.dateTextView);
        todayTextView = (TextView)view.findViewById(R.id.todayTextView);
        prevdayTextView = (TextView)view.findViewById(R.id.prevdayTextView);

        todaySwitch = (Switch)view.findViewById(R.id.todaySwitch);
        prevdaySwitch = (Switch)view.findViewById(R.id.prevdaySwitch);

        notesEditText = (EditText)view.findViewById(R.id.notesEditText);

        confirmLayout = (RelativeLayout)view.findViewById(R.id.confirmLayout);
        deleteLayout = (RelativeLayout)view.findViewById(R.id.deleteLayout);

        //初期値をセルに表示
        titleEditText.setText(form.getReminder_title(), TextView.BufferType.NORMAL);
        notesEditText.setText(form.getReminder_notes(), TextView.BufferType.NORMAL);
        dateTextView.setText(form.getReminder_date());
        // A stored time turns the switch on and shows the time; otherwise the switch is off and
        // the label reads no notification. setChecked runs here before the change listeners are
        // attached further down, so it does not replace the stored time with the user's default.
        if(!CommonUtil.isNull(form.getReminder_today())){
            todaySwitch.setChecked(true);
            todayTextView.setText(getString(R.string.today) + " " + form.getReminder_today());
        }else{
            todaySwitch.setChecked(false);
            todayTextView.setText(getString(R.string.today) + " " + getString(R.string.no_notification));
        }
        if(!CommonUtil.isNull(form.getReminder_prevday())){
            prevdaySwitch.setChecked(true);
            prevdayTextView.setText(getString(R.string.prevday) + " " + form.getReminder_prevday());
        }else{
            prevdaySwitch.setChecked(false);
            prevdayTextView.setText(getString(R.string.prevday) + " " + getString(R.string.no_notification));
        }

        title.setText(getString(R.string.title_reminder));

        // menuButton is not declared in this class; it is a field inherited from BaseFragment, and
        // openDrawer also comes from there.
        menuButton = (ImageButton)view.findViewById(R.id.menuButton); // メニューボタン
        menuButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v){
                openDrawer();
            }
        });

        // Back and close behave the same way: pop the back stack, or call backToTop when nothing
        // is on it. onStart shows only one of the two buttons.
        backButton.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view){
                if (isAnimation) {
                    // アニメーション中は無視する
                    return;
                }
                //アニメーション
                startAnimation();
                // 1つ前のフラグメントに戻ります
                FragmentManager manager = getFragmentManager();
                // バックスタックにフラグメントが積まれていれば1つ前に戻ります
                if (!manager.popBackStackImmediate()) {
                    // なければトップへ戻ります
                    backToTop();
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view){
                if (isAnimation) {
                    // アニメーション中は無視する
                    return;
                }
                //アニメーション
                startAnimation();
                // 1つ前のフラグメントに戻ります
                FragmentManager manager = getFragmentManager();
                // バックスタックにフラグメントが積まれていれば1つ前に戻ります
                if (!manager.popBackStackImmediate()) {
                    // なければトップへ戻ります
                    backToTop();
                }
            }
        });

        dateTextView.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view){
                if (isAnimation) {
                    // アニメーション中は無視する
                    return;
                }
                //アニメーション
                startAnimation();

                //現在の日時をセット
                final String[] temp_date = form.getReminder_date().split("/", 0);

                DatePickerDialog dialog = new DatePickerDialog(
                        getActivity(),
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {

                                // Converts back the other way: picker month 6 plus one is written
                                // as "07", and the day is zero-padded too, so the stored string
                                // keeps its slash-separated format.
                                String date = String.format("%d/%02d/%02d", year, monthOfYear + 1, dayOfMonth);
                                dateTextView.setText(date);
                                form.setReminder_date(date);
                            }
                        },
                        Integer.parseInt(temp_date[0]),Integer.parseInt(temp_date[1])-1,Integer.parseInt(temp_date[2])
                );

                //表示
                dialog.show();
            }
        });

        todayTextView.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view){
                if (isAnimation) {
                    // アニメーション中は無視する
                    return;
                }
                //アニメーション
                startAnimation();

                //当日の通知設定の場合
                if(todaySwitch.isChecked()){

                    // Parsing expects the form to hold an HH:mm string here; for example "07:30"
                    // gives hour 7 and minute 30 for the picker.
                    final String[] temp_time = form.getReminder_today().split(":", 0);

                    int today_hour = Integer.parseInt(temp_time[0]);
                    int today_min = Integer.parseInt(temp_time[1]);

                    // The last argument selects 24-hour mode, which matches the HH:mm strings
                    // stored in the form.
                    TimePickerDialog dialog = new TimePickerDialog(
                            getActivity(),
                            new TimePickerDialog.OnTimeSetListener() {
                                @Override
                                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                    // Pads both parts, so hour 9 and minute 5 become "09:05", the
                                    // same format the switch listener writes.
                                    String today_time = String.format("%02d", hourOfDay) + ":" + String.format("%02d", minute);
                                    form.setReminder_today(today_time);
                                    todayTextView.setText(getString(R.string.today) + " " + today_time);

                                }
                            },
                            today_hour, today_min, true
                    );

                    dialog.show();
                }
            }
        });

        prevdayTextView.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view){
                if (isAnimation) {
                    // アニメーション中は無視する
                    return;
                }
                //アニメーション
                startAnimation();

                //前日の通知設定が有効の場合
                if(prevdaySwitch.isChecked()){

                    // Works the same way as the same-day picker above, but reads and writes the
                    // previous-day time.
                    final String[] temp_time = form.getReminder_prevday().split(":", 0);

                    int prevday_hour = Integer.parseInt(temp_time[0]);
                    int prevday_min = Integer.parseInt(temp_time[1]);

                    TimePickerDialog dialog = new TimePickerDialog(
                            getActivity(),
                            new TimePickerDialog.OnTimeSetListener() {
                                @Override
                                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                    String prevday_time = String.format("%02d", hourOfDay) + ":" + String.format("%02d", minute);
                                    form.setReminder_prevday(prevday_time);
                                    prevdayTextView.setText(getString(R.string.prevday) + " " + prevday_time);
                                }
                            },
                            prevday_hour, prevday_min, true
                    );

                    dialog.show();
                }
            }
        });

        // Turning the switch on fills the time from user settings, or from the default constants
        // when the user's same-day notification flag is FLAG_OFF. Turning it off stores an empty
        // string, which the list of saved notifications treats as no notification for this
        // reminder.
        todaySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    //ユーザー設定から通知時刻を取得
                    int today_hour = 0;
                    int today_min = 0;

                    if(userDto.getLocal_notification() == CommonConstants.FLAG_OFF){
                        //0の場合、7時0分にする
                        today_hour = CommonConstants.DEFAULT_NOTIFICATION_HOUR;
                        today_min = CommonConstants.DEFAULT_NOTIFICATION_TIME;
                    }else{
                        today_hour = userDto.getLocal_notification_hour();
                        today_min = userDto.getLocal_notification_time();
                    }

                    // Zero-pads both parts, so hour 8 and minute 0 become "08:00", the format the
                    // time pickers parse back with split(":").
                    form.setReminder_today(String.format("%02d", today_hour) + ":" + String.format("%02d", today_min));
                    todayTextView.setText(getString(R.string.today) + " " + form.getReminder_today());
                }else{
                    form.setReminder_today("");
                    todayTextView.setText(getString(R.string.today) + " " + getString(R.string.no_notification));
                }
            }
        });

        // Mirrors the same-day switch, using the user's previous-day notification flag, hour and
        // minute, and the previous-day default constants.
        prevdaySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    //ユーザー設定から通知時刻を取得
                    int prevday_hour = 0;
                    int prevday_min = 0;

                    if(userDto.getLocal_notification_prev() == CommonConstants.FLAG_OFF){
                        //0の場合、18時0分にする
                        prevday_hour = CommonConstants.DEFAULT_NOTIFICATION_PREV_HOUR;
                        prevday_min = CommonConstants.DEFAULT_NOTIFICATION_PREV_TIME;
                    }else{
                        prevday_hour = userDto.getLocal_notification_prev_hour();
                        prevday_min = userDto.getLocal_notification_prev_time();
                    }

                    form.setReminder_prevday(String.format("%02d", prevday_hour) + ":" + String.format("%02d", prevday_min));
                    prevdayTextView.setText(getString(R.string.prevday) + " " + form.getReminder_prevday());
                }else{
                    form.setReminder_prevday("");
                    prevdayTextView.setText(getString(R.string.prevday) + " " + getString(R.string.no_notification));
                }
            }
        });

        confirmLayout.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view){
                if (isAnimation) {
                    // アニメーション中は無視する
                    return;
                }
                //アニメーション
                startAnimation();

                //タイトルの入力チェック
                if(CommonUtil.isNull(titleEditText.getText().toString())){
                    // A title that CommonUtil.isNull rejects is saved as the no_title string
                    // instead.
                    form.setReminder_title(getString(R.string.no_title));
                }else{
                    form.setReminder_title(titleEditText.getText().toString());
                }

                // Title and notes are read from their EditTexts only at this point; every other
                // field was already written into the form by its listener. The save must come
                // before refreshLocalNotification so the rebuilt notifications include this
                // change, and calendarRefresh runs before the pop while this fragment still has
                // its activity and fragment manager.
                form.setReminder_notes(notesEditText.getText().toString());

                //Reminderの登録・更新
                if(!newFlag){
                    //更新
                    ReminderLogic.update(getActivity(), form);
                }else{
                    //新規で登録
                    ReminderLogic.insert(getActivity(), form);

                }

                //通知を登録する
                CommonUtil.refreshLocalNotification(getActivity());

                //カレンダーを更新する
                calendarRefresh();

                // 1つ前のフラグメントに戻ります
                FragmentManager manager = getFragmentManager();
                // バックスタックにフラグメントが積まれていれば1つ前に戻ります
                if (!manager.popBackStackImmediate()) {
                    // なければトップへ戻ります
                    backToTop();
                }
            }
        });

        deleteLayout.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view){
                if (isAnimation) {
                    // アニメーション中は無視する
                    return;
                }
                //アニメーション
                startAnimation();

                // Only a stored reminder can be deleted. reminderDto is non-null here, because
                // newFlag is false only when the lookup in onCreate found a row.
                if(!newFlag){
                    //削除する
                    AlertDialogUtil.alertOKCancelNoTitle(getActivity(), getString(R.string.msg_question_delete), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ReminderLogic.delete(getActivity(), reminderId);

                            //カレンダーを更新する
                            calendarRefresh();

                            //前日もしくは当日の通知がONだった場合は通知を登録し直す
                            if(!reminderDto.getReminder_prevday().equals("") || !reminderDto.getReminder_today().equals("")){
                                // Notifications are rebuilt only when the deleted reminder had a
                                // same-day or previous-day time set.
                                CommonUtil.refreshLocalNotification(getActivity());
                            }

                            // 1つ前のフラグメントに戻ります
                            FragmentManager manager = getFragmentManager();
                            // バックスタックにフラグメントが積まれていれば1つ前に戻ります
                            if (!manager.popBackStackImmediate()) {
                                // なければトップへ戻ります
                                backToTop();
                            }
                        }
                    });
                }
            }
        });
        return view;
    }

    // ----------------------------------------------------------------------
    /*
     * (非 Javadoc)
     * @see android.app.Fragment#onStart()
     */
    @Override
    public void onStart() {
        super.onStart();

        // Views are created by this point, so visibility can be applied from flags that were fixed
        // in onCreate.
        if(slideFlag){
            //スライドから表示した場合の修正
            closeButton.setVisibility(View.INVISIBLE);
        }else{
            backButton.setVisibility(View.INVISIBLE);
        }

        if(newFlag){
            deleteLayout.setVisibility(View.INVISIBLE);
        }
    }

    // ----------------------------------------------------------------------
    /*
     * (非 Javadoc)
     * @see android.app.Fragment#onStop()
     */
    @Override
    public void onStop() {
        // フラグメントが見えなくなったらキーボードを隠す
        super.onStop();
        // getView is null once the view is gone. Otherwise the soft keyboard is hidden and focus
        // is cleared, so the keyboard does not stay open over the next screen.
        if (getView() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getView().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
            getView().clearFocus();
        }
    }

    // ----------------------------------------------------------------------
    /*
     * (非 Javadoc)
     * @see android.app.Fragment#onDestroy()
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // ----------------------------------------------------------------------
    /**
     * カレンダーを更新します。ChatbotActivityでは（設定から開いた）リマインダー一覧を更新します。
     */
    private void calendarRefresh() {
        // Under TopActivity this refreshes that activity's calendar; under any other activity it
        // looks up the ReminderListFragment tagged "reminder_layer_list" and reloads its list.
        if (getActivity() instanceof TopActivity) {
            ((TopActivity) getActivity()).calendarRefresh();
        } else {
            ((ReminderListFragment) getFragmentManager().findFragmentByTag("reminder_layer_list")).refresh();
        }
    }

    // ----------------------------------------------------------------------
    /**
     * ボタンを押したときのアニメーションセットします。
     * スライドの画面などで利用します
     */
    public void startAnimation() {
        // new Handler() binds to the calling thread's looper, which is the UI thread when this is
        // called from the click handlers, so the flag is cleared on the same thread 500 ms later.
        isAnimation = true;
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                isAnimation = false;
            }
        }, 500L);
    }

    // ----------------------------------------------------------------------
    /**
     * 親Activityに連携させるIF
     */
    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(Uri uri);
    }
}
