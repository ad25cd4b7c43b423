/*
 * Checks the notifications the app schedules and posts, through Robolectric's shadows of
 * AlarmManager and NotificationManager. The first and last tests go through registration and the
 * Settings screen on a Device. The middle test fills the database by hand and calls
 * CommonUtil.refreshLocalNotification to show how kinds that share a day are worded. Each alarm is
 * read back by the message extra of the intent in its PendingIntent.
 */
package com.elvirio.threeR.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.elvirio.threeR.android.common.FcmFirebaseMessagingService;
import com.elvirio.threeR.android.communiction.form.ReminderForm;
import com.elvirio.threeR.android.database.ReminderLogic;
import com.elvirio.threeR.android.database.SQLiteHelper;
import com.elvirio.threeR.android.database.UserLogic;
import com.elvirio.threeR.android.database.dto.UserDto;
import com.elvirio.threeR.android.util.CommonUtil;
import com.elvirio.threeR.android.util.DateUtils;
import com.elvirio.threeR.android.util.FcmUtil;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import standin.phone.Device;
import standin.phone.DeviceTestRunner;

/** Trash-day and reminder notifications, and push. */
@RunWith(DeviceTestRunner.class)
public class NotificationTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Both services come from the same application context, so their shadows see what the app
     * schedules and posts.
     */
    private final AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    private final NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    private static String message(ScheduledAlarm alarm) {
        // Returns the text the alarm will post, taken from the intent saved in its PendingIntent.
        return shadowOf(alarm.operation).getSavedIntent().getStringExtra("message");
    }

    /** The scheduled alarms as "yyyy/MM/dd HH:mm message", in the order they fire. */
    private List<String> scheduled() {
        List<String> list = new ArrayList<>();
        for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            list.add(DateUtils.convDateToString(new Date(alarm.getTriggerAtMs()), "yyyy/MM/dd HH:mm ") + message(alarm));
        }
        Collections.sort(list);
        return list;
    }

    /**
     * Returns the messages in the shadow's order, for membership checks only.
     */
    private List<String> messages() {
        List<String> list = new ArrayList<>();
        for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            list.add(message(alarm));
        }
        return list;
    }

    @Test
    public void settingsSwitchesScheduleAlarmsThatPostTheirNoticeOnTheLocalChannel() {
        Device device = new Device();
        HomeTest.home(device, "みどり市", "南地区");
        // After registration the same-day alarm is on and the previous-day one is off.
        assertTrue(messages().contains("今日は燃やすごみの収集日です。"));
        assertFalse(messages().contains("明日は燃やすごみの収集日です。"));

        device.tap("設定");
        device.tap("notificationTrashOutSwitchPrev");
        // The previous-day switch turns on at 18:00 and schedules its alarm.
        assertEquals("前日 18:00", ((TextView) device.find("notificationTrashOutPrev")).getText().toString());
        assertTrue(messages().contains("明日は燃やすごみの収集日です。"));
        device.tap("notificationTrashOut");
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(6, 30);
        device.tap("button1");
        assertEquals("当日 06:30", ((TextView) device.find("notificationTrashOut")).getText().toString());
        String all = String.join("\n", scheduled());
        // The same-day alarms moved to 06:30, and none is left at the old 07:00.
        assertTrue(all.contains(" 06:30 今日は") && !all.contains(" 07:00 "));
        device.tap("bundleRadioButton");
        // The bundle choice stores 0 as local_notification_multiple.
        assertEquals(0, UserLogic.select(context).getLocal_notification_multiple());

        // Same-day kinds: turning 燃やすごみ off drops its same-day alarms only.
        device.tap("trashDetailTitle");
        // The per-kind settings open under the faq_layer_detail tag.
        assertTrue(device.foreground().getFragmentManager().findFragmentByTag("faq_layer_detail") instanceof LocalNotificationSettingFragment);
        ListView kinds = (ListView) device.find("trashKindListView");
        assertEquals("燃やすごみ", ((TextView) kinds.getChildAt(0).findViewById(R.id.trashKindName)).getText().toString());
        // Switching off the first row, 燃やすごみ, keeps its previous-day alarm.
        Device.click(kinds.getChildAt(0).findViewById(R.id.trashKindSwitch));
        assertFalse(messages().contains("今日は燃やすごみの収集日です。"));
        assertTrue(messages().contains("明日は燃やすごみの収集日です。"));

        // The host fires the next alarm: the receiver posts its message on the local channel.
        ScheduledAlarm next = shadowOf(alarms).peekNextScheduledAlarm();
        shadowOf(alarms).fireAlarm(next);
        device.settle();
        Notification notice = shadowOf(notifications).getAllNotifications().get(0);
        // The receiver posts on the local channel, and that channel exists.
        assertEquals(context.getString(R.string.local_notification_channel_id), notice.getChannelId());
        assertNotNull(notifications.getNotificationChannel(notice.getChannelId()));
        // The posted text is the alarm's message.
        assertEquals(message(next), notice.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void kindsSharingADayAreBundledUnlessOnePerKindAndRemindersNotifyToo() {
        SQLiteHelper.createDatabase(context);
        SQLiteHelper db = new SQLiteHelper(context);
        Date day1 = DateUtils.calculateDate(new Date(), Calendar.DATE, 1);
        Date day2 = DateUtils.calculateDate(new Date(), Calendar.DATE, 2);
        Date day3 = DateUtils.calculateDate(new Date(), Calendar.DATE, 3);
        for (String[] kind : new String[][] {{"1", "燃やすごみ"}, {"2", "プラスチック資源"}}) {
            // Each kind gets two enabled local_notification rows, one with date_type 0 and one
            // with 1.
            db.execSQL("insert into trash_kind (trash_kind_id, trash_kind_name, display_order) values (?, ?, ?)", Arrays.asList(kind[0], kind[1], kind[0]));
            db.execSQL("insert into local_notification (trash_kind_id, date_type, enable_flg) values (?, 0, 1), (?, 1, 1)", Arrays.asList(kind[0], kind[0]));
        }
        // Day 2 has both kinds, day 3 only 燃やすごみ, and day 1 none.
        for (Object[] entry : new Object[][] {{day2, "1"}, {day2, "2"}, {day3, "1"}}) {
            Date date = (Date) entry[0];
            db.execSQL("insert into calendar (year, month, day, trash_kind_id) values (?, ?, ?, ?)", Arrays.asList(DateUtils.convDateToString(date, "y"),
                    DateUtils.convDateToString(date, "M"), DateUtils.convDateToString(date, "d"), (String) entry[1]));
        }
        ReminderForm reminder = new ReminderForm();
        reminder.setReminder_title("集団回収");
        reminder.setReminder_date(DateUtils.convDateToString(day3, "yyyy/MM/dd"));
        reminder.setReminder_today("09:30");
        // An empty previous-day time gives the reminder no alarm the day before.
        reminder.setReminder_prevday("");
        reminder.setReminder_notes("");
        ReminderLogic.insert(context, reminder);
        UserDto user = new UserDto();
        user.setUser_id("U");
        user.setLocal_notification(1);
        user.setLocal_notification_hour(7);
        user.setLocal_notification_prev(1);
        user.setLocal_notification_prev_hour(18);
        // Same-day alarms come at 7:00 and previous-day ones at 18:00, with
        // local_notification_multiple left unset.
        UserLogic.deleteInsert(context, user);

        String d1 = DateUtils.convDateToString(day1, "yyyy/MM/dd ");
        String d2 = DateUtils.convDateToString(day2, "yyyy/MM/dd ");
        String d3 = DateUtils.convDateToString(day3, "yyyy/MM/dd ");
        // A reminder alarm's message starts with its date, followed by the title.
        String reminderAlarm = d3 + "09:30 " + d3 + "集団回収";
        CommonUtil.refreshLocalNotification(context);
        // Bundled: day 2 has two kinds, so both of its alarms say ごみ, while day 3's alarms name
        // 燃やすごみ; the previous-day alarms fall on day 1 and day 2.
        assertEquals(Arrays.asList(d1 + "18:00 明日はごみの収集日です。", d2 + "07:00 今日はごみの収集日です。",
                d2 + "18:00 明日は燃やすごみの収集日です。", d3 + "07:00 今日は燃やすごみの収集日です。", reminderAlarm), scheduled());

        user.setLocal_notification_multiple(1);
        UserLogic.deleteInsert(context, user);
        // After this second refresh the bundled messages are gone from the scheduled list.
        CommonUtil.refreshLocalNotification(context);
        // One per kind: each of day 2's two kinds gets its own same-day and previous-day alarm, in
        // message order within a minute.
        assertEquals(Arrays.asList(d1 + "18:00 明日はプラスチック資源の収集日です。", d1 + "18:00 明日は燃やすごみの収集日です。",
                d2 + "07:00 今日はプラスチック資源の収集日です。", d2 + "07:00 今日は燃やすごみの収集日です。",
                d2 + "18:00 明日は燃やすごみの収集日です。", d3 + "07:00 今日は燃やすごみの収集日です。", reminderAlarm), scheduled());
    }

    @Test
    public void pushedNoticeShowsOnTheSplashChannelAndTheSettingsSwitchRegistersTheToken() {
        Device device = new Device();
        HomeTest.home(device, "みどり市", "南地区");
        // setupService creates the service and runs its creation callback.
        FcmFirebaseMessagingService service = Robolectric.setupService(FcmFirebaseMessagingService.class);
        // A new token is saved as the registration id.
        service.onNewToken("token-1");
        assertEquals("token-1", FcmUtil.getRegistrationId(context));
        Bundle push = new Bundle();
        // The gcm.n keys make the RemoteMessage carry a notification with this title and body.
        push.putString("gcm.n.e", "1");
        push.putString("gcm.n.title", "市からのお知らせ");
        push.putString("gcm.n.body", "粗大ごみの受付日が変わりました。");
        service.onMessageReceived(new RemoteMessage(push));
        // The app posts the push on the default channel, and that channel exists.
        Notification notice = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(context.getString(R.string.default_notification_channel_id), notice.getChannelId());
        assertNotNull(notifications.getNotificationChannel(notice.getChannelId()));
        assertEquals("粗大ごみの受付日が変わりました。", notice.extras.getString(Notification.EXTRA_TEXT));

        // New users start with push on: off sends an empty id, on sends the saved token.
        String userId = UserLogic.select(context).getUser_id();
        device.tap("設定");
        device.tap("notificationInfoPushSwitch");
        assertEquals(0, UserLogic.select(context).getPush_notification());
        assertEquals("", Device.server().gcmId(userId));
        // Switching it on again stores 1 and sends the saved token.
        device.tap("notificationInfoPushSwitch");
        assertEquals(1, UserLogic.select(context).getPush_notification());
        assertEquals("token-1", Device.server().gcmId(userId));
    }
}
