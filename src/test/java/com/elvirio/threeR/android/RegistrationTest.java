/*
 * Walks a new user from the splash screen through the registration drill-down: prefecture,
 * municipality, district and several area levels, with one level narrowed by its search view. Ends
 * on the top screen, then checks the local user exists on the server and that trash kinds were
 * synced into the local database.
 */
package com.elvirio.threeR.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.ListView;

import com.elvirio.threeR.android.database.TrashKindLogic;
import com.elvirio.threeR.android.database.UserLogic;
import com.elvirio.threeR.android.database.dto.UserDto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import standin.phone.Device;
import standin.phone.DeviceTestRunner;

/** A new user picks prefecture, municipality and area, and lands on the synced home screen. */
@RunWith(DeviceTestRunner.class)
public class RegistrationTest {

    @Test
    public void newUserRegistersThroughTheDrillDownAndSyncs() {
        Context context = RuntimeEnvironment.getApplication();
        Device device = new Device();
        device.launch(SplashActivity.class);
        assertTrue(device.foreground() instanceof RegistCheckActivity);

        device.tap("newLayout");
        device.tap("東京都");
        device.tap("みどり市");
        device.tap("北地区");
        device.tap("緑ヶ丘");
        // Typing 一番 filters the area list to a single entry, which the next tap picks.
        device.type("areaSearchView", "一番");
        assertEquals(1, ((ListView) device.find("areaListView")).getCount());
        device.tap("一番街");
        device.tap("東");
        // After the last level, the result screen shows the choice, and okLayout confirms it.
        assertTrue(device.foreground() instanceof ResultActivity);
        device.tap("okLayout");

        assertTrue(device.foreground() instanceof TopActivity);
        UserDto user = UserLogic.select(context);
        // The stored user id is known to the server, so registration reached it before the top
        // screen opened.
        assertTrue(Device.server().hasUser(user.getUser_id()));
        assertFalse(TrashKindLogic.selectAll(context).isEmpty());
    }
}
