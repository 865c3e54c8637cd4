/*
 * Collects the integer request codes used when starting activities for a result and when asking
 * for runtime permissions, so each returned result can be matched to the request that caused it.
 * It also opens the system location settings screen.
 */
package com.sky.antikidnapp.common;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

public class Activities {
    //activities
    public final static int ACTIVITY_SELECT_ACCOUNT = 0;
    public final static int ACTIVITY_SETTINGS = 1;
    public static final int ACTIVITY_CHECK_AGBS = 2;
    public final static int ACTIVITY_INFO = 3;
    public final static int ACTIVITY_ADD_FRIEND = 4;
    public final static int ACTIVITY_SELECT_MARKER = 5;
    public static final int ACTIVITY_CREATE_MEETING_POINT = 6;
    public static final int ACTIVITY_SIGN_IN = 7;
    public static final int ACTIVITY_INAPP_REMOVE_ADS = 8;
    public static final int ACTIVITY_SEARCH_REQUEST_CODE = 9;
    public static final int ACTIVITY_PERMISSION_ASSISTENT = 10;
    public static final int REQUEST_FINE_LOCATION = 11;

    public static final int REQUEST_CODE_RECOVER_PLAY_SERVICES = 12;
    public static final int REQUEST_READ_CONTACT = 13;
    public static final int REQUEST_SEND_SMS = 14;

    public static final int ACTIVITY_EDIT_PROFILE = 15;

    public static final int ACTIVITY_LOGIN_EMAIL_PASSWORD = 16;


    /**
     * Codes jump to 100 and above here, but every value in the class is still distinct; new codes
     * must stay distinct too, or two different results would be handled as the same request.
     */
    public static final int ACTIVITY_CONTACT_PICKER = 100;
    public static final int ACTIVITY_SELECT_MEETING_POINT_MARKER = 101;

    public static final int PLACE_AUTOCOMPLETE_REQUEST_CODE = 21;

    public static final int ACTIVITY_IMAGE_PICKER = 103;
    /**
     * Request codes passed through the support library must fit in the lower 16 bits, and 10001
     * and 9000 are within that range; keep new codes below 65536.
     */
    public static final int ACTIVITY_INAPP_PURCHASE_RC_REQUEST = 10001;
    public static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    /**
     * Starts the settings screen with no extra intent flags, so the context should be an Activity;
     * Android refuses to start an activity from a non-Activity context unless
     * FLAG_ACTIVITY_NEW_TASK is set.
     */
    public static void startGpsSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        context.startActivity(intent);
    }

}
