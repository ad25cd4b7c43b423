/*
 * Covers the Settings screen, each test starting from the home screen of 南地区 through settings().
 * It changes the area and checks the same user now holds the new area name. It issues a restore
 * code, copies it, wipes the database and restores on a fresh launch, first with a wrong code and
 * then the right one. It logs in as admin, first with a wrong password and then the right one.
 */
package com.elvirio.threeR.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;

import com.elvirio.threeR.android.database.UserLogic;
import com.elvirio.threeR.android.database.dto.UserDto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import standin.phone.Device;
import standin.phone.DeviceTestRunner;

/** Area change, restore code and restore, admin login: each from the Settings screen. */
@RunWith(DeviceTestRunner.class)
public class SettingsTest {

    /**
     * The application context is shared with the database helpers, so reads here see what the
     * screens stored.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Reaches Settings through the menu from the home screen of 南地区 in みどり市.
     */
    private static Device settings() {
        Device device = new Device();
        HomeTest.home(device, "みどり市", "南地区");
        device.tap("menuButton");
        device.tap("設定");
        return device;
    }

    @Test
    public void areaChangeKeepsTheUserAndSyncsTheNewArea() {
        Device device = settings();
        String userId = UserLogic.select(context).getUser_id();

        device.tap("お住まいの地域");
        device.tap("東京都");
        device.tap("みどり市");
        device.tap("中央地区");
        device.tap("栄町");
        device.tap("okLayout");

        assertTrue(device.foreground() instanceof TopActivity);
        UserDto user = UserLogic.select(context);
        // The id is unchanged, so the area was changed on the existing user rather than through a
        // new registration. The stored area name joins district and area with a space.
        assertEquals(userId, user.getUser_id());
        assertEquals("中央地区 栄町", user.getArea_name());
    }

    @Test
    public void restoreCodeIssuedInSettingsRestoresTheUserOnAFreshInstall() {
        Device device = settings();
        String userId = UserLogic.select(context).getUser_id();

        // Tapping the backup header and confirming issues a code, which is then read from the
        // local user.
        device.tap(context.getString(R.string.label_header_backup));
        device.tap("button1");
        String code = UserLogic.select(context).getRestore_code();
        // The text on screen is format_restore_code filled with the id and the code. Tapping it
        // copies exactly that text to the clipboard.
        String shown = context.getString(R.string.format_restore_code, userId, code);
        device.tap(shown);
        ClipboardManager clipboard = context.getSystemService(ClipboardManager.class);
        assertEquals(shown, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Deleting the database and starting a new Device makes the next launch behave as a fresh
        // install.
        context.deleteDatabase("threeR.sqlite");
        device = new Device();
        device.launch(SplashActivity.class);
        device.tap("restoreLayout");
        device.type("inputIdEdit", userId);
        // A wrong code is typed first: one more than the real code, wrapped to eight digits. For
        // 12345678 it types 12345679, and for 99999999 it types 00000000, so it never equals the
        // code.
        device.type("restoreEdit", String.format("%08d", (Integer.parseInt(code) + 1) % 100_000_000));
        device.tap("restoreLayout");
        assertTrue(device.screen().contains("IDまたはデータ引き継ぎコードが正しくありません。"));
        device.tap("button1");
        device.type("restoreEdit", code);
        device.tap("restoreLayout");

        assertTrue(device.foreground() instanceof TopActivity);
        assertEquals(userId, UserLogic.select(context).getUser_id());
        // The restored user keeps the area it had before, 南地区.
        assertEquals("南地区", UserLogic.select(context).getArea_name());
    }

    @Test
    public void adminLoginFromSettingsShowsTheServersMessageOrLogsIn() {
        Device device = settings();

        // A wrong password shows the server's message in a dialog. After it is closed, the right
        // password logs in, and the login screen stays in front showing msg_inf_admin_login.
        device.tap(context.getString(R.string.label_header_admin));
        device.type("idEdit", "midori-admin");
        device.type("passwordEdit", "wrong");
        device.tap("loginLayout");
        assertTrue(device.screen().contains("ログインIDまたはパスワードが正しくありません。"));
        device.tap("button1");
        device.type("passwordEdit", "midori123");
        device.tap("loginLayout");

        assertTrue(device.foreground() instanceof DeveloperLoginActivity);
        assertTrue(device.screen().contains(context.getString(R.string.msg_inf_admin_login)));
    }
}
