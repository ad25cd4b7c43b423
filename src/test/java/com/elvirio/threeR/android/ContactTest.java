/*
 * Robolectric tests for the contact screens: contact lists by category and sub-category opened
 * from the drawer, a contact's detail whose rows launch outside apps, and a map whose markers open
 * a contact. Row text is read with DictionaryTest.rows and recorded usage with
 * DictionaryTest.statistics, after HomeTest.home has chosen the municipality and area. Intents
 * sent to other apps are collected in device.externalIntents, so each test checks their action and
 * data instead of a real app opening. The map test checks that leaving the map also removes its
 * map fragment.
 */
package com.elvirio.threeR.android;

import static com.elvirio.threeR.android.DictionaryTest.rows;
import static com.elvirio.threeR.android.DictionaryTest.statistics;
import static com.elvirio.threeR.android.HomeTest.home;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.phone.Device;
import standin.phone.DeviceTestRunner;

/** Contacts by category and sub-category, a contact's detail and its apps, the map with a popup per marker. */
@RunWith(DeviceTestRunner.class)
public class ContactTest {

    @Test
    public void aContactsDetailDialsMailsBrowsesAndMapsAndIsCounted() {
        Device device = new Device();
        home(device, "みどり市", "南地区");
        device.tap("menuButton");
        device.tap("市役所");
        // The expected rows in screen order as DictionaryTest.rows renders them, with the map
        // entry first.
        assertEquals(Arrays.asList("現在地/現在地周辺の地図", "", "ごみ全般のお問い合わせ/みどり市役所 清掃課",
                "粗大ごみの申し込み/粗大ごみ受付センター"), rows(device, "contact_address_list"));
        device.tap("みどり市役所 清掃課");
        assertEquals("平日 8:30〜17:15", device.text("detailDetail"));
        // Each tap should send exactly one intent, in the same order as this array.
        for (String row : new String[]{"detailTel", "detailMail", "detailHomepage", "detailAddress"}) {
            device.tap(row);
        }
        List<String> opened = new ArrayList<>();
        // Each sent intent is reduced to its action and data so the whole sequence can be compared
        // at once.
        for (Intent intent : device.externalIntents) {
            opened.add(intent.getAction() + " " + intent.getData());
        }
        // Order matters: dial, mail, web page, then the address row as a geo query built from the
        // contact's latitude and longitude.
        assertEquals(Arrays.asList(Intent.ACTION_DIAL + " tel:03-0000-1111", Intent.ACTION_SENDTO + " mailto:seisou@midori.example",
                Intent.ACTION_VIEW + " https://www.midori.example/gomi/", Intent.ACTION_VIEW + " geo:0,0?q=35.6812,139.7671"), opened);
        // After opening one detail and tapping four rows the statistics hold exactly one entry.
        assertEquals(Arrays.asList("05 1"), statistics(device.foreground()));

        // A contact without a web page or an address shows neither row.
        device.back();
        device.tap("粗大ごみ受付センター");
        // Rows without data are hidden with GONE, not just emptied.
        assertEquals(View.GONE, device.foreground().findViewById(R.id.detailHomepage).getVisibility());
        assertEquals(View.GONE, device.foreground().findViewById(R.id.headerAddress).getVisibility());
    }

    @Test
    public void aSubCategorysMapMarksEachContactAndAMarkerOpensItsPopup() {
        Device device = new Device();
        home(device, "みどり市", "南地区");
        device.tap("menuButton");
        device.tap("ごみ処理施設");
        assertEquals(Arrays.asList("現在地/現在地周辺の地図", "", "焼却施設/みどりクリーンセンター", "", "リサイクルセンター"),
                rows(device, "contact_address_list"));
        // A phone without a map app: an address, as a row or as a link in the text, opens nothing.
        device.tap("みどりクリーンセンター");
        // With checkActivities(true) Robolectric throws ActivityNotFoundException when no activity
        // can handle an intent, so the next two taps pass only if the app copes with that.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        device.tap("detailAddress");
        TextView detail = (TextView) device.find("detailDetail");
        assertEquals("持ち込みは予約が必要です。場所は東京都みどり市緑ヶ丘4-5です。", detail.getText().toString());
        ((Spanned) detail.getText()).getSpans(0, detail.length(), ClickableSpan.class)[0].onClick(detail);
        // Turned off again so later taps record intents as usual.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        device.back();
        device.tap("リサイクルセンター");
        assertEquals("リサイクルセンター", device.text("title"));
        // The sub-category screen lists only its own contacts, each under its caption.
        assertEquals(Arrays.asList("現在地/現在地周辺の地図", "", "資源の持ち込み/北リサイクルセンター", "資源の持ち込み/南リサイクルセンター"),
                rows(device, "contact_address_list"));

        device.tap("現在地周辺の地図");
        // The map stand-in shows each marker as its coordinates.
        device.find("35.7, 139.745");
        // Tapping a marker opens that contact's detail.
        device.tap("35.67, 139.77");
        assertEquals("南リサイクルセンター", device.text("title"));
        device.tap("detailTel");
        // Checks only the most recent intent, the one sent by this tap.
        assertEquals("tel:03-0000-5555", device.externalIntents.get(device.externalIntents.size() - 1).getData().toString());
        // One statistics entry per contact detail opened in this test, two in all.
        assertEquals(Arrays.asList("05 3", "05 5"), statistics(device.foreground()));
        // Leaving the map takes its map away too.
        device.back();
        device.back();
        // After leaving, no fragment remains in the map container.
        assertNull(device.foreground().getFragmentManager().findFragmentById(R.id.mapWhere));
    }
}
