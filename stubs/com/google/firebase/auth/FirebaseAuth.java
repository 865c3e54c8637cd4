// Stand-in for Firebase Authentication (a sign-in service that cannot be reached here):
// e-mail/password accounts kept in memory; auth-state listeners are called on the main thread.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {

    public interface AuthStateListener {
        void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth);
    }

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private final Map<String, FirebaseUser> users = new HashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    private final List<AuthStateListener> listeners = new ArrayList<>();
    private final List<String> sentPasswordResetEmails = new ArrayList<>();
    /**
     * Starts null in each new process; Firebase restores the signed-in user from device storage.
     */
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void addAuthStateListener(AuthStateListener listener) {
        listeners.add(listener);
        notifyListener(listener);
    }

    public void removeAuthStateListener(AuthStateListener listener) {
        listeners.remove(listener);
    }

    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        // Any value holding an "@" passes, while Firebase checks the address format more strictly.
        if (email == null || !email.contains("@")) {
            return Task.forException(new Exception("The e-mail address is badly formatted."));
        }
        if (password == null || password.length() < 6) {
            return Task.forException(new Exception("The password must be at least 6 characters long."));
        }
        if (users.containsKey(email)) {
            return Task.forException(new Exception("The e-mail address is already in use by another account."));
        }
        FirebaseUser user = new FirebaseUser(UUID.randomUUID().toString().replace("-", ""), email);
        users.put(email, user);
        passwords.put(email, password);
        setCurrentUser(user);
        return Task.forResult(new AuthResult(user));
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        FirebaseUser user = users.get(email);
        if (user == null) {
            return Task.forException(new Exception("There is no user record for this e-mail address."));
        }
        if (!passwords.get(email).equals(password)) {
            return Task.forException(new Exception("The password is invalid."));
        }
        setCurrentUser(user);
        return Task.forResult(new AuthResult(user));
    }

    public Task<Void> sendPasswordResetEmail(String email) {
        if (!users.containsKey(email)) {
            return Task.forException(new Exception("There is no user record for this e-mail address."));
        }
        // No mail is sent: the address is only recorded, and getSentPasswordResetEmails has no
        // Firebase counterpart.
        sentPasswordResetEmails.add(email);
        return Task.forResult(null);
    }

    /** E-mail addresses a password reset mail was sent to, oldest first. */
    public List<String> getSentPasswordResetEmails() {
        return sentPasswordResetEmails;
    }

    public void signOut() {
        setCurrentUser(null);
    }

    boolean exists(FirebaseUser user) {
        return users.get(user.getEmail()) == user;
    }

    void delete(FirebaseUser user) {
        users.remove(user.getEmail());
        passwords.remove(user.getEmail());
        if (currentUser == user) {
            setCurrentUser(null);
        }
    }

    private void setCurrentUser(FirebaseUser user) {
        if (currentUser == user) {
            return;
        }
        currentUser = user;
        for (AuthStateListener listener : listeners) {
            notifyListener(listener);
        }
    }

    private void notifyListener(final AuthStateListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listeners.contains(listener)) {
                    listener.onAuthStateChanged(FirebaseAuth.this);
                }
            }
        });
    }
}
