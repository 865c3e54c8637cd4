/*
 * Asks the backend to remove the friend whose id was set through setUserId, and keeps the server
 * reply and its success flag. doInBackground wraps the id in a MapMeFriendTO, adds an
 * Authorization header chosen by login type and runs removeFriend. onPostExecute only notifies the
 * listener, which then reads getResult and isSuccess.
 */
package com.sky.antikidnapp.network;

import android.content.Context;

import com.facebook.AccessToken;
import com.google.api.client.http.HttpHeaders;
import com.sky.antikidnapp.endpoints.MapMe;
import com.sky.antikidnapp.endpoints.model.MapMeFriendTO;
import com.sky.antikidnapp.endpoints.model.MapMeResultTO;

import java.io.IOException;

public class RemoveFriendTask extends
        AbstractGPSTracksLiveAsyncTask {


    /**
     * Last server reply; stays null when the call throws or returns nothing.
     */
    private MapMeResultTO result;
    private String userId;

    public MapMeResultTO getResult() {
        return result;
    }

    public void setResult(MapMeResultTO result) {
        this.result = result;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Starts false and is written only from a non-null reply, so a failed call leaves it at the
     * value it had before the call.
     */
    boolean mSuccess = false;

    public RemoveFriendTask(Context context, MapMe mapMeService, String loginType, String firebaseToken) {
        super(context, mapMeService, loginType, firebaseToken);
    }

    public boolean isSuccess() {
        return mSuccess;
    }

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

            MapMeFriendTO friend = new MapMeFriendTO();
            // userId must be set before execute; a null id is sent as it is.
            friend.setId(this.getUserId());


            MapMeResultTO tempResult = null;
            // With a Facebook login the current access token becomes the Authorization header; the
            // headers are replaced only when a token exists.
            if (isFacebookLoginType()){
                MapMe.MapMeFriends.RemoveFriend removeFriendRequest = service.mapMeFriends().removeFriend(friend);
                HttpHeaders headers = removeFriendRequest.getRequestHeaders();
                final AccessToken facebookToken = AccessToken.getCurrentAccessToken();
                if (facebookToken!=null) {
                    headers.setAuthorization(facebookToken.getToken());
                    removeFriendRequest.setRequestHeaders(headers);
                }
                tempResult = removeFriendRequest.execute();
            } else if (isFireBaseLoginType()){
                MapMe.MapMeFriends.RemoveFriend removeFriendRequest = service.mapMeFriends().removeFriend(friend);
                HttpHeaders headers = removeFriendRequest.getRequestHeaders();
                final String firebaseToken = getFirebaseToken();
                if (firebaseToken!=null) {
                    headers.setAuthorization(firebaseToken);
                    removeFriendRequest.setRequestHeaders(headers);
                }
                tempResult = removeFriendRequest.execute();
            } else {
                MapMe.MapMeFriends.RemoveFriend removeFriendRequest = service.mapMeFriends().removeFriend(friend);
                tempResult = removeFriendRequest.execute();
            }

            // A null reply leaves mSuccess and result unchanged; a reply whose success flag is
            // null counts as failure.
            if (tempResult != null) {
                setResult(tempResult);
                if (tempResult.getSuccess() != null) {
                    mSuccess = tempResult.getSuccess();
                }else {
                    mSuccess = false;
                }
            }
        } catch (IOException e) {
            // Both exception types are only printed, and the method then returns the current
            // mSuccess.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mSuccess;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // The result is not inspected here; the listener must check isSuccess.
        mCallback.onTaskExecutedRemoveFriendTask();
    }


}
