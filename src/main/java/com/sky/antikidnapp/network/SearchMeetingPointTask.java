/*
 * Fetches the meeting points from the backend and exposes them as a list, and shows a failure
 * message when the fetch does not succeed. doInBackground sends getMeetingPoints with an
 * Authorization header chosen by login type and stores the returned list. onPostExecute shows the
 * message on failure and then notifies the listener.
 */
package com.sky.antikidnapp.network;

import android.content.Context;

import com.facebook.AccessToken;
import com.google.api.client.http.HttpHeaders;
import com.sky.antikidnapp.R;
import com.sky.antikidnapp.common.Utility;
import com.sky.antikidnapp.endpoints.MapMe;
import com.sky.antikidnapp.endpoints.model.GetMeetingPointsResult;
import com.sky.antikidnapp.endpoints.model.MeetingPointTO;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SearchMeetingPointTask extends
        AbstractGPSTracksLiveAsyncTask {

    /**
     * Null until a fetch returns a reply; set to an empty list when the reply has no meeting
     * points, so after a success callers get a list.
     */
    private List<MeetingPointTO> meetingPointResultList;

    /**
     * Becomes true only after a non-null reply.
     */
    private boolean mSuccess = false;

    public SearchMeetingPointTask(Context context, MapMe mapMeService, String loginType, String firebaseToken) {
        super(context, mapMeService, loginType, firebaseToken);
    }

    public boolean isSuccess() {
        return mSuccess;
    }

    public List<MeetingPointTO> getMeetingPointResultList() {
        return meetingPointResultList;
    }

    public void setMeetingPointResultList(List<MeetingPointTO> meetingPointResultList) {
        this.meetingPointResultList = meetingPointResultList;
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

            // A missing service returns false, which onPostExecute turns into the failure message.
            if (service == null) {
                return Boolean.FALSE;
            }

            GetMeetingPointsResult meetingPointResult = null;
            // The branches differ only in which token, if any, is put into the Authorization
            // header.
            if (isFacebookLoginType()){
                MapMe.MapMeMeetingPoint.GetMeetingPoints getLatestMeetingPointsRequest = service.mapMeMeetingPoint().getMeetingPoints();
                HttpHeaders headers = getLatestMeetingPointsRequest.getRequestHeaders();
                final AccessToken facebookToken = AccessToken.getCurrentAccessToken();
                if (facebookToken!=null) {
                    headers.setAuthorization(facebookToken.getToken());
                    getLatestMeetingPointsRequest.setRequestHeaders(headers);
                }
                meetingPointResult = getLatestMeetingPointsRequest.execute();
            } else if (isFireBaseLoginType()){
                MapMe.MapMeMeetingPoint.GetMeetingPoints getLatestMeetingPointsRequest = service.mapMeMeetingPoint().getMeetingPoints();
                HttpHeaders headers = getLatestMeetingPointsRequest.getRequestHeaders();
                final String firebaseToken = getFirebaseToken();
                if (firebaseToken!=null) {
                    headers.setAuthorization(firebaseToken);
                    getLatestMeetingPointsRequest.setRequestHeaders(headers);
                }
                meetingPointResult =getLatestMeetingPointsRequest.execute();
            } else {
                MapMe.MapMeMeetingPoint.GetMeetingPoints getLatestMeetingPointsRequest = service.mapMeMeetingPoint().getMeetingPoints();
                meetingPointResult = getLatestMeetingPointsRequest.execute();
            }

            if (meetingPointResult != null) {

                // A reply without a list still counts as success and yields an empty list.
                if (meetingPointResult.getMeetingPointList() != null) {
                    meetingPointResultList = meetingPointResult.getMeetingPointList();
                }else {
                    meetingPointResultList = new ArrayList<>();
                }
                mSuccess = true;
            }

        } catch (IOException e) {
            // Exceptions are only printed; mSuccess stays false, so the failure message is shown.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mSuccess;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // A false result and a null result both show the same message before the listener runs.
        if (result != null) {
            if (!result) {
                Utility.showMessage(getContext(),R.string.searchMeetingPointFailed);
            }
        } else {
            Utility.showMessage(getContext(), R.string.searchMeetingPointFailed);
        }
        // The listener runs after any message has been shown.
        mCallback.onTaskExecutedSearchMeetingPoints();
    }

}
