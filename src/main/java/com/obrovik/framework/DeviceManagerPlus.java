/*
 * Gives app code one static entry point to a remote device-management service and forwards each
 * call over Binder. The root binder comes from a reflective lookup in the hidden ServiceManager
 * or, when that finds nothing, from binding to an exported service with an explicit intent. A
 * profile proxy wrapped from that root then hands out the device and application manager binders.
 * All connection state lives in static fields, so every instance shares it, and the singleton from
 * get() stays null until a connection has been built. Each public call first runs
 * checkServiceAlive, then forwards to the cached proxy, returning a fixed default when the proxy
 * is missing or the remote call fails.
 */
package com.obrovik.framework;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.IPackageDeleteObserver;
import android.content.pm.IPackageInstallObserver;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.obrovik.usdkplus.IApplicationManager;
import com.obrovik.usdkplus.IDeviceManagerPlus;
import com.obrovik.usdkplus.IProfileManagerPlus;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Instance methods read only static fields, so an object made with the public constructor behaves
 * exactly like the one returned by get().
 */
public class DeviceManagerPlus {

    private final String TAG = DeviceManagerPlus.class.getSimpleName();
    /**
     * Shared instance handed out by both get overloads. It is assigned only after a root binder
     * was obtained and wrapped as a profile proxy, so it is null before the first successful
     * connection.
     */
    private static DeviceManagerPlus dmp;
    /**
     * Context that checkServiceAlive uses to rebind later. It is set by get(Context) and by the
     * two-argument initialize, but not by the single-argument initialize.
     */
    private static Context mContext;

    /**
     * Root binder of the service. havePermission overwrites it on each lookup, even with null, and
     * checkServiceAlive treats a null or dead binder as the signal to reconnect.
     */
    public static IBinder mIBinder;
    /**
     * Listener from the two-argument initialize, reused by checkServiceAlive when it has to rebind
     * so later connection events still reach the caller.
     */
    private static InitListner mInitListner;
    /**
     * Proxy used by nearly all forwarding methods; it stays null until a connection supplies its
     * binder and is never cleared afterwards.
     */
    private static IDeviceManagerPlus deviceManagerPlus;
    /**
     * Profile proxy wrapped from the root binder; here it serves only to fetch the device and
     * application manager binders.
     */
    private static IProfileManagerPlus profileManagerPlus;
    /**
     * Application manager proxy, read only by setAppPermissionPolicy.
     */
    private static IApplicationManager iApplicationManager;


    /**
     * Public, yet every field is static, so an object made here shares the one connection state.
     */
    public DeviceManagerPlus(){
    }

    public static DeviceManagerPlus get(Context context){
        // Stores the context for later rebinding but does not connect; the result is null until
        // initialize has produced a connection.
        mContext = context;
        return dmp;
    }

    public static DeviceManagerPlus get(){
        // Returns the shared instance, which is null before the first successful connection.
        return dmp;
    }


    /**
     * States passed to InitListner.onState: SUCCESS after the proxies were wrapped, NO_SERVICE
     * when the direct lookup left no root binder, RELEASE when a bound service disconnects.
     * UNKNOWN is not reported anywhere in this class.
     */
    public enum STATUS{
        NO_SERVICE,
        SUCCESS,
        RELEASE,
        UNKNOWN
    }

    /**
     * 初始化设备管理器
     * @param c
     */
    public static void initialize(Context c, InitListner listener){
        // Both values are kept so checkServiceAlive can rebind with them if the root binder later
        // dies.
        mContext = c;
        mInitListner = listener;

        // On the direct path the result is reported before initialize returns. The listener must
        // be non-null here, because onState is called without the null check the bind path makes.
        if(havePermission()){
            // getService repeats the lookup havePermission just made, then wraps the profile,
            // device and application manager proxies.
            getService();

            // mIBinder here is the result of getService's own lookup; if it found nothing,
            // NO_SERVICE is reported and dmp keeps whatever value it had.
            mInitListner.onState(mIBinder!=null?STATUS.SUCCESS:STATUS.NO_SERVICE);
        }else{
            // Binding is asynchronous: initialize returns at once and SUCCESS arrives later from
            // onServiceConnected, so get() may still return null right after this call.
            bindService(c, mInitListner);
        }
    }

    /**
     * Connects only through the ServiceManager lookup and never falls back to binding. It stores
     * no context or listener, so a later rebind in checkServiceAlive can only happen if
     * get(Context) or the two-argument initialize supplied a context.
     */
    public static void initialize(Context c) {
        boolean permission = havePermission();
        if(permission){
            getService();
        }else{
            try {
                // The exception is caught right here, so the caller sees no error, only a printed
                // stack trace, and the class stays unconnected.
                throw new Exception("must has addService Permission");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Despite the name, no permission is checked: the result is true exactly when ServiceManager
     * returns a binder for the service name. Reflection is used because ServiceManager is a hidden
     * platform class. As a side effect mIBinder takes the lookup result, so a lookup returning
     * null clears it.
     */
    private static boolean havePermission(){
        try {
            Class<?> serviceManager = Class.forName("android.os.ServiceManager");
            Method getService = serviceManager.getMethod("getService", String.class);
            // getService is static, so Method.invoke ignores the receiver argument and passing the
            // Class object there is accepted.
            mIBinder = (IBinder) getService.invoke(serviceManager, "USDKPlus");
            return mIBinder!=null?true:false;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(e.getMessage());
        }
        return false;
    }

    /**
     * Builds the proxies from a fresh ServiceManager lookup. A null root binder, a null profile
     * proxy or a thrown exception stops before dmp is set. A sub-binder that comes back null
     * leaves its field at the earlier value, yet dmp is still created.
     */
    private static void getService(){
        try {
            Class<?> serviceManager = Class.forName("android.os.ServiceManager");
            Method getService = serviceManager.getMethod("getService", String.class);
            mIBinder = (IBinder) getService.invoke(serviceManager, "USDKPlus");

            if (mIBinder == null) {
                LogUtil.e("DeviceManagerPlus USDKProfileServicePlus is null");
                return;
            }
            //getProfileService成功了才能获得其他服务
            profileManagerPlus = IProfileManagerPlus.Stub.asInterface(mIBinder);
            if (profileManagerPlus == null) {
                LogUtil.e("DeviceManagerPlus IProfileManagerPlus is null");
                return;
            }
            // These are remote calls on the profile proxy; a RemoteException from either lands in
            // the catch below and skips creating dmp.
            IBinder binder = profileManagerPlus.getDeviceManagerPlusIBinder();
            if(binder!=null){
                deviceManagerPlus = IDeviceManagerPlus.Stub.asInterface(binder);
            }

            IBinder applicationManagerBinder = profileManagerPlus.getApplicationManagerIBinder();
            if(applicationManagerBinder!=null){
                iApplicationManager = IApplicationManager.Stub.asInterface(applicationManagerBinder);
            }

            // A new instance replaces any earlier one; since all state is static, references to
            // older instances keep working.
            dmp = new DeviceManagerPlus();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds with an explicit package so the intent resolves to that package's service. The
     * connection object is anonymous and created per call.
     */
    private static void bindService(Context context, final InitListner listener){
        // 初始化 Profile Service Plus
        Intent intent = new Intent("com.obrovik.usdkplus.profileserviceplus");
        intent.setPackage("com.obrovik.usdk.profile");
        // BIND_AUTO_CREATE starts the service if it is not running. The boolean returned by
        // bindService is not checked, so a bind the system refuses produces no callback and no
        // status for the listener.
        context.bindService(intent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                LogUtil.d("服务已连接 -> " + name);

                // The bound service's binder becomes the root binder, playing the same role as the
                // ServiceManager result in getService.
                DeviceManagerPlus.mIBinder = service;

                try {
                    if (DeviceManagerPlus.mIBinder == null) {
                        LogUtil.e("DeviceManagerPlus USDKProfileServicePlus is null");
                        return;
                    }
                    //getProfileService成功了才能获得其他服务
                    profileManagerPlus = IProfileManagerPlus.Stub.asInterface(DeviceManagerPlus.mIBinder);
                    if (profileManagerPlus == null) {
                        LogUtil.e("DeviceManagerPlus IProfileManagerPlus is null");
                        return;
                    }
                    // Unlike getService, the sub-binders are wrapped without null checks;
                    // Stub.asInterface returns null for a null binder, so a missing one sets its
                    // field to null.
                    deviceManagerPlus = IDeviceManagerPlus.Stub.asInterface(profileManagerPlus.getDeviceManagerPlusIBinder());
                    iApplicationManager = IApplicationManager.Stub.asInterface(profileManagerPlus.getApplicationManagerIBinder());

                    // SUCCESS is sent only after dmp exists, so the listener may call get() inside
                    // onState and receive a usable instance.
                    dmp = new DeviceManagerPlus();

                    if (listener != null) listener.onState(STATUS.SUCCESS);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                LogUtil.d("服务已断开连接");
                // Proxies and mIBinder are left in place. The dead root binder makes the next
                // checkServiceAlive reconnect, while calls on the stale proxies throw a
                // RemoteException and fall back to their defaults.
                if (listener != null) listener.onState(STATUS.RELEASE);
            }
        }, Context.BIND_AUTO_CREATE);
    }

    /**
     * Runs first in almost every forwarding call. When the root binder is missing or dead it tries
     * the ServiceManager lookup and, if that finds nothing, rebinds. The lookup path updates the
     * proxies before returning, but binding completes later, so the call that triggered it still
     * uses the old proxies and may return its default.
     */
    private void checkServiceAlive() {
        if(mIBinder == null || !mIBinder.isBinderAlive()){
            boolean permission = havePermission();
            if(permission){
                getService();
            }else if (mContext != null){
                // Relies on mContext and mInitListner from an earlier initialize or get(Context)
                // call; without a context there is nothing to bind with.
                bindService(mContext, mInitListner);
            }
        }
    }

    /**
     * 获取设备唯一序列号
     * @return
     */
    public String getDeviceId(){
        // Falls back to Build.SERIAL both when no proxy exists and after a remote failure, so the
        // caller gets a local value instead of an empty one.
        checkServiceAlive();
        try {
            if(deviceManagerPlus != null)
                return deviceManagerPlus.getDeviceId();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return Build.SERIAL;
    }


    /**
     * Returns an empty string without a proxy or on remote failure; index is forwarded without any
     * range check.
     */
    public String getImei(int index){
        checkServiceAlive();
        if(deviceManagerPlus != null)
            try {
                return deviceManagerPlus.getImei(index);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return "";
    }




    public String getTIDSN(){
        // Returns the same value as getDeviceId, including its Build.SERIAL fallback; the liveness
        // check just runs twice.
        checkServiceAlive();
        return getDeviceId();
    }


    /**
     * True only when the remote call returned without error; the service itself sends back no
     * confirmation.
     */
    public boolean setCurrentTime(long time){
        checkServiceAlive();
        if(deviceManagerPlus != null){
            try {
                deviceManagerPlus.setCurrentTime(time);
                return true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }


    public void enableHomeKey(boolean enable){
        // Failures are printed and swallowed, so the caller cannot tell whether the key state
        // changed.
        checkServiceAlive();
        try {
            if(deviceManagerPlus != null)
                deviceManagerPlus.enableHomeKey(enable);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void enableStatusBar(boolean enable){
        // Does nothing when no proxy exists, like enableHomeKey.
        checkServiceAlive();
        try {
            if (deviceManagerPlus != null)
                deviceManagerPlus.enableStatusBar(enable);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns the service's answer, or false when no proxy exists or the call fails, so false does
     * not tell those cases apart.
     */
    public boolean enableBT(boolean enable){
        checkServiceAlive();
        if(deviceManagerPlus != null)
            try {
                return deviceManagerPlus.enableBT(enable);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return false;
    }


    public boolean setAPN(String name, String apn, String proxy, int port, String user, String server,
                          String password, String mmsc, String mcc, String mnc, String mmsproxy, int mmsport,
                          int authtype, String type, String protocol, int bearer, String roamingprotocol, boolean enable){
        // All eighteen values are forwarded in declaration order; false covers both a refusal by
        // the service and no connection.
        checkServiceAlive();
        if(deviceManagerPlus != null)
            try {
                return deviceManagerPlus.setAPN(name, apn, proxy, port, user, server, password, mmsc, mcc, mnc, mmsproxy, mmsport, authtype, type, protocol, bearer, roamingprotocol, enable);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return false;
    }

    public String queryAPN(String where, String[] args){
        // where and args are forwarded as given; an empty string stands for both no connection and
        // a failed call.
        checkServiceAlive();
        if(deviceManagerPlus != null){
            try {
                return deviceManagerPlus.queryAPN(where, args);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return "";
    }


    public int deleteAPN(String where, String args[]){
        // Returns the count from the service, or 0 when nothing could be asked, which looks the
        // same as deleting nothing.
        checkServiceAlive();
        if(deviceManagerPlus != null){
            try {
                return deviceManagerPlus.deleteAPN(where, args);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public void shutdown(boolean reboot){
        // reboot is forwarded unchanged; without a proxy nothing happens and nothing is reported.
        checkServiceAlive();
        if (deviceManagerPlus != null){
            try {
                deviceManagerPlus.shutdown(reboot);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void wipeData(int f){
        // f is forwarded as given; the no-argument overload below sends 0.
        checkServiceAlive();
        if (deviceManagerPlus != null){
            try {
                deviceManagerPlus.wipeData(f);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }


    public boolean getDockerState(){
        // false also when the service cannot be reached.
        checkServiceAlive();
        if(deviceManagerPlus != null){
            try {
                return deviceManagerPlus.getDockerState();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public void setSysProperties(String key, String value){
        // Key and value go to the service without checks on this side.
        checkServiceAlive();
        if (deviceManagerPlus != null) {
            try {
                deviceManagerPlus.setSysProperties(key, value);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public long getTrafficInfo(long startTime, long endTime, int type){
        // -1 marks no proxy or a failed call, keeping it apart from a real zero count.
        checkServiceAlive();
        if (deviceManagerPlus != null) {
            try {
                return deviceManagerPlus.getTrafficInfo(startTime, endTime, type);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }


    public String getRamId(){
        // Empty string when no proxy exists or the call fails; getRomId and getFlashId below use
        // the same default.
        checkServiceAlive();
        if(deviceManagerPlus != null){
            try {
                return deviceManagerPlus.getRamId();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    public String getRomId(){
        // Empty string when unreachable.
        checkServiceAlive();
        if(deviceManagerPlus != null)
            try {
                return deviceManagerPlus.getRomId();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return "";
    }


    public String getFlashId(){
        // Empty string when unreachable.
        checkServiceAlive();
        if(deviceManagerPlus != null)
            try {
                return deviceManagerPlus.getFlashId();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return "";
    }


    public void wipeData(){
        // Same remote call as wipeData(0).
        checkServiceAlive();
        if(deviceManagerPlus != null)
            try {
                deviceManagerPlus.wipeData(0);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
    }


    public void controlBT(boolean open){
        // Unlike enableBT this variant returns nothing, so its outcome cannot be checked.
        checkServiceAlive();
        if(deviceManagerPlus != null)
            try {
                deviceManagerPlus.controlBT(open);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
    }



    public void controlWifi(boolean open){
        // Forwarded without a result; silent when unreachable.
        checkServiceAlive();
        if(deviceManagerPlus != null)
            try {
                deviceManagerPlus.controlWifi(open);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
    }


    public void controlMobileDate(boolean open){
        // Forwarded without a result; silent when unreachable.
        checkServiceAlive();
        if(deviceManagerPlus != null)
            try {
                deviceManagerPlus.controlMobileDate(open);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
    }


    public void controlGPS(boolean open){
        // Forwarded without a result; silent when unreachable.
        checkServiceAlive();
        if(deviceManagerPlus != null)
            try {
                deviceManagerPlus.controlGPS(open);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
    }

    /**
     * @param open true 打开adb调试，false关闭adb调试
     */
    public void controlAdb(boolean open){
        // Silent when unreachable; enableAdb below calls a separate remote method.
        checkServiceAlive();
        if(deviceManagerPlus != null)
            try {
                deviceManagerPlus.controlAdb(open);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
    }


    public void controlScaner(int open){
        // The int is forwarded without any range check.
        checkServiceAlive();
        if(deviceManagerPlus != null)
            try {
                deviceManagerPlus.controlScaner(open);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
    }


    public Bundle getAppsUseTimes(){
        // An empty Bundle is returned when there is no proxy or the call fails, but a successful
        // call passes along whatever the service returns, including null.
        Bundle bundle = new Bundle();
        checkServiceAlive();
        if(deviceManagerPlus == null){
            return bundle;
        }
        try {
            return deviceManagerPlus.getAppsUseTimes();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return bundle;
    }



    public Bundle getSingleAppUseTimes(String packageName){
        // Unlike getAppsUseTimes, this returns null rather than an empty Bundle when unreachable.
        checkServiceAlive();
        try {
            if (deviceManagerPlus != null)
                return deviceManagerPlus.getSingleAppUseTimes(packageName);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }


    public void switchUSB(boolean enable){
        // Silent when unreachable.
        checkServiceAlive();
        if(deviceManagerPlus != null){
            try {
                deviceManagerPlus.switchUSB(enable);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }


    public boolean getUSBState(){
        // Defaults to true when the state cannot be read, so callers cannot tell enabled from
        // unknown.
        checkServiceAlive();
        if(deviceManagerPlus != null){
            try {
                return deviceManagerPlus.getUSBState();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return true;
    }



    public void connectVPN(String serviceName,
                       int type,
                       String serverIP,
                       String username,
                       String password,
                       String dnsServers,
                       String searchDomains,
                       String routes,
                       boolean isMppe,
                       String l2tpSecret,
                       String ipsecIdentifier,
                       String ipsecSecret,
                       String ipsecUserCert,
                       String ipsecCaCert,
                       String ipsecServerCert){
        // The fifteen VPN values are forwarded in declaration order; nothing reports whether the
        // connection was set up.
        checkServiceAlive();
        if(deviceManagerPlus != null){
            try {
                deviceManagerPlus.connectVPN(serviceName, type, serverIP, username, password, dnsServers, searchDomains, routes, isMppe, l2tpSecret, ipsecIdentifier, ipsecSecret, ipsecUserCert, ipsecCaCert, ipsecServerCert);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }


    public int getVpnState(){
        // -1 when the state cannot be read.
        checkServiceAlive();
        if(deviceManagerPlus != null){
            try {
                return deviceManagerPlus.getVpnState();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    public void disconnectVpn(){
        // Silent when unreachable.
        checkServiceAlive();
        if(deviceManagerPlus != null){
            try {
                deviceManagerPlus.disconnectVpn();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }


    /***
     * 卸载应用并回调结果
     * @param packageName
     * @param keepDataAndCache
     * @param observer
     * @return
     */
    public boolean uninstallApplication(String packageName, boolean keepDataAndCache, IPackageDeleteObserver observer){
        // The boolean is the service's immediate reply, and false also means no proxy or a failed
        // call; the observer is passed along unchanged.
        checkServiceAlive();
        if(deviceManagerPlus != null){
            try {
                return deviceManagerPlus.uninstallAppCallback(packageName, keepDataAndCache, observer);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /***
     * 安装应用并回调结果
     * @param filePath
     * @param installOnSDCard
     * @param observer
     * @return
     */
    public boolean installApplication(String filePath, boolean installOnSDCard, IPackageInstallObserver observer){
        // The boolean is the service's immediate reply, and false also means no proxy or a failed
        // call; the observer is passed along unchanged.
        checkServiceAlive();
        if(deviceManagerPlus != null){
            try {
                return deviceManagerPlus.installAppCallback(filePath, installOnSDCard, observer);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public void setProximityScanEnabled(boolean enabled){
        checkServiceAlive();
        throw new RuntimeException("stub");
    }


    /***
     * apk 安装白名单，添加白名单
     * @param packageName
     * @return
     */
    public int whiteListsAppInsert(String packageName){
        // Returns the service's code, or -1 when no proxy exists or the call fails.
        checkServiceAlive();
        if(deviceManagerPlus != null){
            try {
                return deviceManagerPlus.whiteListsAppInsert(packageName);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /***
     * apk安装白名单里移除白名单
     * @param packageName
     * @return 移除属性，
     */
    public int whiteListAppRemove(String packageName){
        // Returns the service's code, or -1 when no proxy exists or the call fails.
        checkServiceAlive();
        if (deviceManagerPlus != null){
            try {
                return deviceManagerPlus.whiteListAppRemove(packageName);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /***
     * 获取白名单
     * @return String格式白名单
     */
    public String getWhiteList(){
        // Empty string when no proxy exists or the call fails.
        checkServiceAlive();
        if (deviceManagerPlus != null){
            try {
                return deviceManagerPlus.getWhiteList();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return "";
    }
    /***
     * 判断apk是否存在
     */
    public boolean hasPackageName(String packageName){
        // false also when the service cannot be reached, which reads the same as the package being
        // absent.
        checkServiceAlive();
        if (deviceManagerPlus != null){
            try {
                return deviceManagerPlus.hasPackageName(packageName);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public void enableGPS(boolean open){
        // A separate remote method from controlGPS; silent when unreachable.
        checkServiceAlive();
        if (deviceManagerPlus != null){
            try {
                deviceManagerPlus.enableGPS(open);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }




    public void enableMobileDate(boolean open){
        // A separate remote method from controlMobileDate; silent when unreachable.
        checkServiceAlive();
        if (deviceManagerPlus != null){
            try {
                deviceManagerPlus.enableMobileDate(open);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     *  获取app 的内存
     * @param packageName
     */
    public long getAppMemUsage(String packageName){
        // -1 when no proxy exists or the call fails.
        checkServiceAlive();
        if (deviceManagerPlus != null){
            try {
                return deviceManagerPlus.getAppMemUsage(packageName);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }


    /**
     * Two fallbacks: 0 after a remote failure and -1 when no proxy exists. A stale proxy whose
     * reconnect has not finished yields 0, while a client that never connected yields -1.
     */
    public double getAppPowerUsage(String packageName){
        checkServiceAlive();
        if (deviceManagerPlus != null){
            try {
                return deviceManagerPlus.getAppPowerUsage(packageName);
            } catch (RemoteException e) {
                e.printStackTrace();
                return 0;
            }
        }
        return -1;
    }
    /**
     *  获取所有的的内存
     */
    public long getAllAppsMemUsage(){
        // -1 without a proxy but 0 after a failed call, because memorySize starts at 0.
        checkServiceAlive();
        if (deviceManagerPlus == null){
            return -1;
        }
        long memorySize = 0;
        try {
            memorySize = deviceManagerPlus.getAllAppsMemUsage();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return memorySize;
    }


    public double getAllAppsPowerUsage(){
        // Same two fallbacks as getAppPowerUsage: 0 on remote failure, -1 without a proxy.
        checkServiceAlive();
        if (deviceManagerPlus != null){
            try {
                return deviceManagerPlus.getAllAppsPowerUsage();
            } catch (RemoteException e) {
                e.printStackTrace();
                return 0;
            }
        }
        return -1;
    }
    /**
     *  获取当前机器内存信息
     * @return 存放信息
     */
    public Bundle getMemInfo() {
        // null both without a proxy and on failure.
        checkServiceAlive();
        if (deviceManagerPlus == null){
            return null;
        }
        try {
            return deviceManagerPlus.getMemInfo();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     *  获取电池信息
     * @return bundle
     */
    public Bundle getBatteryInfo() {
        // Starts from an empty Bundle, which is returned when unreachable or on failure; a
        // successful call replaces it with the service's Bundle as is.
        checkServiceAlive();
        Bundle bundle = new Bundle();
        if (deviceManagerPlus == null){
            return bundle;
        }
        try {
            bundle = deviceManagerPlus.getBatteryInfo();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return bundle;
    }

    /**
     *  获取app流量信息
     * @param packageName
     * @return
     */
    public long getAppTrafficInfo(String packageName){
        // -1 when no proxy exists or the call fails.
        checkServiceAlive();
        if (deviceManagerPlus == null){
            return -1;
        }
        try {
            return deviceManagerPlus.getAppTrafficInfo(packageName);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }
    /**
     *  清除屏幕锁
     */
    public void setLockSreenNon() {
        // Sends the same clearLock remote call as clearLock() below.
        checkServiceAlive();
        if (deviceManagerPlus == null){
            return;
        }
        try {
            deviceManagerPlus.clearLock();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public Bundle getPowerUsage() {
        // null when no proxy exists or the call fails.
        checkServiceAlive();
        if (deviceManagerPlus == null){
            return null;
        }
        try {
            return deviceManagerPlus.getPowerUsage();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     *  是否禁用Wifi热点
     * @param enable
     */
    public void controlWifiAP(boolean enable) {
        // Silent when unreachable.
        checkServiceAlive();
        if (deviceManagerPlus == null){
            return;
        }
        try {
            deviceManagerPlus.controlWifiAP(enable);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     *  是否禁用OTG功能。
     * @param enable
     */
    public void controlUSB(boolean enable) {
        // Silent when unreachable.
        checkServiceAlive();
        if (deviceManagerPlus == null){
            return;
        }
        try {
            deviceManagerPlus.controlUSB(enable);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     *  恢复出厂功能
     * @param enable
     */
    public void controlRecoverySystem(boolean enable) {
        // Silent when unreachable.
        checkServiceAlive();
        if (deviceManagerPlus == null){
            return;
        }
        try {
            deviceManagerPlus.controlRecoverySystem(enable);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }



    /**
     *  获取应用是否自动通话录音
     * @return boolean ：true: 自动录音，false：不录音
     */
    public boolean getEnableAutoCallRecord() {
        // false when the setting cannot be read.
        checkServiceAlive();
        if (deviceManagerPlus == null){
            return false;
        }
        try {
            return deviceManagerPlus.getEnableAutoCallRecord();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     *  获取应用是自动通话录音保存的路径
     * @return String :返回路径
     */
    public String getAutoCallRecordPath() {
        // Empty path when unreachable.
        checkServiceAlive();
        if (deviceManagerPlus == null){
            return "";
        }
        try {
            return deviceManagerPlus.getAutoCallRecordPath();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 设置应用是否自动通话录音。设置录音后，应用自动电话录音
     * @param enable ：true: 自动录音，false：不录音
     */
    public void setEnableAutoCallRecord(boolean enable) {
        // Silent when unreachable.
        checkServiceAlive();
        if (deviceManagerPlus == null){
            return;
        }
        try {
            deviceManagerPlus.setEnableAutoCallRecord(enable);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
    /**
     * 设置应用是否自动通话录音保存的路径
     * @param path :保存的路径；例：/storage/emulated/0/example.pcm，/ubx/example/*.pcm
     */
    public void setAutoCallRecordPath(String path) {
        // The path is forwarded unchecked; silent when unreachable.
        checkServiceAlive();
        if (deviceManagerPlus == null){
            return;
        }
        try {
            deviceManagerPlus.setAutoCallRecordPath(path);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存锁屏pattern
     * @param patter :字节
     */
    public void saveLockPattern(String patter){
        // The pattern string is forwarded unchanged.
        checkServiceAlive();
        if (deviceManagerPlus == null){
            return;
        }
        try {
            deviceManagerPlus.saveLockPattern(patter);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    };

    /**
     * 保存锁屏密码
     *
     *  image  image    image
     *  图形    图形密码   图形弱密码
     *  数字    PIN密码    PIN弱密码
     *  字符    普通密码   普通弱密码
     *
     * @param pwd   密码
     * @param quality 密码复杂度
     */
    public void saveLockPassword(String pwd, int quality){
        // quality is forwarded without checks on this side.
        checkServiceAlive();
        if (deviceManagerPlus == null){
            return;
        }
        try {
            deviceManagerPlus.saveLockPassword(pwd, quality);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    };

    /**
     *  清除锁屏及密码
     */
    public void clearLock(){
        // Silent when unreachable.
        checkServiceAlive();
        if (deviceManagerPlus == null){
            return;
        }
        try {
            deviceManagerPlus.clearLock();;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    };

    /**
     * 设置设备管理员
     */
    public void setDeviceOwner(ComponentName name){
        // The ComponentName is forwarded unchanged; silent when unreachable.
        checkServiceAlive();
        if(deviceManagerPlus == null)
            return;
        try {
            deviceManagerPlus.setDeviceOwner(name);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    };

    public boolean isDeviceOwner(String pkgName){
        // false when the check cannot be made.
        checkServiceAlive();
        if(deviceManagerPlus == null)
            return false;
        try {
            return deviceManagerPlus.isDeviceOwner(pkgName);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    };

    public void cleanDeviceOwner(String pkgName){
        // Silent when unreachable.
        checkServiceAlive();
        if(deviceManagerPlus == null)
            return;
        try {
            deviceManagerPlus.cleanDeviceOwner(pkgName);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    };


    public String getDeviceOwner(){
        // Empty string when unreachable.
        checkServiceAlive();
        if(deviceManagerPlus == null)
            return "";
        try {
            return deviceManagerPlus.getDeviceOwner();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * 禁用左功能键
     * @param enabled    禁用 disabled, 反之 enabled
     */
    public void setLeftKeyEnabled(boolean enabled){
        // Silent when unreachable.
        checkServiceAlive();
        if(deviceManagerPlus == null)
            return;
        try {
            deviceManagerPlus.setLeftKeyEnabled(enabled);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 返回左Key功能是否可用
     */
    public boolean getLeftKeyEnabled(){
        // Defaults to true when the state cannot be read; the other key, keyguard, input method
        // and scan getters below do the same.
        checkServiceAlive();
        if(deviceManagerPlus == null)
            return true;
        try {
            return deviceManagerPlus.getLeftKeyEnabled();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return true;
    }


    /**
     * 禁用功能键Home键
     * @param enabled    禁用 disabled, 反之 enabled
     */
    public void setHomeKeyEnabled(boolean enabled){
        // Silent when unreachable.
        checkServiceAlive();
        if(deviceManagerPlus == null)
            return;
        try {
            deviceManagerPlus.setHomeKeyEnabled(enabled);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Home键功能是否可用
     */
    public boolean getHomeKeyEnabled(){
        // Defaults to true when unknown.
        checkServiceAlive();
        if(deviceManagerPlus == null)
            return true;
        try {
            return deviceManagerPlus.getHomeKeyEnabled();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return true;
    }


    /**
     * 隐藏右边功能键键
     * @param enabled    禁用 disabled, 反之 enabled
     */
    public  void setRightKeyEnabled(boolean enabled){
        // Silent when unreachable.
        checkServiceAlive();
        if(deviceManagerPlus == null)
            return;
        try {
            deviceManagerPlus.setRightKeyEnabled(enabled);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 右功能键功能是否可用
     */
    public boolean getRightKeyEnabled(){
        // Defaults to true when unknown.
        checkServiceAlive();
        if(deviceManagerPlus == null)
            return true;
        try {
            return deviceManagerPlus.getRightKeyEnabled();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return true;
    }


    /**
     * 禁用Home,Recent,Status功能键
     * @param enabled    禁用 disabled, 反之 enabled
     */
    public  void setKeyguardKeyEnabled(boolean enabled){
        // Silent when unreachable.
        checkServiceAlive();
        if(deviceManagerPlus == null)
            return;
        try {
            deviceManagerPlus.setKeyguardKeyEnabled(enabled);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 功能键功能是否可用
     */
    public boolean getKeyguardKeyEnabled(){
        // Defaults to true when unknown.
        checkServiceAlive();
        if(deviceManagerPlus == null)
            return true;
        try {
            return deviceManagerPlus.getKeyguardKeyEnabled();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return true;
    }


    /**
     * 输入法自动弹出功能
     * @param enabled    自动弹出 true, 反之 false
     */
    public void setAutoPopInputMethod(boolean enabled){
        // Silent when unreachable.
        checkServiceAlive();
        if(deviceManagerPlus == null)
            return;
        try {
            deviceManagerPlus.setAutoPopInputMethod(enabled);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 输入法自动弹出功能是否可用
     */
    public boolean getAutoPopInputMethod(){
        // Defaults to true when unknown.
        checkServiceAlive();
        if(deviceManagerPlus == null)
            return true;
        try {
            return deviceManagerPlus.getAutoPopInputMethod();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return true;
    }



    /**
     * 禁用扫描按键
     * @param enabled    禁用 disabled true, 反之 false
     */
    public void setScanKeyPass(boolean enabled){
        // Silent when unreachable.
        checkServiceAlive();
        if(deviceManagerPlus == null)
            return;
        try {
            deviceManagerPlus.setScanKeyPass(enabled);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 禁用扫描按键功能是否可用
     */
    public boolean getScanKeyPass(){
        // Defaults to true when unknown.
        checkServiceAlive();
        if(deviceManagerPlus == null)
            return true;
        try {
            return deviceManagerPlus.getScanKeyPass();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return true;
    }


    /**
     * 隐藏扫描按钮
     * @param enabled    隐藏 false, 反之 true
     */
    public void setShowScanButton(boolean enabled){
        // Silent when unreachable.
        checkServiceAlive();
        if(deviceManagerPlus == null)
            return;
        try {
            deviceManagerPlus.setShowScanButton(enabled);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取扫描按钮是否存在
     */
    public boolean getShowScanButton(){
        // Defaults to true when unknown.
        checkServiceAlive();
        if(deviceManagerPlus == null)
            return true;
        try {
            return deviceManagerPlus.getShowScanButton();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return true;
    }


    /**
     * 锁屏是否显示左功能键
     */
    public boolean getLeftKeyguardEnabled(){
        // Defaults to true when unknown.
        checkServiceAlive();
        if(deviceManagerPlus == null)
            return true;
        try {
            return deviceManagerPlus.getLeftKeyguardEnabled();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return true;
    }



    /**
     * 锁屏是否显示右功能键
     */
    public void setRightKeyguardEnabled(boolean enabled){
        // Silent when unreachable.
        checkServiceAlive();
        if(deviceManagerPlus == null)
            return;
        try {
            deviceManagerPlus.setRightKeyguardEnabled(enabled);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 锁屏显示右功能键是否生效
     */
    public boolean getRightKeyguardEnabled(){
        // Defaults to true when unknown.
        checkServiceAlive();
        if(deviceManagerPlus == null)
            return true;
        try {
            return deviceManagerPlus.getRightKeyguardEnabled();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return true;
    }


    /**
     * 配置PTT按键按下事件
     * @param pressValue    按下时的动作
     */
    public void setPTTDownAction(String pressValue){
        // Writes through a dedicated remote setter, while getPTTDownAction reads the value through
        // getSettingProperty with a fixed key.
        checkServiceAlive();
        if(deviceManagerPlus == null)
            return;
        try {
            deviceManagerPlus.setPTTDownAction(pressValue);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
    /**
     * 获取PTT按键按下状态
     */
    public String getPTTDownAction(){
        // Reads through the generic getSettingProperty with a fixed key instead of a dedicated
        // getter.
        checkServiceAlive();
        if(deviceManagerPlus == null)
            return "";
        try {
            return deviceManagerPlus.getSettingProperty("System-UROVO_PTT_Down_ACTION");
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 配置PTT按键抬起事件
     * @param pressValue    抬起时的动作
     */
    public void setPTTUpAction(String pressValue){
        // Writes through setSettingProperty with a fixed key; its boolean result is dropped.
        checkServiceAlive();
        if(deviceManagerPlus == null)
            return;
        try {
            deviceManagerPlus.setSettingProperty("System-UROVO_PTT_Up_ACTION", pressValue);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
    /**
     * 获取PTT按键抬起状态
     */
    public String getPTTUpAction(){
        // Reads through a dedicated remote getter, the reverse arrangement of the down-action
        // pair.
        checkServiceAlive();
        if(deviceManagerPlus == null)
            return "";
        try {
            return deviceManagerPlus.getPTTUpAction();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取正在运行的应用进程
     */
    public List<String> getRunningAppProcesses() {
        // null without a proxy, an empty list after a failed call, otherwise the service's list.
        checkServiceAlive();
        if (deviceManagerPlus == null)
            return null;
        List<String> app =new ArrayList<>();
        try {
            app =  deviceManagerPlus.getRunningAppProcesses();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return app;
    }
    /**
     * 获取运行前台哪个应用
     */

    public String getTopPackageName() {
        // Empty string when unreachable.
        checkServiceAlive();
        if(deviceManagerPlus == null)
            return "";
        try {
            return deviceManagerPlus.getTopPackageName();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 设置默认桌面
     */
    public boolean setDefaultLauncher(ComponentName intent) {
        // false on refusal, no connection or failure alike.
        checkServiceAlive();
        if(deviceManagerPlus == null)
            return false;
        try {
            return deviceManagerPlus.setDefaultLauncher(intent);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 移除默认桌面
     */
    public boolean removeDefaultLauncher(String packageName) {
        // false on refusal, no connection or failure alike.
        checkServiceAlive();
        if(deviceManagerPlus == null)
            return false;
        try {
            return deviceManagerPlus.removeDefaultLauncher(packageName);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Path-only variant without an observer; false also covers no connection.
     */
    public boolean installApplication(String apkPath) {
        checkServiceAlive();
        if(deviceManagerPlus == null)
            return false;
        try {
            return deviceManagerPlus.installApplication(apkPath);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * Package-only variant without an observer; false also covers no connection.
     */
    public boolean uninstallApplication(String packageName) {
        checkServiceAlive();
        if(deviceManagerPlus == null)
            return false;
        try {
            return deviceManagerPlus.uninstallApplication(packageName);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }



    /**
     * The service's boolean, or false when unreachable.
     */
    public boolean setSettingProperty(String key, String value) {
        checkServiceAlive();
        if(deviceManagerPlus == null)
            return false;
        try {
            return deviceManagerPlus.setSettingProperty(key, value);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * An empty string when unreachable cannot be told apart from an empty stored value.
     */
    public String getSettingProperty(String value) {
        checkServiceAlive();
        if(deviceManagerPlus == null)
            return "";
        try {
            return deviceManagerPlus.getSettingProperty(value);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     *
     * states -1：USDK service 未启动
     *        0：关闭
     *        1：有策略开启
     */
    public int getRestrictionPolicy(String key){
        // A failed remote call also yields -1, the same value as no service.
        checkServiceAlive();
        if(deviceManagerPlus == null)
            return -1;
        try {
            return deviceManagerPlus.getRestrictionPolicy(key);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     *
     * states 1：有策略开启
     *        0：关闭策略
     */
    public int setRestrictionPolicy(String key, int status){
        // -1 when no proxy exists or the call fails; otherwise the service's return.
        checkServiceAlive();
        if(deviceManagerPlus == null)
            return -1;
        try {
            return deviceManagerPlus.setRestrictionPolicy(key, status);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    public boolean getHideCallNumber(){
        // false when unreachable.
        checkServiceAlive();
        if(deviceManagerPlus == null)
            return false;
        try {
            return deviceManagerPlus.getHideCallNumber();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     *
     * states <br/>
     * true 非通讯录隐藏<br/>
     * false：不隐藏
     */

    public void setHideCallNumber(boolean flags){
        // Silent when unreachable.
        checkServiceAlive();
        if(deviceManagerPlus == null)
            return;
        try {
            deviceManagerPlus.setHideCallNumber(flags);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public boolean writeCCZCPkgWhiteList(String packageName) {
        // false when unreachable.
        checkServiceAlive();
        if(deviceManagerPlus == null)
            return false;
        try {
            return deviceManagerPlus.writeCCZCPkgWhiteList(packageName);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean removeCCZCPkgWhiteList(String packageName) {
        // false when unreachable.
        checkServiceAlive();
        if(deviceManagerPlus == null)
            return false;
        try {
            return deviceManagerPlus.removeCCZCPkgWhiteList(packageName);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    public List<String> getCCZCPkgWhiteList() {
        // null, not an empty list, when unreachable.
        checkServiceAlive();
        if(deviceManagerPlus == null)
            return null;
        try {
            return deviceManagerPlus.getCCZCPkgWhiteList();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public boolean writeCCZCBTWhiteList(String name) {
        // false when unreachable.
        checkServiceAlive();
        if(deviceManagerPlus == null)
            return false;
        try {
            return deviceManagerPlus.writeCCZCBTWhiteList(name);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }
    public boolean removeCCZCBTWhiteList(String name) {
        // false when unreachable.
        checkServiceAlive();
        if(deviceManagerPlus == null)
            return false;
        try {
            return deviceManagerPlus.removeCCZCBTWhiteList(name);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }
    public List<String> getCCZCBTWhiteList() {
        // null, not an empty list, when unreachable.
        checkServiceAlive();
        if(deviceManagerPlus == null)
            return null;
        try {
            return deviceManagerPlus.getCCZCBTWhiteList();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void setLockTaskMode(String packageName, boolean enable){
        // Two-argument form; show defaults to false.
        setLockTaskMode(packageName, enable, false);
    }
    public void setLockTaskMode(String packageName, boolean enable, boolean show){
        // Silent when unreachable.
        checkServiceAlive();
        if(deviceManagerPlus == null)
            return;
        try {
            deviceManagerPlus.setLockTaskMode(packageName, enable, show);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
    public void setLockTaskModePassword(String pwd){
        // Silent when unreachable.
        checkServiceAlive();
        if(deviceManagerPlus == null)
            return;
        try {
            deviceManagerPlus.setLockTaskModePassword(pwd);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    /**
     * 禁止/允许第三方安装apk
     * @param action 0 清空白名单
     *               1 添加白名单
     *               2 删除白名单
     *
     * */
    public void setPackageInstaller(String packageName, int action){
        // action is forwarded without range checks; silent when unreachable.
        checkServiceAlive();
        if(deviceManagerPlus == null)
            return;
        try {
            deviceManagerPlus.setPackageInstaller(packageName, action);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
    public List<String> getPackageInstaller(){
        checkServiceAlive();
        if(deviceManagerPlus == null)
            return null;
        try {
            return deviceManagerPlus.getPackageInstaller();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public void setAutoRunningApp(ComponentName name, int action) {
        checkServiceAlive();
        if(deviceManagerPlus == null)
            return;
        try {
            deviceManagerPlus.setAutoRunningApp(name, action);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<String> getAutoRunningApp() {
        checkServiceAlive();
        if(deviceManagerPlus == null)
            return null;
        try {
            return deviceManagerPlus.getAutoRunningApp();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public void enableAdb(boolean enable){
        // Silent when unreachable.
        checkServiceAlive();
        if(deviceManagerPlus == null)
            return;
        try {
            deviceManagerPlus.enableAdb(enable);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
    public int getAdbStatus(){
        // -1 when the status cannot be read.
        checkServiceAlive();
        if(deviceManagerPlus == null)
            return -1;
        try {
            return deviceManagerPlus.getAdbStatus();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }



    /***
     *  网络白名单重置<br/>
     */
    public boolean whiteListReset(){
        // false when unreachable.
        checkServiceAlive();
        if(deviceManagerPlus == null)
            return false;
        try {
            return deviceManagerPlus.whiteListReset();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /***
     *  移除网络白名单<br/>
     */
    public boolean removeFromWifiWhiteList(String ssid){
       // false when unreachable.
       checkServiceAlive();
       if(deviceManagerPlus == null)
           return false;
       try {
           return deviceManagerPlus.removeFromWifiWhiteList(ssid);
       } catch (RemoteException e) {
           e.printStackTrace();
       }
        return false;
    }


    /***
     *  插入网络网络白名单<br/>
     */
    public boolean insertToWifiWhiteList(String ssid){
        // false when unreachable.
        checkServiceAlive();
        if(deviceManagerPlus == null)
            return false;
        try {
            return deviceManagerPlus.insertToWifiWhiteList(ssid);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void setWifiWhiteList(List<String> ssidList ,int add, int flags){
        checkServiceAlive();
        if(deviceManagerPlus == null)
            return;
        try {
            // A null or empty list becomes a null array in the remote call; otherwise the list is
            // copied into an array of its exact size, so ["a", "b"] is sent as a two-element
            // array.
            if(ssidList == null || ssidList.size() == 0){
                deviceManagerPlus.setWifiWhiteSsids(null, add, flags);
            }else{
                String[] ssids = ssidList.toArray(new String[ssidList.size()]);
                deviceManagerPlus.setWifiWhiteSsids(ssids, add, flags);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    public void setWifiWhiteList(String ssid ,int add, int flags){
        checkServiceAlive();
        if(deviceManagerPlus == null)
            return;
        try {
         // Wraps one SSID in a single-element array; a null ssid is sent as an array holding null,
         // not as the null array the list overload sends.
         deviceManagerPlus.setWifiWhiteSsids(new String[]{ssid}, add, flags);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    public List<String> getWifiWhiteList(){
        // null when unreachable.
        checkServiceAlive();
        if(deviceManagerPlus == null)
            return null;
        try {
            return  deviceManagerPlus.getWifiWhiteList();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 设置是否隐藏app Icon
     * @param packageName  包名
     * @param hide         隐藏或显示
     */
    public void setHideApplicationIcon(String packageName, int hide) {
        checkServiceAlive();
        if (deviceManagerPlus == null) {
            return;
        }
        try {
            deviceManagerPlus.setHideApplicationIcon(packageName, hide);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取应用隐藏列表
     * @return 隐藏列表
     */
    public List<String> getHideApplicationIcon() {
        checkServiceAlive();
        if (deviceManagerPlus == null) {
            return null;
        }
        try {
            return deviceManagerPlus.getHideApplicationIcon();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * 获取应用是否禁用
     * @param packageName  包名
     */
    public boolean getApplicationEnabledSetting(String packageName) {
        checkServiceAlive();
        // false also when unreachable, which reads the same as a disabled app.
        if (deviceManagerPlus== null) {
            return false;
        }
        try {
            return deviceManagerPlus.getApplicationEnabledSetting(packageName);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 设置Apk禁用
     * @param packageName
     * @param enable
     */
    public void setApplicationEnabledSetting(String packageName, boolean enable) {
        // Silent when unreachable.
        checkServiceAlive();
        if (deviceManagerPlus == null) {
            return;
        }
        try {
            deviceManagerPlus.setApplicationEnabledSetting(packageName, enable);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置白名单 安装App 白名单， 否则禁止安装APP
     * @param packageName  app 包名
     * @param flag         安装方式
     * @param add          添加或移除白名单
     */
    public void setAllowInstallApps(String packageName, int flag, int add) {
        // Both ints are forwarded unchecked; silent when unreachable.
        checkServiceAlive();
        if (deviceManagerPlus == null) {
            return;
        }
        try {
            deviceManagerPlus.setAllowInstallApps(packageName, flag, add);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取允许安装app白名单
     * @param flag     安装方式
     * @return         返回名单
     */
    public List<String> getAllowInstallApps(int flag) {
        // null when unreachable.
        checkServiceAlive();
        if (deviceManagerPlus == null) {
            return null;
        }
        try {
            return deviceManagerPlus.getAllowInstallApps(flag);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public boolean isFeatureSupport(String key){
        // Skips checkServiceAlive, so it uses the proxies as they stand and never starts a
        // reconnect; false when none exist.
        try {
            if (deviceManagerPlus != null)
                return deviceManagerPlus.isFeatureSupport(key);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }


    public String getUmsSdkVersion(){
        checkServiceAlive();
        try {
            if (deviceManagerPlus != null)
                return deviceManagerPlus.getUmsSdkVersion();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Returns "V0.0.0" when the version cannot be read.
        return "V0.0.0";
    }

    /**
     * 设置保活白名单
     * @param packageName 包名，
     * @param flag
     * @param add
     */
    public void setAliveWhiteList(String packageName, int flag, int add) {
        // Both ints are forwarded unchecked; silent when unreachable.
        checkServiceAlive();
        if (deviceManagerPlus == null) {
            return;
        }
        try {
            deviceManagerPlus.setAliveWhiteList(packageName, flag, add);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取白名单保活app
     * @param flag
     */
    public List<String> getAliveWhiteList(int flag) {
        // null when unreachable.
        checkServiceAlive();
        if (deviceManagerPlus == null) {
            return null;
        }
        try {
            return deviceManagerPlus.getAliveWhiteList(flag);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 写入数据到flash
     */
    public void writeDatatoFlash(byte[] writeSrc, int offset) {
        // The array and offset go to the service without bounds checks on this side.
        checkServiceAlive();
        if (deviceManagerPlus == null) {
            return;
        }
        try {
            deviceManagerPlus.writeDatatoFlash(writeSrc, offset);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void readDatatoFlash(byte[] writeSrc, int offset, int options) {
        // Forwards the caller's array with offset and options; nothing is returned to the caller.
        checkServiceAlive();
        if (deviceManagerPlus == null) {
            return;
        }
        try {
            deviceManagerPlus.readDatatoFlash(writeSrc, offset, options);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /* 获取系统配置文件key 对应的value
    *@param  name key
    * @return value
    */
    public String getSystemCongfig(String name) {
        // Empty string when unreachable.
        checkServiceAlive();
        if (deviceManagerPlus == null) {
            return "";
        }
        try {
            return deviceManagerPlus.getSystemCongfig(name);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return "";
    }

    public void setSystemConfig (String key, String value) {
        // Silent when unreachable.
        checkServiceAlive();
        if (deviceManagerPlus == null) {
            return ;
        }
        try {
            deviceManagerPlus.setSystemConfig(key, value);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     *
     * @param path : 开机动画路径
     * @return -1：失败
     */
    public int setBootanimation (String path) {
        // -1 also covers no connection and a failed call.
        checkServiceAlive();
        if (deviceManagerPlus == null) {
            return -1;
        }
        try {
            return deviceManagerPlus.setBootanimation(path);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }
    /**
     * 获取wifi mac地址
     * @return  wifi mac地址
     */
    public String getWifiMacAddress(){
        // Returns null, unlike most String getters here, when unreachable.
        checkServiceAlive();
        if (deviceManagerPlus == null) {
            return null;
        }
        try {
            return deviceManagerPlus.getWifiMacAddress();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * 设置组织管理员
     * @return  设置成功与失败
     */
    public boolean openDeviceOwner(){
        // false when unreachable.
        checkServiceAlive();
        if (deviceManagerPlus == null) {
            return false;
        }
        try {
            return deviceManagerPlus.openDeviceOwner();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 关闭恢复出厂设置
     * @param enable 禁用
     */
    public void setDisableFactoryReset(boolean enable){
        // Silent when unreachable.
        checkServiceAlive();
        if (deviceManagerPlus == null) {
           return;
        }
        try {
            deviceManagerPlus.setDisableFactoryReset(enable);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭开发者选项
     * @param enable 禁用
     */
    public void setDisableDevelopmentMode(boolean enable){
        // Silent when unreachable.
        checkServiceAlive();
        if (deviceManagerPlus == null) {
            return;
        }
        try {
            deviceManagerPlus.setDisableDevelopmentMode(enable);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 强制关闭应用程序
     *
     */
    public boolean forceStopPackage(String pack){
        // false when unreachable or on failure.
        checkServiceAlive();
        if (deviceManagerPlus == null) {
            return false;
        }
        try {
            return deviceManagerPlus.forceStopPackage(pack);
        } catch (RemoteException e) {
            e.printStackTrace();;
        }
        return false;
    }

    public void setWifiBand(int band) {
        // Silent when unreachable.
        checkServiceAlive();
        if (deviceManagerPlus != null) {
            try {
                deviceManagerPlus.setWifiBand(band);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public int getWifiBand() {
        // 0 when the band cannot be read.
        checkServiceAlive();
        if (deviceManagerPlus != null) {
            try {
                return deviceManagerPlus.getWifiBand();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }


    public void setWifiChannel(int band, String channel) {
        // Silent when unreachable.
        checkServiceAlive();
        if (deviceManagerPlus != null) {
            try {
                deviceManagerPlus.setWifiChannel(band, channel);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
    public String getWifiChannel(int band) {
        // Empty string when unreachable.
        checkServiceAlive();
        if (deviceManagerPlus != null) {
            try {
                return deviceManagerPlus.getWifiChannel(band);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return "";
    }


    /**
     * 设置漫游配置
     * */
    public void setRoamingConfig(int type, int threshold, int diff) {
        // All three ints are forwarded unchecked.
        checkServiceAlive();
        if (deviceManagerPlus != null) {
            try {
                deviceManagerPlus.setRoamingConfig(type, threshold, diff);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /*
     *获取 ini 漫游阀值
     *
     * */
    public int getRoamingThreshold() {
        // 0 when unreachable.
        checkServiceAlive();
        if (deviceManagerPlus != null) {
            try {
                return deviceManagerPlus.getRoamingThreshold();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }
    /*
     *获取 ini 信号差值
     *
     * */
    public int getRoamingThresholdDiff() {
        // 0 when unreachable.
        checkServiceAlive();
        if (deviceManagerPlus != null) {
            try {
                return deviceManagerPlus.getRoamingThresholdDiff();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * 0 when unreachable.
     */
    public int getPowerSaveValue() {
        checkServiceAlive();
        if (deviceManagerPlus != null) {
            try {
                return deviceManagerPlus.getPowerSaveValue();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public void resetRoamingConfig() {
        // Silent when unreachable.
        checkServiceAlive();
        if (deviceManagerPlus != null) {
            try {
                deviceManagerPlus.resetRoamingConfig();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }


    public void setRoamingIni(String cmd, int trigger) {
        checkServiceAlive();
        if (deviceManagerPlus != null) {
            try {
                // Logs the command and trigger before forwarding.
                Log.d("usdk-jar", "setRoamingIni " +cmd+" "+trigger);
                deviceManagerPlus.setRoamingIni(cmd, trigger);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public int getRoamingIni(String cmd) {
        checkServiceAlive();
        if (deviceManagerPlus != null) {
            try {
                // The value is logged before returning; 0 when unreachable, the same as a real 0
                // trigger.
                int trigger = deviceManagerPlus.getRoamingIni(cmd);
                Log.d("usdk-jar", "getRoamingIni " +cmd+ " "+trigger);
                return trigger;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * 检测备份OTA .zip包状态
     * @param path OTA .zip 包存放路径
     * @return int 状态码
     */

    public int getBackOtgStatus(String path) {
        // 0 when unreachable.
        checkServiceAlive();
        if (deviceManagerPlus != null) {
            try {
                return deviceManagerPlus.getBackOtgStatus(path);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * 设置备份OTA .zip包状态
     * @param path
     *            OTA .zip 包存放路径
     * @param status
     *            状态
     */

    public void setBackOtgStatus(String path, int status) {
        // Silent when unreachable.
        checkServiceAlive();
        if (deviceManagerPlus != null) {
            try {
                deviceManagerPlus.setBackOtgStatus(path, status);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 对权限组
     * @param packageName app包名
     * @param permissions 操作集
     */
    public boolean setAppPermissionPolicy(String packageName, String[] permissions, boolean enabled){
        checkServiceAlive();
        // The only method using the application manager proxy; it checks that proxy rather than
        // deviceManagerPlus, so it can work when only that binder was supplied.
        if (iApplicationManager != null) {
            try {
               return iApplicationManager.setAppPermissionPolicy(packageName, permissions, enabled);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Receives connection state: from initialize on the direct path, and from the service
     * connection callbacks on the bind path.
     */
    public interface InitListner{
        void onState(STATUS status);
    }


    /**
     * Fixed number returned by getVersionCode; it is not read from the service.
     */
    private final static int VERSION_CODE = 200418;
    public int getVersionCode() {
        return VERSION_CODE;
    }

}
