/*
 * Checks the report mail sent from the illegal-dumping screen. mailForm grants permissions and
 * opens the screen from the home menu. compose opens the mail dialog and picks a photo option. The
 * tests read the intents the app sent to other apps from device.externalIntents and answer them
 * with answer(). The first test attaches a picked photo and a simulated GPS fix. The second asks
 * for the media permission before the camera and shares the photo through the app's FileProvider.
 * The third shows that attaching the location needs a fix, and that with neither attachment a
 * plain mail goes out.
 */
package com.elvirio.threeR.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import standin.phone.Device;
import standin.phone.DeviceTestRunner;

/** A mail to the municipality's address, with a picked or taken photo and the location, or none. */
@RunWith(DeviceTestRunner.class)
public class TrashMailTest {

    /**
     * Placeholder text that the mail body holds where the person writes, and in place of a
     * location when none is attached.
     */
    private static final String PLEASE_WRITE = "（こちらにご記入ください）";

    /**
     * Permissions are granted before the screen opens, so it sees them from the start.
     */
    private static Device mailForm(String... granted) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(granted);
        Device device = new Device();
        HomeTest.home(device, "みどり市", "南地区");
        device.tap("menuButton");
        device.tap("不法投棄の通報");
        return device;
    }

    /**
     * Intents sent to other apps are recorded in order, so the last one is the latest request.
     */
    private static Intent last(Device device) {
        return device.externalIntents.get(device.externalIntents.size() - 1);
    }

    /** The person answers the app's last request to another app (picker, camera, permission). */
    private static void answer(Device device, int resultCode, Intent data) {
        // receiveResult delivers the answer to the foreground activity as the result of that last
        // intent, and settle runs before the caller checks anything.
        shadowOf(device.foreground()).receiveResult(last(device), resultCode, data);
        device.settle();
    }

    private static void compose(Device device, String image) {
        // Opens the mail dialog, confirms it, and then picks the photo option by its label.
        device.tap("mailLayout");
        device.tap("button1");
        device.tap(image);
    }

    @Test
    public void aReportWithAPickedPhotoAndTheLocationGoesToTheMunicipalitysAddress() {
        Device device = mailForm(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_MEDIA_IMAGES);
        assertEquals("不法投棄の通報", device.text("title"));
        assertEquals("見つけた場所と様子をお知らせください。", device.text("trashMailTextTop"));
        assertEquals("担当課から連絡することがあります。", device.text("trashMailTextBottom"));
        // The fix is simulated before the mail is composed, so a current location is already known
        // when it is asked for.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(35.5);
        fix.setLongitude(139.25);
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).simulateLocation(fix);

        compose(device, "画像を選択する");
        // The last intent is a chooser, and the picker it wraps is read from EXTRA_INTENT.
        Intent picker = last(device).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        assertEquals("image/jpeg", picker.getType());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        answer(device, Activity.RESULT_OK, new Intent().setData(photo));
        device.tap("現在地を添付する");

        Intent mail = last(device);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        assertArrayEquals(new String[]{"seisou@midori.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("【ごみ分別アプリ(Waste Navi 3R)】 不法投棄の通報", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The body holds the placeholder and then a map query built from the fix, 35.5,139.25,
        // each section ending in a blank line.
        assertEquals("【ご連絡内容】\n" + PLEASE_WRITE + "\n\n【位置情報】\nhttp://maps.google.com/?q=35.5,139.25\n\n",
                mail.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(photo, mail.getParcelableExtra(Intent.EXTRA_STREAM));
        // Leaving the screen ends its location updates.
        device.back();
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void aTakenPhotoIsSharedThroughTheFileProviderOnceThePhotosAreAllowed() {
        Device device = mailForm(Manifest.permission.ACCESS_FINE_LOCATION);
        compose(device, "写真を撮影する");
        // The location permission alone is granted, so choosing the camera first sends a
        // permission request whose names extra lists only READ_MEDIA_IMAGES.
        String[] asked = {Manifest.permission.READ_MEDIA_IMAGES};
        assertArrayEquals(asked, last(device).getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // Answering with a granted result moves on to the camera intent.
        answer(device, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_GRANTED}));

        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, last(device).getAction());
        answer(device, Activity.RESULT_CANCELED, null);
        assertEquals(1, device.roots().size());

        // The permission is now held, so the second try goes straight to the camera.
        compose(device, "写真を撮影する");
        // The camera is given a content URI from the app's FileProvider, under /dcim/ and ending
        // in .jpg. The mail attaches that same URI.
        Uri output = last(device).getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.elvirio.threeR.android.fileprovider", output.getAuthority());
        assertTrue(output.getPath().startsWith("/dcim/") && output.getPath().endsWith(".jpg"));
        answer(device, Activity.RESULT_OK, null);
        device.tap("位置情報を添付しない");

        Intent mail = last(device);
        assertEquals(output, mail.getParcelableExtra(Intent.EXTRA_STREAM));
        // Without a location, that section holds the placeholder too, followed by one newline
        // rather than two.
        assertEquals("【ご連絡内容】\n" + PLEASE_WRITE + "\n\n【位置情報】\n" + PLEASE_WRITE + "\n",
                mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void withoutAPhotoTheLocationNeedsAFixAndWithoutBothThePlainMailGoes() {
        Device device = mailForm(Manifest.permission.ACCESS_FINE_LOCATION);
        compose(device, "画像を添付しない");
        device.tap("現在地を添付する");
        // No fix was simulated, so asking for the location shows this dialog and no intent goes
        // out.
        device.find("現在地を取得できませんでした。しばらくしてから再度お試しください。");
        assertTrue(device.externalIntents.isEmpty());
        device.tap("button1");

        compose(device, "画像を添付しない");
        device.tap("位置情報を添付しない");
        // Without a photo or a location, the mail is a plain ACTION_SEND with no EXTRA_STREAM.
        Intent mail = last(device);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertNull(mail.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
