// Stand-in for Firebase Authentication's sign-in result (a sign-in service that cannot be reached here).
package com.google.firebase.auth;

public class AuthResult {
    private final FirebaseUser user;

    AuthResult(FirebaseUser user) {
        this.user = user;
    }
}
