// Stand-in for Google Play services' GoogleAuthException (the on-device Play services program is not available here)
package com.google.android.gms.auth;

public class GoogleAuthException extends Exception {
    public GoogleAuthException(String message) {
        super(message);
    }
}
