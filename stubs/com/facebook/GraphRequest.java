// Stand-in for the Facebook Graph API's "me" request (a service that cannot be reached here):
// answers on the main thread with id, name and e-mail of the login behind the token
// (the stand-in's tokens are "facebook:" + e-mail, see login.widget.LoginButton).
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers the me request on the device instead of over the network, though the callback still runs
 * on the main thread: the fields come from the token itself, so "facebook:x@y" with fields
 * "id,name,email" gives the token's user id, name "x" and email "x@y".
 */
public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private static final String TOKEN_PREFIX = "facebook:";

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (accessToken == null || !accessToken.getToken().startsWith(TOKEN_PREFIX)) {
                    callback.onCompleted(null, new GraphResponse(new FacebookException("An active access token must be used")));
                    return;
                }
                try {
                    callback.onCompleted(me(), new GraphResponse(null));
                } catch (JSONException e) {
                    callback.onCompleted(null, new GraphResponse(new FacebookException(e.getMessage())));
                }
            }
        });
    }

    private JSONObject me() throws JSONException {
        String email = accessToken.getToken().substring(TOKEN_PREFIX.length());
        JSONObject me = new JSONObject();
        for (String field : parameters.getString("fields", "id,name").split(",")) {
            switch (field.trim()) {
                case "id":
                    me.put("id", accessToken.getUserId());
                    break;
                case "name":
                    me.put("name", email.split("@")[0]);
                    break;
                case "email":
                    me.put("email", email);
                    break;
            }
        }
        return me;
    }
}
