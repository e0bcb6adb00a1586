/*
 * Binds DeviceManagerPlus to the device service that registerDeviceService provides under
 * Robolectric, then makes one call per area and prints each answer: identity, memory, system
 * settings, APN, VPN, apps, white list, keys, PTT, usage, Wi-Fi, lock task, owner and
 * restrictions. The order of steps matters. The service is registered before initialize, and the
 * main looper is idled before get, so that the connection is delivered and the listener prints its
 * status. Each setter is followed by its getter, so the printed value shows whether the write came
 * back through the service.
 */
package com.obrovik.framework

import android.os.Looper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Example: connects DeviceManagerPlus to the stand-in device service and makes one call of each
 * purpose, printing what comes back. Not a test: run it as the README says.
 */
@RunWith(RobolectricTestRunner::class)
class DeviceManagerPlusExample {
    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication()
        // Without a component registered for the bind intent, the facade has nothing to connect to
        // and every call would only give its default.
        registerDeviceService(app)
        DeviceManagerPlus.initialize(app) { status -> println("initialize: $status") }
        // Robolectric delivers the service connection through the main looper, so idling here lets
        // initialize finish binding before get is used.
        shadowOf(Looper.getMainLooper()).idle()
        val dm = DeviceManagerPlus.get(app)

        println("identity    getDeviceId() = ${dm.deviceId}, getImei(0) = ${dm.getImei(0)}")
        println("info        getMemInfo() = ${dm.memInfo}")
        // Setting keys carry a namespace prefix joined by a hyphen: System here, and Global in the
        // tests.
        dm.setSettingProperty("System-screen_off_timeout", "60000")
        println("system      getSettingProperty(System-screen_off_timeout) = ${dm.getSettingProperty("System-screen_off_timeout")}")
        println("APN         queryAPN(null, null) = ${dm.queryAPN(null, null)}")
        println("VPN         getVpnState() = ${dm.vpnState}")
        dm.setApplicationEnabledSetting("com.example.app", true)
        println("apps        getApplicationEnabledSetting(com.example.app) = ${dm.getApplicationEnabledSetting("com.example.app")}")
        println("white list  whiteListsAppInsert(com.example.app) = ${dm.whiteListsAppInsert("com.example.app")}")
        dm.setHomeKeyEnabled(true)
        println("keys        getHomeKeyEnabled() = ${dm.homeKeyEnabled}")
        println("PTT         getPTTDownAction() = ${dm.pttDownAction}")
        println("usage       getAppsUseTimes() = ${dm.appsUseTimes}")
        dm.setWifiBand(2)
        println("Wi-Fi       getWifiBand() = ${dm.wifiBand}")
        dm.setLockTaskModePassword("1234")
        println("lock        setLockTaskModePassword(1234) done")
        println("owner       getDeviceOwner() = ${dm.deviceOwner}")
        dm.setRestrictionPolicy("camera", 1)
        println("restriction getRestrictionPolicy(camera) = ${dm.getRestrictionPolicy("camera")}")
    }
}
