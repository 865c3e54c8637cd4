/*
 * Runs location tracking as a bound, sticky service. In onCreate it connects a GoogleApiClient to
 * the fused location API, and onConnected records the last known fix and prepares a high-accuracy
 * request. A client binds through LocalBinder and calls startLiveTracking, which signs in to the
 * live tracking adapter, registers for updates and shows a foreground notification. Each new fix
 * goes to updatePosition. Only one upload is in flight at a time: mPendingLocationUpdate is set
 * before sending and cleared in onLiveTrackingUpdated. stopLiveTracking reverses these steps and
 * sends one final update marked as inactive.
 */
package com.sky.antikidnapp;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.sky.antikidnapp.common.Utility;
import com.sky.antikidnapp.endpoints.model.LiveTrackingDataTO;
import com.sky.antikidnapp.endpoints.model.LocationUpdate;
import com.sky.antikidnapp.endpoints.model.MapMeFriendTO;
import com.sky.antikidnapp.endpoints.model.MapMeResultTO;
import com.sky.antikidnapp.endpoints.model.MeetingPointTO;
import com.sky.antikidnapp.network.GPSTracksLiveServiceAdapter;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Background service for location tracking.
 */
public class AntiKidnappService  extends
        Service implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        LocationListener, GPSTracksLiveServiceAdapter.OnGPSTracksLiveSyncUserDataListener {

    private static final int ONGOING_NOTIFICATION_ID = 5;
    private static final String TAG = "AntiKidnappService";
    private GPSTracksLiveServiceAdapter mGpsTracksLiveService = null;
    private boolean mLiveTrackingActivated = false;
    /**
     * True from the moment an upload starts until onLiveTrackingUpdated reports back; fixes that
     * arrive meanwhile still update mCurrLocation but are not sent.
     */
    private boolean mPendingLocationUpdate = false;
    private Location mCurrLocation = null;
    private LocationRequest mLocationRequest;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Null until a successful onSignedIn creates it; after that, the same object is passed to
     * every liveTrackingUpdate call.
     */
    private LocationUpdate liveTrackingUpdate;


    public boolean isLiveTrackingActivated(){
        return mLiveTrackingActivated;
    }

    public Location getCurrLocation(){
        return mCurrLocation;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Connecting is asynchronous, so location requests only work once onConnected has run;
        // until then startLocationUpdates returns false.
        if (mGoogleApiClient == null) {
            buildGoogleApiClient();
        }else{
            if(!mGoogleApiClient.isConnected()){
                mGoogleApiClient.connect();
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("LocalService", "Received start id " + startId + ": " + intent);

        // With START_STICKY the system may restart the service with a null intent. In that case,
        // any location updates and the notification left over from before are removed.
        if(intent == null){
            stopUpdateAndRemoveNotification();
        }

        setUpdateInterval();


        // We want this service to continue running until it is explicitly
        // stopped, so return sticky.
        return START_STICKY;
    }

    /**
     * Re-reads the tracking interval by rebuilding the request. Updates are unregistered before
     * the new request is registered, so only one registration with the new interval stays active.
     * When tracking is off, nothing changes until the next start.
     */
    public void setUpdateInterval(){

        SettingsFragment.getPreferencesLiveTrackingIntervalInMs(this);

        if(isLiveTrackingActivated()){
            stopLocationUpdates();
            createLocationRequest();
            startLocationUpdates();
        }
    }

    @Override
    public void onDestroy() {
        stopUpdateAndRemoveNotification();
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        super.onDestroy();
    }

    /**
     * Does not change mLiveTrackingActivated; it only removes the location registration and the
     * foreground notification.
     */
    private void stopUpdateAndRemoveNotification() {
        stopLocationUpdates();
        hideNotification();
    }

    private void hideNotification() {
        NotificationManager nM = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);
        if(nM != null){
            stopForeground(true);
            nM.cancel(ONGOING_NOTIFICATION_ID);
        }
    }

    /**
     * Class for clients to access.  Because we know this service always
     * runs in the same process as its clients, we don't need to deal with
     * IPC.
     */
    public static class LocalBinder extends Binder {
        /**
         * Holds the service weakly, so a client still holding the binder does not keep a destroyed
         * service reachable; getService can then return null.
         */
        private final WeakReference<AntiKidnappService> mService;
        public LocalBinder(AntiKidnappService service) {
            mService = new WeakReference<AntiKidnappService>(service);
        }
        public AntiKidnappService getService() {
            return mService.get();
        }
    }

    // This is the object that receives interactions from clients.
    private final IBinder _binder = new LocalBinder(this);

    @Override
    public IBinder onBind(Intent intent) {
        return _binder;
    }

    private void showNotification() {
        CharSequence text = getText(R.string.backgroundService);
        CharSequence ticker = getText(R.string.backgroundServiceTicker);
        CharSequence title = getText(R.string.app_name);

        Intent notificationIntent = new Intent(this, MainActivityTabs.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification = new Notification.Builder(this)
                .setContentTitle(title)
                .setContentText(text)
                .setSmallIcon(R.drawable.ic_action_place)
                .setTicker(ticker)
                .setOngoing(true)
                .setContentIntent(contentIntent)
                .setWhen(System.currentTimeMillis()).build();


        NotificationManager nM = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);
        // The same id is used for notify and startForeground, so hideNotification can remove it
        // with one cancel after stopForeground.
        nM.notify(ONGOING_NOTIFICATION_ID, notification);
        startForeground(ONGOING_NOTIFICATION_ID, notification);
    }

    /**
     * Stops the service without clearing the tracking flag or the notification; onDestroy then
     * removes the notification.
     */
    public void stopAntiKidnappService(){
        stopLocationUpdates();
        stopSelf();
    }

    /**
     * Builds a GoogleApiClient. Uses the addApi() method to request the LocationServices API.
     */
    private synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        mGoogleApiClient.connect();
    }

    /**
     * Runs when a GoogleApiClient object fails to connect.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Refer to the javadoc for ConnectionResult to see what error codes might be returned in
        // onConnectionFailed.
        Log.i(TAG, "Connection failed: ConnectionResult.getErrorCode() = " + connectionResult.getErrorCode());
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        // This stores a starting position and builds the request, but location updates are not
        // requested until startLiveTracking or setUpdateInterval runs.
        mCurrLocation = getLastKnowLocation();
        createLocationRequest();
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // The connection to Google Play services was lost for some reason. We call connect() to
        // attempt to re-establish the connection.
        Log.i(TAG, "Connection suspended");
        // Reconnects at once; onConnected will then run again and rebuild the location request.
        mGoogleApiClient.connect();
    }

    public Location getLastKnowLocation() {
        // Gets the best and most recent location currently available, which may be null
        // in rare cases when a location is not available.

        if(mGoogleApiClient == null || !mGoogleApiClient.isConnected()){
            // Returns null without throwing when the client is missing or not connected, and also
            // when the location permission is refused.
            return null;
        }

        Location currentLocation = null;

        try{
            currentLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        }
        catch (SecurityException ex){
        }
        return currentLocation;
    }

    /**
     * Sets up the location request with the live tracking interval from the preferences
     * and high accuracy.
     */
    private void createLocationRequest() {
        mLocationRequest = new LocationRequest();

        // The interval and the fastest interval are both set to the preference value, so with
        // 30000 ms, fixes arrive about every 30 seconds and never faster.
        int interval = SettingsFragment.getPreferencesLiveTrackingIntervalInMs(this);
        mLocationRequest.setInterval(interval);
        mLocationRequest.setFastestInterval(interval);

        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * Requests location updates from the FusedLocationApi.
     */
    private boolean startLocationUpdates() {
        // Returns false instead of throwing when not connected or when the permission is refused,
        // so startLiveTracking can treat both as failure.
        if(mGoogleApiClient == null || !mGoogleApiClient.isConnected()){
            return false;
        }
        try{
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
            return true;
        }
        catch (SecurityException ex){
            return false;
        }
    }

    /**
     * Removes location updates from the FusedLocationApi.
     */
    private void stopLocationUpdates() {
        // It is a good practice to remove location requests when the activity is in a paused or
        // stopped state. Doing so helps battery performance and is especially
        // recommended in applications that request frequent location updates.

        if(mGoogleApiClient == null || !mGoogleApiClient.isConnected()){
            return;
        }else{
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
        }
    }

    /**
     * Runs when the location changes and sends the position unless an update is still pending.
     */
    @Override
    public void onLocationChanged(Location location) {
        // The latest fix is always kept, even while an upload is pending, so stopLiveTracking
        // sends the newest known position.
        mCurrLocation = location;

        if(!mPendingLocationUpdate){
            updatePosition(location, true);
        }
    }

    /**
     * When the adapter exists and is signed in, the fix is uploaded and the pending flag is set.
     * When the adapter is null, live tracking is restarted, up to a counter limit. When the
     * adapter exists but is not signed in, the fix is dropped.
     */
    private void updatePosition(Location currLocation, boolean liveTrackingActivated) {
            if (mGpsTracksLiveService != null && mGpsTracksLiveService.isSignedIn()){
                mPendingLocationUpdate = true;
                mGpsTracksLiveService.liveTrackingUpdate(currLocation, liveTrackingActivated, liveTrackingUpdate);
            }
            else if(mGpsTracksLiveService == null){
                // startCounter is checked before it is incremented, so counts 0 through 10 each
                // trigger a restart, 11 attempts in all, and the next call with a null adapter
                // stops the service.
                if (startCounter > 10){
                    stopLocationUpdates();
                    stopSelf();
                }
                else{
                    startCounter++;
                    startLiveTracking();
                }

            }
    }


    /**
     * Counts restart attempts made from updatePosition; nothing in this service resets it.
     */
    private int startCounter = 0;
    public boolean startLiveTracking() {
        boolean result = false;
        if (mGpsTracksLiveService == null) {
            mGpsTracksLiveService = new GPSTracksLiveServiceAdapter(this, this);
        }
        // Location updates are registered only after signIn returns true, so no fix is produced
        // before the adapter has been asked to authenticate.
        if (mGpsTracksLiveService.signIn()) {

            result = startLocationUpdates();

            if(result){
                mLiveTrackingActivated = true;

                showNotification();
                return true;
            }
        }
        // Reached when sign-in fails or when registering for updates fails, so both cases show the
        // same authentication message.
        Utility.showMessage(AntiKidnappService.this, R.string.authentication_failed);
        return false;
    }

    public void stopLiveTracking(){
        mLiveTrackingActivated = false;
        hideNotification();
        stopLocationUpdates();
        // Sends the last fix with the inactive flag, bypassing the pending check, so the server
        // learns that tracking stopped even if an upload was still running.
        updatePosition(mCurrLocation, false);
    }

    @Override
    public void onSynchronizedLiveTrackingUserDataTask(boolean isSucess, boolean isUserNameNotUnique) {

    }


    @Override
    public void onSignedIn(boolean success) {
        if(mGpsTracksLiveService != null && success){
            // Created only once; later sign-ins keep the existing object.
            if(liveTrackingUpdate == null){
                liveTrackingUpdate = new LocationUpdate();
            }
        }
    }


    @Override
    public void onLiveTrackingUpdated(boolean success) {
        // Cleared whether the upload succeeded or failed, so a failed upload does not block later
        // fixes.
        mPendingLocationUpdate = false;
    }


    @Override
    public void onSynchronizeFriendLocationDataTask(List<LiveTrackingDataTO> friendDtoList) {

    }


    @Override
    public void onRemoveFriendTask(MapMeResultTO result, String _username) {

    }


    @Override
    public void onMeetingPointCreated(MeetingPointTO meetingPointTO) {

    }
    @Override
    public void onMeetingPointDeleted(boolean success, MeetingPointTO meetingPoint) {
    }

    @Override
    public void onMeetingPointSearched(boolean success, List<MeetingPointTO> meetingPointResultList) {
    }


    @Override
    public void onSearchFriendTask(MapMeFriendTO mapMeFriendTo, String username) {
    }

}
