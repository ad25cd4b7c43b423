/*
 * Holds home, the registration helper the other test classes call: it registers the device in a
 * municipality and area through RegisteredUser, then dismisses and returns the start notices. The
 * tests drive the home screen, the drawer and the notices through a Device. collectOn adds
 * calendar rows straight into the database so that today and tomorrow both show collections. One
 * test holds the server's monitor to leave the home screen before a page image arrives.
 */
package com.elvirio.threeR.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.widget.ImageView;
import android.widget.ListView;

import com.elvirio.threeR.android.database.AppInfoLogic;
import com.elvirio.threeR.android.database.CalendarLogic;
import com.elvirio.threeR.android.database.SQLiteHelper;
import com.elvirio.threeR.android.database.dto.AppInfoDto;
import com.elvirio.threeR.android.database.dto.CalendarDto;
import com.elvirio.threeR.android.util.DateUtils;
import com.elvirio.threeR.android.util.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import standin.phone.Device;
import standin.phone.DeviceTestRunner;

/** The home screen, the drawer, and the notice rules the home screen rests on. */
@RunWith(DeviceTestRunner.class)
public class HomeTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own Device.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final Device device = new Device();

    /** Registers in the municipality and area and dismisses the start notices, whose titles come back in order. */
    static List<String> home(Device device, String jichitai, String area) {
        // The titles are those of the notices shown right after registering, in the order they
        // appeared.
        return notices(RegisteredUser.register(device, jichitai, area));
    }

    /**
     * Taps the positive button of the latest alert dialog while it shows. Dismissing one lets the
     * next become the latest, and the loop stops once the latest dialog is gone or hidden.
     */
    static List<String> notices(Device device) {
        List<String> titles = new ArrayList<>();
        AlertDialog dialog;
        while ((dialog = ShadowAlertDialog.getLatestAlertDialog()) != null && dialog.isShowing()) {
            titles.add(shadowOf(dialog).getTitle().toString());
            device.tap("button1");
        }
        return titles;
    }

    private Fragment root() {
        // Returns the screen under the layer_root tag, which the drawer entries replace.
        return device.foreground().getFragmentManager().findFragmentByTag("layer_root");
    }

    /** Adds びん・缶・ペットボトル and 粗大ごみ (kinds 3 and 5, with handbook pages) to a day, where not collected then. */
    private void collectOn(Date day) {
        // Year, month and day are formatted without padding, the same way the calendar rows are
        // selected and inserted.
        String y = DateUtils.convDateToString(day, "y"), m = DateUtils.convDateToString(day, "M"), d = DateUtils.convDateToString(day, "d");
        List<String> kinds = new ArrayList<>(Arrays.asList("3", "5"));
        for (CalendarDto dto : CalendarLogic.selectByDate(context, y, m, d)) {
            // Kinds already collected that day are removed so no duplicate row is added; the ids
            // are compared as strings.
            kinds.remove(String.valueOf(dto.getTrash_kind_id()));
        }
        for (String kind : kinds) {
            // Each missing kind is inserted through the app's own calendar insert statement.
            new SQLiteHelper(context).execSQL(CalendarLogic.getInsertQuery(), Arrays.asList(y, m, d, kind));
        }
    }

    @Test
    public void homeShowsTheDaysCollectionSwapsDaysAndOpensAKindsHandbookPage() {
        home(device, "みどり市", "南地区");
        Date now = new Date();
        Date tomorrow = DateUtils.calculateDate(now, Calendar.DATE, 1);
        collectOn(now);
        collectOn(tomorrow);
        device.tap("トップ");
        // The home screen is opened after collectOn, so it reads the added rows.
        assertTrue(root() instanceof TopViewFragment);

        // Before 12:00 today's collection is shown, from 12:00 tomorrow's (the same clock the app reads).
        boolean morning = DateUtils.convDateToString(now, "HH:mm").compareTo("12:00") < 0;
        String todayHeader = "今日のごみ (" + DateUtils.convDateToString(now, "M/d") + ")";
        String tomorrowHeader = "明日のごみ (" + DateUtils.convDateToString(tomorrow, "M/d") + ")";
        assertEquals(morning ? todayHeader : tomorrowHeader, device.text("trashDateText"));
        // Tapping the header swaps to the other day.
        device.tap("trashDateLayout");
        assertEquals(morning ? tomorrowHeader : todayHeader, device.text("trashDateText"));
        Date shown = morning ? tomorrow : now;
        ListView trashList = (ListView) device.find("trashList");
        List<CalendarDto> kinds = CalendarLogic.selectByDate(context, DateUtils.convDateToString(shown, "y"),
                DateUtils.convDateToString(shown, "M"), DateUtils.convDateToString(shown, "d"));
        // The list holds one row per kind stored for the shown day.
        assertEquals(kinds.size(), trashList.getCount());
        int collapsed = trashList.getHeight();
        device.tap("trashOpenCloseButton");
        // Opening the list makes it taller than its collapsed height.
        assertTrue(trashList.getHeight() > collapsed);

        // The unread-news bar shows the first unread notice; logo and character images are loaded.
        assertEquals("2026/12/01 年末年始のごみ収集について", device.text("infoText"));
        assertNotNull(((ImageView) device.find("logoImage")).getDrawable());
        assertNotNull(((ImageView) device.find("characterImage")).getDrawable());

        // The week strip starts today; a day with collections opens its popup.
        device.tap(DateUtils.convDateToString(now, "d"));
        assertTrue(device.foreground().getFragmentManager().findFragmentByTag("pop_layer") instanceof CalendarPopupFragment);
        device.back();

        // A kind with a handbook page opens it, fetching the page image first.
        assertFalse(FileUtil.isExistsImage(context, "bnr_large.png", "/benricho_image"));
        // Kind 5 has a page, so tapping it downloads the image and then opens the link fragment.
        device.tap("粗大ごみ");
        assertTrue(FileUtil.isExistsImage(context, "bnr_large.png", "/benricho_image"));
        assertTrue(device.foreground().getFragmentManager().findFragmentByTag("benricho_layer_link") instanceof BenrichoLinkFragment);
        device.back();

        device.tap("infoText");
        assertTrue(root() instanceof InformationDetailFragment);
    }

    @Test
    public void aKindsPageImageThatComesAfterThePersonLeftOpensNoPage() {
        home(device, "みどり市", "南地区");
        collectOn(new Date());
        collectOn(DateUtils.calculateDate(new Date(), Calendar.DATE, 1));
        device.tap("トップ");
        // The person cancels the wait for the page image (the stand-in server is held) and opens
        // the news instead.
        synchronized (Device.server()) {
            // While the image request cannot be answered, the wait is cancelled and the news is
            // opened.
            Device.click(device.find("粗大ごみ"));
            DictionaryTest.backNow(device);
            Device.click(device.find("infoText"));
        }
        // After release the image comes back late; the news stays on top and no link fragment is
        // added.
        device.settle();
        assertTrue(root() instanceof InformationDetailFragment);
        assertNull(device.foreground().getFragmentManager().findFragmentByTag("benricho_layer_link"));
    }

    @Test
    public void drawerRowsFollowTheSettingsCountUnreadNewsAndOpenTheirScreens() {
        home(device, "みどり市", "南地区");
        // Reads the drawer's rows from its adapter items, not from drawn views.
        NavigationDrawerFragment drawer = (NavigationDrawerFragment) device.foreground().getFragmentManager().findFragmentById(R.id.navigation_drawer);
        ListView rows = drawer.getDrawerListView();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            texts.add(((DrawerListItem) rows.getItemAtPosition(i)).getText());
        }
        // Level-1 contact categories only; the version row closes the list.
        assertEquals(Arrays.asList("トップ", "市からのお知らせ", "ごみ分別チャット", "ごみ便利帳", "ごみ分別辞典", "ごみカレンダー", "市役所",
                "ごみ処理施設", "よくある質問", "不法投棄の通報", "分別クイズ", "設定", "プライバシーポリシー", "App Version 1.0.4"), texts);
        // Three notices are unread at the start.
        assertEquals("3", device.text("drawer_row_counter"));

        // Each entry pairs a drawer label with the class expected under layer_root after tapping
        // it. トップ comes last, so the loop ends on the home screen.
        Object[][] screens = {{"市からのお知らせ", InformationFragment.class}, {"ごみ分別チャット", ChatbotFragment.class},
                {"ごみ便利帳", BenrichoFragment.class}, {"ごみ分別辞典", BunbetsuchoFragment.class}, {"ごみカレンダー", CalendarViewFragment.class},
                {"市役所", ContactFragment.class}, {"ごみ処理施設", ContactFragment.class}, {"よくある質問", FaqFragment.class},
                {"不法投棄の通報", TrashMailFragment.class}, {"分別クイズ", QuizTopFragment.class}, {"設定", SettingFragment.class},
                {"トップ", TopViewFragment.class}};
        for (int i = 0; i < screens.length; i++) {
            // The first label is tapped without opening the menu; every later one reopens it with
            // menuButton first.
            if (i > 0) {
                device.tap("menuButton");
            }
            device.tap((String) screens[i][0]);
            assertEquals((String) screens[i][0], screens[i][1], root().getClass());
            // 市役所 and ごみ処理施設 share ContactFragment, and the facility entry is told apart by its
            // categoryId1 argument "2".
            if (screens[i][0].equals("ごみ処理施設")) {
                assertEquals("2", root().getArguments().getString("categoryId1"));
            }
            // The handbook's and the dictionary's first visit opens the category choice: back closes it.
            if (device.roots().size() > 1) {
                device.back();
            }
        }

        // Reading a notice lowers the badge the next time the drawer opens.
        device.tap("infoText");
        device.tap("menuButton");
        assertEquals("2", device.text("drawer_row_counter"));
    }

    @Test
    public void noticesShowOnceOnceADayOrEveryStart() {
        // A first start shows three notices in this order.
        assertEquals(Arrays.asList("ご利用ありがとうございます", "今日のひとこと", "年末年始の収集"), home(device, "みどり市", "南地区"));

        device.launch(SplashActivity.class);
        // On the next start only 年末年始の収集 shows again: the thanks showed once, and the daily one
        // was already seen today.
        assertEquals(Arrays.asList("年末年始の収集"), notices(device));

        // Seen only yesterday: the daily notice comes back.
        Date yesterday = DateUtils.calculateDate(new Date(), Calendar.DATE, -1);
        // Moves notice 2's last showing to yesterday, so it counts as not yet seen today.
        AppInfoLogic.updateReferenceDatetime(context, 2, DateUtils.convDateToString(yesterday, "yyyy/MM/dd HH:mm"));
        device.launch(SplashActivity.class);
        assertEquals(Arrays.asList("今日のひとこと", "年末年始の収集"), notices(device));
        // Showing the notices stamps each stored notice's reference time with today's date.
        for (AppInfoDto notice : AppInfoLogic.select(context, null)) {
            assertTrue(notice.getReference_datetime().startsWith(DateUtils.convDateToString(new Date(), "yyyy/MM/dd")));
        }
    }
}
