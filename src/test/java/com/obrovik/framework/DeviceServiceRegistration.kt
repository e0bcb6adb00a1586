package com.obrovik.framework

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import standin.DeviceService

/**
 * The caller's part: the stand-in device service answers the bind intent that the facade uses.
 */
fun registerDeviceService(app: Application) {
    val intent = Intent("com.obrovik.usdkplus.profileserviceplus").setPackage("com.obrovik.usdk.profile")
    val service = Robolectric.setupService(DeviceService::class.java)
    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
        intent, ComponentName("com.obrovik.usdk.profile", DeviceService::class.java.name), service.onBind(intent)
    )
}
