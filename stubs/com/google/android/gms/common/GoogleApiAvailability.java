// Stand-in for Google Play services' GoogleApiAvailability (the on-device Play services program is not available here)
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    // The stand-in is always there, so the services count as available.
    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage("Google Play services are not available (error " + errorCode + ").")
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    public String getOpenSourceSoftwareLicenseInfo(Context context) {
        return "Google Play services are provided on this device by a stand-in "
                + "that contains no third-party open source software.";
    }
}
