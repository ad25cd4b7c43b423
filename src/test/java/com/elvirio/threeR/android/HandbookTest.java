/*
 * Drives the handbook, and the choice among a kind's handbook pages, through a Device after
 * registration. It checks the image files FileUtil finds on the phone, the selection flags
 * TrashKindBenrichoLogic stores and the statistics recorded. The last test builds a
 * ZoomableImageView on its own, lays it out and feeds it raw touch events, reading the zoom back
 * from its image matrix.
 */
package com.elvirio.threeR.android;

import static com.elvirio.threeR.android.DictionaryTest.rows;
import static com.elvirio.threeR.android.DictionaryTest.statistics;
import static com.elvirio.threeR.android.HomeTest.home;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.elvirio.threeR.android.common.ZoomableImageView;
import com.elvirio.threeR.android.database.TrashKindBenrichoLogic;
import com.elvirio.threeR.android.database.dto.TrashKindBenrichoDto;
import com.elvirio.threeR.android.util.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import standin.phone.Device;
import standin.phone.DeviceTestRunner;

/** The handbook's category, list, detail with its image and note, and the choice among a kind's pages. */
@RunWith(DeviceTestRunner.class)
public class HandbookTest {

    @Test
    public void aPageOpensWithItsImageFetchedAndItsNote() {
        Device device = new Device();
        home(device, "みどり市", "南地区");
        Context context = device.foreground();
        device.tap("menuButton");
        device.tap("ごみ便利帳");
        device.tap("引っ越し・大掃除のごみ");
        assertEquals(Arrays.asList("粗大ごみの申し込み", "引っ越しのときのごみ"), rows(device, "benrichoListView"));
        device.tap("howToCategorySelectButton");
        device.tap("家庭のごみ");
        // The household category lists five pages.
        assertEquals(5, rows(device, "benrichoListView").size());

        // The sync keeps no page image: the first visit fetches it.
        assertFalse(FileUtil.isExistsImage(context, "bnr_burn.png", "/benricho_image"));
        device.tap("燃やすごみの出し方");
        // Opening the page downloads its image under /benricho_image before the detail shows.
        assertTrue(FileUtil.isExistsImage(context, "bnr_burn.png", "/benricho_image"));
        assertEquals("燃やすごみの出し方", device.text("benrichoTitle"));
        // The drawable is the fetched image, 200 pixels wide.
        assertEquals(200, ((ImageView) device.find("benrichoImage")).getDrawable().getIntrinsicWidth());
        assertEquals(Arrays.asList("02 1"), statistics(context));
        // The popup button shows the page's note.
        device.tap("popupButton");
        assertEquals("生ごみは水気をよく切ってから出してください。", device.text("noteText"));
        device.back();
        device.tap("backButton");
        assertEquals(5, rows(device, "benrichoListView").size());
    }

    @Test
    public void aKindWithTwoPagesOffersTheChoiceAndKeepsIt() {
        Device device = new Device();
        home(device, "みどり市", "南地区");
        Context context = device.foreground();
        device.tap("menuButton");
        device.tap("ごみ分別辞典");
        device.tap("家庭のごみ");
        device.tap("空き缶");
        // One kind with two pages: its page opens with the choice shown.
        device.tap("button");
        // A kind with two pages opens on a choice list, with no note button until a page is
        // picked.
        assertEquals("びん・缶の出し方", device.text("howToCategoryText"));
        assertEquals(View.GONE, device.foreground().findViewById(R.id.popupButton).getVisibility());
        // Picking a page fetches its image and records a statistic.
        device.tap("ペットボトルの出し方");
        assertEquals("ペットボトルの出し方", device.text("howToCategoryText"));
        assertEquals(View.VISIBLE, device.find("popupButton").getVisibility());
        assertTrue(FileUtil.isExistsImage(context, "bnr_pet.png", "/benricho_image"));
        // Only the picked page, benricho 4, is stored as selected for kind 3; every other page of
        // that kind holds 0.
        for (TrashKindBenrichoDto page : TrashKindBenrichoLogic.selectByTrashKindId(context, 3)) {
            assertEquals(page.getBenricho_id() == 4 ? 1 : 0, page.getIs_selected());
        }
        // The detail's statistic is followed by one for each of the two pages shown, in that
        // order.
        assertEquals(Arrays.asList("03 1", "02 3", "02 4"), statistics(context));

        device.tap("backButton");
        device.tap("button");
        assertEquals("ペットボトルの出し方", device.text("howToCategoryText"));
        // Coming back, the stored choice opens again and is checked at position 1 of the choice
        // list.
        assertEquals(1, ((ListView) device.find("listView")).getCheckedItemPosition());
    }

    @Test
    public void theImageFitsItsViewAndADoubleTapZoomsInAndBack() {
        ZoomableImageView view = new ZoomableImageView(RuntimeEnvironment.getApplication(), null);
        // The parent and the 400 by 400 layout give the view a size before the bitmap arrives.
        new FrameLayout(RuntimeEnvironment.getApplication()).addView(view);
        view.layout(0, 0, 400, 400);
        view.setImageBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        // 2 is 400/200, so the 200-wide bitmap fills the width; its height ratio, 400/100, would
        // allow 4.
        assertEquals(2f, scale(view), 0.01f);
        doubleTap(view, 0);
        // The first double tap doubles the scale to 4.
        assertEquals(4f, scale(view), 0.01f);
        doubleTap(view, 1000);
        // A second double tap, 1000 ms later, returns to the fitted scale.
        assertEquals(2f, scale(view), 0.01f);
    }

    /**
     * Returns the horizontal scale of the image matrix, read from its nine values.
     */
    private static float scale(ImageView view) {
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * Sends two down-up pairs at (100, 200), starting 100 ms apart, each up 50 ms after its down.
     * The time argument keeps separate double taps far enough apart not to merge.
     */
    private static void doubleTap(View view, long time) {
        for (long at : new long[]{time, time + 100}) {
            view.onTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 100, 200, 0));
            view.onTouchEvent(MotionEvent.obtain(at, at + 50, MotionEvent.ACTION_UP, 100, 200, 0));
        }
    }
}
