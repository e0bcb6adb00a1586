package rs.browser.license;

import android.content.SharedPreferences;

public class LicenseSettings {

    public static final String LICENSE_SETTINGS = "license_settings";
    public static final String LICENSE_ACCEPTED = "license_agreement_accepted";
    /** The licence server's check address, the device id appended; the default is the vendor's. */
    public static final String LICENSE_SERVER = "license_server";
    public static final String DEFAULT_LICENSE_SERVER = "https://check-device.example/verify/check?id=";

    SharedPreferences licenseSettings;

}
