/*
 * Callbacks for the user's answer to the license agreement dialog.
 */
package rs.browser.license.agreement;

public interface OnLicenseListener {
    void acceptLicense();
    void rejectLicense();
}
