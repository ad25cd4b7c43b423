/*
 * Drives the news list through a Device after registration, reading rows with DictionaryTest.rows.
 * It checks the read flag and the unread count through JichitaiInfoLogic. The kind filter stays
 * applied across opening a news item and returning to the list.
 */
package com.elvirio.threeR.android;

import static com.elvirio.threeR.android.DictionaryTest.rows;
import static com.elvirio.threeR.android.DictionaryTest.statistics;
import static com.elvirio.threeR.android.HomeTest.home;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.elvirio.threeR.android.database.JichitaiInfoLogic;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;

import standin.phone.Device;
import standin.phone.DeviceTestRunner;

/** The news list with its NEW marks, the filter by kind, and a read news marked and counted. */
@RunWith(DeviceTestRunner.class)
public class NewsTest {

    @Test
    public void newsAreFilteredByKindAndOneReadLosesItsNewMark() {
        Device device = new Device();
        home(device, "みどり市", "南地区");
        Context context = device.foreground();
        device.tap("menuButton");
        device.tap("市からのお知らせ");
        // Each row joins date, NEW mark and title, and all three news items start unread.
        assertEquals(Arrays.asList("2026/12/01/NEW/年末年始のごみ収集について", "2026/11/15/NEW/リサイクルフェアを開きます",
                "2026/10/20/NEW/北地区の収集日が変わりました"), rows(device, "informationListView"));
        device.tap("filterButton");
        // The filter lists all kinds first, then each kind on its own.
        assertEquals(Arrays.asList("すべて", "お知らせ", "イベント", "重要"), rows(device, "kbnListView"));
        device.tap("イベント");
        // Only the event news is left.
        assertEquals(Arrays.asList("2026/11/15/NEW/リサイクルフェアを開きます"), rows(device, "informationListView"));

        device.tap("リサイクルフェアを開きます");
        assertEquals("イベント", device.text("title"));
        assertEquals("11月29日に市役所前広場で開きます。", device.text("infoDetail"));
        // Opening news 2 sets its read flag, leaves two unread and records statistic "01 2".
        assertEquals(1, JichitaiInfoLogic.selectOne(context, 2).getRead_flg());
        assertEquals(2, JichitaiInfoLogic.selectByNotReadCount(context));
        assertEquals(Arrays.asList("01 2"), statistics(context));
        device.tap("backButton");
        // The filter holds; with all kinds again, only the read news has no NEW mark.
        assertEquals(Arrays.asList("2026/11/15/リサイクルフェアを開きます"), rows(device, "informationListView"));
        device.tap("filterButton");
        device.tap("すべて");
        assertEquals(Arrays.asList("2026/12/01/NEW/年末年始のごみ収集について", "2026/11/15/リサイクルフェアを開きます",
                "2026/10/20/NEW/北地区の収集日が変わりました"), rows(device, "informationListView"));
    }
}
