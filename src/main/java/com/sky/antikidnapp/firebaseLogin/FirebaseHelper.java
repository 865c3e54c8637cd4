/*
 * Fetches the ID token of the signed-in Firebase user. The answer arrives later through the
 * FireBaseCallback: onRetrievedFirebaseToken for a first fetch, onRefreshedFirebaseToken when
 * refreshing; the token is null when nobody is signed in or the fetch fails.
 */
package com.sky.antikidnapp.firebaseLogin;

import android.support.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;

public abstract class FirebaseHelper {

    public interface FireBaseCallback {
        void onRetrievedFirebaseToken(String firebaseToken);

        void onRefreshedFirebaseToken(String firebaseToken);
    }

    public static void getFirebaseToken(final FireBaseCallback callback, final boolean refresh) {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null) {
            deliver(callback, refresh, null);
            return;
        }
        user.getIdToken(refresh).addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
            @Override
            public void onComplete(@NonNull Task<GetTokenResult> task) {
                String token = null;
                if (task.isSuccessful()) {
                    token = task.getResult().getToken();
                }
                deliver(callback, refresh, token);
            }
        });
    }

    private static void deliver(FireBaseCallback callback, boolean refresh, String token) {
        if (refresh) {
            callback.onRefreshedFirebaseToken(token);
        } else {
            callback.onRetrievedFirebaseToken(token);
        }
    }
}
