/*
 * Checks DeviceManagerPlus against the registered device service under Robolectric, in three
 * cases. The first is that values written through the facade read back for each purpose. The
 * second is that a bind started by a plain call, with no listener, survives the service
 * disconnecting. The third is that with no service, every public instance method returns a default
 * instead of throwing. Because the facade keeps its connection in static fields, each test first
 * clears them by reflection, so that one test's binding cannot leak into the next.
 */
package com.obrovik.framework

import android.content.ComponentName
import android.os.Build
import android.os.Looper
import java.lang.reflect.Modifier
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DeviceManagerPlusTest {
    /** The facade keeps its connection in static fields; each test starts unconnected. */
    private fun disconnect() {
        // These names must match the facade's private static fields exactly; if one is renamed,
        // getDeclaredField throws and every test here fails.
        listOf("dmp", "mContext", "mIBinder", "mInitListner", "deviceManagerPlus", "profileManagerPlus", "iApplicationManager").forEach {
            // set(null, null) works because the fields are static: the receiver is ignored, and
            // each field goes back to null.
            DeviceManagerPlus::class.java.getDeclaredField(it).apply { isAccessible = true }.set(null, null)
        }
    }

    @Test
    fun setsComeBackThroughTheServiceForEachPurpose() {
        disconnect()
        val app = RuntimeEnvironment.getApplication()
        registerDeviceService(app)
        var status: DeviceManagerPlus.STATUS? = null
        DeviceManagerPlus.initialize(app) { status = it }
        shadowOf(Looper.getMainLooper()).idle()
        // The listener is reached only through the connection, which the looper idle above
        // delivers, so this check has to follow it.
        assertEquals(DeviceManagerPlus.STATUS.SUCCESS, status)
        val dm = DeviceManagerPlus.get(app)

        dm.setSettingProperty("Global-adb_enabled", "1")
        assertEquals("1", dm.getSettingProperty("Global-adb_enabled"))
        dm.setApplicationEnabledSetting("com.example.app", true)
        assertTrue(dm.getApplicationEnabledSetting("com.example.app"))
        dm.setHomeKeyEnabled(true)
        assertTrue(dm.homeKeyEnabled)
        dm.setKeyguardKeyEnabled(true)
        assertTrue(dm.keyguardKeyEnabled)
        dm.setWifiChannel(5, "36")
        assertEquals("36", dm.getWifiChannel(5))
        dm.setRestrictionPolicy("camera", 1)
        assertEquals(1, dm.getRestrictionPolicy("camera"))
        // The registered service answers settings, app state, keys, Wi-Fi and restrictions but
        // gives no device id, so here deviceId is null, while with no service at all it falls back
        // to Build.SERIAL.
        assertNull(dm.deviceId)
    }

    @Test
    fun aRebindWithoutAListenerOutlivesTheServiceDisconnecting() {
        disconnect()
        val app = RuntimeEnvironment.getApplication()
        registerDeviceService(app)
        DeviceManagerPlus.get(app)
        // A call with no connection binds, with no listener to tell.
        DeviceManagerPlus().deviceId
        // Idling delivers the connection, after which get() without a context returns the bound
        // instance.
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(DeviceManagerPlus.get())
        // The service goes away: no crash.
        shadowOf(app).boundServiceConnections.single().onServiceDisconnected(ComponentName("com.obrovik.usdk.profile", "DeviceService"))
    }

    @Test
    fun withoutTheServiceEveryCallReturnsItsDefault() {
        disconnect()
        val app = RuntimeEnvironment.getApplication()
        // No context to bind with yet: the default, not a crash.
        assertEquals(Build.SERIAL, DeviceManagerPlus().deviceId)
        DeviceManagerPlus.get(app)
        val dm = DeviceManagerPlus()
        // Every public instance method is called once with zero-like arguments, to show that none
        // of them throws while nothing is bound.
        DeviceManagerPlus::class.java.declaredMethods
            // setProximityScanEnabled is not offered: it throws by design.
            .filter { Modifier.isPublic(it.modifiers) && !Modifier.isStatic(it.modifiers) && it.name != "setProximityScanEnabled" }
            .forEach { method ->
                val args = method.parameterTypes.map { type ->
                    when (type) {
                        Boolean::class.javaPrimitiveType -> false
                        Int::class.javaPrimitiveType -> 0
                        Long::class.javaPrimitiveType -> 0L
                        // Byte arrays get one byte and every other reference type, String
                        // included, gets null, so each method has to cope with null strings.
                        ByteArray::class.java -> ByteArray(1)
                        else -> null
                    }
                }
                // invoke wraps anything thrown in InvocationTargetException, so a single failing
                // method fails the test and is named in the cause.
                method.invoke(dm, *args.toTypedArray())
            }
        shadowOf(Looper.getMainLooper()).idle()
        // The expected defaults are Build.SERIAL for the id, an empty IMEI, version V0.0.0, false
        // from setCurrentTime and a null Wi-Fi white list.
        assertEquals(Build.SERIAL, dm.deviceId)
        assertEquals("", dm.getImei(0))
        assertEquals("V0.0.0", dm.umsSdkVersion)
        assertFalse(dm.setCurrentTime(0))
        assertNull(dm.wifiWhiteList)
    }
}
