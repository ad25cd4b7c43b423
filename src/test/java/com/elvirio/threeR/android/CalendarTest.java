/*
 * Robolectric UI tests for the month calendar, its day grid and reminders, driven through Device
 * taps, typing and back presses after HomeTest.home has chosen a municipality and area. The
 * helpers find fragments by tag in the foreground activity, read the calendar adapter's private
 * day list by reflection, tap a day cell and drive NumberPickers. Assertions check both screen
 * text and the database through CalendarLogic and ReminderLogic, so a test proves that a screen
 * fetched or saved data, not just that it drew it.
 */
package com.elvirio.threeR.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Context;
import android.widget.ListView;
import android.widget.NumberPicker;

import androidx.recyclerview.widget.RecyclerView;

import com.elvirio.threeR.android.common.CalendarDayData;
import com.elvirio.threeR.android.database.CalendarLogic;
import com.elvirio.threeR.android.database.ReminderLogic;
import com.elvirio.threeR.android.database.dto.ReminderDto;
import com.elvirio.threeR.android.util.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import standin.phone.Device;
import standin.phone.DeviceTestRunner;

/** The month calendar and its day grid, and reminders (also inside the chat-only ChatbotActivity). */
@RunWith(DeviceTestRunner.class)
public class CalendarTest {

    /**
     * Application context for the direct CalendarLogic and ReminderLogic queries that check what
     * the screens fetched or saved.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * JUnit 4 creates a new test instance per test method, so each test starts with a fresh
     * Device.
     */
    private final Device device = new Device();

    private Fragment layer(String tag) {
        // Returns null when no fragment has the tag, which makes the instanceof assertions fail.
        return device.foreground().getFragmentManager().findFragmentByTag(tag);
    }

    private List<CalendarDayData> grid() {
        CalendarView view = ((CalendarViewFragment) layer("layer_root")).getCalendarView();
        // Reads private fields by name, so renaming dayAdapter or dayDataList breaks this test at
        // run time, not at compile time.
        return ReflectionHelpers.getField(ReflectionHelpers.getField(view, "dayAdapter"), "dayDataList");
    }

    /** Taps the grid cell of a day, as a finger would. */
    private void tapDay(String ymd) {
        int position = 0;
        // Linear search with no bound: a day not in the grid ends in IndexOutOfBoundsException.
        while (!grid().get(position).getYmd().equals(ymd)) {
            position++;
        }
        RecyclerView days = (RecyclerView) device.find("dayRecyclerView");
        // The RecyclerView binds only visible positions, so without scrolling and settling
        // findViewHolderForAdapterPosition could return null.
        days.scrollToPosition(position);
        device.settle();
        Device.click(days.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.dayLayout));
        device.settle();
    }

    private void pick(String id, int value) {
        NumberPicker picker = (NumberPicker) device.find(id);
        int old = picker.getValue();
        // NumberPicker.setValue does not notify the change listener, so the listener is called by
        // hand with the old and new values, as a user's scroll would call it.
        picker.setValue(value);
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, old, value);
        device.settle();
    }

    @Test
    public void calendarPagesMonthsFetchesAMonthNotStoredAndOpensADaysPopup() {
        HomeTest.home(device, "みどり市", "南地区");
        device.tap("calendarButton");
        Calendar month = Calendar.getInstance();
        int year = month.get(Calendar.YEAR);
        // The calendar opens on the current month.
        assertEquals(DateUtils.convDateToString(month.getTime(), "yyyy/MM"), device.text("calendar_yyyy_mm_text"));
        device.tap("before_month_button");
        month.add(Calendar.MONTH, -1);
        assertEquals(DateUtils.convDateToString(month.getTime(), "yyyy/MM"), device.text("calendar_yyyy_mm_text"));
        device.tap("next_month_button");
        month.add(Calendar.MONTH, 1);

        // A year back is not stored: the picker's month is fetched with calendar/getCalendar.
        int m = month.get(Calendar.MONTH) + 1;
        // Precondition: the month a year back has no stored rows, so the count after picking
        // proves the picker triggered a fetch.
        assertEquals(0, CalendarLogic.selectCount(context, year - 1, m));
        device.tap("calendar_yyyy_mm_text");
        pick("picker_year", year - 1);
        assertTrue(CalendarLogic.selectCount(context, year - 1, m) > 0);
        // %02d pads the month, so month 3 shows as 03.
        assertEquals(String.format("%d/%02d", year - 1, m), device.text("calendar_yyyy_mm_text"));
        pick("picker_year", year + 1);
        pick("picker_month", 1);
        // Closing the picker leaves the header on the year and month picked last.
        device.back();
        assertEquals((year + 1) + "/01", device.text("calendar_yyyy_mm_text"));

        // The grid: 42 days from the Sunday on or before the 1st, other months marked, kinds and holidays per day.
        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(year + 1, Calendar.JANUARY, 1);
        // Moves back to the Sunday on or before the 1st: a Wednesday has DAY_OF_WEEK 4, so it adds
        // 1 - 4 = -3 days; a Sunday (1) adds 0.
        day.add(Calendar.DATE, 1 - day.get(Calendar.DAY_OF_WEEK));
        SimpleDateFormat ymd = new SimpleDateFormat("yyyy/MM/dd");
        Calendar adultsDay = Calendar.getInstance();
        adultsDay.clear();
        adultsDay.set(year + 1, Calendar.JANUARY, 8);
        // Moves from the 8th to the next Monday, the second Monday of January: a Thursday (5) adds
        // (2 - 5 + 7) % 7 = 4 days; a Monday adds 0.
        adultsDay.add(Calendar.DATE, (Calendar.MONDAY - adultsDay.get(Calendar.DAY_OF_WEEK) + 7) % 7);
        // A mutable list so that remove returns true only once per holiday; every other in-month
        // cell must report isHoliday false.
        List<String> holidays = new ArrayList<>(Arrays.asList((year + 1) + "/01/01", ymd.format(adultsDay.getTime())));
        List<CalendarDayData> grid = grid();
        // Six weeks of seven days, whatever the month's length.
        assertEquals(42, grid.size());
        for (CalendarDayData cell : grid) {
            Date date = day.getTime();
            assertEquals(ymd.format(date), cell.getYmd());
            assertEquals(day.get(Calendar.MONTH) != Calendar.JANUARY, cell.isOtherMonth());
            if (!cell.isOtherMonth()) {
                assertEquals(holidays.remove(cell.getYmd()), cell.isHoliday());
            }
            // The "y", "M" and "d" patterns give unpadded numbers, matching how each day's rows
            // are queried; every cell, other-month ones included, must hold as many entries as the
            // database has for its date.
            assertEquals(CalendarLogic.selectByDate(context, DateUtils.convDateToString(date, "y"), DateUtils.convDateToString(date, "M"),
                    DateUtils.convDateToString(date, "d")).size(), cell.getCalendarDtoList().size());
            day.add(Calendar.DATE, 1);
        }

        // A day with collections opens its popup; its button adds a reminder on that day.
        tapDay((year + 1) + "/01/15");
        assertTrue(layer("pop_layer") instanceof CalendarPopupFragment);
        assertEquals((year + 1) + "/01/15", device.text("popup_yyyy_mm_text"));
        // The popup must show this kind of collection among the day's entries.
        device.find("粗大ごみ");
        device.tap("reminder_button");
        assertTrue(layer("reminder_layer_detail") instanceof ReminderFragment);
        assertEquals((year + 1) + "/01/15", device.text("dateTextView"));
    }

    @Test
    public void remindersAreAddedEditedAndDeletedFromTheCalendar() {
        HomeTest.home(device, "みどり市", "南地区");
        // The drawer opens by itself on the first start; a finger closes it before touching what lies under it.
        device.tap("closeButton");
        device.tap("calendarButton");
        String today = DateUtils.convDateToString(new Date(), "yyyy/MM/dd");
        device.tap("reminderButton");
        assertEquals(today, device.text("dateTextView"));
        device.type("titleEditText", "資源回収の当番");
        device.tap("todaySwitch");
        // Turning on the same-day switch shows its default time.
        assertEquals("当日 07:00", device.text("todayTextView"));
        device.tap("confirmLayout");
        // get(0) relies on this being the only reminder stored.
        ReminderDto reminder = ReminderLogic.selectAll(context).get(0);
        // The previous-day time stays empty because only the same-day switch was turned on.
        assertEquals(Arrays.asList("資源回収の当番", today, "07:00", ""), Arrays.asList(reminder.getReminder_title(),
                reminder.getReminder_date(), reminder.getReminder_today(), reminder.getReminder_prevday()));

        // The day now carries the reminder; its popup opens it, and an empty title is saved as （タイトルなし）.
        tapDay(today);
        device.tap("資源回収の当番");
        // An empty title, to check the placeholder it is saved as.
        device.type("titleEditText", "");
        device.tap("confirmLayout");
        assertEquals("（タイトルなし）", ReminderLogic.selectOne(context, reminder.getReminder_id()).getReminder_title());
        device.tap("（タイトルなし）");
        device.tap("deleteLayout");
        // button1 is the dialog's positive button, confirming the delete.
        device.tap("button1");
        assertTrue(ReminderLogic.selectAll(context).isEmpty());
        // After deleting, the day's popup stays on screen.
        assertTrue(layer("pop_layer") instanceof CalendarPopupFragment);
    }

    @Test
    public void chatOnlyDrawerOffersSettingsWhoseRemindersWorkInTheChatbotActivity() {
        // For this municipality home returns an empty list and the app starts in ChatbotActivity
        // instead of the home screen.
        assertTrue(HomeTest.home(device, "あおば町", "青葉台").isEmpty());
        assertTrue(device.foreground() instanceof ChatbotActivity);

        device.tap("設定");
        device.tap("リマインダー");
        device.tap("reminderButton");
        device.type("titleEditText", "粗大ごみの予約");
        device.tap("confirmLayout");
        assertEquals("粗大ごみの予約", device.text("titleTextView"));
        device.tap("粗大ごみの予約");
        device.tap("deleteLayout");
        device.tap("button1");
        // After the delete the list screen is shown and holds no rows.
        assertTrue(layer("reminder_layer_list") instanceof ReminderListFragment);
        assertEquals(0, ((ListView) device.find("reminderListView")).getCount());
    }
}
