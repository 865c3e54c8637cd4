/*
 * Drives DeleteAccountActivity under Robolectric, checking what is left on the device and on the
 * server afterwards. With no account stored, the activity finishes at once with a no-accounts
 * toast. After sign-in and adding a friend, confirming the deletion must clear the stored account,
 * user name, shared password, local friends and the e-mail login. The friend can then no longer be
 * added with the old name and password. With an account stored but no signed-in user, confirming
 * must show an authentication-failed toast and enable both buttons again.
 */
package com.sky.antikidnapp;

import android.app.Activity;

import com.google.firebase.auth.FirebaseAuth;
import com.sky.antikidnapp.common.DbLookup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Delete account (DeleteAccountActivity): server account, local data and e-mail login removed. */
public class DeleteAccountTest extends AppTest {

    @Test
    public void deleteAccountRemovesServerAccountLocalDataAndEmailLogin() throws Exception {
        assertTrue(Robolectric.buildActivity(DeleteAccountActivity.class).setup().get().isFinishing());
        assertEquals(context().getString(R.string.no_accounts), ShadowToast.getTextOfLatestToast());

        String me = newEmail("dora"), friend = newEmail("fritz");
        signIn(me);
        // The user name and shared password are read now so that, after deletion, they can be
        // reused to show the server no longer knows the account.
        String name = SettingsFragment.getPreferencesUsername(context()), password = SettingsFragment.getPreferencesSharedPassword(context());
        // The non-null result here and the null result at the end are the contrast the test rests
        // on: the same call succeeds before deletion and fails after it.
        assertNotNull(addFriend(friend, name, password));
        // Signs in again so the local friend list is refilled from the server, where exactly one
        // friend is expected.
        signIn(me);
        assertEquals(1, DbLookup.getFriendsList(context()).size());

        DeleteAccountActivity activity = Robolectric.buildActivity(DeleteAccountActivity.class).setup().get();
        activity.findViewById(R.id.okButton).performClick();
        // The deletion finishes asynchronously, and the activity finishing marks its end, so the
        // state is read only after that.
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertNull(SettingsFragment.getAccountName(context()));
        assertNull(SettingsFragment.getPreferencesUsername(context()));
        assertNull(SettingsFragment.getPreferencesSharedPassword(context()));
        assertTrue(DbLookup.getFriendsList(context()).isEmpty());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertFalse(FirebaseAuth.getInstance().signInWithEmailAndPassword(me, PASSWORD).isSuccessful());
        assertNull(addFriend(friend, name, password));
    }

    @Test
    public void failedSignInShowsMessageAndFreesTheButtons() throws Exception {
        SettingsFragment.setAccountName(context(), newEmail("gone"), "ACCOUNT_EMAIL_PASSWORD"); // no Firebase user signed in
        DeleteAccountActivity activity = Robolectric.buildActivity(DeleteAccountActivity.class).setup().get();
        activity.findViewById(R.id.okButton).performClick();
        // Lets the failed sign-in callbacks run before the toast and the button states are read.
        idle();
        assertEquals(context().getString(R.string.authentication_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.findViewById(R.id.okButton).isEnabled());
        assertTrue(activity.findViewById(R.id.closeButton).isEnabled());
    }
}
