/*
 * Drives the FAQ screens through a Device after registration, reading question rows with
 * DictionaryTest.rows and recorded usage with DictionaryTest.statistics. The second test calls
 * CommonUtil's category preference pair directly. It shows how a stored category id is matched
 * against a list and replaced when it is missing.
 */
package com.elvirio.threeR.android;

import static com.elvirio.threeR.android.DictionaryTest.rows;
import static com.elvirio.threeR.android.DictionaryTest.statistics;
import static com.elvirio.threeR.android.HomeTest.home;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.elvirio.threeR.android.database.dto.HowToCategoryDto;
import com.elvirio.threeR.android.util.CommonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.phone.Device;
import standin.phone.DeviceTestRunner;

/** The FAQ's category, its questions under their FAQ categories, and a question's answer. */
@RunWith(DeviceTestRunner.class)
public class FaqTest {

    @Test
    public void questionsFollowTheChosenCategoryAndOpenTheirAnswer() {
        Device device = new Device();
        home(device, "みどり市", "南地区");
        Context context = device.foreground();
        device.tap("menuButton");
        device.tap("よくある質問");
        // The first visit opens the category choice by itself.
        device.tap("引っ越し・大掃除のごみ");
        // Rows interleave an FAQ category header with its questions.
        assertEquals(Arrays.asList("粗大ごみについて", "粗大ごみはどう申し込みますか？"), rows(device, "faqListView"));
        device.tap("howToCategorySelectButton");
        device.tap("家庭のごみ");
        assertEquals(Arrays.asList("収集日について", "祝日も収集はありますか？", "何時までに出せばよいですか？",
                "分別について", "汚れたプラスチックはどうしますか？"), rows(device, "faqListView"));
        device.tap("分別について");
        // Tapping a header opens no answer.
        assertNull(device.foreground().getFragmentManager().findFragmentByTag("faq_layer_detail"));

        device.tap("何時までに出せばよいですか？");
        assertEquals("収集日について", device.text("title"));
        assertEquals("何時までに出せばよいですか？", device.text("questionText"));
        assertEquals("収集日の朝8時30分までに出してください。", device.text("answerText"));
        // Opening an answer records one statistic for that question.
        assertEquals(Arrays.asList("06 2"), statistics(context));
        device.tap("backButton");
        // Back keeps the household list: two headers and three questions.
        assertEquals(5, rows(device, "faqListView").size());
        // A later visit keeps the category and does not ask again.
        device.tap("backButton");
        device.tap("menuButton");
        device.tap("よくある質問");
        // A single root means no category choice was pushed on this visit.
        assertEquals(1, device.roots().size());
        assertEquals("家庭のごみ", device.text("howToCategoryText"));
    }

    @Test
    public void aStoredCategoryThatIsGoneGivesWayToTheFirstWhichIsStored() {
        Context context = RuntimeEnvironment.getApplication();
        HowToCategoryDto home = new HowToCategoryDto();
        home.setHow_to_category_id(1);
        HowToCategoryDto moving = new HowToCategoryDto();
        moving.setHow_to_category_id(2);
        List<HowToCategoryDto> list = Arrays.asList(home, moving);

        CommonUtil.setHowToCategoryToSharedPreferences(context, 2, "how_to_category_faq");
        // A stored id present in the list returns that element.
        assertEquals(moving, CommonUtil.getHowToCategoryFromSharedPreferences(context, list, "how_to_category_faq"));
        CommonUtil.setHowToCategoryToSharedPreferences(context, 9, "how_to_category_faq");
        // A stored id missing from the list falls back to the first element.
        assertEquals(home, CommonUtil.getHowToCategoryFromSharedPreferences(context, list, "how_to_category_faq"));
        // That fallback also stored home's id 1, so home is found even when moving comes first.
        assertEquals(home, CommonUtil.getHowToCategoryFromSharedPreferences(context, Arrays.asList(moving, home), "how_to_category_faq"));
        // With no categories the lookup returns null.
        assertNull(CommonUtil.getHowToCategoryFromSharedPreferences(context, Collections.emptyList(), "how_to_category_faq"));
    }
}
