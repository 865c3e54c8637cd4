// Stand-in for Google Play services' GoogleCloudMessaging (the on-device Play services program is not available here)
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {
    public static final String INSTANCE_ID_SCOPE = "GCM";
}
