/*
 * Downloads the latest live-tracking data of friends from the backend; the caller reads it through
 * getFriendDTOList. doInBackground sends getLocations with an Authorization header chosen by login
 * type and stores the list only when the reply contains one. onPostExecute notifies the listener
 * without inspecting the result.
 */
package com.sky.antikidnapp.network;

import android.content.Context;

import com.facebook.AccessToken;
import com.google.api.client.http.HttpHeaders;
import com.sky.antikidnapp.endpoints.MapMe;
import com.sky.antikidnapp.endpoints.model.GetLocationOfFriendsResult;
import com.sky.antikidnapp.endpoints.model.LiveTrackingDataTO;

import java.io.IOException;
import java.util.List;

public class SynchronizeFriendLocationDataTask extends
        AbstractGPSTracksLiveAsyncTask {


    /**
     * Replaced only on success, so after a failed run it still holds the list from an earlier run,
     * or null.
     */
    private List<LiveTrackingDataTO> mFriendDTOList;
    private List<String> mFriendIdList;
    private boolean mSuccess = false;

    public List<LiveTrackingDataTO> getFriendDTOList() {
        return mFriendDTOList;
    }

    public void setFriendDTOList(List<LiveTrackingDataTO> friendDTOList) {
        mFriendDTOList = friendDTOList;
    }

    public List<String> getmFriendIdList() {
        return mFriendIdList;
    }

    public void setmFriendIdList(List<String> mFriendIdList) {
        this.mFriendIdList = mFriendIdList;
    }

    public SynchronizeFriendLocationDataTask( Context context, MapMe mapMeService, String loginType, String firebaseToken){
        super(context,mapMeService, loginType, firebaseToken);
    }

    public boolean isSuccess() {
        return mSuccess;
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

            GetLocationOfFriendsResult friendLocationResult =  null;


            // The branches differ only in which token, if any, is placed in the Authorization
            // header.
            if (isFacebookLoginType()){
                MapMe.MapMeFriends.GetLocations getLocationOfFriends = service.mapMeFriends().getLocations();
                HttpHeaders headers = getLocationOfFriends.getRequestHeaders();
                final AccessToken facebookToken = AccessToken.getCurrentAccessToken();
                if (facebookToken!=null) {
                    headers.setAuthorization(facebookToken.getToken());
                    getLocationOfFriends.setRequestHeaders(headers);
                }
                friendLocationResult = getLocationOfFriends.execute();
            } else if (isFireBaseLoginType()){
                MapMe.MapMeFriends.GetLocations getLocationOfFriends = service.mapMeFriends().getLocations();
                HttpHeaders headers = getLocationOfFriends.getRequestHeaders();
                final String firebaseToken = getFirebaseToken();
                if (firebaseToken!=null){
                    headers.setAuthorization(firebaseToken);
                    getLocationOfFriends.setRequestHeaders(headers);
                }
                friendLocationResult = getLocationOfFriends.execute();
            } else{
                MapMe.MapMeFriends.GetLocations getLocationOfFriends = service.mapMeFriends().getLocations();
                friendLocationResult = getLocationOfFriends.execute();
            }


            // A missing reply and a reply without a list both count as failure; an empty list
            // counts as success.
            if (friendLocationResult == null || friendLocationResult.getLiveTrackingDataTOList() == null) {
                this.mSuccess = false;
            } else {
                this.mSuccess = true;
                mFriendDTOList = friendLocationResult.getLiveTrackingDataTOList();
            }

        } catch (IOException e) {
            // Exceptions are only printed; mSuccess keeps its previous value, which is false on a
            // new instance.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return this.mSuccess;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // The listener is expected to read isSuccess and getFriendDTOList itself.
        mCallback.onTaskExecutedSynchronizeFriendLocationDataTask();
    }

}
