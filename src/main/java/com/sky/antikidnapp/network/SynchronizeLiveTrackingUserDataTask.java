/*
 * Registers or re-syncs the signed-in user with the MapMe backend's addUser call and copies the
 * server's reply into local settings. execute stores the listener and starts the task.
 * doInBackground builds the request, adds an Authorization header that depends on the login type,
 * and persists the user id, name, shared password, image URL and friend list. onPostExecute turns
 * the returned Boolean into success, shows a message when the server flagged the name as taken,
 * and notifies the listener. setFlgOverrideAppValues must be called before execute, because
 * doInBackground reads the flag when it runs.
 */
package com.sky.antikidnapp.network;

import android.content.Context;
import android.util.Log;

import com.facebook.AccessToken;
import com.google.api.client.http.HttpHeaders;
import com.sky.antikidnapp.R;
import com.sky.antikidnapp.SettingsFragment;
import com.sky.antikidnapp.common.DbLookup;
import com.sky.antikidnapp.common.PtSettings;
import com.sky.antikidnapp.common.Utility;
import com.sky.antikidnapp.endpoints.MapMe;
import com.sky.antikidnapp.endpoints.model.MapMeUserRequest;
import com.sky.antikidnapp.endpoints.model.MapMeUserTO;

import java.io.IOException;

public class SynchronizeLiveTrackingUserDataTask extends AbstractGPSTracksLiveAsyncTask {
    private static final String TAG = "SyncUserDataTask";

    // true: local user name and password are not sent, the server's values are taken over into the app
    private boolean flgOverrideAppValues = true;

    /**
     * Starts true and is overwritten in onPostExecute, so its value means something only once the
     * listener has been called.
     */
    private boolean success = true;
    /**
     * Stays -1 unless the server reports the not-unique status, which is the only status value
     * ever stored here; no other server status changes it.
     */
    private int status = -1;
    /**
     * Values from the last server reply; a null or empty one is read but not persisted.
     */
    private String userNameSrv;
    private String passwordSrv;
    private String imageUrl;

    // Constructor
    public SynchronizeLiveTrackingUserDataTask(Context context, MapMe mapMeService, String loginType, String firebaseToken) {
        super(context, mapMeService, loginType, firebaseToken);
    }

    // Getter / Setter
    public boolean isFlgOverrideAppValues() {
        return flgOverrideAppValues;
    }

    public void setFlgOverrideAppValues(boolean flgOverrideAppValues) {
        this.flgOverrideAppValues = flgOverrideAppValues;
    }

    public boolean isUserNameNotUnique() {
        // 15: server status for a user name that is already taken
        return status == PtSettings.USER_NAME_NOT_UNIQUE;
    }

    public boolean isSuccess() {
        return success;
    }

    @Override
    public void execute(OnTaskExecutedListener pCallback) {
        // The listener must be stored before the task starts, because onPostExecute calls it
        // without a null check.
        this.mCallback = pCallback;
        super.execute();
    }

    @Override
    protected Boolean doInBackground(String... params) {

        Boolean result = Boolean.FALSE;

        // Try to get existing user name and password
        String userName = SettingsFragment.getPreferencesUsername(getContext());
        String password = SettingsFragment.getPreferencesSharedPassword(getContext());

        // If flag set override app config values
        if (flgOverrideAppValues) {
            // With the flag set, which is the default, the request carries neither name nor
            // password, so the server's stored values win and are written back into settings
            // below.
            userName = null;
            password = null;
        }

        // Perform the task
        MapMe myApiService = getMapMeService();

        try {
            if (myApiService == null) {
                result = Boolean.FALSE;
            } else {

                MapMeUserRequest userRequest = new MapMeUserRequest();
                // Empty strings are treated like null and left unset, so an empty local preference
                // is never sent to the server.
                if (userName != null && !userName.isEmpty())
                    userRequest.setUsername(userName);
                if (password != null && !password.isEmpty())
                    userRequest.setSharedPassword(password);

                MapMeUserTO result_TO;
                // The three branches build the same addUser call and differ only in the
                // Authorization header: the current Facebook access token, the Firebase token
                // given to the constructor, or none for other login types. When the token is null,
                // the request goes out with its default headers.
                if (this.isFacebookLoginType()) {

                    MapMe.MapMeUser.AddUser addUserService =  myApiService.mapMeUser().addUser(userRequest);
                    HttpHeaders headers = addUserService.getRequestHeaders();

                    AccessToken facebookAccessToken = AccessToken.getCurrentAccessToken();
                    if (facebookAccessToken != null) {
                        headers.setAuthorization(facebookAccessToken.getToken());
                        addUserService.setRequestHeaders(headers);
                    }

                    result_TO = addUserService.execute();

                } else if (this.isFireBaseLoginType()) {

                    MapMe.MapMeUser.AddUser addUserService =  myApiService.mapMeUser().addUser(userRequest);
                    HttpHeaders headers = addUserService.getRequestHeaders();

                    String firebaseToken = this.getFirebaseToken();
                    if (firebaseToken != null) {
                        headers.setAuthorization(firebaseToken);
                        addUserService.setRequestHeaders(headers);
                    }

                    result_TO = addUserService.execute();

                } else {
                    result_TO = myApiService.mapMeUser().addUser(userRequest).execute();
                }

                // A null reply leaves result FALSE and persists nothing.
                if (result_TO != null) {
                    // The not-unique status is recorded, but processing continues. The rest of the
                    // reply is still persisted, result still becomes TRUE, and the message is
                    // shown later in onPostExecute.
                    if (result_TO.getStatus() != null && result_TO.getStatus().intValue() == PtSettings.USER_NAME_NOT_UNIQUE) {
                        // Username is not unique
                        status = PtSettings.USER_NAME_NOT_UNIQUE;
                    }

                    // Get user id, user name, password and image url of user
                    userNameSrv = result_TO.getUsername();
                    passwordSrv = result_TO.getSharedPassword();
                    imageUrl = result_TO.getImageUrl();

                    /***** USER ID *****/
                    // Persist user id from backend into app config
                    SettingsFragment.persistUserId(getContext(), result_TO.getUserId());

                    /***** USER NAME *****/
                    if (userNameSrv != null && userNameSrv.length()>0) {
                        // Persist user name from backend into app config
                        SettingsFragment.persistUserName(getContext(), userNameSrv, false);
                    }

                    /***** PASSWORD *****/
                    if (passwordSrv != null && passwordSrv.length()>0) {
                        // Persist password from backend into app config
                        SettingsFragment.persistSharedPassword(getContext(), passwordSrv, false);
                    }

                    /***** IMAGE URL ****/
                    if (imageUrl != null && imageUrl.length()>0) {
                        // Persist image url into app config
                        SettingsFragment.persistImageUrl(getContext(), imageUrl, false);
                    }

                    /***** FRIENDS *****/
                    DbLookup.persistFriends(getContext(), result_TO.getFriendList());

                    result = Boolean.TRUE;
                }
            }
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return result;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // A null result counts as failure.
        if (result != null && result.booleanValue()) {
            success = true;
        } else {
            success = false;
        }
        // Info user if username is not unique
        if (isUserNameNotUnique()) {
            Utility.showMessage(getContext(), R.string.username_not_unique);
        }
        // call the callback method
        mCallback.onTaskExecutedSynchronizeLiveTrackingUserDataTask();
    }
}
