/*
 * Robolectric tests of SignInActivity build the activity, tick its consent checkbox and click its
 * buttons. They then check what the sign-in left in the SettingsFragment preferences, the DbLookup
 * friends table, FirebaseAuth's current user and the activity's result. The first test also checks
 * that nothing signs in while consent is missing. It then checks that a sign-in brings back an
 * account's id, name, shared password and friend after all local state has been wiped. awaitTasks
 * waits for queued AsyncTasks by putting a marker behind them on the serial executor.
 */
package com.sky.antikidnapp;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;

import com.google.firebase.auth.FirebaseAuth;
import com.sky.antikidnapp.common.DbLookup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.concurrent.FutureTask;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Sign in (SignInActivity behind its consent checkbox): e-mail, create account, reset password, sign out, Google, Facebook. */
public class SignInTest extends AppTest {

    @Test
    public void emailSignInBehindConsentSyncsUserAndSignOutClearsIt() throws Exception {
        String me = newEmail("sam");
        signIn(me);
        String id = SettingsFragment.getUserId(context()), name = SettingsFragment.getPreferencesUsername(context());
        String password = SettingsFragment.getPreferencesSharedPassword(context());
        // Gives the account some server-side state to get back later. The username read right
        // after addFriend is kept as the friend's name, and the later check expects it as this
        // account's first friend.
        assertNotNull(addFriend(newEmail("fred"), name, password));
        String friend = SettingsFragment.getPreferencesUsername(context());
        // Signs out and wipes the preferences and the friends table, so the values checked after
        // sign-in can only come from the server. The server URL is written again after the clear
        // so the clear cannot drop it.
        FirebaseAuth.getInstance().signOut();
        context().getSharedPreferences(MapFriendsFragment.PT_PREFS, 0).edit().clear().commit();
        SettingsFragment.persistServerUrl(context(), server.rootUrl());
        DbLookup.removeAllFriends(context());

        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
        EditText email = activity.findViewById(R.id.field_email), secret = activity.findViewById(R.id.field_password);
        email.setText(me);
        // A wrong password comes first. Once consent is given, this exercises the failure path
        // before the real sign-in.
        secret.setText("wrong-" + PASSWORD);
        activity.findViewById(R.id.email_sign_in_button).performClick();
        idle();
        assertEquals(activity.getString(R.string.login_info_datenschutz), snackbar(activity));
        org.robolectric.shadows.ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);
        // Tapping the e-mail field, not only the sign-in button, must bring up the consent
        // snackbar again while the box is unticked.
        email.performClick();
        idle();
        assertEquals(activity.getString(R.string.login_info_datenschutz), snackbar(activity));
        activity.findViewById(R.id.lbl_datenschutz).performClick();
        assertEquals(DataPrivacyActivity.class, activityClass(shadowOf(activity).getNextStartedActivity()));

        activity.findViewById(R.id.checkbox_einwilligung).performClick();
        activity.findViewById(R.id.email_sign_in_button).performClick();
        idle();
        // A failed attempt shows auth_failed as the e-mail field's error and leaves nobody signed
        // in.
        assertEquals(activity.getString(R.string.auth_failed), email.getError().toString());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        secret.setText(PASSWORD);
        activity.findViewById(R.id.email_sign_in_button).performClick();
        // Sign-in finishes asynchronously, so the test waits for the activity to finish. The test
        // then compares id, name, password and friend with the values recorded before the wipe.
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(id, SettingsFragment.getUserId(context()));
        assertEquals(name, SettingsFragment.getPreferencesUsername(context()));
        assertEquals(password, SettingsFragment.getPreferencesSharedPassword(context()));
        assertEquals(friend, DbLookup.getFriendsList(context()).get(0).getFriendName());

        View signOut = activity.findViewById(R.id.sign_out_button);
        // The sign-out button is only checked as visible after a successful sign-in.
        assertEquals(View.VISIBLE, signOut.getVisibility());
        signOut.performClick();
        idle();
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // Sign-out must clear the account name, username, shared password and friends, not only
        // the FirebaseAuth user.
        assertNull(SettingsFragment.getAccountName(context()));
        assertNull(SettingsFragment.getPreferencesUsername(context()));
        assertNull(SettingsFragment.getPreferencesSharedPassword(context()));
        assertTrue(DbLookup.getFriendsList(context()).isEmpty());
    }

    @Test
    public void createAccountMailsPasswordLinkAndResetPasswordMailsAgain() throws Exception {
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
        activity.findViewById(R.id.checkbox_einwilligung).performClick();
        String email = newEmail("nina");
        ((EditText) activity.findViewById(R.id.field_email)).setText(email);
        activity.findViewById(R.id.email_create_account_button).performClick();
        idle();
        // The create-account form is a support-library dialog held by the fragment tagged
        // "CreateAccount". Its e-mail field must already hold the address typed on the main
        // screen.
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog)
                ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("CreateAccount")).getDialog();
        assertEquals(email, ((EditText) dialog.findViewById(R.id.field_new_account_email)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // ShadowAlertDialog tracks framework AlertDialogs, so this waits for the verify-email
        // message that follows account creation.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(activity.getString(R.string.verify_email_message), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // The list is kept and read again after the reset click without fetching it anew. The size
        // check therefore relies on it reflecting later sends.
        List<String> mails = FirebaseAuth.getInstance().getSentPasswordResetEmails();
        assertEquals(email, mails.get(mails.size() - 1));
        // Creating the account leaves the user signed out until the e-mail is verified.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        awaitTasks(); // the sync that the new account's sign-in started

        int sent = mails.size();
        activity.findViewById(R.id.reset_password).performClick();
        idle();
        assertEquals(activity.getString(R.string.password_reset_message), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // The reset must send exactly one more mail, to the same address, which is still in the
        // e-mail field.
        assertEquals(sent + 1, mails.size());
        assertEquals(email, mails.get(sent));
    }

    @Test
    public void googleAccountFromPickerSignsIn() throws Exception {
        String name = newEmail("gina");
        // The account and the GET_ACCOUNTS permission are set up before the activity is built, so
        // the picker can offer the account.
        shadowOf(AccountManager.get(context())).addAccount(new Account(name, "com.google"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
        activity.findViewById(R.id.checkbox_einwilligung).performClick();
        activity.findViewById(R.id.login_google).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // Feeds back the picker's result with the chosen account name, as the account chooser
        // would.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, name));
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The account type is stored as a plain string constant, and the picked name becomes the
        // account name.
        assertEquals("ACCOUNT_TYPE_GOOGLE", SettingsFragment.getAccountType(context()));
        assertEquals(name, SettingsFragment.getAccountName(context()));
        assertNotNull(SettingsFragment.getUserId(context()));
    }

    @Test
    public void facebookLoginThroughItsPromptSignsIn() throws Exception {
        String email = newEmail("fiona");
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
        activity.findViewById(R.id.checkbox_einwilligung).performClick();
        activity.findViewById(R.id.facebook_login_button).performClick();
        // The Facebook button opens an AlertDialog whose EditText has the id android.R.id.edit.
        // The address typed there becomes the stored account name.
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) prompt.findViewById(android.R.id.edit)).setText(email);
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("ACCOUNT_TYPE_FACEBOOK", SettingsFragment.getAccountType(context()));
        assertEquals(email, SettingsFragment.getAccountName(context()));
        assertNotNull(SettingsFragment.getUserId(context()));
    }

    /** Waits until the AsyncTasks started so far have ended and their results arrived. */
    private static void awaitTasks() throws Exception {
        // SERIAL_EXECUTOR runs its tasks one at a time in order, so once the marker is done every
        // task queued earlier on it has run its background part. Tasks started on another executor
        // are not covered. idle() then lets their results reach the main thread.
        FutureTask<Void> marker = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(marker);
        waitFor(marker::isDone);
        idle();
    }
}
