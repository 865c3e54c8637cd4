/*
 * Checks that an activity holds every listed permission and, if any is missing, asks the system
 * for all of them at once; the outcome arrives later through the activity's permission result
 * callback, tagged with returnCode.
 */
package com.sky.antikidnapp.common;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

public abstract class HelperPermission {

    public static boolean checkPermissions(Activity act, String[] permissions, int returnCode) {

        // Starts as false, so an empty array skips the loop, still triggers a permission request
        // and returns false.
        boolean isAllPermissionAllowed = false;
        for (int i = 0; i < permissions.length; i++) {
            // check whether the rights are already available
            int permission = act.checkCallingOrSelfPermission(permissions[i]);

            if (permission != PackageManager.PERMISSION_GRANTED) {
                isAllPermissionAllowed = false;
                break;
            }

            isAllPermissionAllowed = true;
        }

        if (!isAllPermissionAllowed) {
            ActivityCompat.requestPermissions(act,
                    permissions,
                    returnCode);
        }


        return isAllPermissionAllowed;
    }
}
