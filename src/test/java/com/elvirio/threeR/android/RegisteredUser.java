package com.elvirio.threeR.android;

import standin.phone.Device;

/** A newly registered user, as the tests of the screens behind the home screen need one. */
final class RegisteredUser {

    private RegisteredUser() {
    }

    /** Registers in the municipality and area (a one-level area), up to the first screen and its notices. */
    static Device register(Device device, String jichitai, String area) {
        device.launch(SplashActivity.class);
        device.tap("newLayout");
        device.tap("東京都");
        device.tap(jichitai);
        device.tap(area);
        device.tap("okLayout");
        return device;
    }
}
