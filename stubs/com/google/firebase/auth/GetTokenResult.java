// Stand-in for Firebase Authentication's ID-token result (a sign-in service that cannot be reached here).
package com.google.firebase.auth;

public class GetTokenResult {
    private final String token;

    GetTokenResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
