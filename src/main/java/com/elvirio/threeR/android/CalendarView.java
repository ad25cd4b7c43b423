/*
 * Builds a scrollable calendar grid of either one week (7 cells starting today) or one month (42
 * cells starting on a Sunday), with a weekday header row above it. Each day cell shows up to four
 * trash-kind icons and a reminder marker. createCalendarData reads schedules, reminders and public
 * holidays for the visible range into dayAdapter.dayDataList. DayAdapter then renders each cell
 * and nests a TrashAdapter grid of icons inside it. Cell width and grid height are only known
 * after the first layout pass, so two one-shot layout listeners fill in cellWidth and the grid
 * height, then rebind the cells. Clicks from any level are routed to onRecyclerClicked, which
 * records the selection and forwards the day to OnCalendarViewListener.
 */
package com.elvirio.threeR.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvirio.threeR.android.common.CalendarDayData;
import com.elvirio.threeR.android.common.CalendarTrashData;
import com.elvirio.threeR.android.common.CalendarWeekData;
import com.elvirio.threeR.android.common.CommonConstants;
import com.elvirio.threeR.android.common.DividerItemDecoration;
import com.elvirio.threeR.android.common.OnRecyclerListener;
import com.elvirio.threeR.android.database.CalendarLogic;
import com.elvirio.threeR.android.database.PublicHolidayLogic;
import com.elvirio.threeR.android.database.ReminderLogic;
import com.elvirio.threeR.android.database.dto.CalendarDto;
import com.elvirio.threeR.android.database.dto.PublicHolidayDto;
import com.elvirio.threeR.android.database.dto.ReminderDto;
import com.elvirio.threeR.android.util.DateUtils;
import com.elvirio.threeR.android.util.FileUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * イベントカレンダーView（ゴミ出し、リマインダー）
 */
public class CalendarView extends FrameLayout implements OnRecyclerListener {

    private Context mContext;
    /**
     * Divider thickness in dp. Every use multiplies it by density and truncates to whole pixels,
     * e.g. 2 dp at density 3.0 gives 6 px. The same pixel value feeds both grids' decorations and
     * the width and height formulas, so the arithmetic matches the drawn gaps.
     */
    private final int DIVIDER_DP = 2;

    private RecyclerView weekRecyclerView;
    private RecyclerView dayRecyclerView;
    private WeekAdapter weekAdapter;
    private DayAdapter dayAdapter;

    /**
     * Cache of decoded icons keyed by the trash kind id as a string, filled lazily while cells are
     * bound. The same map is handed to the listener on every click, so it can reuse the bitmaps.
     */
    private Map<String, Bitmap> trashImageMap;

    /** 週カレンダーの場合はtrue */
    private boolean isWeekCalendar;
    /**
     * Screen density, used to turn the dp constants into pixels.
     */
    private float density;
    /**
     * Pixel width of one day column. It stays 0 until the first layout pass computes it, and the
     * adapters skip all icon sizing while it is 0.
     */
    private int cellWidth;
    /**
     * True while a fade animation started by this view is running, so callers can hold off further
     * month changes until it ends.
     */
    private boolean isAnimation;

    /** カレンダーの表示月 */
    private Date displayMonth;
    /**
     * Moment the calendar was last built. It decides which cell gets the today flag and where the
     * week view starts.
     */
    private Date today;
    private int calendarCount;
    /**
     * Ymd string ("yyyy/MM/dd") of the last clicked cell. It starts empty so no cell matches it
     * and nothing is highlighted.
     */
    private String selectYmd;
    /**
     * Adapter index of the last clicked cell. It starts at 0 and is not reset when the data is
     * rebuilt.
     */
    private int selectPosition;

    /**
     * Popup created once in the constructor. This view only ever closes it, through
     * dismissPopupWindow.
     */
    private CalendarPopupWindow popupWindow;
    /**
     * Receives clicked days. It may stay null, in which case clicks only move the highlight.
     */
    private OnCalendarViewListener onCalendarViewListener;


    /**
     * Inflates the layout and wires both seven-column grids. It registers the layout listeners
     * that size them and seeds one header cell and one day cell so there is something to measure.
     * The view stays invisible until createCalendar fills real data.
     */
    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        trashImageMap = new HashMap<String, Bitmap>();
        isWeekCalendar = false;
        density = getResources().getDisplayMetrics().density;
        isAnimation = false;

        selectYmd = "";

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.calendar_view, this);

        weekRecyclerView = (RecyclerView)view.findViewById(R.id.weekRecyclerView);
        dayRecyclerView = (RecyclerView)view.findViewById(R.id.dayRecyclerView);

        // Seven columns, one per weekday. Only the first seven days built by createCalendarData
        // ever populate this header.
        weekRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 7));
        weekAdapter = new WeekAdapter(mContext);
        weekRecyclerView.setAdapter(weekAdapter);
        weekRecyclerView.addItemDecoration(new DividerItemDecoration((int) (DIVIDER_DP * density), 7));
        // Runs once the header has laid out its children. It fixes the header height, computes
        // cellWidth, then chains a second listener to size the day grid.
        weekRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 曜日テキストの高さ設定
                View firstItem = weekRecyclerView.getChildAt(0);
                // Before children exist there is nothing to measure. The listener stays registered
                // and retries on the next layout pass.
                if(firstItem == null) return;

                // Measuring with UNSPECIFIED yields the cell's natural content height, which then
                // becomes the fixed header height.
                firstItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                                  View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                LinearLayout.LayoutParams weekParam = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, firstItem.getMeasuredHeight());
                weekRecyclerView.setLayoutParams(weekParam);

                // カレンダー表示列（セルの横幅）を求めておく
                cellWidth = (dayRecyclerView.getWidth() - ((int)(DIVIDER_DP * density) * 6)) / 7;

                // The listener is removed so that setLayoutParams, which triggers another layout,
                // does not rerun this block endlessly. Older API levels only offer the deprecated
                // method name.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    weekRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                else
                    weekRecyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                // カレンダーの高さ指定
                dayAdapter.notifyDataSetChanged();
                // The day grid is rebound right above, now that cellWidth is known, so its cells
                // take their square size. This second listener then measures a day cell and fixes
                // the grid height.
                dayRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {

                        final int WEEK_ROW_COUNT = 6;  // カレンダーを表す行数（1ヶ月は最大（縦に）6週間必要）
                        final int DEFAULT_BOTTOM_MARGIN_DP = 10;
                        LinearLayout.LayoutParams dayParam;

                        View dayFirstItem = dayRecyclerView.getChildAt(0);
                        if(dayFirstItem == null) return;

                        dayFirstItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                                             View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                        int height;
                        // A week view is one row, so no dividers are added. A month view is six
                        // rows plus five dividers, e.g. 150 px cells with 4 px dividers give 150 ×
                        // 6 + 4 × 5 = 920 px.
                        if(isWeekCalendar)
                            height = dayFirstItem.getMeasuredHeight() + ((int)(DIVIDER_DP * density) * (1 - 1));
                        else
                            height = (dayFirstItem.getMeasuredHeight() * WEEK_ROW_COUNT) + ((int)(DIVIDER_DP * density) * (WEEK_ROW_COUNT - 1));

                        if(isWeekCalendar) {
                            // 週カレンダーの場合は１行なのでそのまま使用
                            dayParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                        }
                        else {
                            // 月カレンダーの場合は画面の高さを確認
                            WindowManager wm = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
                            Display disp = wm.getDefaultDisplay();
                            Point size = new Point();
                            disp.getSize(size);

                            int[] point = new int[2];
                            dayRecyclerView.getLocationOnScreen(point);
                            // The space left is the screen height minus the grid's top position on
                            // screen minus a 10 dp margin. If 920 px does not fit, the grid takes
                            // its parent's height instead and the rows overflow into a scrollable
                            // area.
                            if(size.y - point[1] - (DEFAULT_BOTTOM_MARGIN_DP * density) < height)
                                // カレンダーの高さが画面の高さを超える場合は親の高さに合わせる
                                dayParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                            else
                                // 画面内に収まる場合は計算した高さをそのまま使用
                                dayParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                        }
                        // The top margin leaves a divider-sized gap between the header and the
                        // first row of days.
                        dayParam.topMargin = (int)(DIVIDER_DP * density);
                        dayRecyclerView.setLayoutParams(dayParam);

                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                            dayRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        else
                            dayRecyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                });
            }
        });
        // Move events are swallowed so the header row never scrolls. Taps fall through because
        // false is returned for them.
        weekRecyclerView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() != MotionEvent.ACTION_MOVE) return false;
                return true;
            }
        });

        dayRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 7));
        dayAdapter = new DayAdapter(mContext, this);
        dayRecyclerView.setAdapter(dayAdapter);
        dayRecyclerView.addItemDecoration(new DividerItemDecoration((int)(DIVIDER_DP * density), 7));
        // In the week view a drag is consumed so the single row stays put. In the month view moves
        // pass through, so a grid clipped to its parent can scroll.
        dayRecyclerView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_MOVE) {
                    if (isWeekCalendar) return true;
                }
                return false;
            }
        });

        // These seeded cells give each grid a first child for the layout listeners to measure.
        // createCalendar clears them before adding real data.
        CalendarWeekData weekData = new CalendarWeekData();
        weekData.setWeek("1");
        weekData.setWeekName("日");
        weekAdapter.weekDataList.add(weekData);

        CalendarDayData dayData = new CalendarDayData();
        dayData.setDay("6");
        dayData.setYmd("2016/03/06");
        dayData.setWeek("1");
        dayData.setCalendarDtoList(new ArrayList<CalendarDto>());
        dayData.setReminderDtoList(new ArrayList<ReminderDto>());
        dayAdapter.dayDataList.add(dayData);

        // The popup is built here once and reused. dismissPopupWindow closes it.
        popupWindow = new CalendarPopupWindow(mContext);

        // 描画開始までは見えない状態にしておく
        setVisibility(View.INVISIBLE);
    }

    public void setOnCalendarViewListener(OnCalendarViewListener onCalendarViewListener) {
        this.onCalendarViewListener = onCalendarViewListener;
    }


    /**
     * Reached from a day cell click, from touch-up on the icon grid, and from icon cell clicks,
     * which pass the parent day's index. The full rebind moves the selection background to the new
     * cell.
     */
    @Override
    public void onRecyclerClicked(View view, int position) {
        // 選択状態を保持してリスナーに通知し、表示を更新する
        CalendarDayData dayData = dayAdapter.dayDataList.get(position);
        selectYmd = dayData.getYmd();
        selectPosition = position;
        if(onCalendarViewListener != null)
            onCalendarViewListener.onCalendarClick(dayData, trashImageMap);
        dayAdapter.notifyDataSetChanged();
    }

    /**
     * Indexes the current dayDataList with the last clicked position. Before any click this
     * returns the first cell in the grid.
     */
    public CalendarDayData getSelectRecyclerItem() {
        return dayAdapter.dayDataList.get(selectPosition);
    }

    /**
     * Must be set before createCalendar. It decides the cell count, the start date, the grid
     * height formula and whether vertical drags are blocked.
     */
    public void setWeekCalendar(boolean isWeekCalendar) {
        this.isWeekCalendar = isWeekCalendar;
    }

    public boolean isAnimation() {
        return this.isAnimation;
    }

    /**
     * Null in the week view, because that view is anchored to today rather than to a month.
     */
    public Date getDisplayMonth() {
        if(isWeekCalendar)
            return null;
        else
            return displayMonth;
    }

    /**
     * In the month view this is the "yyyy/MM" key that createCalendarData compares each cell
     * against to flag days from neighbouring months. In the week view it is empty and that check
     * is skipped.
     */
    public String getStrDisplayMonth() {
        if(isWeekCalendar)
            return "";
        else
            return DateUtils.convDateToString(displayMonth, "yyyy/MM");
    }

    /** 表示期間内で予定がある日数を取得（予定の件数ではない） */
    public int getCalendarCount() {
        return calendarCount;
    }

    /**
     * カレンダー作成（初回実行用）
     */
    public void createCalendar() {
        // The current time is re-read on each build, so the today flag and the week view's start
        // move forward when this is called again later.
        today = new Date();
        weekAdapter.weekDataList.clear();
        dayAdapter.dayDataList.clear();

        int dayCount;
        if(isWeekCalendar) {
            // The week view begins on today's own weekday, not on Sunday. The header row follows
            // that same order because it copies the first seven days.
            dayCount = 7;

            // カレンダーデータを作成
            createCalendarData(today, dayCount);
        }
        else {
            dayCount = 42;  // 月カレンダーの表示日数（1ヶ月は最大（縦に）6週間必要なので、7日 × 6週間分）
            // displayMonth survives repeated calls, so rebuilding keeps the month already shown.
            // It is only set to the current month on the first build.
            if(displayMonth == null)
                // 初回は当月の始めの月表示
                displayMonth = DateUtils.getFirstDay(today);

            // カレンダーデータを作成
            createCalendarData(getMonthStartDate(), dayCount);
        }

        weekAdapter.notifyDataSetChanged();
        dayAdapter.notifyDataSetChanged();

        // アニメーション処理
        this.setVisibility(View.VISIBLE);
        // Set before the fade-in starts and cleared by the listener when the 500 ms fade ends.
        isAnimation = true;
        AlphaAnimation alpha = new AlphaAnimation(0, 1);
        alpha.setDuration(500);
        alpha.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationRepeat(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                isAnimation = false;
            }
        });
        this.startAnimation(alpha);
    }

    /**
     * カレンダー月切り替え
     * @param displayMonth 切り替え対象の月
     */
    public void changeDisplayMonth(Date displayMonth) {
        // 週カレンダーの場合は実行しない
        if(isWeekCalendar) return;
        // 初回が終わっていないと実行しない
        if(this.displayMonth == null) return;

        // 切り替え処理
        weekAdapter.weekDataList.clear();
        dayAdapter.dayDataList.clear();
        // Requires a prior createCalendar, which sets this.displayMonth. getMonthStartDate steps
        // back from this date itself to a Sunday, so the grid lines up with the month when the
        // date passed is the first of a month.
        this.displayMonth = displayMonth;
        int dayCount = 42;  // 月カレンダーの表示日数（1ヶ月は最大（縦に）6週間必要なので、7日 × 6週間分）

        // カレンダーデータを作成
        createCalendarData(getMonthStartDate(), dayCount);

        // The data lists are already replaced at this point. The adapters are told only after the
        // fade-out, so the new month is drawn while the view is invisible.
        changeMonthAnimation();
    }

    /**
     * 日付ポップアップを閉じる
     */
    public void dismissPopupWindow() {
        // Closes the popup only when it is currently showing.
        if(popupWindow != null && popupWindow.isShowing())
            popupWindow.dismiss();
    }


    /**
     * 表示月の初日を含む週の日曜日（カレンダーの開始日）を求める
     * @return カレンダーの開始日
     */
    private Date getMonthStartDate() {
        // The offset is the number of days back to the preceding Sunday. For example, if
        // displayMonth falls on a Wednesday the offset is -3, and if it is a Sunday no case
        // matches and the offset stays 0.
        int offsetDay = 0;
        switch(DateUtils.getDayOfWeek(displayMonth)) {
            case CommonConstants.WEEK_MON:
                offsetDay = -1;
                break;
            case CommonConstants.WEEK_TUE:
                offsetDay = -2;
                break;
            case CommonConstants.WEEK_WED:
                offsetDay = -3;
                break;
            case CommonConstants.WEEK_THU:
                offsetDay = -4;
                break;
            case CommonConstants.WEEK_FRI:
                offsetDay = -5;
                break;
            case CommonConstants.WEEK_SAT:
                offsetDay = -6;
                break;
        }
        return DateUtils.calculateDate(displayMonth, Calendar.DATE, offsetDay);
    }

    /**
     * カレンダーの元になるデータリストを作成
     * @param startDate カレンダーの開始日付
     * @param dayCount カレンダー表示の日数
     */
    private void createCalendarData(Date startDate, int dayCount) {
        // Advanced one day per iteration. It ends one day past the range and is not used
        // afterwards.
        Date workDate = startDate;

        // カレンダーグリッドに表示する予定・リマインダを取得
        Map<String, List<CalendarDto>> calendarMap = CalendarLogic.selectFromTo(
            mContext, DateUtils.convDateToString(startDate, "yyyyMMdd"),
                      DateUtils.convDateToString(DateUtils.calculateDate(startDate, Calendar.DATE, dayCount - 1), "yyyyMMdd"));
        // The map has one key per date that has schedules, so this counts days, not entries. It is
        // computed from the whole range, including days from neighbouring months shown in the
        // month grid.
        calendarCount = calendarMap.size();

        Map<String, List<ReminderDto>> reminderMap = ReminderLogic.selectFromTo(
            mContext, DateUtils.convDateToString(startDate, "yyyyMMdd"),
                      DateUtils.convDateToString(DateUtils.calculateDate(startDate, Calendar.DATE, dayCount - 1), "yyyyMMdd"));

        // Holidays of every month touched by the range collect here and are matched to cells after
        // the loop. A 42-day grid can span three months.
        List<PublicHolidayDto> holidayList = new ArrayList<>();
        // The empty start value differs from every "yyyyMM" string, so the first day always
        // triggers a holiday query.
        String monthBackUp = "";

        String todayStr = DateUtils.convDateToString(today, "yyyy/MM/dd");
        String displayMonthStr = getStrDisplayMonth();

        for(int i = 0; i < dayCount; i++) {
            CalendarDayData dayData = new CalendarDayData();
            dayData.setDay(DateUtils.convDateToString(workDate, "d"));
            dayData.setYmd(DateUtils.convDateToString(workDate, "yyyy/MM/dd"));
            dayData.setWeek(DateUtils.getDayOfWeek(workDate));
            // 表示月の日付かどうかフラグを設定
            if(!isWeekCalendar) {
                // For example, with "yyyy/MM" of the shown month, trailing days of the previous
                // month and leading days of the next one get the other-month flag and a separate
                // background.
                if(!displayMonthStr.equals(DateUtils.convDateToString(workDate, "yyyy/MM")))
                    dayData.setIsOtherMonth(true);
            }
            // 本日の日付かどうかフラグを設定
            if(todayStr.equals(dayData.getYmd()))
                dayData.setIsToday(true);

            // Both maps are keyed by the same "yyyy/MM/dd" text stored in Ymd. Days without
            // entries get empty lists, so the adapter can call size() without null checks.
            if(calendarMap.containsKey(dayData.getYmd()))
                dayData.setCalendarDtoList(calendarMap.get(dayData.getYmd()));
            else
                dayData.setCalendarDtoList(new ArrayList<CalendarDto>());

            if(reminderMap.containsKey(dayData.getYmd()))
                dayData.setReminderDtoList(reminderMap.get(dayData.getYmd()));
            else
                dayData.setReminderDtoList(new ArrayList<ReminderDto>());

            dayAdapter.dayDataList.add(dayData);

            // Only the first row feeds the header. In the month view it runs Sunday to Saturday,
            // and in the week view it starts on today's weekday.
            if(i < 7) {
                // 【重要】曜日カレンダーは１行目分しか保持していない
                CalendarWeekData weekData = new CalendarWeekData();
                weekData.setWeek(DateUtils.getDayOfWeek(workDate));
                weekData.setWeekName(DateUtils.getWeekName(mContext, weekData.getWeek()));
                weekAdapter.weekDataList.add(weekData);
            }

            // 月が変わったらその月の祝日を取得（無い場合は表示されないだけ）
            if(!monthBackUp.equals(DateUtils.convDateToString(workDate, "yyyyMM")))
                holidayList.addAll(PublicHolidayLogic.select(mContext, Integer.parseInt(DateUtils.convDateToString(workDate, "yyyyMM").substring(0, 4)),
                        Integer.parseInt(DateUtils.convDateToString(workDate, "yyyyMM").substring(4, 6))));
            // The month is remembered after the holiday check above, so each month is queried once
            // as the loop crosses into it.
            monthBackUp = DateUtils.convDateToString(workDate, "yyyyMM");
            // 日付を一つ進める
            workDate = DateUtils.calculateDate(workDate, Calendar.DATE, 1);
        }

        // 祝日フラグを設定
        String holidayYmd;
        for(PublicHolidayDto holiday : holidayList) {
            // Holiday parts are joined as y/M/d and reformatted to zero-padded "yyyy/MM/dd" so
            // they compare equal to the cell Ymd strings. Holidays outside the range match no cell
            // and are ignored.
            holidayYmd = DateUtils.convStringFormat(holiday.getYear() + "/" + holiday.getMonth() + "/" + holiday.getDay(), "y/M/d", "yyyy/MM/dd");
            for(CalendarDayData calData : dayAdapter.dayDataList) {
                if(calData.getYmd().equals(holidayYmd)) {
                    calData.setIsHoliday(true);
                    // Each date occurs at most once in the grid, so the search stops at the first
                    // match.
                    break;
                }
            }
        }
    }

    /**
     * 月切り替え時のアニメーション（フェードアウト後に表示を更新してフェードイン）
     */
    private void changeMonthAnimation() {
        // Fade out, rebind, fade in, 500 ms each way. isAnimation stays true across both halves,
        // until the fade-in ends.
        isAnimation = true;
        AlphaAnimation fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setDuration(500);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationRepeat(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                // The new month's data replaces the old cells while the view is fully transparent.
                weekAdapter.notifyDataSetChanged();
                dayAdapter.notifyDataSetChanged();

                AlphaAnimation fadeIn = new AlphaAnimation(0, 1);
                fadeIn.setDuration(500);
                fadeIn.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {}

                    @Override
                    public void onAnimationRepeat(Animation animation) {}

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        isAnimation = false;
                    }
                });
                CalendarView.this.startAnimation(fadeIn);
            }
        });
        this.startAnimation(fadeOut);
    }



    /**
     * 曜日カレンダーアダプター
     */
    private class WeekAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
        private LayoutInflater mInflater;
        private Context mContext;
        /**
         * Filled and cleared directly by the outer class, which must call notifyDataSetChanged
         * itself afterwards.
         */
        private List<CalendarWeekData> weekDataList;

        public WeekAdapter(Context context) {
            super();

            mInflater = LayoutInflater.from(context);
            mContext = context;

            weekDataList = new ArrayList<CalendarWeekData>();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new WeekViewHolder(mInflater.inflate(R.layout.row_week, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // View要素の設定
            if(weekDataList == null || weekDataList.size() <= position || weekDataList.get(position) == null)
                return;

            // Sunday and Saturday headers get coloured backgrounds with white text, and every
            // other day gets black text on white.
            WeekViewHolder viewHolder = (WeekViewHolder)holder;
            CalendarWeekData weekData = weekDataList.get(position);
            viewHolder.weekText.setText(weekData.getWeekName());
            if(CommonConstants.WEEK_SUN.equals(weekData.getWeek())) {
                viewHolder.weekText.setBackgroundColor(getResources().getColor(R.color.calendarSundayBack));
                viewHolder.weekText.setTextColor(getResources().getColor(R.color.white));
            }
            else if(CommonConstants.WEEK_SAT.equals(weekData.getWeek())) {
                viewHolder.weekText.setBackgroundColor(getResources().getColor(R.color.calendarSaturdayBack));
                viewHolder.weekText.setTextColor(getResources().getColor(R.color.white));
            }
            else {
                viewHolder.weekText.setBackgroundColor(getResources().getColor(R.color.white));
                viewHolder.weekText.setTextColor(getResources().getColor(R.color.black));
            }
        }

        @Override
        public int getItemCount() {
            if(weekDataList != null)
                return weekDataList.size();
            else
                return 0;
        }


        private class WeekViewHolder extends RecyclerView.ViewHolder {
            TextView weekText;

            public WeekViewHolder(View itemView) {
                super(itemView);

                weekText = (TextView)itemView.findViewById(R.id.weekText);
            }
        }
    }

    /**
     * 日付カレンダーアダプター
     */
    private class DayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
        private LayoutInflater mInflater;
        private Context mContext;
        /**
         * Populated by createCalendarData. Positions in this list are the positions reported to
         * onRecyclerClicked.
         */
        private List<CalendarDayData> dayDataList;
        /**
         * The outer CalendarView, which receives every click from day cells and their icon grids.
         */
        private OnRecyclerListener mListener;

        public DayAdapter(Context context, OnRecyclerListener listener) {
            super();

            mInflater = LayoutInflater.from(context);
            mContext = context;

            dayDataList = new ArrayList<CalendarDayData>();
            mListener = listener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new DayViewHolder(mInflater.inflate(R.layout.row_day, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // View要素の設定
            if(dayDataList == null || dayDataList.size() <= position || dayDataList.get(position) == null)
                return;

            DayViewHolder viewHolder = (DayViewHolder)holder;
            // Binding rebuilds the whole cell each time, including a fresh icon adapter, because
            // the holders are recycled between days.
            CalendarDayData dayData = dayDataList.get(position);
            viewHolder.dayText.setText(dayData.getDay());

            // Holidays share the Sunday text colour even on weekdays.
            if(CommonConstants.WEEK_SUN.equals(dayData.getWeek()) || dayData.isHoliday()) {
                viewHolder.dayText.setTextColor(getResources().getColor(R.color.calendarSundayText));
            }
            else if(CommonConstants.WEEK_SAT.equals(dayData.getWeek())) {
                viewHolder.dayText.setTextColor(getResources().getColor(R.color.calendarSaturdayText));
            }
            else {
                viewHolder.dayText.setTextColor(getResources().getColor(R.color.black));
            }

            // Background precedence is selected, then other month, then today, then plain. A
            // selected day from a neighbouring month therefore still shows the selection colour.
            if(selectYmd.equals(dayData.getYmd())) {
                viewHolder.dayLayout.setBackgroundColor(getResources().getColor(R.color.calendarSelectBack));
            }
            else if(dayData.isOtherMonth()) {
                viewHolder.dayLayout.setBackgroundColor(getResources().getColor(R.color.calendarOtherMonthBack));
            }
            else if(dayData.isToday()) {
                viewHolder.dayLayout.setBackgroundColor(getResources().getColor(R.color.calendarTodayBack));
            }
            else {
                viewHolder.dayLayout.setBackgroundColor(getResources().getColor(R.color.white));
            }
            // position is captured as final, so each click reports the index this cell was bound
            // at.
            viewHolder.dayLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onRecyclerClicked(v, position);
                }
            });

            List<CalendarTrashData> trashList = new ArrayList<CalendarTrashData>();
            // For example, with 5 schedules a single entry with a null image is added, which
            // TrashAdapter draws as the overflow icon. With 3 schedules, three icons are added.
            if(dayData.getCalendarDtoList().size() > 4) {
                // 表示上限（4件）を超える場合は、「もっと見る」用に画像nullのデータを1件セット
                CalendarTrashData trashData = new CalendarTrashData();
                trashData.setTrashImage(null);
                trashList.add(trashData);
            }
            else {
                // The upper bound of 4 matches the overflow threshold above. The break stops early
                // when the day has fewer entries.
                for(int i = 0; i < 4; i++) {
                    // 表示上限以下なのでループで処理
                    if(i >= dayData.getCalendarDtoList().size()) break;

                    // 予定の数だけループ＆表示アイコンをリストに保持
                    CalendarDto trashDto = dayData.getCalendarDtoList().get(i);
                    // Icons are cached by trash kind, so several days showing the same kind decode
                    // its file once.
                    String iconKey = String.valueOf(trashDto.getTrash_kind_id());
                    Bitmap iconImage;
                    if(trashImageMap.containsKey(iconKey)) {
                        // 既にMapに存在する場合
                        iconImage = trashImageMap.get(iconKey);
                    }
                    else {
                        // 無い場合は取ってきてMapに保持
                        iconImage = FileUtil.loadImage(this.mContext, trashDto.getIcon_name(), "/trash_kind_image");
                        trashImageMap.put(iconKey, iconImage);
                    }
                    CalendarTrashData trashData = new CalendarTrashData();
                    trashData.setTrashImage(iconImage);
                    trashList.add(trashData);
                }
            }
            // The reminder marker only shows whether any reminder exists for the day, not how
            // many.
            if(dayData.getReminderDtoList().size() > 0) {
                viewHolder.reminderImage.setVisibility(View.VISIBLE);
            }
            else {
                viewHolder.reminderImage.setVisibility(View.GONE);
            }

            // A single icon fills one column. Two or more use two columns, so 3 or 4 icons form a
            // 2×2 layout.
            viewHolder.trashRecyclerView.setLayoutManager(new GridLayoutManager(mContext, trashList.size() > 1 ? 2 : 1));
            TrashAdapter trashAdapter = new TrashAdapter(mContext, trashList, CalendarView.this, position);
            viewHolder.trashRecyclerView.setAdapter(trashAdapter);
            // 【重要】画像領域の大きさ＆大きい場合は縮小したいので最後の設定
            if(cellWidth != 0) {
                // A square cellWidth × cellWidth area holds the icons. It is applied after the
                // adapter is set and only once the width is known.
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(cellWidth, cellWidth);
                viewHolder.trashRecyclerView.setLayoutParams(linearParams);
            }
            // Drags over the icon grid are consumed so it never scrolls on its own. Touch-up is
            // reported as a click on the parent day, because the nested grid would otherwise take
            // the tap away from dayLayout.
            viewHolder.trashRecyclerView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(event.getAction() == MotionEvent.ACTION_MOVE) {
                        return true;
                    }
                    else if(event.getAction() == MotionEvent.ACTION_UP) {
                        mListener.onRecyclerClicked(v, position);
                    }
                    return false;
                }
            });
        }

        @Override
        public int getItemCount() {
            if(dayDataList != null)
                return dayDataList.size();
            else
                return 0;
        }


        private class DayViewHolder extends RecyclerView.ViewHolder {
            LinearLayout dayLayout;
            TextView dayText;
            ImageView reminderImage;
            RecyclerView trashRecyclerView;

            public DayViewHolder(View itemView) {
                super(itemView);

                dayLayout = (LinearLayout)itemView.findViewById(R.id.dayLayout);
                dayText = (TextView)itemView.findViewById(R.id.dayText);
                reminderImage = (ImageView)itemView.findViewById(R.id.reminderImage);
                trashRecyclerView = (RecyclerView)itemView.findViewById(R.id.trashRecyclerView);
            }
        }
    }


    /**
     * 画像アダプター
     */
    private class TrashAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
        private LayoutInflater mInflater;
        private Context mContext;
        private List<CalendarTrashData> trashDataList;
        private OnRecyclerListener mListener;
        /**
         * Index of the day cell this icon grid belongs to. Icon clicks report it, so any icon
         * selects its whole day.
         */
        private int parentPosition;

        public TrashAdapter(Context context, List<CalendarTrashData> dataList, OnRecyclerListener listener, int position) {
            super();

            mInflater = LayoutInflater.from(context);
            mContext = context;

            trashDataList = dataList;
            mListener = listener;
            parentPosition = position;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new TrashViewHolder(mInflater.inflate(R.layout.row_trash_image, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // View要素の設定
            if(trashDataList == null || trashDataList.size() <= position || trashDataList.get(position) == null)
                return;

            TrashViewHolder viewHolder = (TrashViewHolder)holder;
            final CalendarTrashData trashData = trashDataList.get(position);
            // Each icon cell forwards its click as a click on the parent day.
            viewHolder.trashLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onRecyclerClicked(v, parentPosition);
                }
            });

            // A null image is the overflow marker placed by DayAdapter when a day has more than
            // four schedules.
            if(trashData.getTrashImage() == null) {
                // 画像が存在しない場合（予定の数が表示上限を超えている場合、「もっと見る」を表示させる）
                viewHolder.trashKindImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.trash_4over_icon));
            }
            else {
                viewHolder.trashKindImage.setImageBitmap(trashData.getTrashImage());
            }

            // 【重要】画像領域の大きさ＆大きい場合は縮小したいので最後の設定
            if(cellWidth != 0) {
                // The frame is sized from the icon count. For example, with cellWidth 150, one
                // icon gets 150×150, two get 75×150 side by side, and three or four get 75×75
                // each.
                ViewGroup.LayoutParams layoutParams = viewHolder.trashLayout.getLayoutParams();
                int layoutWidth = cellWidth;
                int layoutHeight = cellWidth;
                if(trashDataList.size() > 1) layoutWidth = (int)(cellWidth * 0.5);
                if(trashDataList.size() > 2) layoutHeight = (int)(cellWidth * 0.5);
                layoutParams.width = layoutWidth;
                layoutParams.height = layoutHeight;
                viewHolder.trashLayout.setLayoutParams(layoutParams);

                RelativeLayout.LayoutParams trashParams = (RelativeLayout.LayoutParams)viewHolder.trashKindImage.getLayoutParams();
                // The image takes 70% of the cell alone, or 50% per axis when shared, minus its
                // own margins. With cellWidth 150 and two icons it is 75 wide and 105 tall before
                // margins are subtracted.
                int trashWidth = (int)(cellWidth * 0.7);
                int trashHeight = (int)(cellWidth * 0.7);
                if(trashDataList.size() > 1) trashWidth = (int)(cellWidth * 0.5);
                if(trashDataList.size() > 2) trashHeight = (int)(cellWidth * 0.5);
                trashWidth = (trashWidth - trashParams.rightMargin - trashParams.leftMargin);
                trashHeight = (trashHeight - trashParams.topMargin - trashParams.bottomMargin);
                trashParams.width = trashWidth;
                trashParams.height = trashHeight;
                viewHolder.trashKindImage.setLayoutParams(trashParams);
            }
        }

        @Override
        public int getItemCount() {
            if(trashDataList != null)
                return trashDataList.size();
            else
                return 0;
        }


        private class TrashViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout trashLayout;
            ImageView trashKindImage;

            public TrashViewHolder(View itemView) {
                super(itemView);

                trashLayout = (RelativeLayout)itemView.findViewById(R.id.trashLayout);
                trashKindImage = (ImageView)itemView.findViewById(R.id.trashKindImage);
            }
        }
    }


    /**
     * Implemented by the host to react to a day being clicked. The trash icon cache is passed
     * along so the host can show the same icons.
     */
    interface OnCalendarViewListener  {
        void onCalendarClick(CalendarDayData calendarSelectData, Map<String, Bitmap> trashImageMap);
    }
}
