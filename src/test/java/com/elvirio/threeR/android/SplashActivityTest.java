package com.elvirio.threeR.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.phone.ShadowGooglePlayServicesUtil;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    @Config(shadows = ShadowGooglePlayServicesUtil.class,
            instrumentedPackages = "com.google.android.gms.common")
    public void withPlayServicesAndNoUserOpensRegistCheck() {
        SplashActivity activity = Robolectric.setupActivity(SplashActivity.class);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(RegistCheckActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void withoutPlayServicesShowsTheErrorDialogAndGoesNoFurther() {
        SplashActivity activity = Robolectric.setupActivity(SplashActivity.class);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
