// Stand-in for Facebook login's error (a sign-in service that cannot be reached here).
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
