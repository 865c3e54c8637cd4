/*
 * Deletes one meeting point on the MapMe backend, identified by its encoded key. The caller sets
 * the meeting point with setMeetingPoint, then calls execute(listener). doInBackground sends the
 * remove request with an Authorization header chosen by login type and returns true only when the
 * server reports success. onPostExecute shows a failure message otherwise and always calls the
 * listener.
 */
package com.sky.antikidnapp.network;

import android.content.Context;

import com.facebook.AccessToken;
import com.google.api.client.http.HttpHeaders;
import com.sky.antikidnapp.R;
import com.sky.antikidnapp.common.Utility;
import com.sky.antikidnapp.endpoints.MapMe;
import com.sky.antikidnapp.endpoints.model.MapMeResultTO;
import com.sky.antikidnapp.endpoints.model.MeetingPointTO;

import java.io.IOException;

public class DeleteMeetingPointTask extends AbstractGPSTracksLiveAsyncTask {

    private MeetingPointTO mMeetingPointTO;
    private boolean mSuccess = false;

    public DeleteMeetingPointTask(Context context, MapMe mapMeService,
                                  String loginType, String token) {
        super(context, mapMeService, loginType, token);
    }

    public boolean isSuccess() {
        return mSuccess;
    }

    public MeetingPointTO getMeetingPoint() {
        return mMeetingPointTO;
    }

    /**
     * Must be called before execute with an object whose encoded key is set; a null key makes the
     * task fail before any request is sent.
     */
    public void setMeetingPoint(MeetingPointTO meetingPointTO) {
        this.mMeetingPointTO = meetingPointTO;
    }

    @Override
    public void execute(OnTaskExecutedListener mCallback) {
        this.mCallback = mCallback;
        this.execute();
    }

    @Override
    protected Boolean doInBackground(String... params) {

        // check encoded key of object
        if (mMeetingPointTO.getEncodedKey() == null)
            return false;

        try {

            // get service connector ...
            MapMe mapMeService = getMapMeService();
            // Without a service connector the task fails and no request goes out.
            if (mapMeService == null)
                return false;

            // try to delete meeting point
            final MapMeResultTO res;

            // Facebook sends the current access token and email/password login the Firebase token,
            // each as the Authorization header; a missing token or any other login type keeps the
            // default headers.
            if (isFacebookLoginType()) {

                final MapMe.MapMeMeetingPoint.RemoveMeetingPoint removeMeetingPointRequest =
                        mapMeService.mapMeMeetingPoint().removeMeetingPoint(mMeetingPointTO.getEncodedKey());

                // add access token to header request
                HttpHeaders headers = removeMeetingPointRequest.getRequestHeaders();
                // change default authorization token
                final AccessToken token = AccessToken.getCurrentAccessToken();

                if (token != null) {
                    headers.setAuthorization(token.getToken());
                    removeMeetingPointRequest.setRequestHeaders(headers);
                }

                res = removeMeetingPointRequest.execute();

            } else if (isFireBaseLoginType()) {

                final MapMe.MapMeMeetingPoint.RemoveMeetingPoint removeMeetingPointRequest =
                        mapMeService.mapMeMeetingPoint().removeMeetingPoint(mMeetingPointTO.getEncodedKey());

                // add access token to header request
                HttpHeaders headers = removeMeetingPointRequest.getRequestHeaders();
                // change default authorization token
                if (getFirebaseToken() != null) {

                    headers.setAuthorization(getFirebaseToken());
                    removeMeetingPointRequest.setRequestHeaders(headers);
                }

                res = removeMeetingPointRequest.execute();

            } else {

                res = mapMeService.mapMeMeetingPoint()
                                    .removeMeetingPoint(mMeetingPointTO.getEncodedKey())
                                    .execute();
            }

            // Only an explicit true success flag counts; a null result, a null flag or false all
            // fall through to the false return.
            if (res != null &&
                    res.getSuccess() != null &&
                    res.getSuccess()) {

                mSuccess = true;
                return true;
            }

        } catch (IOException e) {
            // Network I/O failures and all other exceptions are only printed and end in the false
            // return below.
            e.printStackTrace();

        } catch (Exception e) {

            e.printStackTrace();
        }

        return false;
    }

    @Override
    protected void onPostExecute(Boolean result) {

        // The listener is called after the message on every outcome and reads isSuccess to learn
        // the result.
        if (result == null || !result) {

            Utility.showMessage(getContext(), R.string.deleteMeetingPointFailed);
        }

        mCallback.onTaskExecutedDeleteMeetingPointTask();
    }
}
