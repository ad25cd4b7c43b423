package com.elvirio.threeR.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.elvirio.threeR.android.database.SQLiteHelper;
import com.elvirio.threeR.android.database.UserLogic;
import com.elvirio.threeR.android.database.dto.UserDto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    @Test
    public void schemaAssetOpensAndUserRowRoundTrips() {
        Context context = RuntimeEnvironment.getApplication();
        SQLiteHelper.createDatabase(context);
        assertNull(UserLogic.select(context));

        UserDto dto = new UserDto();
        dto.setUser_id("U1");
        dto.setPush_notification(1);
        dto.setArea_name("中央一丁目");
        UserLogic.deleteInsert(context, dto);

        UserDto stored = UserLogic.select(context);
        assertEquals("U1", stored.getUser_id());
        assertEquals(1, stored.getPush_notification());
        assertEquals("中央一丁目", stored.getArea_name());
    }
}
