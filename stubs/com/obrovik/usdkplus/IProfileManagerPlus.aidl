// Stand-in for the vendor device service's binder interface: only the methods that
// com.obrovik.framework.DeviceManagerPlus calls, in the types it passes and reads.
package com.obrovik.usdkplus;

interface IProfileManagerPlus {
    IBinder getApplicationManagerIBinder();
    IBinder getDeviceManagerPlusIBinder();
}
