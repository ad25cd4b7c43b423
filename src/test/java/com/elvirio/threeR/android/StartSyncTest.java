/*
 * Checks a later start of the app for a user already stored locally. The first test alters local
 * data and launches again from the splash screen. It checks that only the quiz list, whose version
 * was cleared, is refetched, and that a local edit to the municipality setting survives. It also
 * checks that deleted setting images return and that a pending statistics row is uploaded and
 * removed. The second test changes the user on the server, which sends the start to area selection
 * and keeps the user. Once the server has no such user, the start goes to registration and drops
 * the local user.
 */
package com.elvirio.threeR.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.elvirio.threeR.android.database.AppDataVersionLogic;
import com.elvirio.threeR.android.database.JichitaiSettingLogic;
import com.elvirio.threeR.android.database.QuizLogic;
import com.elvirio.threeR.android.database.UserLogic;
import com.elvirio.threeR.android.database.UserStatisticsLogic;
import com.elvirio.threeR.android.database.dto.JichitaiSettingDto;
import com.elvirio.threeR.android.database.dto.UserStatisticsDto;
import com.elvirio.threeR.android.util.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import standin.phone.Device;
import standin.phone.DeviceTestRunner;

/** A start with a stored user syncs what changed, registers push, saves images, uploads statistics. */
@RunWith(DeviceTestRunner.class)
public class StartSyncTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** A new user registered in 南地区 of みどり市, at home. */
    static Device registered() {
        // Registers a new user with a fresh Device, so the database starts with the synced user,
        // setting and quizzes.
        return RegisteredUser.register(new Device(), "みどり市", "南地区");
    }

    @Test
    public void secondStartFetchesOnlyChangedDataAndUploadsStatistics() {
        registered();
        String userId = UserLogic.select(context).getUser_id();
        // Setting unchanged on the server: a local edit must survive. Quiz version changed: refetched.
        JichitaiSettingDto setting = JichitaiSettingLogic.select(context);
        setting.setJichitai_name("手元の名前");
        JichitaiSettingLogic.deleteInsert(context, setting);
        QuizLogic.deleteInsert(context, new ArrayList<>());
        // Only the last of the six flags is true. Together with the emptied quiz table, the next
        // start has to fetch quizzes again while the setting, whose version stays, is left as
        // edited.
        AppDataVersionLogic.clear_version(context, false, false, false, false, false, true);
        // Removing the image folder means the start must download the logo and character images
        // again.
        FileUtil.deleteDir(context, "/jichitai_setting_image");
        // One pending statistics row. Its kbn 06 and target id 1 are the values the server row is
        // matched on below.
        UserStatisticsDto statistic = new UserStatisticsDto();
        statistic.setLanguage_code("ja");
        statistic.setStatistics_target_kbn("06");
        statistic.setStatistics_target_id(1);
        UserStatisticsLogic.insert(context, statistic);

        // A new Device launched from the splash screen is a second start over the same database.
        Device again = new Device();
        again.launch(SplashActivity.class);

        assertTrue(again.foreground() instanceof TopActivity);
        assertEquals("手元の名前", JichitaiSettingLogic.select(context).getJichitai_name());
        // The emptied quiz table holds six rows again after the start.
        assertEquals(6, QuizLogic.selectAll(context).size());
        assertTrue(FileUtil.isExistsImage(context, setting.getLogo_image_name(), "/jichitai_setting_image"));
        assertTrue(FileUtil.isExistsImage(context, setting.getCharacter_image_name3(), "/jichitai_setting_image"));
        // The local statistics table is empty after upload. Server rows hold values as strings, so
        // the id is compared as "1".
        assertTrue(UserStatisticsLogic.selectAll(context).isEmpty());
        assertTrue(Device.server().statistics().stream().anyMatch(row -> userId.equals(row.get("user_id"))
                && "06".equals(row.get("statistics_target_kbn")) && "1".equals(row.get("statistics_target_id"))));
    }

    @Test
    public void unknownAreaLeadsToThePrefecturesAndUnknownUserToRegistration() {
        registered();
        String userId = UserLogic.select(context).getUser_id();

        // After putUser changes the user's entry on the server, the start asks to choose the area
        // again and leads to the prefecture list. The local user is kept.
        Device.server().putUser(userId, 999);
        Device device = new Device();
        device.launch(SplashActivity.class);
        assertTrue(device.screen().contains("エリアを選び直してください"));
        device.tap("button1");
        assertTrue(device.foreground() instanceof TodofukenActivity);
        assertEquals(userId, UserLogic.select(context).getUser_id());

        // Once the server has no such user, the start clears the local user and returns to the
        // registration check.
        Device.server().removeUser(userId);
        device = new Device();
        device.launch(SplashActivity.class);
        device.tap("button1");
        assertTrue(device.foreground() instanceof RegistCheckActivity);
        assertNull(UserLogic.select(context));
        assertFalse(Device.server().hasUser(userId));
    }
}
