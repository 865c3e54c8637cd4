/*
 * Tests adding friends through AddFriendActivity and the friends tab of MainActivityTabs. Each
 * effect is checked both in the local database via DbLookup and in what a later sign-in brings
 * from the server. Tests create users with newEmail, sign in as one user to change state, then
 * sign in as another to see the server's view. The helpers below send a position as live tracking
 * does and count whose positions a user receives. They also open the friends tab with a simulated
 * device location and read items and freshly inflated rows from the fragment's adapter.
 */
package com.sky.antikidnapp;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Switch;
import android.widget.TextView;

import com.sky.antikidnapp.adapter.AddFriendListItem;
import com.sky.antikidnapp.common.DbLookup;
import com.sky.antikidnapp.endpoints.model.LiveTrackingDataTO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Friends: add by user name + shared password, the friends tab with status, distance, follow mode and menu. */
public class FriendsTest extends AppTest {

    @Test
    public void addFriendRefusesEmptyFieldsWrongPasswordAndKnownFriend() throws Exception {
        // Returns the user name at index 0 and the shared password at index 1, as they are used
        // below.
        String[] bob = userNameAndSharedPassword(newEmail("bob"));
        String alice = newEmail("alice");
        // Registered only so that signing in as this user at the end shows that none of the
        // refused attempts reached the server.
        userNameAndSharedPassword(alice);
        assertEquals(context().getString(R.string.empty_edittext), snackbar(addFriendOnScreen(null, "", "")));
        assertEquals(context().getString(R.string.search_friend_failed), snackbar(addFriendOnScreen(null, bob[0], "wrong")));
        // A local row with the same name makes the activity refuse with friend_already_added, even
        // though the password below is correct.
        Friend known = new Friend();
        known.setFriendId("x");
        known.setFriendName(bob[0]);
        DbLookup.insertFriend(context(), known);
        assertEquals(context().getString(R.string.friend_already_added), snackbar(addFriendOnScreen(null, bob[0], bob[1])));
        // nothing reached the server: alice's sync brings no friend
        signIn(alice);
        assertTrue(DbLookup.getFriendsList(context()).isEmpty());
    }

    @Test
    public void addFriendByUserNameAndSharedPassword() throws Exception {
        String bobEmail = newEmail("bob"), aliceEmail = newEmail("alice");
        String[] bob = userNameAndSharedPassword(bobEmail);
        String[] alice = userNameAndSharedPassword(aliceEmail);
        FriendsListFragment list = friendsTab();
        // The menu item starts AddFriendActivity for a result. The screen is built from that same
        // intent, so the result delivered below matches the request.
        shadowOf(list.getActivity()).clickMenuItem(R.id.menu_add_friend);
        Intent intent = shadowOf(list.getActivity()).getNextStartedActivityForResult().intent;
        Activity activity = addFriendOnScreen(intent, bob[0], bob[1]);
        assertTrue(activity.isFinishing());
        // Hands the add screen's result code back to the tabs activity. The list must refresh from
        // it, so that item 0 is the new friend.
        shadowOf(list.getActivity()).receiveResult(intent, shadowOf(activity).getResultCode(), null);
        assertEquals(bob[0], item(list, 0).getName());
        // A newly added friend has follow mode allowed by default.
        assertTrue(DbLookup.getFriendByName(context(), bob[0]).isAllowFollowMode());
        // on the server both are friends: each one's sync brings the other
        signIn(bobEmail);
        assertNotNull(DbLookup.getFriendByName(context(), alice[0]));
        signIn(aliceEmail);
        assertNotNull(DbLookup.getFriendByName(context(), bob[0]));
    }

    @Test
    public void friendsKeptWhenTheDatabaseComesFromVersion3() {
        // Builds the database by hand in its version 3 layout, before any DbLookup call opens it.
        // The test relies on this being the database name DbLookup opens, so its first access must
        // upgrade the file, and the assertions show the row survived.
        SQLiteDatabase db = context().openOrCreateDatabase("AntikidnappDB", Context.MODE_PRIVATE, null);
        db.execSQL("create table friends (friendid text primary key not null, friendname text not null, "
                + "marker integer not null, livetrackingenabled integer not null, image_url text)");
        db.execSQL("insert into friends values ('f1', 'anna', 0, 1, null)");
        db.setVersion(3);
        // Closed so that DbLookup can open the file itself and run its upgrade.
        db.close();
        assertEquals("anna", DbLookup.getFriendById(context(), "f1").getFriendName());
        assertEquals(1, DbLookup.getFriendsList(context()).size());
    }

    @Test
    public void inviteSharesTheApp() throws Exception {
        Activity activity = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
        activity.findViewById(R.id.button_invite).performClick();
        // The started activity is a chooser whose EXTRA_INTENT holds the actual send intent, so
        // the action and text are read from that inner intent.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(context().getString(R.string.share_body), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void followSwitchLimitsWhoSeesMyPosition() throws Exception {
        String alice = newEmail("alice"), bob = newEmail("bob"), carol = newEmail("carol");
        // The returned names are in the order of the friend e-mails, so names[1] is the third
        // address's user name. Turning off that user's switch must hide the position from that
        // user alone.
        String[] names = signInWithFriends(alice, bob, carol);
        String aliceName = SettingsFragment.getPreferencesUsername(context());
        FriendsListFragment list = friendsTab();
        // The row is found by name, because the list order is not fixed here.
        Switch follow = row(list, position(list, names[1])).findViewById(R.id.switch_live_tracking);
        assertTrue(follow.isChecked());
        follow.performClick();
        assertFalse(DbLookup.getFriendByName(context(), names[1]).isAllowFollowMode());
        // The position is sent after the switch is turned off, so the server already holds the new
        // setting when it delivers the position.
        sendPosition(alice, 48.0, 11.0, System.currentTimeMillis());
        assertEquals(1, seenBy(bob, aliceName));
        assertEquals(0, seenBy(carol, aliceName));
    }

    @Test
    public void contextMenuShowsOnMapSetsMarkerAndRemovesFriend() throws Exception {
        String alice = newEmail("alice"), bob = newEmail("bob");
        String bobName = signInWithFriends(alice, bob)[0];
        // The friend's position is sent first, so that the next sign-in shows the friend online
        // with a location to centre the map on.
        sendPosition(bob, 48.01, 11.0, System.currentTimeMillis());
        signIn(alice);
        FriendsListFragment list = friendsTab();
        MainActivityTabs activity = (MainActivityTabs) list.getActivity();
        waitFor(() -> item(list, 0).isOnline());
        // Show on map must switch to tab 0 and centre the camera on the friend's latitude.
        clickContextMenuItem(list, 1, 0, R.id.context_menu_track_show_on_map);
        assertEquals(0, ((TabLayout) activity.findViewById(R.id.tabs)).getSelectedTabPosition());
        assertEquals(48.01, map(activity).getCameraPosition().target.latitude, 1e-9);

        clickContextMenuItem(list, 1, 0, R.id.select_marker_id);
        Intent select = shadowOf(activity).getNextStartedActivityForResult().intent;
        Activity marker = Robolectric.buildActivity(SelectMarkerActivity.class, select).setup().get();
        GridView grid = marker.findViewById(R.id.select_marker_grid_view);
        // Picks marker position 3. The local friends are then wiped and synced again, so the
        // asserted marker type 3 proves the choice reached the server and not only the local row.
        grid.performItemClick(null, 3, 3);
        waitFor(marker::isFinishing);
        DbLookup.removeAllFriends(context());
        signIn(alice); // the friend as the server returns it
        assertEquals(3, DbLookup.getFriendByName(context(), bobName).getMarkerType());

        // Removing the friend empties the list and deletes the local row. The friend's own later
        // sync coming back empty shows the server dropped the friendship too.
        clickContextMenuItem(list, 1, 0, R.id.discardFriend);
        waitFor(() -> list.getListAdapter().getCount() == 0);
        assertNull(DbLookup.getFriendByName(context(), bobName));
        signIn(bob);
        assertTrue(DbLookup.getFriendsList(context()).isEmpty());
    }

    @Test
    public void friendsTabShowsStatusDistanceAndNewlyOnlineOnTop() throws Exception {
        String alice = newEmail("alice");
        String[] emails = {newEmail("bob"), newEmail("carol")};
        String[] names = signInWithFriends(alice, emails);
        // the list starts by name; the second one comes online today, the first was last seen yesterday
        int first = names[0].compareTo(names[1]) < 0 ? 0 : 1, second = 1 - first;
        sendPosition(emails[first], 48.0, 11.0, System.currentTimeMillis() - DAY);
        sendPosition(emails[second], 48.01, 11.0, System.currentTimeMillis());
        signIn(alice);
        FriendsListFragment list = friendsTab();
        waitFor(() -> item(list, 0).isOnline());
        assertEquals(names[second], item(list, 0).getName());
        assertTrue(text(row(list, 0), R.id.online_status_text).startsWith(context().getString(R.string.online) + " ("));
        // With the device at 48.0, 11.0 and the friend at 48.01, 11.0, the distance is about 1.1
        // km: 0.01 degree of latitude, shown with one decimal.
        assertEquals("1.1km away", text(row(list, 0), R.id.distanceTo));
        // active, but last seen yesterday: offline
        assertTrue(text(row(list, 1), R.id.online_status_text).startsWith(context().getString(R.string.offline) + " ("));
        // Coming online raises the friend's sort order above the other friend's, which is why it
        // sits on top although its name sorts second.
        assertTrue(DbLookup.getFriendByName(context(), names[second]).getSortOrder()
                > DbLookup.getFriendByName(context(), names[first]).getSortOrder());
    }

    /** Sends the user's position as live tracking does. */
    private static void sendPosition(String email, double latitude, double longitude, long time) throws Exception {
        Location location = location(latitude, longitude);
        location.setTime(time);
        Listener listener = new Listener();
        // signIn hands back the object whose liveTrackingUpdate sends the location. The listener's
        // flag, set on the callback, is what the wait polls.
        signIn(email, listener).liveTrackingUpdate(location, true, null);
        waitFor(() -> listener.liveTrackingUpdated);
    }

    /** How many of the friends' positions that the user gets are the named one's. */
    private static int seenBy(String email, String name) throws Exception {
        Listener listener = new Listener();
        // Waits for the listener's friends list to be set, then counts the entries carrying the
        // given name. A result of 0 means that user's position was not delivered.
        signIn(email, listener).synchronizeFriendLocationData(new ArrayList<String>());
        waitFor(() -> listener.friends != null);
        int seen = 0;
        for (LiveTrackingDataTO friend : listener.friends) {
            seen += name.equals(friend.getName()) ? 1 : 0;
        }
        return seen;
    }

    /** MainActivityTabs on its friends tab, the device at 48.0, 11.0. */
    private static FriendsListFragment friendsTab() {
        // The permission and a simulated fix at 48.0, 11.0 must be in place before the activity
        // starts, so that distances are measured from this point.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(locationManager()).simulateLocation(location(48.0, 11.0));
        MainActivityTabs activity = startMainWithTermsAccepted();
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(1).select();
        // Lets the tab switch finish before the fragment is looked up by its tag.
        idle();
        return (FriendsListFragment) activity.getFragmentManager().findFragmentByTag("FriendsListFragment");
    }

    private static AddFriendListItem item(FriendsListFragment list, int position) {
        return (AddFriendListItem) list.getListAdapter().getItem(position);
    }

    private static int position(FriendsListFragment list, String name) {
        // The loop has no end condition: the name must be in the list, or it runs past the
        // adapter's last item.
        for (int i = 0; ; i++) {
            if (item(list, i).getName().equals(name)) {
                return i;
            }
        }
    }

    private static View row(FriendsListFragment list, int position) {
        // Inflates a fresh view for the position on each call, so it shows the item's current
        // state.
        return list.getListAdapter().getView(position, null, list.getListView());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Fills AddFriendActivity's fields and clicks save; returns the activity once it answered. */
    private static Activity addFriendOnScreen(Intent intent, String name, String sharedPassword) throws Exception {
        final Activity activity = Robolectric.buildActivity(AddFriendActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.txt_friend_name)).setText(name);
        ((EditText) activity.findViewById(R.id.txt_shared_secret)).setText(sharedPassword);
        activity.findViewById(R.id.button_save).performClick();
        // Returns once the activity either finished, meaning accepted, or showed a snackbar,
        // meaning refused. Callers tell the two apart with snackbar(activity).
        waitFor(() -> activity.isFinishing() || snackbar(activity) != null);
        return activity;
    }
}
