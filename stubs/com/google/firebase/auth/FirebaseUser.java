// Stand-in for Firebase Authentication's user (a sign-in service that cannot be reached here).
// The ID token is "firebase:" + uid; the MapMe server stand-in receives it raw and maps it to the user.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

public class FirebaseUser {
    private final String uid;
    private final String email;

    FirebaseUser(String uid, String email) {
        this.uid = uid;
        this.email = email;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        if (!FirebaseAuth.getInstance().exists(this)) {
            return Task.forException(new Exception("This user's account no longer exists."));
        }
        return Task.forResult(new GetTokenResult("firebase:" + uid));
    }

    public Task<Void> delete() {
        FirebaseAuth.getInstance().delete(this);
        return Task.forResult(null);
    }
}
