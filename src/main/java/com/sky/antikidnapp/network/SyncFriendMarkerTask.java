/*
 * Stores on the backend the marker type chosen for one friend. The caller sets friendId and
 * markerId and then executes with a listener. doInBackground sends setMarkerType with an
 * Authorization header chosen by login type. The call counts as successful only when the reply
 * carries a success flag that is true.
 */
package com.sky.antikidnapp.network;

import android.content.Context;
import android.util.Log;

import com.facebook.AccessToken;
import com.google.api.client.http.HttpHeaders;
import com.sky.antikidnapp.endpoints.MapMe;
import com.sky.antikidnapp.endpoints.model.MapMeFriendTO;
import com.sky.antikidnapp.endpoints.model.MapMeResultTO;

public class SyncFriendMarkerTask extends
        AbstractGPSTracksLiveAsyncTask {

    /**
     * Log tag used when the request fails.
     */
    private static String TAG = "SyncFriendMarkerTask";

    private String friendId = null;
    /**
     * Marker type sent to the server; it stays 1 when setMarkerId is not called.
     */
    private int markerId = 1;
    /**
     * Set to true only by a reply that reports success; every other outcome leaves it false.
     */
    private boolean mSuccess = false;


    public SyncFriendMarkerTask(Context context, MapMe mapMeService, String loginType, String firebaseToken){
        super(context, mapMeService, loginType, firebaseToken);
    }

    public boolean isSuccess() {
        return mSuccess;
    }

    public int getMarkerId() {
        return markerId;
    }

    public void setMarkerId(int markerId) {
        this.markerId = markerId;
    }

    public String getFriendId() {
        return friendId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    @Override
    public void execute(
            OnTaskExecutedListener onTaskExecutedListenerCallback) {
        // The listener is stored before starting because onPostExecute calls it without checking.
        mCallback = onTaskExecutedListenerCallback;
        execute(new String[] {});
    }

    @Override
    protected Boolean doInBackground(String... params) {

        try {
            MapMe service = getMapMeService();
            if (service == null) {
                return Boolean.FALSE;
            }

            MapMeFriendTO friendTO = new MapMeFriendTO();
            // The friend id is sent as it is; it is null unless setFriendId was called.
            friendTO.setId(this.friendId);
            friendTO.setMarkerType(this.markerId);

            MapMeResultTO  setMarkerTypeResult =  null;
            // Each branch sends the same request; the Facebook and Firebase branches add their
            // token as the Authorization header only when one exists.
            if (isFacebookLoginType()){
                MapMe.MapMeFriends.SetMarkerType setMarkerTypeRequest = service.mapMeFriends().setMarkerType(friendTO);
                HttpHeaders headers = setMarkerTypeRequest.getRequestHeaders();
                final AccessToken facebookToken = AccessToken.getCurrentAccessToken();
                if (facebookToken!=null) {
                    headers.setAuthorization(facebookToken.getToken());
                    setMarkerTypeRequest.setRequestHeaders(headers);
                }
                setMarkerTypeResult = setMarkerTypeRequest.execute();
            } else if (isFireBaseLoginType()){
                MapMe.MapMeFriends.SetMarkerType setMarkerTypeRequest = service.mapMeFriends().setMarkerType(friendTO);
                HttpHeaders headers = setMarkerTypeRequest.getRequestHeaders();
                final String firebaseToken = getFirebaseToken();
                if (firebaseToken!=null) {
                    headers.setAuthorization(firebaseToken);
                    setMarkerTypeRequest.setRequestHeaders(headers);
                }
                setMarkerTypeResult = setMarkerTypeRequest.execute();
            } else {
                MapMe.MapMeFriends.SetMarkerType setMarkerTypeRequest = service.mapMeFriends().setMarkerType(friendTO);
                setMarkerTypeResult = setMarkerTypeRequest.execute();
            }

            // All three checks are needed: a null reply, a null flag or a false flag each leave
            // mSuccess false.
            if (setMarkerTypeResult != null
                    && setMarkerTypeResult.getSuccess() != null
                    && setMarkerTypeResult.getSuccess()) {
                mSuccess = true;
            }

        } catch (Exception e) {
            // Any failure is logged at debug level and the run reports false.
            Log.d(TAG, "Failed to complete token refresh", e);
        }

        return mSuccess;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // The result changes nothing here; the listener reads isSuccess.
        if (result != null) {
            if (!result) {
            }
        }
        mCallback.onTaskExecutedSyncFriendMarkerTask();
    }
}
