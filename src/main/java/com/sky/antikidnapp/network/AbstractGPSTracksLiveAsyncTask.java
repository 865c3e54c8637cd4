package com.sky.antikidnapp.network;

import android.content.Context;
import android.os.AsyncTask;

import com.sky.antikidnapp.endpoints.MapMe;

public abstract class AbstractGPSTracksLiveAsyncTask extends
        AsyncTask<String, Integer, Boolean> {

    protected OnTaskExecutedListener mCallback;
    private Context mContext;
    private String loginType;

    private MapMe mapMeService;
    private String mFirebaseToken = null;

    /**
     * Interface for callback if task ist executed...
     *
     */
    public interface OnTaskExecutedListener {

        void onTaskExecutedSearchFriendTask();

        void onTaskExecutedSyncFriendMarkerTask();

        void onTaskExecutedCreateMeetingPointTask();

        void onTaskExecutedSearchMeetingPoints();

        void onTaskExecutedDeleteMeetingPointTask();

        void onTaskExecutedRemoveFriendTask();

        void onTaskExecutedGCMTokenSentTask();

        void onTaskExecutedSynchronizeFriendLocationDataTask();

        void onTaskExecutedLiveTrackingAsyncTask();

        void onTaskExecutedSynchronizeLiveTrackingUserDataTask();

        void onTaskExecutedDeleteAccountTask();

        void onTaskExecutedUploadImageTask();
    }

    /**
     * Creates a new instance of AbstractGPSTracksLiveAsyncTask while provide some useful objects as
     * parameters.
     *
     * @param context     The application context
     * @param mapMeService       The GPS track live service connector
     * @param loginType   The used login type
     * @param token       The FireBase token to use
     */
    public AbstractGPSTracksLiveAsyncTask(Context context, MapMe mapMeService, String loginType,
                                          String token) {
        this.mContext = context;

        this.mapMeService = mapMeService;

        this.loginType = loginType;
        this.mFirebaseToken = token;
    }

    /**
     * Checks if login type is Facebook. The toString values are used to distinguish between the
     * available login types.
     *
     * @return true If Facebook login type is used, false otherwise.
     */
    protected boolean isFacebookLoginType() {
        if ("ACCOUNT_TYPE_FACEBOOK".equals(this.loginType)) {
            return true;
        }
        return false;
    }

    /**
     * Checks if login type is Google. The toString values are used to distinguish between the
     * available login types.
     *
     * @return true If Google login type is used, false otherwise.
     */
    protected boolean isGoogleLoginType() {
        if ("ACCOUNT_TYPE_GOOGLE".equals(this.loginType)) {
            return true;
        }
        return false;
    }

    /**
     * Checks if login type is FireBase. The toString values are used to distinguish between the
     * available login types.
     *
     * @return true If FireBase login type is used, false otherwise.
     */
    protected boolean isFireBaseLoginType() {
        if ("ACCOUNT_EMAIL_PASSWORD".equals(this.loginType)) {
            return true;
        }
        return false;
    }

    public abstract void execute(OnTaskExecutedListener callback);

    public String getFirebaseToken() {
        return mFirebaseToken;
    }

    public void setFirebaseToken(String firebaseToken) {
        this.mFirebaseToken = firebaseToken;
    }

    protected Context getContext() {
        return mContext;
    }

    protected void setContext(Context context) {
        this.mContext = context;
    }

    public MapMe getMapMeService() {
        return mapMeService;
    }

    public void setMapMeService(MapMe mapMeService) {
        this.mapMeService = mapMeService;
    }
}
