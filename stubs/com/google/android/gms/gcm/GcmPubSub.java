// Stand-in for Google Play services' GcmPubSub (the on-device Play services program is not available here):
// subscriptions are recorded on the device, nothing goes over the network.
package com.google.android.gms.gcm;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;

public class GcmPubSub {
    private final Context mContext;

    private GcmPubSub(Context context) {
        mContext = context;
    }

    public static GcmPubSub getInstance(Context context) {
        return new GcmPubSub(context.getApplicationContext());
    }

    public void subscribe(String registrationToken, String topic, Bundle extras) throws IOException {
        mContext.getSharedPreferences("gms_pubsub", Context.MODE_PRIVATE).edit()
                .putString(topic, registrationToken).apply();
    }
}
