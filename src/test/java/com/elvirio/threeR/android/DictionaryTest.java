/*
 * Drives the sorting dictionary through a Device after registering with HomeTest.home. It reads
 * each list back through rows and each recorded usage through statistics; FaqTest, HandbookTest
 * and NewsTest import both helpers. The UI tests go from menu to category choice, list, search,
 * detail and the kinds' popup in that order, so each assertion depends on the screen the previous
 * tap left. The held-server test leaves screens with backNow, which HomeTest also calls, while a
 * request waits. The last test skips the UI and calls BunbetsuListLogic and CommonUtil on a
 * freshly created database.
 */
package com.elvirio.threeR.android;

import static com.elvirio.threeR.android.HomeTest.home;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.elvirio.threeR.android.communiction.form.BunbetsuchoListRestForm;
import com.elvirio.threeR.android.database.BunbetsuListLogic;
import com.elvirio.threeR.android.database.SQLiteHelper;
import com.elvirio.threeR.android.database.UserStatisticsLogic;
import com.elvirio.threeR.android.database.dto.BunbetsuListDto;
import com.elvirio.threeR.android.database.dto.UserStatisticsDto;
import com.elvirio.threeR.android.util.CommonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.phone.Device;
import standin.phone.DeviceTestRunner;

/** The sorting dictionary's category, kana-indexed list, search, detail and its kinds' pages. */
@RunWith(DeviceTestRunner.class)
public class DictionaryTest {

    /** Each row of the shown list as its adapter draws it: its shown texts and descriptions joined by "/". */
    static List<String> rows(Device device, String id) {
        // The id must name a ListView, or the cast throws. Every adapter item counts, not only the
        // rows on screen.
        ListView list = (ListView) device.find(id);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            StringBuilder row = new StringBuilder();
            // Passing null as the recycled view makes the adapter build a new row for each
            // position, so a kana header such as "た" comes out as its own entry.
            texts(list.getAdapter().getView(i, null, list), row);
            rows.add(row.toString());
        }
        return rows;
    }

    /**
     * Collects the texts of a view tree depth-first, parent before children; a view that is not
     * VISIBLE is skipped with its whole subtree. A news row showing a date, a NEW mark and a title
     * joins as "2026/12/01/NEW/年末年始のごみ収集について".
     */
    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A TextView always gives its text, even when empty, so its content description is never
        // read; any other view gives its description.
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
        if (text != null && text.length() > 0) {
            // The slash goes only between pieces, never first, and a null or empty piece adds
            // nothing.
            out.append(out.length() > 0 ? "/" : "").append(text);
        }
        // The instanceof check sits in the loop condition, so a view that is not a group runs no
        // iteration.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** The statistics stored on the phone, each as "kbn id" or "kbn id note". */
    static List<String> statistics(Context context) {
        List<String> rows = new ArrayList<>();
        // Rows keep the order selectAll returns. A null note leaves "kbn id" with no trailing
        // space, while a keyword search gives "04 0 かん".
        for (UserStatisticsDto s : UserStatisticsLogic.selectAll(context)) {
            rows.add(s.getStatistics_target_kbn() + " " + s.getStatistics_target_id()
                    + (s.getStatistics_target_note() == null ? "" : " " + s.getStatistics_target_note()));
        }
        return rows;
    }

    @Test
    public void categoryListSearchAndDetailLeadToTheKindsPages() {
        Device device = new Device();
        home(device, "みどり市", "南地区");
        Context context = device.foreground();
        device.tap("menuButton");
        device.tap("ごみ分別辞典");
        // The first visit opens the category choice by itself.
        device.tap("引っ越し・大掃除のごみ");
        // The moving category holds one entry: its kana header "た" and the item.
        assertEquals(Arrays.asList("た", "たんす"), rows(device, "bunbetsuchoListView"));
        // A kana header opens nothing.
        device.tap("た");
        // The header row opens no detail fragment.
        assertNull(device.foreground().getFragmentManager().findFragmentByTag("bunbetsu_layer_detail"));
        device.tap("howToCategorySelectButton");
        device.tap("家庭のごみ");
        assertEquals("家庭のごみ", device.text("howToCategoryText"));
        // The list adapter also serves as the kana section index of the household category.
        SectionIndexer index = (SectionIndexer) ((ListView) device.find("bunbetsuchoListView")).getAdapter();
        assertArrayEquals(new Object[]{"あ", "か", "さ", "た", "な", "は", "ま"}, index.getSections());
        // Section 1, "か", starts at adapter position 3.
        assertEquals(3, index.getPositionForSection(1));
        // Index 9 lies past the seven sections (0 to 6), yet it still maps to position 16 instead
        // of failing.
        assertEquals(16, index.getPositionForSection(9));

        device.type("bunbetsuchoSearchView", "かん");
        // Only two items match "かん", each under its kana header, and the search records one
        // statistic with the keyword as its note.
        assertEquals(Arrays.asList("あ", "空き缶", "さ", "スプレー缶"), rows(device, "bunbetsuchoListView"));
        assertEquals(Arrays.asList("04 0 かん"), statistics(context));
        // Clearing the keyword brings back all 18 rows and records nothing more.
        device.type("bunbetsuchoSearchView", "");
        assertEquals(18, rows(device, "bunbetsuchoListView").size());
        assertEquals(1, statistics(context).size());

        device.tap("ペットボトル");
        assertEquals("びん・缶・ペットボトル、プラスチック資源", device.text("bunbetsuKbn"));
        assertEquals("キャップはプラスチック資源へ。", device.text("caution"));
        // Opening a detail appends its own statistic after the search one.
        assertEquals("03 10", statistics(context).get(1));
        // Two kinds: a popup lists them, and a kind opens its handbook page.
        device.tap("button");
        assertEquals("びん・缶・ペットボトル", device.text("trashKindName"));
        device.tap("プラスチック資源");
        assertEquals("プラスチック資源の出し方", device.text("benrichoTitle"));
    }

    /** The back key on the topmost window once it shows, while a request is still in flight (its server held). */
    static void backNow(Device device) {
        // The first 100 ms idle lets the waiting window appear on the main looper before the back
        // key; the second lets the back handling run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        device.backKey();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void aKindWithoutAPageOpensNothingAndALeftDetailOpensNoPage() {
        Device device = new Device();
        home(device, "みどり市", "南地区");
        Context context = device.foreground();
        // With the page link rows of kind 5 deleted, that kind has no handbook page left.
        new SQLiteHelper(context).execSQL("delete from trash_kind_benricho where trash_kind_id = ?", Arrays.asList("5"));
        device.tap("menuButton");
        device.tap("ごみ分別辞典");
        device.tap("家庭のごみ");
        device.tap("傘");
        device.tap("button");
        // The detail's button opened nothing, so the same item's name still shows.
        assertEquals("傘", device.text("gomiName"));
        device.back();

        // The page image is still on its way (the stand-in server, which answers one request at a
        // time, is held) when the person cancels the wait and leaves the detail.
        device.tap("段ボール");
        // Holding the server's monitor keeps the image request unanswered until the block ends.
        // The first backNow cancels the wait and the second leaves the detail.
        synchronized (Device.server()) {
            Device.click(device.find("button"));
            backNow(device);
            backNow(device);
        }
        // Once the monitor is released, settle lets the late answer arrive, and it must open no
        // page over the list.
        device.settle();
        assertEquals(18, rows(device, "bunbetsuchoListView").size());
        assertNull(device.foreground().getFragmentManager().findFragmentByTag("benricho_layer_link"));
    }

    @Test
    public void theKeywordIsWidenedUppercasedAndMadeKatakanaBeforeTheSearch() {
        Context context = RuntimeEnvironment.getApplication();
        SQLiteHelper.createDatabase(context);
        // One call widens half-width forms, uppercases Latin letters and turns hiragana into
        // katakana, as this input and output show.
        assertEquals("ＰＥＴカンペット", CommonUtil.changeZenkakuAll("petｶﾝぺっと"));
        // Stores three entries, two in category 1 and one in category 2, whose search words are
        // written in full-width katakana, letters and symbols.
        BunbetsuListLogic.deleteInsert(context, Arrays.asList(
                form(1, 1, "ペットボトル", "ペットボトル　ペットボトル　ＰＥＴ"),
                form(2, 1, "牛乳パック", "牛乳パック　ギュウニュウパック　１００％"),
                form(3, 2, "たんす", "タンス")));

        // Each keyword goes through the same conversion before matching, so "pet" finds "ＰＥＴ",
        // "ぎゅうにゅう" finds "ギュウニュウ" and "100%" finds "１００％".
        assertEquals(Arrays.asList("ペットボトル"), names(context, 1, "pet"));
        assertEquals(Arrays.asList("牛乳パック"), names(context, 1, "ぎゅうにゅう"));
        assertEquals(Arrays.asList("牛乳パック"), names(context, 1, "100%"));
        // "たんす" becomes "タンス", which only the category 2 entry holds, so category 1 returns
        // nothing.
        assertEquals(Arrays.asList(), names(context, 1, "たんす"));
        // An empty keyword keeps both category 1 entries, id 1 before id 2.
        assertEquals(Arrays.asList("ペットボトル", "牛乳パック"), names(context, 1, ""));
    }

    /**
     * The kana is the first character of the search word, so that word must not be empty; the
     * display order reuses the id.
     */
    private static BunbetsuchoListRestForm form(long id, long category, String name, String searchWord) {
        BunbetsuchoListRestForm form = new BunbetsuchoListRestForm();
        form.setBunbetsucho_id(id);
        form.setHow_to_category_id(category);
        form.setKana(searchWord.substring(0, 1));
        form.setGomi_name(name);
        form.setDisplay_order(id);
        form.setSearch_word(searchWord);
        return form;
    }

    /**
     * Gives the names in the order select returns them.
     */
    private static List<String> names(Context context, long category, String keyword) {
        List<String> names = new ArrayList<>();
        for (BunbetsuListDto dto : BunbetsuListLogic.select(context, category, keyword)) {
            names.add(dto.getGomi_name());
        }
        return names;
    }
}
