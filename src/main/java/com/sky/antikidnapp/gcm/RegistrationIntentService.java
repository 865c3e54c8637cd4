package com.sky.antikidnapp.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.gcm.GcmPubSub;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.sky.antikidnapp.R;
import com.sky.antikidnapp.SettingsFragment;
import com.sky.antikidnapp.network.GPSTracksLiveServiceAdapter;

import java.io.IOException;

public class RegistrationIntentService extends IntentService
        implements GPSTracksLiveServiceAdapter.OnGCMCallbackListener {

    private static final String TAG = "RegIntentService";
    private static final String[] TOPICS = {"global"};
    private GPSTracksLiveServiceAdapter mGpsTracksLiveService = null;
    private String mGcmToken;

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        try {
            // Initially this call goes out to the network to retrieve the token, subsequent calls
            // are local.
            InstanceID instanceID = InstanceID.getInstance(this);
            mGcmToken = instanceID.getToken(getString(R.string.gcm_defaultSenderId),
                    GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
            Log.i(TAG, "GCM Registration Token: " + mGcmToken);

            sendRegistrationToServer(mGcmToken);

            // Subscribe to topic channels
            subscribeTopics(mGcmToken);

        } catch (Exception ex) {

            Log.d(TAG, "Failed to complete token refresh", ex);

            // If an exception happens while fetching the new token or updating our registration data
            // on a third-party server, this ensures that we'll attempt the update at a later time.
            SettingsFragment.persistFlgTokenSentToServer(this, false);
        }

        // Notify UI that registration has completed, so the progress indicator can be hidden.
        Intent registrationComplete = new Intent("REGISTRATION_COMPLETE");
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }

    /**
     * Persist registration to third-party servers.
     *
     */
    private void sendRegistrationToServer(String token) {

        signIn();
    }

    /**
     * Subscribe to any GCM topics of interest, as defined by the TOPICS constant.
     *
     */
    private void subscribeTopics(String token) throws IOException {

        for (String topic : TOPICS) {
            GcmPubSub pubSub = GcmPubSub.getInstance(this);
            pubSub.subscribe(token, "/topics/" + topic, null);
        }
    }

    /**
     * Signs in to API
     *
     */
    private void signIn() {

        String account = SettingsFragment.getAccountName(this);

        // create live tracking service
        if (mGpsTracksLiveService == null)
            mGpsTracksLiveService = new GPSTracksLiveServiceAdapter(this, this);

        // get current authenticated token
        if (mGpsTracksLiveService.hasAccount())
            if (!mGpsTracksLiveService.signIn()) {

                // need to re-authenticate user via framework
            }
    }

    @Override
    public void onSignedIn(boolean result) {

        if (result) {
            // signed in successfully, now send the GCM token
            mGpsTracksLiveService.sendGCMToken(mGcmToken);
        } else {
            // sign in failed, need to re-authenticate user via framework
        }
    }

    @Override
    public void onGCMTokenSent(boolean result) {

        if (result) {
            // GCM Token successfully sent
            SettingsFragment.persistFlgTokenSentToServer(this, true);

        } else {
            // token of GSM could not be sent, retry later...
            SettingsFragment.persistFlgTokenSentToServer(this, false);
        }
    }
}
