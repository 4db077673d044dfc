// Stand-in for Google Play services' GoogleApiAvailability: the availability check, whose answer is the
// static field status (SUCCESS unless a test sets it), and the dialog for an error the user can fix.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class GoogleApiAvailability {
    /** Test switch: what isGooglePlayServicesAvailable answers, a ConnectionResult code. */
    public static int status = ConnectionResult.SUCCESS;

    private static final GoogleApiAvailability instance = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return instance;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return status;
    }

    /** Missing, outdated and disabled services can be fixed by the user. */
    public boolean isUserResolvableError(int errorCode) {
        // Real Play services also counts SERVICE_INVALID as user-fixable; this stub answers false
        // for it.
        return errorCode == ConnectionResult.SERVICE_MISSING
                || errorCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED
                || errorCode == ConnectionResult.SERVICE_DISABLED;
    }

    /** A plain dialog explaining the error, or null for a code that needs no dialog. */
    public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode) {
        String message;
        switch (errorCode) {
            case ConnectionResult.SERVICE_MISSING:
                message = "This app needs Google Play services, which is missing on this device.";
                break;
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
                message = "This app needs a newer version of Google Play services.";
                break;
            case ConnectionResult.SERVICE_DISABLED:
                message = "This app needs Google Play services, which is disabled.";
                break;
            case ConnectionResult.SERVICE_INVALID:
                message = "The installed Google Play services is not genuine.";
                break;
            default:
                return null;
        }
        return new AlertDialog.Builder(activity)
                .setTitle("Google Play services")
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
