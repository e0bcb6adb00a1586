// Stand-in for the vendor's "USDKPlus" device service, which cannot be had here.
package standin;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

import com.obrovik.usdkplus.IApplicationManager;
import com.obrovik.usdkplus.IDeviceManagerPlus;
import com.obrovik.usdkplus.IProfileManagerPlus;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the vendor's "USDKPlus" device service (a device, not served by any registry). One
 * handler answers every method of the three interfaces: what a setter (setX) stores, its getter
 * (getX, with the same leading arguments) reads back; the profile manager hands out the other two
 * binders; everything else answers its type's default.
 */
public class DeviceService extends Service {
    private final Map<String, Object> values = new HashMap<>();

    private final IBinder deviceManager = binder(IDeviceManagerPlus.class);
    private final IBinder applicationManager = binder(IApplicationManager.class);
    private final IBinder profileManager = binder(IProfileManagerPlus.class);

    @Override
    public IBinder onBind(Intent intent) {
        return profileManager;
    }

    /** A binder whose local interface, under the AIDL descriptor (the interface's name), is the handler. */
    private IBinder binder(Class<? extends IInterface> type) {
        Binder binder = new Binder();
        IInterface handler = (IInterface) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
                new Handler(binder));
        binder.attachInterface(handler, type.getName());
        return binder;
    }

    private final class Handler implements InvocationHandler {
        private final IBinder binder;

        Handler(IBinder binder) {
            this.binder = binder;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            String name = method.getName();
            Object[] arguments = args == null ? new Object[0] : args;
            switch (name) {
                case "asBinder": return binder;
                case "getDeviceManagerPlusIBinder": return deviceManager;
                case "getApplicationManagerIBinder": return applicationManager;
                case "hashCode": return System.identityHashCode(proxy);
                case "equals": return proxy == arguments[0];
                case "toString": return "DeviceService." + binder;
                default: break;
            }
            if (name.startsWith("set") && arguments.length > 0) {
                String key = name.substring(3) + Arrays.toString(Arrays.copyOf(arguments, arguments.length - 1));
                values.put(key, arguments[arguments.length - 1]);
            } else if (name.startsWith("get")) {
                Object value = values.get(name.substring(3) + Arrays.toString(arguments));
                if (value != null && box(method.getReturnType()).isInstance(value)) return value;
            }
            return defaultOf(method.getReturnType());
        }
    }

    private static Class<?> box(Class<?> type) {
        if (type == boolean.class) return Boolean.class;
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == double.class) return Double.class;
        return type;
    }

    private static Object defaultOf(Class<?> type) {
        if (type == boolean.class) return false;
        if (type == int.class) return 0;
        if (type == long.class) return 0L;
        if (type == double.class) return 0.0;
        return null;
    }
}
