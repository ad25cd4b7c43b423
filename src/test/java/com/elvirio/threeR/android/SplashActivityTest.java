/*
 * Launches SplashActivity under the plain Robolectric runner, unlike the other tests here, and
 * checks that it stops at a showing error dialog without starting any next activity.
 */
package com.elvirio.threeR.android;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void withoutPlayServicesShowsTheErrorDialogAndGoesNoFurther() {
        SplashActivity activity = Robolectric.setupActivity(SplashActivity.class);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // getNextStartedActivity gives null when the activity started nothing, so the splash goes
        // no further than the dialog.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
