/*
 * Robolectric tests for the two WebView screens, the municipality chatbot and the privacy policy,
 * reached from drawer rows and from the home screen's chatbot button. Each test builds its own
 * Device, selects a municipality with HomeTest.home, taps through the UI, then asserts which
 * fragment sits under the "layer_root" tag and which URL its WebView was last asked to load. The
 * third test covers a chat-only municipality, whose drawer rows must work inside ChatbotActivity
 * as well.
 */
package com.elvirio.threeR.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.webkit.WebView;

import com.elvirio.threeR.android.common.CommonConstants;

import org.junit.Test;
import org.junit.runner.RunWith;

import standin.phone.Device;
import standin.phone.DeviceTestRunner;

/** The chatbot and the policy: WebViews on the municipality's chatbot and on the policy page. */
@RunWith(DeviceTestRunner.class)
public class ChatbotTest {

    /**
     * The exact URL the policy WebView must load; any other page fails both policy checks.
     */
    private static final String POLICY_URL = "https://system.example/PrivacyPolicy.html";

    private static Fragment screen(Device device) {
        // The screen fragment is always looked up under the "layer_root" tag of the foreground
        // activity.
        return device.foreground().getFragmentManager().findFragmentByTag("layer_root");
    }

    private static String loaded(Device device, String webViewId) {
        // The Robolectric shadow records the last URL passed to the WebView, so the check needs no
        // network access.
        return shadowOf((WebView) device.find(webViewId)).getLastLoadedUrl();
    }

    @Test
    public void thePolicyPageOpensFromTheDrawer() {
        Device device = new Device();
        HomeTest.home(device, "みどり市", "南地区");
        device.tap("menuButton");
        device.tap("プライバシーポリシー");
        assertTrue(screen(device) instanceof PolicyFragment);
        assertEquals("プライバシーポリシー", device.text("title"));
        assertEquals(POLICY_URL, loaded(device, "policyWebView"));
    }

    @Test
    public void theChatbotOpensFromTheDrawerAndTheHomeButton() {
        Device device = new Device();
        HomeTest.home(device, "みどり市", "南地区");
        // The chatbot URL is the shared start URL plus the municipality's id as a query parameter.
        String url = CommonConstants.CHATBOT_START_URL + "?jichitai_id=1301";
        device.tap("menuButton");
        device.tap("ごみ分別チャット");
        assertTrue(screen(device) instanceof ChatbotFragment);
        assertEquals("ごみ分別チャット", device.text("title"));
        assertEquals(url, loaded(device, "chatbotWebView"));

        device.tap("backButton");
        // Back from the chatbot returns to the home screen.
        assertTrue(screen(device) instanceof TopViewFragment);
        device.tap("chatbotButton");
        assertTrue(screen(device) instanceof ChatbotFragment);
        // The home screen's button loads the same URL as the drawer row.
        assertEquals(url, loaded(device, "chatbotWebView"));
    }

    @Test
    public void aChatOnlyMunicipalityOpensTheChatbotActivityWhoseDrawerRowsWork() {
        Device device = new Device();
        HomeTest.home(device, "あおば町", "青葉台");
        assertTrue(device.foreground() instanceof ChatbotActivity);
        assertTrue(screen(device) instanceof ChatbotFragment);
        // The title comes from this municipality's own chat name, not the generic drawer label.
        assertEquals("あおばチャット", device.text("title"));
        assertEquals(CommonConstants.CHATBOT_START_URL + "?jichitai_id=1302", loaded(device, "chatbotWebView"));

        device.tap("menuButton");
        device.tap("設定");
        assertTrue(screen(device) instanceof SettingFragment);
        device.tap("menuButton");
        device.tap("プライバシーポリシー");
        assertTrue(screen(device) instanceof PolicyFragment);
        assertEquals(POLICY_URL, loaded(device, "policyWebView"));
        device.tap("menuButton");
        // The row is found by its text, so changing the app's version string breaks this step; the
        // row leads to the policy screen as well.
        device.tap("App Version 1.0.4");
        assertTrue(screen(device) instanceof PolicyFragment);
        device.tap("backButton");
        // Back from the policy returns to the chatbot, the root screen of this activity.
        assertTrue(screen(device) instanceof ChatbotFragment);
    }
}
