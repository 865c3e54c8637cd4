/*
 * Sends the device's current position to the backend as a location update, limited to the friends
 * who allow follow mode, and records whether the server accepted it. The caller sets the current
 * location and, if needed, the stopped flag. It then calls execute with a listener. doInBackground
 * builds or reuses one LocationUpdate, chooses the Authorization header by login type and runs the
 * updateLocation request. onPostExecute stores the outcome in success and notifies the listener.
 * The LocationUpdate object and the filter list are kept on the instance and reused by each run.
 */
package com.sky.antikidnapp.network;

import android.content.Context;
import android.location.Location;

import com.facebook.AccessToken;
import com.google.api.client.http.HttpHeaders;
import com.sky.antikidnapp.Friend;
import com.sky.antikidnapp.SettingsFragment;
import com.sky.antikidnapp.common.DbLookup;
import com.sky.antikidnapp.common.PtSettings;
import com.sky.antikidnapp.endpoints.MapMe;
import com.sky.antikidnapp.endpoints.model.LocationUpdate;
import com.sky.antikidnapp.endpoints.model.MapMeResultTO;

import java.util.ArrayList;
import java.util.List;

public class LiveTrackingAsyncTask extends
        AbstractGPSTracksLiveAsyncTask {

    /**
     * When true, the next update is sent with the stop status instead of the active status.
     */
    private boolean _liveTrackingStopped = false;
    private Location _currentLocation;
    private LocationUpdate updatePosition;
    /**
     * Interval in milliseconds sent with each update; the constructor replaces the 5000 default
     * with the value from the user's preferences.
     */
    private int liveTrackingInterval = 5000;  //get this value from the settings
    /**
     * Outcome of the last completed run, written in onPostExecute; it reads true until a run has
     * finished.
     */
    private boolean success = true;
    /**
     * Friend ids sent as the server-side filter; rebuilt on every run and emptied when every
     * friend allows following.
     */
    private List<String> filterList = new ArrayList<String>();

    public boolean isSuccess() {
        return this.success;
    }

    public LiveTrackingAsyncTask( Context context, MapMe mapMeService, String loginType, String firebaseToken){
        super(context, mapMeService, loginType, firebaseToken);
        // The interval is read once here, so a later settings change applies only to tasks created
        // after it.
        liveTrackingInterval = SettingsFragment.getPreferencesLiveTrackingIntervalInMs(getContext());
    }


    public void execute(
            OnTaskExecutedListener onTaskExecutedListenerCallback) {
        // The listener is stored before starting because onPostExecute calls it in every case;
        // doInBackground does not read the empty argument array.
        mCallback = onTaskExecutedListenerCallback;
        execute(new String[] {});
    }

    @Override
    protected Boolean doInBackground(String... params) {

        try {
            MapMe service = getMapMeService();

            // Without a location nothing is built or sent, and the method falls through to return
            // false.
            if(_currentLocation!=null){

                // Cleared first so that ids from an earlier run on this instance do not pile up.
                filterList.clear();
                List<Friend> friendList= DbLookup.getFriendsList(getContext());
                //get all friends that the followMode is true
                for(Friend friend:friendList){
                    if(friend.isAllowFollowMode()){
                        filterList.add(friend.getFriendId());
                    }
                }
                //No people in the list was set to FollowMeLocation; Stop the location collection process otherwise follow mode is active for everybody
                if (filterList.isEmpty()) {
                    // Returns true without contacting the server, so the listener sees success
                    // even though nothing was sent.
                    return true;
                }
                //All people in the friendlist are allowed to follow
                if (friendList.size()== filterList.size()){
                    // Example: with 3 friends who all allow following, the list is emptied and
                    // sent empty; with 2 of the 3 allowed, only those 2 ids are sent.
                    filterList.clear();
                }

                // Created once and then refilled on later runs; an object passed through
                // setUpdatePosition is filled and sent the same way.
                if (updatePosition == null) {
                    updatePosition = new LocationUpdate();
                }

                updatePosition.setLongitude(_currentLocation.getLongitude());
                updatePosition.setTime(_currentLocation.getTime());
                updatePosition.setUpdateInterval(liveTrackingInterval); // get the updateInterval from the user-Settings; the value should be set in this AsynTask

                // only send those friends that get an follow mode active!
                updatePosition.setFilterUserIdList(filterList);

                updatePosition.setLatitude(_currentLocation.getLatitude());

                if (!_liveTrackingStopped) {
                    updatePosition.setStatus(PtSettings.STATUS_ACTIVE);
                } else {
                    updatePosition.setStatus(PtSettings.STATUS_STOP);
                }

                // The service is checked only after the update is filled, so updatePosition
                // already holds the new values even when false is returned.
                if (service == null) {
                    return false;
                }

                MapMeResultTO liveTrackingResult = null;
                // All three branches send the same request and differ only in the Authorization
                // header; when the token is null the headers are left as they were.
                if (isFacebookLoginType()){
                    MapMe.MapMeUser.UpdateLocation updateLocationRequest = service.mapMeUser().updateLocation(this.updatePosition);
                    HttpHeaders headers = updateLocationRequest.getRequestHeaders();
                    final AccessToken facebookToken = AccessToken.getCurrentAccessToken();
                    if (facebookToken!=null) {
                        headers.setAuthorization(facebookToken.getToken());
                        updateLocationRequest.setRequestHeaders(headers);
                    }
                    liveTrackingResult = updateLocationRequest.execute();
                } else if (isFireBaseLoginType()){
                    MapMe.MapMeUser.UpdateLocation updateLocationRequest = service.mapMeUser().updateLocation(this.updatePosition);
                    HttpHeaders headers = updateLocationRequest.getRequestHeaders();
                    final String firebaseToken = getFirebaseToken();
                    if (firebaseToken!=null) {
                        headers.setAuthorization(firebaseToken);
                        updateLocationRequest.setRequestHeaders(headers);
                    }
                    liveTrackingResult = updateLocationRequest.execute();
                } else {
                    MapMe.MapMeUser.UpdateLocation updateLocationRequest = service.mapMeUser().updateLocation(this.updatePosition);
                    liveTrackingResult = updateLocationRequest.execute();
                }

                // A null reply or a null success flag falls through to false.
                if (liveTrackingResult != null) {
                    if (liveTrackingResult.getSuccess() != null) {
                        return liveTrackingResult.getSuccess();
                    }
                }

            }

        } catch (Exception e) {
            // Any failure, including a network error from execute, is printed and the run reports
            // false.
            e.printStackTrace();
        }

        return false;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // A null result counts as failure.
        if (result != null) {
            this.success = result;
            try {
                if (!this._liveTrackingStopped) {
                    if (this.updatePosition != null) {
                    }
                }
            } catch (Exception ex) {

            }
        } else {
            this.success = false;
        }
        // Called after success is updated, so the listener can read isSuccess.
        mCallback.onTaskExecutedLiveTrackingAsyncTask();

    }

    public Location getCurrentLocation() {
        return this._currentLocation;
    }

    /**
     * Must be set before execute; a null location makes the run send nothing and report false.
     */
    public void setCurrentLocation(Location currentLocation){
        this._currentLocation = currentLocation;
    }

    public boolean isLiveTrackingStopped() {
        return this._liveTrackingStopped;
    }

    /**
     * Read while the update is built, so it must be set before execute for the stop status to be
     * sent.
     */
    public void setLiveTrackingStopped(boolean liveTrackingStopped) {
        this._liveTrackingStopped = liveTrackingStopped;
    }

    public LocationUpdate getUpdatePosition() {
        return this.updatePosition;
    }

    /**
     * The object passed here is filled in and sent by the next run.
     */
    public void setUpdatePosition(LocationUpdate positionUpdate) {
        this.updatePosition= positionUpdate;
    }


}
