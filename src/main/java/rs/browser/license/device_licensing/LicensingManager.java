/*
 * Decides whether this device is licensed by asking a licence server, and records the result in
 * LicenseDBHelper and an in-memory state. The constructor registers a connectivity receiver and
 * builds a DeviceLicense from the serial, manufacturer and model. A connected broadcast, or the
 * end of a demo timer, leads to checkVerifyDevice, which queries the server on a new thread. A
 * lost connection or a refusing answer marks the device not licensed and relaunches MainActivity
 * with an exit extra.
 */
package rs.browser.license.device_licensing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

import com.obrovik.framework.DeviceManagerPlus;

import rs.browser.App;
import rs.browser.license.LicenseDBHelper;
import rs.browser.license.LicenseSettings;
import rs.browser.ui.main.MainActivity;

import static rs.browser.license.LicenseDBHelper.DEMO_BEGIN_TIMER;
import static rs.browser.license.LicenseDBHelper.DEMO_END_TIMER;
import static rs.browser.license.LicenseDBHelper.LICENSE;
import static rs.browser.license.LicenseDBHelper.LICENSED;
import static rs.browser.license.LicenseDBHelper.LICENSE_UUID;
import static rs.browser.license.LicenseDBHelper.NOT_LICENSED;

public class LicensingManager {

    private Context appContext;
    /**
     * Starts as LICENSE_UNKNOWN and changes only through setLicenseState, called from the receiver
     * and the check thread.
     */
    private LicenseStates licenseState = LicenseStates.LICENSE_UNKNOWN;
    DeviceLicense deviceLicense = new DeviceLicense();
    private Timer timer;
    public LicenseDBHelper licenseDBHelper;
    IntentFilter verifyFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
    /**
     * Set by the receiver. checkVerifyDevice does nothing until a connected broadcast has made it
     * true.
     */
    public boolean connectionState = false;

    private BroadcastReceiver verifyReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // When the app's IS_MEFERI flag is set, connectivity changes have no effect on
            // licensing.
            boolean IS_MEFERI = App.Companion.getInstance().getIS_MEFERI();
            if (IS_MEFERI){ return; }
            NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            if (networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                connectionState = true;
                checkVerifyDevice();
            } else {
                licenseDBHelper.updateValueByName(LICENSE, NOT_LICENSED);
                setLicenseState(LicenseStates.NOT_LICENSED);
                connectionState = false;
                finishActivities();
            }
        }
    };

    private boolean timerRunning = false;

    public LicensingManager(Context context) {
        appContext = context;

        context.registerReceiver(verifyReceiver, verifyFilter);

        DeviceManagerPlus.get(context);
        DeviceManagerPlus deviceManager = new DeviceManagerPlus();
        // With IS_UROVO set, the device manager's id is tried first, then getTIDSN if that is
        // empty. An empty or "unknown" result falls back to Build.getSerial on Android 8.0 and
        // later, and to Build.SERIAL if that call throws.
        String sn = "unknown";
        boolean IS_UROVO = App.Companion.getInstance().getIS_UROVO();
        if (IS_UROVO){
            try {
                sn = deviceManager.getDeviceId();
                if (sn == null || sn.isEmpty()) {
                    sn = deviceManager.getTIDSN();
                }
            } catch (Exception e) {
                e.printStackTrace();
                sn = "unknown";
            }
        }
        if (sn == null || sn.isEmpty() || sn.equalsIgnoreCase("unknown")) {
            try {
                // Below Android 8.0 nothing is read here, so sn keeps the value left by the
                // earlier step.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    sn = Build.getSerial();
                }
            } catch (Exception e) {
                e.printStackTrace();
                sn = Build.SERIAL;
            }
        }

        String manufacturer = Build.MANUFACTURER;
        String deviceModel = Build.MODEL;
        deviceLicense.createDeviceLicense(sn, manufacturer, deviceModel);
        licenseDBHelper = new LicenseDBHelper(context);
    }

    public void setLicenseState(LicenseStates state) {
        licenseState = state;
    }

    public LicenseStates getLicenseState() {
        return licenseState;
    }

    public enum LicenseStates {
        LICENSED,
        NOT_LICENSED,
        LICENSE_UNKNOWN
    }

    public void checkVerifyDevice() {
        if (!connectionState) {
            return;
        }

        boolean IS_MEFERI = App.Companion.getInstance().getIS_MEFERI();
        if (IS_MEFERI){
            return;
        }

        new Thread(() -> {
            try {
                // The server address comes from the license settings preferences, defaulting to
                // DEFAULT_LICENSE_SERVER, and the device UUID string is appended to it.
                String server = appContext.getSharedPreferences(LicenseSettings.LICENSE_SETTINGS, Context.MODE_PRIVATE)
                        .getString(LicenseSettings.LICENSE_SERVER, LicenseSettings.DEFAULT_LICENSE_SERVER);
                URL url = new URL(server + deviceLicense.getDeviceUuidString());
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                // Three-second connect and read limits bound the check. A timeout or other failure
                // lands in the catch and leaves the stored state unchanged.
                connection.setConnectTimeout(3000);
                connection.setReadTimeout(3000);

                int responseCode = connection.getResponseCode();
                // 404 means not licensed. A uuid header sent with it replaces the stored uuid
                // unless it is empty or the text "null". Status codes other than 404 and 200
                // change nothing.
                if (responseCode == HttpURLConnection.HTTP_NOT_FOUND) {
                    String uuid = connection.getHeaderField("uuid");
                    if (uuid != null && !uuid.isEmpty() && !uuid.equals("null")) {
                        licenseDBHelper.updateValueByName(LICENSE_UUID, uuid);
                    }
                    licenseDBHelper.updateValueByName(LICENSE, NOT_LICENSED);
                    setLicenseState(LicenseStates.NOT_LICENSED);
                    finishActivities();
                } else if (responseCode == HttpURLConnection.HTTP_OK) {
                    String uuid = connection.getHeaderField("uuid");
                    if (uuid != null && !uuid.isEmpty()) {
                    }
                    // Licensed only when the header equals the stored uuid. For example, stored
                    // "abc" and header "abc" gives LICENSED and stops the demo timer, while header
                    // "abd" gives NOT_LICENSED.
                    if (uuid.equals(licenseDBHelper.getValueByName(LICENSE_UUID))) {
                        setLicenseState(LicenseStates.LICENSED);
                        licenseDBHelper.updateValueByName(LICENSE, LICENSED);
                        cancelDemoTimer();
                    } else {
                        licenseDBHelper.updateValueByName(LICENSE, NOT_LICENSED);
                        setLicenseState(LicenseStates.NOT_LICENSED);
                        finishActivities();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    public void startDemoTimer(long delay) {
        timer = new Timer();
        timer.schedule(createTimerTask(), delay);
        timerRunning = true;
        setTimerPref(System.currentTimeMillis(), (System.currentTimeMillis() + delay));
    }

    public void startDemoTimer() {
        timer = new Timer();
        // 300000 ms is five minutes. The saved end time is the begin time plus that delay, so
        // starting at 1000 stores about 1000 and 301000.
        timer.schedule(createTimerTask(), 300000);
        timerRunning = true;
        setTimerPref(System.currentTimeMillis(), (System.currentTimeMillis() + 300000));
    }

    public void cancelDemoTimer() {
        // Clears the flag even if no timer was ever started. Timer.cancel drops the pending task,
        // so a cancelled demo never reaches its check.
        timerRunning = false;
        if (timer != null) {
            timer.cancel();
        }
    }

    public boolean isTimerRunning() {
        return timerRunning;
    }

    private TimerTask createTimerTask() {
        return new TimerTask() {
            @Override
            public void run() {
                // On expiry the stored timer rows return to "0" and the device is checked again,
                // which does nothing while offline.
                timerRunning = false;
                clearTimerPref();
                checkVerifyDevice();
            }
        };
    }

    public void finishActivities() {
        Intent intent = new Intent(appContext, MainActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets the activity start from appContext, which need not be an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("EXIT", true);
        appContext.startActivity(intent);
    }

    public void exitApplication() {
        // Sends the user to the home screen rather than finishing any activity.
        Intent homeIntent = new Intent("android.intent.action.MAIN");
        homeIntent.addCategory("android.intent.category.HOME");
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appContext.startActivity(homeIntent);
    }

    /**
     * "0" is the seeded value of both timer rows and marks no demo in progress.
     */
    public void clearTimerPref() {
        licenseDBHelper.updateValueByName(DEMO_BEGIN_TIMER, "0");
        licenseDBHelper.updateValueByName(DEMO_END_TIMER, "0");
    }

    public void setTimerPref(long demo_begin_timer, long demo_end_timer) {
        licenseDBHelper.updateValueByName(DEMO_BEGIN_TIMER, String.valueOf(demo_begin_timer));
        licenseDBHelper.updateValueByName(DEMO_END_TIMER, String.valueOf(demo_end_timer));
    }
}
