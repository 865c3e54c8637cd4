/*
 * Sends one meeting point to the MapMe backend on a background thread. The caller fills the fields
 * through the setters, then calls execute(listener). doInBackground copies the fields into a
 * MeetingPointTO, picks the authorization header by login type, runs the add request and stores
 * the returned object in mResult. onPostExecute then notifies the listener on the UI thread, and
 * the listener reads isSuccess and getResult.
 */
package com.sky.antikidnapp.network;

import android.content.Context;

import com.facebook.AccessToken;
import com.google.api.client.http.HttpHeaders;
import com.sky.antikidnapp.endpoints.MapMe;
import com.sky.antikidnapp.endpoints.model.MeetingPointTO;

import java.util.List;

public class CreateMeetingPointTask extends AbstractGPSTracksLiveAsyncTask {

    /**
     * Only set on the transfer object when non-null; the other fields are always copied, so unset
     * ones go out as their defaults, e.g. 0 for date and coordinates, 0 for icon type and "" for
     * the address.
     */
    private String mEncodedKey = null; // optional
    private MeetingPointTO mResult; // optional
    private long mDate; // optional
    private String mDescription; // optional
    private double mLatitude; //optional
    private double mLongitude; //optional
    private int mIconType = 0;
    private String mAddress = "";
    private List<String> mListParticipantIds;
    /**
     * Set only when the request completes without throwing; stays false if the service connector
     * is missing or any exception occurs.
     */
    private boolean mSuccess = false;

    public CreateMeetingPointTask(Context context, MapMe mapMeService, String loginType,
                                  String token) {
        super(context, mapMeService, loginType, token);
    }

    public boolean isSuccess() {
        return mSuccess;
    }

    @Override
    public void execute(OnTaskExecutedListener mCallback) {
        // The listener must be non-null, since onPostExecute calls it without a check.
        // this.execute() runs AsyncTask.execute with no parameters, so doInBackground ignores
        // params; like any AsyncTask, an instance can be executed only once.
        this.mCallback = mCallback;
        this.execute();
    }

    @Override
    protected Boolean doInBackground(String... params) {

        try {

            // get service connector ...
            MapMe mapMeService = getMapMeService();

            // fill data in object
            final MeetingPointTO meetingPointTO = new MeetingPointTO();

            if (mEncodedKey != null)
                meetingPointTO.setEncodedKey(mEncodedKey);

            meetingPointTO.setDate(mDate);
            meetingPointTO.setDescription(mDescription);
            meetingPointTO.setLatitude(mLatitude);
            meetingPointTO.setLongitude(mLongitude);
            meetingPointTO.setListParticipantsIds(mListParticipantIds);
            meetingPointTO.setIconType(mIconType);
            meetingPointTO.setAddress(mAddress);

            // The transfer object is already built, but nothing is sent without a service
            // connector; the method returns false with mResult left unchanged.
            if (mapMeService == null)
                return false;

            // Facebook login uses the current SDK access token as the Authorization header; if
            // there is none, the request keeps its default headers.
            if (isFacebookLoginType()) {

                final MapMe.MapMeMeetingPoint.AddMeetingPoint addMeetingPointRequest =
                        mapMeService.mapMeMeetingPoint().addMeetingPoint(meetingPointTO);

                // add access token to header request
                HttpHeaders headers = addMeetingPointRequest.getRequestHeaders();
                // change default authorization token
                final AccessToken token = AccessToken.getCurrentAccessToken();

                if (token != null) {
                    headers.setAuthorization(token.getToken());
                    addMeetingPointRequest.setRequestHeaders(headers);
                }

                mResult = addMeetingPointRequest.execute();

            } else if (isFireBaseLoginType()) {

                // Email/password login puts the stored Firebase token in the Authorization header
                // instead; a null token again leaves the default headers.
                final MapMe.MapMeMeetingPoint.AddMeetingPoint addMeetingPointRequest =
                        mapMeService.mapMeMeetingPoint().addMeetingPoint(meetingPointTO);

                // add access token to header request
                HttpHeaders headers = addMeetingPointRequest.getRequestHeaders();
                // change default authorization token
                if (getFirebaseToken() != null) {

                    headers.setAuthorization(getFirebaseToken());
                    addMeetingPointRequest.setRequestHeaders(headers);
                }

                mResult = addMeetingPointRequest.execute();

            } else {

                // Any other login type sends the request with its default headers.
                mResult = mapMeService.mapMeMeetingPoint()
                        .addMeetingPoint(meetingPointTO)
                        .execute();
            }

            mSuccess = true;

        } catch (IllegalStateException e) {

            // Exceptions are only printed; the caller learns of the failure through isSuccess
            // returning false, since the listener is called either way.
            e.printStackTrace();

        } catch (Exception e) {

            e.printStackTrace();
        }

        return mSuccess;
    }

    @Override
    protected void onPostExecute(Boolean result) {

        // The listener is told on every outcome; the Boolean result itself is not passed on.
        mCallback.onTaskExecutedCreateMeetingPointTask();
    }

    public MeetingPointTO getResult() {
        return mResult;
    }

    public void setResult(MeetingPointTO result) {
        this.mResult = result;
    }

    public long getDate() {
        return mDate;
    }

    public void setDate(long date) {
        this.mDate = date;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        this.mDescription = description;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public void setLatitude(double latitude) {
        this.mLatitude = latitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public void setLongitude(double longitude) {
        this.mLongitude = longitude;
    }

    public List<String> getListParticipantIds() {
        return mListParticipantIds;
    }

    public void setListParticipantIds(List<String> listParticipantIds) {
        this.mListParticipantIds = listParticipantIds;
    }

    public int getIconType() {
        return mIconType;
    }

    public void setIconType(int iconType) {
        this.mIconType = iconType;
    }

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String address) {
        this.mAddress = address;
    }

    public String getEncodedKey() {
        return mEncodedKey;
    }

    public void setEncodedKey(String encodedKey) {
        this.mEncodedKey = encodedKey;
    }
}
