/*
 * Shows a license failure notice that cannot be cancelled and whose button stays disabled until a
 * delay passes, ten seconds by default. A Timer thread waits out the delay and posts to a
 * main-looper Handler. The Handler re-enables the button and cancelling on the UI thread.
 */
package rs.browser.license.device_licensing;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import rs.browser.R;

public class LicenseFailureDialog {

    Context context;
    private Timer timer;
    private AlertDialog licenseFailureDialog;
    /**
     * Delay in milliseconds: 10*1000 is ten seconds.
     */
    private long defaultTimerDelay = 10*1000;
    private Handler mHandler;

    public LicenseFailureDialog(Context context) {
        this.context = context;
    }

    public void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(R.string.license_failure_title)
                .setMessage(R.string.license_failure_body);
        builder.setPositiveButton(R.string.accept_license, (di, i) -> licenseFailureDialog.dismiss());

        licenseFailureDialog = builder.create();
        licenseFailureDialog.setCancelable(false);
        licenseFailureDialog.show();
        // The button can only be fetched after show, since the dialog builds its views then.
        licenseFailureDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
        ((TextView)licenseFailureDialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
        // Timer tasks run on a background thread, so the view changes are handed to the main
        // looper. The handler ignores the message code.
        mHandler = new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                licenseFailureDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                licenseFailureDialog.setCancelable(true);
            }
        };
        // The handler is assigned just above because the timer task uses it when it fires.
        startDemoTimer();
    }

    public void closeDialog() {
        if (licenseFailureDialog.isShowing()) {
            licenseFailureDialog.dismiss();
        }
    }

    /**
     * Both overloads need showDialog to have run first for mHandler to exist. Each call replaces
     * the held Timer with a new one.
     */
    public void startDemoTimer(long delay) {
        timer = new Timer();
        timer.schedule(createTimerTask(), delay);
    }

    public void startDemoTimer() {
        timer = new Timer();
        timer.schedule(createTimerTask(), defaultTimerDelay);
    }

    public void cancelDemoTimer() {
        timer.cancel();
    }

    private TimerTask createTimerTask() {
        return new TimerTask() {
            @Override
            public void run() {
                mHandler.sendMessage(mHandler.obtainMessage(1));
            }
        };
    }
}
