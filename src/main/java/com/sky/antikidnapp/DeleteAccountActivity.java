/*
 * Confirms deletion of the stored account, carries it out on the tracking service, then clears the
 * account data stored on the device. The OK button shows progress and signs in through
 * GPSTracksLiveServiceAdapter. The onSignedIn callback then requests deleteAccount, and
 * onAccountDeleted clears the stored name, user name and shared password and sets the activity
 * result. For email/password accounts the Firebase user is deleted as well, and that asynchronous
 * path finishes the activity so the progress state stays until it completes. Cancel, a missing
 * account name, or a sign-in that can't be started finish with RESULT_CANCELED.
 */
package com.sky.antikidnapp;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.sky.antikidnapp.analytics.AnalyticsApplication;
import com.sky.antikidnapp.common.DbLookup;
import com.sky.antikidnapp.common.Utility;
import com.sky.antikidnapp.network.GPSTracksLiveServiceAdapter;

public class DeleteAccountActivity extends AppCompatActivity
        implements GPSTracksLiveServiceAdapter.OnDeleteAccountCallbackListener {
    /**
     * Created on the first OK click and reused if the user retries after a failed sign-in; it is
     * built with this activity, which implements the adapter's callback listener.
     */
    private GPSTracksLiveServiceAdapter mGpsTracksLiveService = null;
    private Tracker mTracker;

    private final static String TAG = "DeleteAccountActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.delete_account);

        // Obtain the shared Tracker instance.
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        mTracker = application.getDefaultTracker();

        Button cancelButton = (Button) findViewById(R.id.closeButton);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });

        Button okButton = (Button) findViewById(R.id.okButton);
        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // send analytics
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory(AnalyticsApplication.CATEGORY_ACCOUNT)
                        .setAction(AnalyticsApplication.ACTION_DELETE_ACCOUNT)
                        .build());
                // Disabling both buttons first keeps the flow from being started twice while the
                // callbacks are pending.
                showProgress();
                signIn();
            }
        });

        String accountMail = SettingsFragment.getAccountName(this);
        // With no stored account there is nothing to delete, so the activity ends at once;
        // onCreate still runs to its end and sends the screen view.
        if (accountMail == null || accountMail.isEmpty()) {
            Utility.showMessage(this, R.string.no_accounts);
            setResult(Activity.RESULT_CANCELED);
            finish();
        }

        // send analytics
        mTracker.setScreenName("Screen~DeleteAccount");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    private void signIn() {
        if (mGpsTracksLiveService == null) {
            mGpsTracksLiveService = new GPSTracksLiveServiceAdapter(this, this);
        }
        boolean signInResult = mGpsTracksLiveService.signIn();
        // A false result ends the activity with RESULT_CANCELED; otherwise nothing more happens
        // here and the flow continues in the adapter callbacks.
        if (!signInResult) {
            Utility.showMessage(this, R.string.authentication_failed);
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    private void showProgress() {
        ProgressBar progressBar = (ProgressBar) findViewById(android.R.id.progress);
        progressBar.setVisibility(View.VISIBLE);

        Button closeButton = (Button) findViewById(R.id.closeButton);
        closeButton.setEnabled(false);
        Button okButton = (Button) findViewById(R.id.okButton);
        okButton.setEnabled(false);
    }

    private void hideProgress() {
        ProgressBar progressBar = (ProgressBar) findViewById(android.R.id.progress);
        progressBar.setVisibility(View.GONE);

        Button closeButton = (Button) findViewById(R.id.closeButton);
        closeButton.setEnabled(true);
        Button okButton = (Button) findViewById(R.id.okButton);
        okButton.setEnabled(true);
    }

    @Override
    public void onSignedIn(boolean success) {
        // On failure the buttons are enabled again and the activity stays open, so the user can
        // retry or cancel.
        if (success) {
            mGpsTracksLiveService.deleteAccount();
        } else {
            Utility.showMessage(this, R.string.authentication_failed);
            hideProgress();
        }
    }

    @Override
    public void onAccountDeleted(boolean success) {
        // True once finishing has been handed to deleteFirebaseUser, whose completion listener
        // hides progress and finishes; otherwise this method does both itself.
        boolean isFirebaseUser = false;
        if (success) {
            String accountType = SettingsFragment.getAccountType(this);
            // Only email/password accounts have a Firebase user to delete; every other account
            // type skips this step.
            if ("ACCOUNT_EMAIL_PASSWORD".equals(accountType)) {
                isFirebaseUser = true;
                deleteFirebaseUser();
            }
            // Stored credentials are cleared right after the Firebase deletion is started, without
            // waiting for its result, and RESULT_OK is set before it completes.
            SettingsFragment.setAccountName(this, null, null);
            SettingsFragment.persistUserName(this, null, true);
            SettingsFragment.persistSharedPassword(this, null, true);
            setResult(Activity.RESULT_OK);
        } else {
            Utility.showMessage(this, R.string.deleteAccountFailed);
            setResult(Activity.RESULT_CANCELED);
        }
        if (!isFirebaseUser) {
            hideProgress();
            finish();
        }
    }

    /**
     * Finishes whether or not the Firebase deletion succeeds, and also when no Firebase user is
     * signed in; only a successful deletion leads to sign-out and removal of local friends.
     */
    private void deleteFirebaseUser() {
        showProgress();
        final FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user != null) {
            user.delete().addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    if (task.isSuccessful()) {
                        Log.d(TAG, "User account deleted.");
                        signOutFirebase();
                    }
                    hideProgress();
                    finish();
                }
            });
        } else {
            hideProgress();
            finish();
        }
    }

    /**
     * Clears the same stored credentials as onAccountDeleted and also removes every friend from
     * the local database.
     */
    private void signOutFirebase() {
        FirebaseAuth.getInstance().signOut();
        SettingsFragment.setAccountName(this, null, null);
        SettingsFragment.persistUserName(this, null, true);
        SettingsFragment.persistSharedPassword(this, null, true);
        DbLookup.removeAllFriends(this);
    }
}
