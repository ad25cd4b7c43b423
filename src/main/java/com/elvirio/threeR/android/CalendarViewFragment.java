/*
 * Shows one month of a collection calendar over a background image loaded from the local settings
 * record. The first month is built half a second after the calendar's first layout, and the header
 * shows the month once that build is done. Moving between months goes through checkCalendarDate,
 * from the arrow buttons or the year/month picker dialog. It reads the local database and, when
 * the month has no rows, fetches the month from the server and stores its entries and holidays
 * before changeMonth redraws the calendar and fades the header. A shared isAnimation flag, set by
 * startAnimation for 500 ms, drops taps made while a transition is still running.
 */
package com.elvirio.threeR.android;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.android.volley.Response;
import com.elvirio.threeR.android.common.CalendarDayData;
import com.elvirio.threeR.android.common.CommonConstants;
import com.elvirio.threeR.android.communiction.APIAccessController;
import com.elvirio.threeR.android.communiction.form.CalendarListRestForm;
import com.elvirio.threeR.android.communiction.form.CalendarRestForm;
import com.elvirio.threeR.android.communiction.form.HolidayListRestForm;
import com.elvirio.threeR.android.communiction.form.RestForm;
import com.elvirio.threeR.android.database.CalendarLogic;
import com.elvirio.threeR.android.database.JichitaiSettingLogic;
import com.elvirio.threeR.android.database.PublicHolidayLogic;
import com.elvirio.threeR.android.database.SQLBatchBean;
import com.elvirio.threeR.android.database.SQLiteHelper;
import com.elvirio.threeR.android.database.UserLogic;
import com.elvirio.threeR.android.database.dto.JichitaiSettingDto;
import com.elvirio.threeR.android.database.dto.UserDto;
import com.elvirio.threeR.android.util.AlertDialogUtil;
import com.elvirio.threeR.android.util.CommonUtil;
import com.elvirio.threeR.android.util.DateUtils;
import com.elvirio.threeR.android.util.FileUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * カレンダー表示画面
 */
public class CalendarViewFragment extends BaseFragment implements CalendarView.OnCalendarViewListener{

    /** 画面制御文字列 */
    public static final String TAG = CalendarViewFragment.class.getSimpleName();

    /** カレンダービュー */
    private CalendarView calendarView;

    /** タイトル */
    private TextView yyyyMMText;

    /**
     * Screen title, filled from the settings record's calendar name or a default string when that
     * name is null.
     */
    private TextView title;

    /** メッセージ */
    private TextView messageText;

    /** 背景画像 */
    private ImageView backgroundImage;

    /** 戻るボタン */
    private ImageButton backButton;

    /** リマインダーボタン */
    private ImageButton reminderButton;

    /** 年月指定ボタン */
    private NumberPicker picker_year;
    /**
     * The picker fields are replaced each time the year/month dialog opens, and
     * changeMonthByPicker reads them. It may only run after that dialog has been built.
     */
    private NumberPicker picker_month;
    /**
     * Label inside the picker dialog that echoes the picked month as "yyyy/MM".
     */
    private TextView mPickerYYYYMMText;

    /** 次月ボタン */
    private ImageButton next_month_button;
    private ImageButton before_month_button;

    private LayoutInflater mInflater;
    /**
     * True when the last server fetch returned no calendar rows. changeMonthText reads it to
     * decide whether the no-data message fades back in.
     */
    private boolean messageShowFlag;
    /**
     * Tap lock raised by startAnimation and cleared 500 ms later. Each button handler checks it
     * first, so a double tap opens at most one screen or dialog.
     */
    private boolean isAnimation;

    @SuppressWarnings("deprecation")
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        mInflater = inflater;
        messageShowFlag = false;
        isAnimation = false;

        View rootView = inflater.inflate(R.layout.fragment_calendar_view, container, false);

        backgroundImage = (ImageView)rootView.findViewById(R.id.backgroundImage);
        backButton = (ImageButton)rootView.findViewById(R.id.backButton);
        reminderButton = (ImageButton)rootView.findViewById(R.id.reminderButton);
        title = (TextView)rootView.findViewById(R.id.title);
        yyyyMMText = (TextView)rootView.findViewById(R.id.calendar_yyyy_mm_text);
        next_month_button = (ImageButton)rootView.findViewById(R.id.next_month_button);
        before_month_button = (ImageButton)rootView.findViewById(R.id.before_month_button);
        calendarView = (CalendarView)rootView.findViewById(R.id.calendarView);
        messageText = (TextView)rootView.findViewById(R.id.messageTextView);
        messageText.setVisibility(View.INVISIBLE);
        //背景画像を設定
        JichitaiSettingDto jichitaiSettingDto = JichitaiSettingLogic.select(getActivity());
        Bitmap bmp = FileUtil.loadImageReducingSize(getActivity(), jichitaiSettingDto.getBackground_image_name(), "/jichitai_setting_image");
        backgroundImage.setImageBitmap(bmp);

        //メニューボタン
        menuButton = (ImageButton) rootView.findViewById(R.id.menuButton);
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDrawer();
            }
        });
        //戻るボタン
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping the tap while the lock is up keeps a second tap from starting another
                // transition on top of the first.
                if(isAnimation){
                    return;
                }
                startAnimation();
                backToTop();
            }
        });
        //リマインダーボタン
        reminderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isAnimation){
                    return;
                }
                startAnimation();
                reminderFragmentOpen(null);
            }
        });

        //タイトル設定
        if(CommonUtil.isNull(jichitaiSettingDto.getCalendar_name())){
            title.setText(this.getString(R.string.title_calendar));
        }else{
            title.setText(jichitaiSettingDto.getCalendar_name());
        }
        //カレンダーにクリック処理を設定
        calendarView.setOnCalendarViewListener(this);
        //日付部分クリック時にピッカーを表示
        yyyyMMText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isAnimation){
                    return;
                }
                startAnimation();
                // Year and month of the displayed month seed the picker. A displayed year Y gives
                // a picker range of Y-1 to Y+1, and the month range is fixed at 1 to 12.
                int year = Integer.parseInt(DateUtils.convDateToString(calendarView.getDisplayMonth(), "y"));
                int month = Integer.parseInt(DateUtils.convDateToString(calendarView.getDisplayMonth(), "M"));
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                View view= mInflater.inflate(R.layout.date_picker_fragment, null);
                picker_year = (NumberPicker) view.findViewById(R.id.picker_year);
                picker_month = (NumberPicker) view.findViewById(R.id.picker_month);
                mPickerYYYYMMText = (TextView) view.findViewById(R.id.picker_label);
                mPickerYYYYMMText.setText(calendarView.getStrDisplayMonth());

                picker_year.setMaxValue(year + 1);
                picker_year.setMinValue(year -1);
                picker_month.setMaxValue(12);
                picker_month.setMinValue(1);

                // Both pickers get a scroll listener as well as a value listener, so a finger drag
                // triggers one lookup when it stops instead of one per value passed.
                picker_year.setOnScrollListener(pickerScrollListener);
                picker_month.setOnScrollListener(pickerScrollListener);
                picker_year.setOnValueChangedListener(pickerValueChangeListener);
                picker_month.setOnValueChangedListener(pickerValueChangeListener);

                // Values are set after the listeners are attached. Setting a value from code does
                // not fire a NumberPicker's value-change listener, so opening the dialog triggers
                // no lookup.
                picker_year.setValue(year);
                picker_month.setValue(month);
                alertDialog.setView(view);
                alertDialog.create().show();
            }
        });
        //次月ボタン
        next_month_button.setVisibility(View.INVISIBLE);
        next_month_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These buttons check the calendar view's own animation state rather than
                // isAnimation. A tap during the month slide is ignored.
                if ( calendarView.isAnimation() ) {
                    return;
                }
                // DateUtils.calculateDate is given the displayed month with Calendar.MONTH and +1
                // here, or -1 in the other button. The result goes through checkCalendarDate,
                // which fetches the month from the server when it has no local rows.
                Date calendarDate = DateUtils.calculateDate(calendarView.getDisplayMonth(), Calendar.MONTH, 1);
                checkCalendarDate(calendarDate);
            }
        });
        //先月ボタン
        before_month_button.setVisibility(View.INVISIBLE);
        before_month_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ( calendarView.isAnimation() ) {
                    return;
                }
                Date calendarDate = DateUtils.calculateDate(calendarView.getDisplayMonth(), Calendar.MONTH, -1);
                checkCalendarDate(calendarDate);
            }
        });
        calendarView.setWeekCalendar(false);
        //カレンダーのサイズが変わったら呼び出す
        calendarView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    // Runs on the first layout pass, when the calendar has a real size to build
                    // its cells against.
                    public void onGlobalLayout() {
                        //アニメーションをしてから画面を生成させる。そのため0.5秒後に実行
                        Handler mHandler = new Handler();
                        // The build is posted 500 ms later so the screen's entry animation can
                        // finish first.
                        mHandler.postDelayed(new Runnable() {
                            public void run() {
                                // アニメーション後の処理をここに書く。

                                if(isAdded()) {
                                    calendarView.createCalendar();
                                    // A count of zero means the local database had nothing for
                                    // this month. The no-data message fades in together with the
                                    // header.
                                    if (calendarView.getCalendarCount() == 0) {
                                        //表示情報がない場合
                                        //メッセージを表示する
                                        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
                                        alphaAnimation.setDuration(500);
                                        yyyyMMText.startAnimation(alphaAnimation);
                                        messageText.startAnimation(alphaAnimation);
                                        messageText.setVisibility(View.VISIBLE);
                                    }
                                    yyyyMMText.setText(calendarView.getStrDisplayMonth());
                                    yyyyMMText.setBackgroundResource(R.drawable.white_bg_bmp);
                                    next_month_button.setVisibility(View.VISIBLE);
                                    before_month_button.setVisibility(View.VISIBLE);
                                }

                            }
                        }, 500);

                        // The listener removes itself so the delayed build runs once and not on
                        // every later layout. removeOnGlobalLayoutListener exists only from API 16
                        // (Jelly Bean), so older devices use the deprecated method, which is why
                        // onCreateView suppresses deprecation warnings.
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                        	calendarView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }else{
                        	calendarView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    }
                });


        //ドロワーボタン
        menuButton = (ImageButton)rootView.findViewById(R.id.menuButton);
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDrawer();
            }
        });


        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 表示月の切り替え
     * @param calendarDate カレンダーに設定する日付
     */
    private void changeMonth(Date calendarDate) {
        //カレンダー表示
        calendarView.changeDisplayMonth(calendarDate);
        //タイトル表示変更
        changeMonthText();
    }

    /**
     * タイトル部分の表示変更処理
     */
    private void changeMonthText() {
        //タイトルをフェードアウトして中身を変更
        AlphaAnimation alphaAnimationFadeOut = new AlphaAnimation(1, 0);
        // The 500 ms fade-out and the later 500 ms fade-in hide the moment the header text
        // changes.
        alphaAnimationFadeOut.setDuration(500);
        alphaAnimationFadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}
            @Override
            public void onAnimationEnd(Animation animation) {
                //タイトル部分を読み込みカレンダーの年月を変更
                yyyyMMText.setText(calendarView.getStrDisplayMonth());
                //変更を終えたらフェードイン
                AlphaAnimation alphaAnimationFadeIn = new AlphaAnimation(0, 1);
                alphaAnimationFadeIn.setDuration(500);
                yyyyMMText.startAnimation(alphaAnimationFadeIn);
                // messageShowFlag is read here, 500 ms after changeMonth was called. The flag
                // update that follows changeMonth in checkCalendarDate's local-data branch is
                // already in place by then.
                if (messageShowFlag) {
                    messageText.startAnimation(alphaAnimationFadeIn);
                    messageText.setVisibility(View.VISIBLE);
                } else {
                    messageText.setVisibility(View.INVISIBLE);
                }
            }
            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
        //フェードアウトを適応
        yyyyMMText.startAnimation(alphaAnimationFadeOut);
        // This check uses the flag's value at call time. The message fades out only if it was
        // already visible.
        if(messageShowFlag
                && messageText.getVisibility() == View.VISIBLE){
            messageText.startAnimation(alphaAnimationFadeOut);
        }
    }

    /**
     * 該当月のカレンダーデータ存在確認
     * @param calendarDate チェックするカレンダーの日付
     */
    private void checkCalendarDate(final Date calendarDate){
        //カレンダーの年月を文字列で取得
        final String calendarYear = DateUtils.convDateToString(calendarDate, "y");
        final String calendarMonth =  DateUtils.convDateToString(calendarDate, "M");
        //int変換
        int year = Integer.parseInt(calendarYear);
        // The year and month come from patterns "y" and "M", so the month has no leading zero. For
        // example, month 3 is passed as "3" both to the count query and to the holiday delete
        // below.
        int month = Integer.parseInt(calendarMonth);
        //カレンダーの中身にデータがあるかチェック
        if(CalendarLogic.selectCount(this.getActivity(), year, month) == 0){
            //カレンダーサーバからデータ取得
            final UserDto userDto = UserLogic.select(this.getActivity());
            // The three params fill placeholders {0}, {1} and {2} of the URL in order: app
            // version, user id, then the target month as zero-padded "yyyy/MM".
            final String targetYm = DateUtils.convDateToString(calendarDate, "yyyy/MM");
            String url = "calendar/getCalendar?app_version={0}&user_id={1}&target_ym={2}";
            final String[] params = {CommonUtil.getAppVersion(this.getActivity()),
                    userDto.getUser_id(),
                    targetYm
            };

            //エラー時のイベント設定(EX：通信エラー時)
            DialogInterface.OnClickListener negativeClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    changeMonth(calendarDate);
                }
            };
            //APIアクセスクラスを利用
            APIAccessController.access(this.getActivity(), url, params,
                    //成功時の処理を設定
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.d(TAG, "api-response: " + response.toString());
                            //レスポンスをフォームに変換
                            RestForm<CalendarRestForm> restForm = new RestForm<>(response, CalendarRestForm.class);
                            CalendarRestForm restFormData = restForm.getRest_result();
                            //errorkbnが0だった場合に処理を行う
                            if (CommonConstants.API_ERROR_KBN_NORMAL.equals(restForm.getRest_error_kbn())) {
                                //APIからカレンダーデータの取得
                                List<CalendarListRestForm> calendarListRestFormList = restFormData.getCalendar_array();
                                List<HolidayListRestForm> holidayListRestFormList = restFormData.getHoliday_array();

                                List<SQLBatchBean> sqlBatchBeans = new ArrayList<>();
                                //データがない場合はインフォメーション表示
                                if( calendarListRestFormList.size() == 0 ){
                                    messageShowFlag = true;
                                } else {
                                    messageShowFlag = false;
                                }
                                //カレンダーデータ登録
                                if (!calendarListRestFormList.isEmpty() ) {
                                    // Each calendar row becomes one insert with year, month, day
                                    // and trash kind id. All rows are collected into one batch and
                                    // run by a single execSQL call.
                                    for ( CalendarListRestForm calendarListRestFormdata : calendarListRestFormList){
                                        List<String> calendarParams = new ArrayList<>();
                                        calendarParams.add(calendarListRestFormdata.getYear());
                                        calendarParams.add(calendarListRestFormdata.getMonth());
                                        calendarParams.add(calendarListRestFormdata.getDay());
                                        calendarParams.add(String.valueOf(calendarListRestFormdata.getTrash_kind_id()));
                                        sqlBatchBeans.add(new SQLBatchBean(CalendarLogic.getInsertQuery(), calendarParams));
                                    }
                                }
                                //祝日データ登録
                                if (!holidayListRestFormList.isEmpty() ) {
                                    //先に祝日データ削除
                                    List<String> deleteParams = new ArrayList<>();
                                    deleteParams.add(calendarYear);
                                    deleteParams.add(calendarMonth);
                                    sqlBatchBeans.add(new SQLBatchBean(PublicHolidayLogic.getDeleteQueryByMonth(), deleteParams));
                                    for ( HolidayListRestForm holidayListRestFormdata : holidayListRestFormList){
                                        List<String> holidayParams = new ArrayList<>();
                                        holidayParams.add(holidayListRestFormdata.getYear());
                                        holidayParams.add(holidayListRestFormdata.getMonth());
                                        holidayParams.add(holidayListRestFormdata.getDay());
                                        sqlBatchBeans.add(new SQLBatchBean(PublicHolidayLogic.getInsertQuery(), holidayParams));
                                    }
                                }
                                SQLiteHelper sqLiteHelper = new SQLiteHelper(getActivity());
                                sqLiteHelper.execSQL(sqlBatchBeans);

                                // The calendar is redrawn only after the batch has been written,
                                // so it reads the new rows. The progress dialog is closed after
                                // the redraw.
                                changeMonth(calendarDate);
                                APIAccessController.hideProgressDialog();
                            } else {
                                APIAccessController.hideProgressDialog();
                                //エラーメッセージを表示
                                AlertDialogUtil.alertNoTitleWithEvent(getActivity(),
                                        restForm.getRest_error_massage(), new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                //アップデートチェックして何もしない場合に処理する
                                                if (!CommonUtil.checkAppNewVersion(getActivity(), restForm)) {
                                                    changeMonth(calendarDate);
                                                }
                                            }
                                        });
                            }
                        }
                    },
                    //失敗時の処理を設定
                    negativeClickListener);
        } else {
            //カレンダーの中身にデータがあった場合は、表示年月を変更して終わり。
            changeMonth(calendarDate);
            // This runs after changeMonth, but changeMonthText reads the flag only when its
            // fade-out ends. The header therefore still sees false before the fade-in.
            messageShowFlag = false;
        }
    }

    /**
     * 日付ピッカークリック時イベント設定
     */
    NumberPicker.OnValueChangeListener pickerValueChangeListener = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            changeMonthByPicker();
        }
    };
    /**
     * 日付ピッカーの動き出しイベント設定
     */
    NumberPicker.OnScrollListener pickerScrollListener = new NumberPicker.OnScrollListener() {
        @Override
        public void onScrollStateChange(NumberPicker picker, int scrollState) {
            // While a finger drags the wheel, the value listener is detached so the intermediate
            // values fetch nothing. When the wheel comes to rest, one lookup runs for the final
            // value and the listener is put back.
            if (scrollState == NumberPicker.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                picker.setOnValueChangedListener(null);
            }
            else if(scrollState == NumberPicker.OnScrollListener.SCROLL_STATE_IDLE) {
                changeMonthByPicker();
                picker.setOnValueChangedListener(pickerValueChangeListener);
            }
        }
    };

    private void changeMonthByPicker(){
        //ピッカーの年、月から日付を取得
        String yyyyMMdd = picker_year.getValue() + "/" + picker_month.getValue() + "/1";
        Date calendarDate = DateUtils.convStringToDate(yyyyMMdd, "y/M/d");
        //年月のテキスト表示を変更
        mPickerYYYYMMText.setText(DateUtils.convDateToString(calendarDate, "yyyy/MM"));
        //該当月のカレンダーデータ存在確認を実行
        checkCalendarDate(calendarDate);
    }
    /**
     * 終了処理
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releasing the background bitmap and closing any open day popup stops them outliving the
        // view. System.gc only asks the runtime to collect.
        backgroundImage.setImageBitmap(null);
        if(calendarView != null){
            //カレンダーのポップアップ画面が残ったままの場合は閉じる
            calendarView.dismissPopupWindow();
        }
        System.gc();
    }

    /**
     * 日付選択時のイベント
     */
    @Override
    public void onCalendarClick(CalendarDayData calendarDayData, Map<String, Bitmap> iconImageMap){
        if(isAnimation){
            return;
        }
        startAnimation();
        // A day that already has calendar entries or reminders opens the detail popup. An empty
        // day goes straight to the reminder screen for that date.
        if( calendarDayData.getCalendarDtoList().size() > 0 || calendarDayData.getReminderDtoList().size() > 0 ){
            showPopup(calendarDayData, iconImageMap);
        } else {
            reminderFragmentOpen(calendarDayData.getYmd());
        }
    }

    /**
     * ポップアップ表示
     */
    public void showPopup(CalendarDayData calendarDayData, Map<String, Bitmap> iconImageMap){
        FragmentManager fragmentManager = getFragmentManager();
        //もしポップアップが表示されていれば、重複は起こさない
        if(fragmentManager.findFragmentByTag("pop_layer") == null){
            CalendarPopupFragment newFragment = CalendarPopupFragment.newInstance(calendarDayData);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            //トランザクションに新しい画面を設定
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            transaction.add(R.id.container, newFragment, "pop_layer");
            //前画面をバックスタックに積む
            transaction.addToBackStack(null);
            //トランザクションを発行
            transaction.commit();
        }
    }

    /**
     * カレンダーフラグメントを生成する
     */
    public static CalendarViewFragment newInstance() {
        CalendarViewFragment fragment = new CalendarViewFragment();
        return fragment;
    }
    /**
     * Fragments need a public no-argument constructor so the system can recreate them.
     */
    public CalendarViewFragment(){}

    /**
     *　アニメーション開始
     * */
    public void startAnimation(){
        // The Handler is bound to the calling thread's looper. Calls from the UI thread clear the
        // flag on that same thread after 500 ms.
        isAnimation = true;
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            public void run() {
                isAnimation = false;
            }
        }, 500);
    }

    /**
     * カレンダーを取得
     *
     * @return カレンダービュー
     */
    public CalendarView getCalendarView() {
        return calendarView;
    }
}
