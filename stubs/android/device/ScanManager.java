// Stand-in for the handheld's scanner SDK (android.device.ScanManager), which cannot be had here.
package android.device;

/**
 * Stand-in for the handheld's scanner SDK (a device, not served by any registry): only the call
 * that rs.browser.utils.ScanManagerHelper makes. The output mode is kept in this process, as the
 * device keeps it for every caller.
 */
public class ScanManager {
    public static final int OUTPUT_MODE_INTENT = 0;
    public static final int OUTPUT_MODE_KEYBOARD = 1;

    static int outputMode = OUTPUT_MODE_INTENT;

    public boolean switchOutputMode(int mode) {
        outputMode = mode;
        return true;
    }
}
