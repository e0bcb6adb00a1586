package rs.browser.license;

import android.content.SharedPreferences;

public class LicenseSettings {

    public static final String LICENSE_SETTINGS = "license_settings";
    public static final String LICENSE_ACCEPTED = "license_agreement_accepted";

    SharedPreferences licenseSettings;

}
