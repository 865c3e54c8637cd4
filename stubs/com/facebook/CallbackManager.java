// Stand-in for Facebook login's callback manager (a sign-in service that cannot be reached here).
// LoginButton's prompt answers in place, so no activity result belongs to the login.
package com.facebook;

import android.content.Intent;

public class CallbackManager {

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
