package rs.browser.utils

import android.device.ScanManager

object ScanManagerHelper {
    /**
     * Sets the device's scanner to type what it reads into the focused text box.
     */
    fun scanToTextBox() {
        ScanManager().switchOutputMode(ScanManager.OUTPUT_MODE_KEYBOARD)
    }
}
