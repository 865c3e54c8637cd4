/*
 * Sends a username and a shared password to the backend's addFriend endpoint and keeps the friend
 * record it returns. The caller sets userName and sharedPasswordTxt and then executes with a
 * listener. doInBackground sends the request with an Authorization header chosen by login type.
 * Success means only that a non-null friend record came back.
 */
package com.sky.antikidnapp.network;

import android.content.Context;

import com.facebook.AccessToken;
import com.google.api.client.http.HttpHeaders;
import com.sky.antikidnapp.endpoints.MapMe;
import com.sky.antikidnapp.endpoints.model.MapMeFriendTO;
import com.sky.antikidnapp.endpoints.model.MapMeUserRequest;

import java.io.IOException;

public class SearchFriendTask extends
        AbstractGPSTracksLiveAsyncTask {

    /**
     * True only when the last request returned a friend record; exceptions leave it at its
     * previous value.
     */
    private boolean mSuccess = false;
    private MapMeFriendTO result;
    private String userName;
    /**
     * Sent to the server together with the username in the request.
     */
    private String sharedPasswordTxt;

    public boolean isSuccess() {
        return mSuccess;
    }

    public SearchFriendTask( Context context, MapMe mapMeService, String loginType, String firebaseToken){
        super(context, mapMeService, loginType, firebaseToken);
    }

    public MapMeFriendTO getResult() {
        return this.result;
    }

    public void setResult(MapMeFriendTO result) {
        this.result = result;
    }


    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getSharedPasswordTxt() {
        return sharedPasswordTxt;
    }

    public void setSharedPasswordTxt(String sharedPasswordTxt) {
        this.sharedPasswordTxt = sharedPasswordTxt;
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
            MapMeUserRequest mapMeUserRequest = new MapMeUserRequest();
            // Both fields are passed on unchecked, so null values are sent as they are.
            mapMeUserRequest.setUsername(userName);
            mapMeUserRequest.setSharedPassword(sharedPasswordTxt);

            MapMeFriendTO tempResult = null;
            // Each branch sends the same request; only the Facebook and Firebase branches set an
            // Authorization header, and only when a token exists.
            if (isFacebookLoginType()){
                MapMe.MapMeFriends.AddFriend addFriendRequest = service.mapMeFriends().addFriend(mapMeUserRequest);
                HttpHeaders headers = addFriendRequest.getRequestHeaders();
                final AccessToken facebookToken = AccessToken.getCurrentAccessToken();
                if (facebookToken!=null) {
                    headers.setAuthorization(facebookToken.getToken());
                    addFriendRequest.setRequestHeaders(headers);
                }
                tempResult = addFriendRequest.execute();
            } else if (isFireBaseLoginType()){
                MapMe.MapMeFriends.AddFriend addFriendRequest = service.mapMeFriends().addFriend(mapMeUserRequest);
                HttpHeaders headers = addFriendRequest.getRequestHeaders();
                final String firebaseToken = getFirebaseToken();
                if (firebaseToken!=null) {
                    headers.setAuthorization(firebaseToken);
                    addFriendRequest.setRequestHeaders(headers);
                }
                tempResult = addFriendRequest.execute();
            } else {
                MapMe.MapMeFriends.AddFriend addFriendRequest = service.mapMeFriends().addFriend(mapMeUserRequest);
                tempResult = addFriendRequest.execute();
            }

            // Any non-null reply counts as success; unlike the other calls, no success flag is
            // read from the reply.
            if (tempResult != null) {
                setResult(tempResult);
                mSuccess = true;
            } else {
                mSuccess = false;
            }

        } catch (IOException e) {
            // Exceptions are only printed; mSuccess keeps its earlier value, which is false on a
            // fresh instance.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mSuccess;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // No message is shown here on failure, so the listener has to check isSuccess and
        // getResult.
        mCallback.onTaskExecutedSearchFriendTask();
    }

}
