/*
 * Shows a license agreement dialog whose accept and reject buttons each forward to the supplied
 * OnLicenseListener.
 */
package rs.browser.license.agreement;

import android.app.AlertDialog;
import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import rs.browser.R;

public class LicenseAgreementDialog {

    private Context context;
    private OnLicenseListener licenseListener;
    private AlertDialog licenseDialog;

    public LicenseAgreementDialog(Context context, OnLicenseListener licenseListener) {
        this.context = context;
        this.licenseListener = licenseListener;
    }

    public void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(R.string.license_title)
                .setMessage(R.string.license_body);

        builder.setNegativeButton(R.string.reject_license, (di, i) -> licenseListener.rejectLicense());

        builder.setPositiveButton(R.string.accept_license, (di, i) -> licenseListener.acceptLicense());

        licenseDialog = builder.create();
        // Back press and outside taps are ignored, so the user has to pick one of the two buttons.
        licenseDialog.setCancelable(false);
        // The message view only exists once the dialog is shown, so links in the license body can
        // only be made tappable after this call.
        licenseDialog.show();
        ((TextView)licenseDialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Must follow showDialog, since licenseDialog is only assigned there. On an already hidden
     * dialog it does nothing.
     */
    public void closeDialog() {
        if (licenseDialog.isShowing()) {
            licenseDialog.dismiss();
        }
    }
}
