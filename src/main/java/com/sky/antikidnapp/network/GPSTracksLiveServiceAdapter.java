/*
 * Keeps the sign-in state for one of three account types (Google account credential, Facebook
 * access token, Firebase ID token) and builds the MapMe client once per signed-in account. Callers
 * check hasAccount, then call signIn and wait for onSignedIn before starting operations, because
 * each operation passes the shared mapMeService, the login-type string and the Firebase token to a
 * new background task. Email/password sign-in is asynchronous and completes in
 * onRetrievedFirebaseToken. When a task finishes it calls back into the matching onTaskExecuted
 * method, which forwards the result to the listener given to the constructor and clears that task
 * field.
 */
package com.sky.antikidnapp.network;

import android.content.Context;
import android.location.Location;
import android.net.Uri;

import com.facebook.AccessToken;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.json.gson.GsonFactory;
import com.sky.antikidnapp.SettingsFragment;
import com.sky.antikidnapp.endpoints.MapMe;
import com.sky.antikidnapp.endpoints.model.LiveTrackingDataTO;
import com.sky.antikidnapp.endpoints.model.LocationUpdate;
import com.sky.antikidnapp.endpoints.model.MapMeFriendTO;
import com.sky.antikidnapp.endpoints.model.MapMeResultTO;
import com.sky.antikidnapp.endpoints.model.MeetingPointTO;
import com.sky.antikidnapp.firebaseLogin.FirebaseHelper;

import java.util.List;

public class GPSTracksLiveServiceAdapter implements AbstractGPSTracksLiveAsyncTask.OnTaskExecutedListener, FirebaseHelper.FireBaseCallback{

    private static final String TAG = "GPSTracksLiveServiceAd";
    /**
     * isOutdated compares against this, so isSignedIn asks for a fresh Firebase token once the
     * stored one is older than this many milliseconds.
     */
    private static final int REFRESH_TIME_FIREBASE = 1800000; // 30 min
    private String mAccountName;
    private GoogleAccountCredential credential;
    private AccessToken facebookAccessToken;
    private String mFirebaseToken=null;
    /**
     * Set only by setFirebaseToken; the initial 0 makes any token that was never stamped count as
     * outdated.
     */
    private long mTimestampFirebaseToken=0;
    private Context mContext;
    private OnGPSTracksLiveSyncUserDataListener mCallbackOnGPSTracksLiveSyncUserDataListener;
    private OnDeleteAccountCallbackListener mCallbackDeleteAccountListener;
    private OnUploadImageCallbackListener mCallbackOnUploadImageListener;
    private OnSyncFriendMarkerListener mCallbackSyncFriendMarkerListener;
    private OnGCMCallbackListener mCallbackGCMListener;

    /**
     * Each task field holds the most recently started task of its kind; the completion handler
     * reads results from whatever task the field holds at that moment and then sets it to null.
     */
    private LiveTrackingAsyncTask liveTrackingAsyncTask;
    private SynchronizeLiveTrackingUserDataTask synchronizeLiveTrackingUserDataTask;
    private SynchronizeFriendLocationDataTask synchronizeFriendLocationDataTask;
    private RemoveFriendTask removeFriendTask;
    private SearchFriendTask searchFriendTask;
    private CreateMeetingPointTask createMeetingPointTask;
    private SearchMeetingPointTask searchMeetingPointTask;
    private UploadImageTask uploadImageTask;
    private DeleteMeetingPointTask deleteMeetingPointTask;
    private DeleteAccountTask deleteAccountTask;
    private GCMSendTokenTask gcmSendTokenTask;
    private SyncFriendMarkerTask syncFriendMarkerTask;

    private MapMe mapMeService;
    /**
     * Blocks overlapping sign-ins: while set, signIn returns true at once without starting a new
     * attempt, and onAuthenticated or a failed signIn clears it.
     */
    private boolean authenticationIsRunning = false;

    /**
     * Each constructor stores exactly one listener, so only the operations whose completion
     * handler calls that listener can be used on an instance; for example, an instance built with
     * OnGCMCallbackListener supports sendGCMToken.
     */
    public GPSTracksLiveServiceAdapter(Context context, OnGPSTracksLiveSyncUserDataListener callbackOnGPSTracksLiveSyncUserDataListener) {
        mContext = context;
        mCallbackOnGPSTracksLiveSyncUserDataListener = callbackOnGPSTracksLiveSyncUserDataListener;
    }

    public GPSTracksLiveServiceAdapter(Context context, OnDeleteAccountCallbackListener callbackDeleteAccountListener){
        mContext = context;
        mCallbackDeleteAccountListener=callbackDeleteAccountListener;
    }

    public GPSTracksLiveServiceAdapter(Context context, OnUploadImageCallbackListener callbackOnUploadImageListener){
        mContext = context;
        mCallbackOnUploadImageListener=callbackOnUploadImageListener;
    }

    public GPSTracksLiveServiceAdapter(Context context,OnGCMCallbackListener callbackGCMListener){
        mContext = context;
        mCallbackGCMListener=callbackGCMListener;
    }

    public GPSTracksLiveServiceAdapter(Context context,OnSyncFriendMarkerListener callbackSyncFriendMarkerListener){
        mContext = context;
        mCallbackSyncFriendMarkerListener=callbackSyncFriendMarkerListener;
    }

    public String getFirebaseToken() {
        return mFirebaseToken;
    }

    public void setFirebaseToken(String firebaseToken) {
        mFirebaseToken = firebaseToken;
        // The timestamp is taken at storage time, not at token issue time, and isSignedIn uses it
        // to decide when to refresh.
        mTimestampFirebaseToken = System.currentTimeMillis();
    }

    private String getLoginType(){
        // The order of checks sets precedence: a Google credential wins over a Facebook token,
        // which wins over a Firebase token. With no credential, no Facebook token and a Firebase
        // token present, the result is "ACCOUNT_EMAIL_PASSWORD". With none of them, the result is
        // an empty string. Tasks receive this string as their account type.
        return credential != null ? "ACCOUNT_TYPE_GOOGLE" : facebookAccessToken!=null ? "ACCOUNT_TYPE_FACEBOOK" : mFirebaseToken!=null ? "ACCOUNT_EMAIL_PASSWORD" : "";
    }

    /**
     * @return true if there is an sender account name
     */
    public boolean hasAccount() {
        String accountName=SettingsFragment.getAccountName(mContext);
        // A changed account name in preferences discards every cached credential and the service,
        // so the next signIn builds them again for the new account; a null name from preferences
        // does not trigger this reset.
        if (accountName!=null && !accountName.equals(mAccountName)){
            this.credential =null;
            this.facebookAccessToken=null;
            this.mFirebaseToken=null;
            this.mapMeService=null;
        }
        mAccountName=accountName;
        if (mAccountName == null || mAccountName.isEmpty()) {
            return false;
        }
        String accountType=SettingsFragment.getAccountType(mContext);
        // Google and email/password accounts count as present on the stored name alone, while a
        // Facebook account also needs a current SDK access token, which is cached here for
        // getLoginType and isSignedIn.
        if ("ACCOUNT_TYPE_GOOGLE".equals(accountType)) {
            return true;
        }
        if ("ACCOUNT_TYPE_FACEBOOK".equals(accountType)) {
            this.facebookAccessToken = AccessToken.getCurrentAccessToken();
            if (facebookAccessToken == null){
                return false;
            } else {
                return true;
            }
        }
        if ("ACCOUNT_EMAIL_PASSWORD".equals(accountType)) {
            return true;
        }
        return false;
    }

    public boolean isSignedIn() {
        boolean rc = true;
        // Google counts as signed in only with both the service and a credential that has a
        // selected account; Facebook needs only a non-empty token. When neither holds, a non-empty
        // Firebase token still gives true.
        if ((mapMeService == null || credential== null
                || credential.getSelectedAccountName()==null || credential.getSelectedAccountName().isEmpty())
            && (facebookAccessToken==null || facebookAccessToken.getToken()==null || facebookAccessToken.getToken().isEmpty())){
            if (mFirebaseToken != null && !mFirebaseToken.isEmpty()){
                // A stale Firebase token still returns true: the refresh runs asynchronously and
                // its result arrives in onRefreshedFirebaseToken, which only replaces the stored
                // token.
                if (isOutdated(mTimestampFirebaseToken)){
                    FirebaseHelper.getFirebaseToken(this,true);
                }
            } else {
                rc=false;
            }
        }
        return rc;
    }

    /**
     * @param t timestamp in milliseconds
     * @return true if the timepoint t is more than REFRESH_TIME_FIREBASE ago
     */
    private static boolean isOutdated(final long t) {
        // Worked example: a token stamped at 1,000,000 ms is outdated once the current time passes
        // 2,800,000 ms, because 1,000,000 < now − 1,800,000.
        return t < (System.currentTimeMillis() - REFRESH_TIME_FIREBASE);
    }

    /**
     * Set up credential and Google Play Services service object.
     * A Google Account must be chosen to identify the sender account of gps tracks
     */
    public boolean signIn() {
        // Returning true here lets a second caller assume success while the first attempt is still
        // pending; that caller's listener is not notified separately.
        if (authenticationIsRunning){
            return true;
        }
        authenticationIsRunning = true;
        boolean rc = false;
        String accountType=SettingsFragment.getAccountType(mContext);
        if ("ACCOUNT_TYPE_GOOGLE".equals(accountType)) {
            rc = createGoogleCredential();
        }
        if ("ACCOUNT_TYPE_FACEBOOK".equals(accountType)) {
            rc = createFacebookCredential();
        }
        // For email/password the flag stays set and no callback fires yet;
        // onRetrievedFirebaseToken later reports the outcome through onAuthenticated. Every other
        // type clears the flag right away.
        if ("ACCOUNT_EMAIL_PASSWORD".equals(accountType)) {
            // asynchron
            FirebaseHelper.getFirebaseToken(this,false);
            rc = true;
        } else {
            authenticationIsRunning =false;
        }
        // Google and Facebook finish synchronously and notify listeners here. An unknown account
        // type leaves rc false, so no listener is told and only the flag is reset.
        if (rc && !"ACCOUNT_EMAIL_PASSWORD".equals(accountType)) {
            onAuthenticated(rc);
        } else if(!rc){
            authenticationIsRunning =false;
        }
        return rc;
    }

    @Override
    public void onRetrievedFirebaseToken(String firebaseToken) {
        boolean rc = false;
        // A null or empty token reports sign-in failure without touching the stored token;
        // otherwise the token is stamped and the service is built if needed.
        if (firebaseToken != null && !firebaseToken.isEmpty()) {
            setFirebaseToken(firebaseToken);
            rc = createFirebaseCredential();
        }
        onAuthenticated(rc);
    }

    @Override
    public void onRefreshedFirebaseToken(String firebaseToken) {
        // Only updates the token and its timestamp; listeners are not notified and an empty
        // refresh keeps the previous token.
        if (firebaseToken != null && !firebaseToken.isEmpty()) {
            setFirebaseToken(firebaseToken);
        }
    }

    private boolean createGoogleCredential(){
        boolean rc = true;
        String accountName=SettingsFragment.getAccountName(mContext);
        // The credential is created only when none exists and the preference holds an account
        // name, so a credential from an earlier sign-in or from setCredential is reused.
        if (credential==null && accountName!=null && !accountName.isEmpty()) {
            mAccountName=accountName;
            credential = GoogleAccountCredential.usingAudience(mContext,
                    "server:client_id:YOUR_CLIENT_ID.apps.googleusercontent.com");
            credential.setSelectedAccountName(accountName);
            if (credential.getSelectedAccountName()==null){
                rc=false;
            } else {
                rc = true;
            }
        }
        credential.setSelectedAccountName(accountName);
        // The service is built once and reused by every later task until hasAccount resets it. The
        // Google credential is passed in as the request initializer here, unlike the Facebook and
        // Firebase variants.
        if (mapMeService==null) {
            MapMe.Builder builder = new MapMe.Builder(
                    AndroidHttp.newCompatibleTransport(),
                    new GsonFactory(),
                    credential);
            builder.setApplicationName("Live Birds");
            builder.setRootUrl(SettingsFragment.getPreferencesServerUrl(mContext));
            mapMeService = builder.build();
            if (mapMeService == null) {
                rc = false;
            } else {
                rc = true;
            }
        }
        // Success needs both a built service and a credential that kept its selected account name.
        return rc && credential.getSelectedAccountName() != null;
    }

    private boolean createFacebookCredential(){
        boolean rc = true;
        String accountName=SettingsFragment.getAccountName(mContext);
        facebookAccessToken=AccessToken.getCurrentAccessToken();
        if (facebookAccessToken!=null && accountName!=null && !accountName.isEmpty()) {
            mAccountName=accountName;
        }
        // The service is built without a request initializer; Facebook and Firebase requests get
        // their Authorization header per call from the tasks, as GCMSendTokenTask does.
        if (mapMeService==null) {
            MapMe.Builder builder = new MapMe.Builder(
                    AndroidHttp.newCompatibleTransport(),
                    new GsonFactory(),
                    null);
            builder.setApplicationName("Live Birds");
            builder.setRootUrl(SettingsFragment.getPreferencesServerUrl(mContext));
            mapMeService = builder.build();
            if (mapMeService == null) {
                rc = false;
            } else {
                rc = true;
            }
        }
        // Returns false when the Facebook SDK has no current access token, even if the service was
        // built.
        return rc && facebookAccessToken != null;
    }

    private boolean createFirebaseCredential(){
        boolean rc = true;
        String accountName=SettingsFragment.getAccountName(mContext);
        // The account name is recorded only when both a Firebase token and a preference name are
        // present.
        if (mFirebaseToken!=null && !mFirebaseToken.isEmpty() && accountName!=null && !accountName.isEmpty()) {
            mAccountName=accountName;
        }
        if (mapMeService==null) {
            MapMe.Builder builder = new MapMe.Builder(
                    AndroidHttp.newCompatibleTransport(),
                    new GsonFactory(),
                    null);
            builder.setApplicationName("Live Birds");
            builder.setRootUrl(SettingsFragment.getPreferencesServerUrl(mContext));
            mapMeService = builder.build();
            if (mapMeService == null) {
                rc = false;
            } else {
                rc = true;
            }
        }
        // Unlike the other two builders, the result does not depend on the token;
        // onRetrievedFirebaseToken calls this only after confirming a non-empty token.
        return rc;
    }

    public GoogleAccountCredential getCredential() {
        return credential;
    }

    public void setCredential(GoogleAccountCredential credential) {
        this.credential = credential;
    }

    public AccessToken getFacebookAccessToken() {
        return facebookAccessToken;
    }

    public void setFacebookAccessToken(AccessToken facebookAccessToken) {
        this.facebookAccessToken = facebookAccessToken;
    }

    /**
     * Every non-null listener is told the sign-in result and the running flag is cleared with each
     * call. The upload listener gets onSignedInUpload instead of onSignedIn.
     */
    private void onAuthenticated(boolean rc) {
        if (mCallbackOnGPSTracksLiveSyncUserDataListener != null){
            authenticationIsRunning=false;
            mCallbackOnGPSTracksLiveSyncUserDataListener.onSignedIn(rc);
        }
        if (mCallbackDeleteAccountListener!= null){
            authenticationIsRunning=false;
            mCallbackDeleteAccountListener.onSignedIn(rc);
        }
        if (mCallbackOnUploadImageListener!= null){
            authenticationIsRunning=false;
            mCallbackOnUploadImageListener.onSignedInUpload(rc);
        }
        if (mCallbackGCMListener!= null){
            authenticationIsRunning=false;
            mCallbackGCMListener.onSignedIn(rc);
        }
        if (mCallbackSyncFriendMarkerListener!= null){
            authenticationIsRunning=false;
            mCallbackSyncFriendMarkerListener.onSignedIn(rc);
        }
    }

    /**
     * Each call builds a new task from the current service, login type and Firebase token; the
     * task is told that tracking stopped when enableLiveTracking is false.
     */
    public void liveTrackingUpdate(Location lastKnownLocation, boolean enableLiveTracking, LocationUpdate updatePosition) {
        liveTrackingAsyncTask =new LiveTrackingAsyncTask(mContext,mapMeService, getLoginType(), mFirebaseToken);
        liveTrackingAsyncTask.setCurrentLocation(lastKnownLocation);
        liveTrackingAsyncTask.setLiveTrackingStopped(!enableLiveTracking);
        liveTrackingAsyncTask.setUpdatePosition(updatePosition);
        liveTrackingAsyncTask.execute(this);
    }

    public void synchronizeUserData(boolean overrideLocalPrefs) {
        synchronizeLiveTrackingUserDataTask =new SynchronizeLiveTrackingUserDataTask(mContext,mapMeService, getLoginType(), mFirebaseToken);
        synchronizeLiveTrackingUserDataTask.setFlgOverrideAppValues(overrideLocalPrefs);
        synchronizeLiveTrackingUserDataTask.execute(this);
    }

    /**
     * The friend IDs are passed to the task as given, and the matching handler returns the fetched
     * location list to the main listener.
     */
    public void synchronizeFriendLocationData(List<String> friendIdList) {
        synchronizeFriendLocationDataTask =new SynchronizeFriendLocationDataTask(mContext,mapMeService, getLoginType(), mFirebaseToken);
        synchronizeFriendLocationDataTask.setmFriendIdList(friendIdList);
        synchronizeFriendLocationDataTask.execute(this);
    }

    public void removeFriend(String userId){
        removeFriendTask =new RemoveFriendTask(mContext,mapMeService, getLoginType(), mFirebaseToken);
        removeFriendTask.setUserId(userId);
        removeFriendTask.execute(this);
    }

    public void searchFriend(String username, String sharedPassword){
        searchFriendTask =new SearchFriendTask(mContext,mapMeService, getLoginType(), mFirebaseToken);
        searchFriendTask.setUserName(username);
        searchFriendTask.setSharedPasswordTxt(sharedPassword);
        searchFriendTask.execute(this);
    }

    /**
     * An empty or null encodedKey leaves the task's key unset. A negative icon ID is clamped, so
     * -1 becomes 0 before it reaches the task.
     */
    public void createMeetingPoint(String encodedKey, long selectedTimeMillis, String description, double latitude, double longitude, List<String> listParticipants, int iconId, String address){
        createMeetingPointTask =new CreateMeetingPointTask(mContext,mapMeService, getLoginType(), mFirebaseToken);
        if (encodedKey!=null && !encodedKey.isEmpty()) {
            createMeetingPointTask.setEncodedKey(encodedKey);
        }
        createMeetingPointTask.setDate(selectedTimeMillis);
        createMeetingPointTask.setDescription(description);
        createMeetingPointTask.setLatitude(latitude);
        createMeetingPointTask.setLongitude(longitude);
        createMeetingPointTask.setListParticipantIds(listParticipants);
        if (iconId < 0){
            iconId =0;
        }
        createMeetingPointTask.setIconType(iconId);
        createMeetingPointTask.setAddress(address);
        createMeetingPointTask.execute(this);
    }

    public void uploadImageTask(Uri uriImageFile){
        uploadImageTask =new UploadImageTask(mContext,mapMeService, getLoginType(), mFirebaseToken);
        uploadImageTask.setImageUri(uriImageFile);
        uploadImageTask.execute(this);
    }

    public void deleteMeetingPoint(MeetingPointTO meetingPointTO) {
        deleteMeetingPointTask =new DeleteMeetingPointTask(mContext,mapMeService, getLoginType(), mFirebaseToken);
        deleteMeetingPointTask.setMeetingPoint(meetingPointTO);
        deleteMeetingPointTask.execute(this);
    }

    public void searchMeetingPoint() {
        searchMeetingPointTask=new SearchMeetingPointTask(mContext,mapMeService, getLoginType(), mFirebaseToken);
        searchMeetingPointTask.execute(this);
    }

    public void deleteAccount() {
        deleteAccountTask =new DeleteAccountTask(mContext,mapMeService, getLoginType(), mFirebaseToken);
        deleteAccountTask.execute(this);
    }

    /**
     * The push token is attached before execute because the task reads it inside its background
     * run.
     */
    public void sendGCMToken(String gcmToken) {
        gcmSendTokenTask = new GCMSendTokenTask(mContext,mapMeService, getLoginType(), mFirebaseToken);
        gcmSendTokenTask.setGcmToken(gcmToken);
        gcmSendTokenTask.execute(this);
    }

    public void saveFriendMarker(String friendId,String friendName,int iconId) {
        syncFriendMarkerTask =new SyncFriendMarkerTask(mContext,mapMeService, getLoginType(), mFirebaseToken);
        syncFriendMarkerTask.setFriendId(friendId);
        syncFriendMarkerTask.setMarkerId(iconId);
        syncFriendMarkerTask.execute(this);
    }

    @Override
    public void onTaskExecutedLiveTrackingAsyncTask() {
        if (liveTrackingAsyncTask !=null){
            // Results are read from the finished task before the field is cleared, so a repeated
            // completion callback for the same task finds null and does nothing. The same pattern
            // is used by every handler below.
            mCallbackOnGPSTracksLiveSyncUserDataListener.onLiveTrackingUpdated(liveTrackingAsyncTask.isSuccess());
            liveTrackingAsyncTask =null;
        }
    }

    @Override
    public void onTaskExecutedSynchronizeLiveTrackingUserDataTask() {
        if (synchronizeLiveTrackingUserDataTask !=null){
            mCallbackOnGPSTracksLiveSyncUserDataListener.onSynchronizedLiveTrackingUserDataTask(synchronizeLiveTrackingUserDataTask.isSuccess(), synchronizeLiveTrackingUserDataTask.isUserNameNotUnique());
            synchronizeLiveTrackingUserDataTask =null;
        }
    }

    @Override
    public void onTaskExecutedSynchronizeFriendLocationDataTask() {
        if (synchronizeFriendLocationDataTask !=null){
            mCallbackOnGPSTracksLiveSyncUserDataListener.onSynchronizeFriendLocationDataTask(synchronizeFriendLocationDataTask.getFriendDTOList());
            synchronizeFriendLocationDataTask =null;
        }
    }

    @Override
    public void onTaskExecutedRemoveFriendTask() {
        if (removeFriendTask !=null){
            mCallbackOnGPSTracksLiveSyncUserDataListener.onRemoveFriendTask(removeFriendTask.getResult(),removeFriendTask.getUserId());
            removeFriendTask =null;
        }
    }

    @Override
    public void onTaskExecutedSearchFriendTask() {
        if (searchFriendTask !=null){
            mCallbackOnGPSTracksLiveSyncUserDataListener.onSearchFriendTask(searchFriendTask.getResult(),searchFriendTask.getUserName());
            searchFriendTask =null;
        }
    }

    @Override
    public void onTaskExecutedSearchMeetingPoints() {
        if (searchMeetingPointTask !=null){
            mCallbackOnGPSTracksLiveSyncUserDataListener.onMeetingPointSearched(searchMeetingPointTask.isSuccess(),searchMeetingPointTask.getMeetingPointResultList());
            searchMeetingPointTask =null;
        }
    }

    @Override
    public void onTaskExecutedCreateMeetingPointTask() {
        if (createMeetingPointTask !=null){
            mCallbackOnGPSTracksLiveSyncUserDataListener.onMeetingPointCreated(createMeetingPointTask.getResult());
            createMeetingPointTask =null;
        }
    }

    @Override
    public void onTaskExecutedDeleteMeetingPointTask() {
        if (deleteMeetingPointTask !=null){
            mCallbackOnGPSTracksLiveSyncUserDataListener.onMeetingPointDeleted(deleteMeetingPointTask.isSuccess(), deleteMeetingPointTask.getMeetingPoint());
            deleteMeetingPointTask =null;
        }
    }

    @Override
    public void onTaskExecutedUploadImageTask() {
        if (uploadImageTask !=null){
            // Only an instance built with OnUploadImageCallbackListener can receive this, since
            // the other constructors leave that listener null.
            mCallbackOnUploadImageListener.onUploadedImage(uploadImageTask.isSuccess(), uploadImageTask.getResultStatus(), uploadImageTask.getImageUrl());
            uploadImageTask =null;
        }
    }

    @Override
    public void onTaskExecutedDeleteAccountTask() {
        if (deleteAccountTask !=null){
            mCallbackDeleteAccountListener.onAccountDeleted(deleteAccountTask.isSuccess());
            deleteAccountTask =null;
        }
    }

    @Override
    public void onTaskExecutedGCMTokenSentTask() {
        if (gcmSendTokenTask !=null){
            // The success flag comes from GCMSendTokenTask.isSuccess, which is true only when the
            // server answered with success true.
            mCallbackGCMListener.onGCMTokenSent(gcmSendTokenTask.isSuccess());
            gcmSendTokenTask =null;
        }
    }

    @Override
    public void onTaskExecutedSyncFriendMarkerTask() {
        if (syncFriendMarkerTask !=null){
            mCallbackSyncFriendMarkerListener.onFriendMarkerChanged(syncFriendMarkerTask.isSuccess());
            syncFriendMarkerTask =null;
        }
    }

    // Callback interface for notifying listeners after the async functions are finished
    public interface OnGPSTracksLiveSyncUserDataListener {
        void onLiveTrackingUpdated(boolean success);
        void onSynchronizedLiveTrackingUserDataTask(boolean success, boolean userNameNotUnique);
        void onSynchronizeFriendLocationDataTask(List<LiveTrackingDataTO> friendDTOList);
        /**
         * Called from onAuthenticated with the outcome of signIn, or with false when the
         * asynchronous Firebase token request yields no token.
         */
        void onSignedIn(boolean success);
        void onRemoveFriendTask(MapMeResultTO result, String userId);
        void onSearchFriendTask(MapMeFriendTO friendTO, String userName);
        void onMeetingPointCreated(MeetingPointTO result);
        void onMeetingPointSearched(boolean success, List<MeetingPointTO> meetingPointResultList);
        void onMeetingPointDeleted(boolean success, MeetingPointTO selectedMeetingPoint);
    }
    /**
     * Listener for image uploads; its sign-in method has a distinct name, so one class can
     * implement it together with the other listener interfaces.
     */
    public interface OnUploadImageCallbackListener {
        void onSignedInUpload(boolean success);
        void onUploadedImage(boolean success, int resultStatus, String thumbServingUrl);
    }
    /**
     * Listener for account deletion, receiving the sign-in outcome and then the result of
     * deleteAccount.
     */
    public interface OnDeleteAccountCallbackListener {
        void onSignedIn(boolean success);
        void onAccountDeleted(boolean success);
    }
    /**
     * Listener for push-token registration, receiving the sign-in outcome and then the result of
     * sendGCMToken.
     */
    public interface OnGCMCallbackListener {
        void onSignedIn(boolean success);
        void onGCMTokenSent(boolean success);
    }
    /**
     * Listener for friend marker changes, receiving the sign-in outcome and then the result of
     * saveFriendMarker.
     */
    public interface OnSyncFriendMarkerListener {
        void onSignedIn(boolean success);
        void onFriendMarkerChanged(boolean success);
    }


}
