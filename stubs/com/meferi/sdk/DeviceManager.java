// Stand-in for the Meferi device SDK (com.meferi.sdk.DeviceManager), which cannot be had here.
package com.meferi.sdk;

/**
 * Stand-in for the Meferi device SDK's DeviceManager (a device, not served by any registry): only
 * the members the app calls. The status bar state lives in this process, shared by every
 * instance as on the device; enableStatusBar sets it and getStatusbarState reads it back.
 */
public class DeviceManager {
    public static final int STATUS_BAR_DISABLED = 0;
    public static final int STATUS_BAR_ENABLED = 1;

    private static int statusBarState = STATUS_BAR_ENABLED;

    public int getStatusbarState() {
        return statusBarState;
    }

    public void enableStatusBar(boolean enable) {
        statusBarState = enable ? STATUS_BAR_ENABLED : STATUS_BAR_DISABLED;
    }
}
