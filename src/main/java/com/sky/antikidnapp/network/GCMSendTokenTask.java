/*
 * Registers the device's push-messaging token with the MapMe backend in the background and tells a
 * listener when the attempt ends. The caller sets the token with setGcmToken and then calls
 * execute(callback). doInBackground builds a GCMRegToken that carries the token, country code,
 * platform type and Android ID, then sends it with an Authorization header picked by login type.
 * The outcome is kept in mSuccess, and the listener reads it through isSuccess after
 * onPostExecute.
 */
package com.sky.antikidnapp.network;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.facebook.AccessToken;
import com.google.api.client.http.HttpHeaders;
import com.sky.antikidnapp.endpoints.MapMe;
import com.sky.antikidnapp.endpoints.model.GCMRegToken;
import com.sky.antikidnapp.endpoints.model.MapMeResultTO;

import java.util.Locale;

public class GCMSendTokenTask extends AbstractGPSTracksLiveAsyncTask {

    private static final int ANDROID = 0;
    /**
     * Becomes true only when the server answers with success true; a missing service, a missing or
     * false success flag, or any exception leaves it false.
     */
    private boolean mSuccess = false;
    private String gcmToken;

    public GCMSendTokenTask(Context context, MapMe mapMeService, String accountType, String firebaseToken) {
        super(context, mapMeService, accountType, firebaseToken);
    }

    public boolean isSuccess() {
        return mSuccess;
    }


    public String getGcmToken() {
        return gcmToken;
    }

    public void setGcmToken(String gcmToken) {
        this.gcmToken = gcmToken;
    }

    @Override
    public void execute(OnTaskExecutedListener callback) {
        // The callback is stored before the background run starts because onPostExecute calls it
        // without a null check, so a null callback fails at completion.
        mCallback = callback;
        execute(new String[0]);
    }

    @Override
    protected Boolean doInBackground(String... params) {
        try {
            MapMe service = getMapMeService();
            if (service == null) {
                return false;
            }
            GCMRegToken gcmTokenObj = new GCMRegToken();
            gcmTokenObj.setGcmRegToken(gcmToken);
            String country = Locale.getDefault().getCountry();
            // Locale.getCountry returns an empty string for a locale with no region, for example a
            // plain "en" locale, and that case falls back to "EN".
            if (country == null || country.isEmpty()) {
                country = "EN";
            }
            gcmTokenObj.setIsoCountryCode(country);
            gcmTokenObj.setType(ANDROID); // 0  for  android

            String androidId = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            // The device ID is attached only when the platform returns a non-empty value;
            // otherwise the field stays unset on the request.
            if (androidId != null && !androidId.isEmpty()) {
                gcmTokenObj.setUniqueDeviceId(androidId);
            }

            MapMeResultTO mapMeResultTO;
            // The Facebook and Firebase branches differ only in where the Authorization value
            // comes from; if that value is null, the request goes out with its default headers.
            if (isFacebookLoginType()) {
                MapMe.MapMeUser.SetGCMRegToken request = service.mapMeUser()
                        .setGCMRegToken(gcmTokenObj);
                HttpHeaders headers = request.getRequestHeaders();
                AccessToken facebookToken = AccessToken.getCurrentAccessToken();
                if (facebookToken != null) {
                    headers.setAuthorization(facebookToken.getToken());
                    request.setRequestHeaders(headers);
                }
                mapMeResultTO = request.execute();
            } else if (isFireBaseLoginType()) {
                MapMe.MapMeUser.SetGCMRegToken request = service.mapMeUser()
                        .setGCMRegToken(gcmTokenObj);
                HttpHeaders headers = request.getRequestHeaders();
                if (getFirebaseToken() != null) {
                    headers.setAuthorization(getFirebaseToken());
                    request.setRequestHeaders(headers);
                }
                mapMeResultTO = request.execute();
            } else {
                mapMeResultTO = service.mapMeUser()
                        .setGCMRegToken(gcmTokenObj).execute();
            }
            // getSuccess is a nullable Boolean and null counts as failure; a null result object
            // throws here and is caught below, leaving mSuccess false.
            if (mapMeResultTO.getSuccess() != null && mapMeResultTO.getSuccess()) {
                mSuccess=true;
            }
        } catch (Exception e) {
            Log.d("GCMSendTokenTask", "Failed to complete token refresh", e);
        }
        return mSuccess;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (result != null && result.booleanValue() == false) {

        }
        // The listener is notified on every completion, success or failure, and reads the outcome
        // from isSuccess rather than from the result argument.
        mCallback.onTaskExecutedGCMTokenSentTask();
    }
}
