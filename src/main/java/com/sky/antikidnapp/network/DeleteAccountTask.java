/*
 * Removes the signed-in user's account on the MapMe backend in a background task. doInBackground
 * sends the remove-user request with an Authorization header chosen by login type. Success
 * requires the server result to carry a true success flag. onPostExecute shows a failure message
 * when that did not happen and always calls the listener.
 */
package com.sky.antikidnapp.network;

import android.content.Context;

import com.facebook.AccessToken;
import com.google.api.client.http.HttpHeaders;
import com.sky.antikidnapp.R;
import com.sky.antikidnapp.common.Utility;
import com.sky.antikidnapp.endpoints.MapMe;
import com.sky.antikidnapp.endpoints.model.MapMeResultTO;

public class DeleteAccountTask extends AbstractGPSTracksLiveAsyncTask {

    private boolean mSuccess = false;

    public DeleteAccountTask(Context context, MapMe mapMeService, String loginType,
                             String token) {
        super(context, mapMeService, loginType, token);
    }

    public boolean isSuccess() {
        return mSuccess;
    }

    @Override
    public void execute(OnTaskExecutedListener mCallback) {
        this.mCallback = mCallback;
        this.execute();
    }

    @Override
    protected Boolean doInBackground(String... params) {

        try {

            // get service connector ...
            MapMe mapMeService = getMapMeService();
            // Without a service connector nothing is sent and the task counts as failed, so the
            // failure message is shown.
            if (mapMeService == null)
                return false;

            // try to get the result
            MapMeResultTO result;

            // Facebook uses the current access token and email/password the Firebase token as the
            // Authorization header; a missing token keeps the default headers, as does any other
            // login type.
            if (isFacebookLoginType()) {

                final MapMe.MapMeUser.RemoveUser removeUserRequest = mapMeService.mapMeUser().removeUser();

                // add access token to header request
                HttpHeaders headers = removeUserRequest.getRequestHeaders();
                // change default authorization token
                final AccessToken token = AccessToken.getCurrentAccessToken();

                if (token != null) {
                    headers.setAuthorization(token.getToken());
                    removeUserRequest.setRequestHeaders(headers);
                }

                result = removeUserRequest.execute();

            } else if (isFireBaseLoginType()) {

                final MapMe.MapMeUser.RemoveUser removeUserRequest = mapMeService.mapMeUser().removeUser();

                // add access token to header request
                HttpHeaders headers = removeUserRequest.getRequestHeaders();
                // change default authorization token
                if (getFirebaseToken() != null) {

                    headers.setAuthorization(getFirebaseToken());
                    removeUserRequest.setRequestHeaders(headers);
                }

                result = removeUserRequest.execute();

            } else {

                result = mapMeService.mapMeUser()
                                .removeUser()
                                .execute();
            }

            // A null success flag counts as failure; a null result throws here and the catch
            // leaves mSuccess false.
            if ((result.getSuccess() != null) && result.getSuccess())
                mSuccess = true;

        } catch (Exception e) {

            e.printStackTrace();
        }

        return mSuccess;
    }

    @Override
    protected void onPostExecute(Boolean result) {

        // Failure surfaces only as this message; the listener gets no result and must call
        // isSuccess to tell the outcomes apart.
        if (result == null || !result) {

            Utility.showMessage(getContext(), R.string.deleteAccountFailed);
        }

        mCallback.onTaskExecutedDeleteAccountTask();
    }
}
