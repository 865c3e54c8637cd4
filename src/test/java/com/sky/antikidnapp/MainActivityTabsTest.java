/*
 * Robolectric tests that drive MainActivityTabs through its start-up prompts, map, menus, dialogs,
 * search, settings and live tracking. Each test builds the activity with Robolectric, acts on it
 * through clicks, menu items or map listener calls, and reads the effects from shadows of the
 * activity, the application, the location manager and the notification manager. Shared helpers
 * from AppTest create accounts and wait for or pump asynchronous work, and assertions are only
 * made once that work has settled. Some tests also check what a signed-in friend receives from the
 * server, so the data must make a round trip through the backend.
 */
package com.sky.antikidnapp;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.NotificationManager;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Address;
import android.location.LocationManager;
import android.net.Uri;
import android.preference.ListPreference;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.sky.antikidnapp.adapter.AddFriendListItem;
import com.sky.antikidnapp.common.Constants;
import com.sky.antikidnapp.endpoints.model.LiveTrackingDataTO;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTabsTest extends AppTest {

    /**
     * Runs before every test, so each activity built here starts with fine location already
     * granted to the application.
     */
    @Before
    public void grantLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Every call is a separate app start with a new activity, while preferences persisted by
     * earlier calls stay in place; the terms and rating tests count starts this way.
     */
    private static MainActivityTabs start() {
        return Robolectric.buildActivity(MainActivityTabs.class).setup().get();
    }

    /** What the friend sees of the user (AsyncTasks run one after another, so earlier updates are on the server). */
    private static LiveTrackingDataTO seenByFriend(String friendEmail, String userId) throws Exception {
        // A fresh listener for each call, so its friends field is null until this request has
        // answered.
        Listener listener = new Listener();
        // Only one id is requested, so the single entry in the answer belongs to that user.
        signIn(friendEmail, listener).synchronizeFriendLocationData(Collections.singletonList(userId));
        waitFor(() -> listener.friends != null);
        return listener.friends.get(0);
    }

    @Test
    public void termsFirstDeclineClosesAcceptShowsTabsAndIsKept() throws Exception {
        // The decline pass runs first. The accept pass then starts a new activity and again
        // expects the terms screen, which shows that the decline was not stored as acceptance.
        for (boolean accept : new boolean[] {false, true}) {
            MainActivityTabs activity = start();
            // The terms screen must be the first activity that MainActivityTabs starts.
            Intent terms = shadowOf(activity).getNextStartedActivity();
            assertEquals(SkySoftwareAGBActivity.class, activityClass(terms));
            SkySoftwareAGBActivity agb = Robolectric.buildActivity(SkySoftwareAGBActivity.class, terms).setup().get();
            // The click is made only after the terms screen has hidden its progress view, so the
            // buttons are used on a screen that has finished setting up.
            waitFor(() -> !agb.findViewById(android.R.id.progress).isShown());
            agb.findViewById(accept ? R.id.button_accept_agbs : R.id.button_decline_agbs).performClick();
            assertTrue(agb.isFinishing());
            // Robolectric does not pass results between activities by itself, so the terms
            // screen's result code and intent are handed to the main activity here.
            shadowOf(activity).receiveResult(terms, shadowOf(agb).getResultCode(), shadowOf(agb).getResultIntent());
            // Declining must finish the main activity, and accepting must keep it running.
            assertEquals(!accept, activity.isFinishing());
            if (accept) {
                // After acceptance the tab layout holds three tabs and the map fragment is the one
                // showing.
                assertEquals(3, ((TabLayout) activity.findViewById(R.id.tabs)).getTabCount());
                assertTrue(activity.getFragmentManager().findFragmentByTag(MapFriendsFragment.TAG).isVisible());
            }
        }
        assertEquals(SettingsFragment.AGBs.ACCEPT, SettingsFragment.getAGBAccepted(context()));
        // Acceptance is now persisted, so this start must not open the terms screen again; the
        // check reads the application shadow, which records starts made by any activity.
        start();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void ratingPromptAfterNStartsAndNotOnceAnswered() throws Exception {
        // Acceptance is stored in advance so the terms screen does not take the first started
        // intent of each start.
        SettingsFragment.persistAGBAccepted(context(), SettingsFragment.AGBs.ACCEPT);
        // The loop runs for i from 1 to N-1. With a constant of 5, for example, four starts open
        // nothing and the fifth start, below, opens the rating prompt.
        for (int i = 1; i < Constants.SHOWRATING_AFTER_N_APP_STARTS; i++) {
            start();
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        }
        Intent rating = shadowOf(start()).getNextStartedActivity();
        assertEquals(RatingActivity.class, activityClass(rating));
        // The prompt is built from the exact intent the main activity started.
        RatingActivity prompt = Robolectric.buildActivity(RatingActivity.class, rating).setup().get();
        // The negative button is clicked twice before the test checks that the prompt is
        // finishing.
        prompt.findViewById(R.id.nokButton).performClick();
        prompt.findViewById(R.id.nokButton).performClick();
        assertTrue(prompt.isFinishing());
        // Once the prompt has been answered, a further start opens nothing, even though the start
        // count is now past the threshold.
        start();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void friendsPositionsShowAsMarkersAndStatuses() throws Exception {
        String user = newEmail("user"), friendEmail = newEmail("friend");
        // The first entry of the returned array is the friend's display name. It is compared below
        // with the marker title and the list row.
        String friendName = signInWithFriends(user, friendEmail)[0];
        Listener friend = new Listener();
        // The friend reports a position with the tracking flag set to true, so the user sees that
        // friend as online.
        signIn(friendEmail, friend).liveTrackingUpdate(location(46.95, 7.45), true, null);
        waitFor(() -> friend.liveTrackingUpdated);
        // Signing in as the user again means the activity loads the user's friends, and not the
        // friend's.
        signIn(user);

        MainActivityTabs activity = startMainWithTermsAccepted();
        GoogleMap map = map(activity);
        // Friend data arrives asynchronously, so the test waits until exactly one marker is on the
        // map.
        waitFor(() -> map.getMarkers().size() == 1);
        Marker marker = map.getMarkers().get(0);
        assertEquals(46.95, marker.getPosition().latitude, 1e-9);
        // Only the start of the title is checked, so extra text may follow the name.
        assertTrue(marker.getTitle().startsWith(friendName));
        // Opening the info window writes the marker title into row1 inside the map fragment's own
        // view.
        marker.showInfoWindow();
        View window = activity.getFragmentManager().findFragmentByTag(MapFriendsFragment.TAG).getView();
        assertEquals(marker.getTitle(), ((TextView) window.findViewById(R.id.row1)).getText().toString());
        FriendsListFragment list = (FriendsListFragment) activity.getFragmentManager().findFragmentByTag("FriendsListFragment");
        AddFriendListItem item = (AddFriendListItem) list.getListAdapter().getItem(0);
        assertEquals(friendName, item.getName());
        assertTrue(item.isOnline());
        // A row is built with no view to recycle, to check the rendered status text and not only
        // the item's online flag.
        TextView status = (TextView) list.getListAdapter().getView(0, null, list.getListView()).findViewById(R.id.online_status_text);
        assertTrue(status.getText().toString().startsWith(activity.getString(R.string.online)));
    }

    @Test
    public void mapTypeChosenInMenuComesBackAfterRestart() throws Exception {
        MainActivityTabs activity = startMainWithTermsAccepted();
        // Hybrid is the map type when nothing has been chosen.
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map(activity).getMapType());
        assertTrue(shadowOf(activity).clickMenuItem(R.id.satellite_map));
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map(activity).getMapType());
        // A brand new activity shows satellite, so the menu choice is persisted and not only kept
        // in the first activity.
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map(start()).getMapType());
        // After a configuration recreation, the map fragment must hold exactly one child fragment;
        // the restored child must not gain a second copy beside it.
        MainActivityTabs recreated = Robolectric.buildActivity(MainActivityTabs.class).setup().recreate().get();
        idle();
        assertEquals(1, ((MapFriendsFragment) recreated.getFragmentManager().findFragmentByTag(MapFriendsFragment.TAG)).getChildFragmentManager().getFragments().size());
    }

    @Test
    public void myLocationButtonMovesMapOrGpsOffDialogLeadsToSettings() throws Exception {
        MainActivityTabs activity = startMainWithTermsAccepted();
        GoogleMap map = map(activity);
        // With a simulated fix at 47.0/8.0, the my-location button must move the camera target to
        // that latitude.
        shadowOf(locationManager()).simulateLocation(location(47.0, 8.0));
        map.getOnMyLocationButtonClickListener().onMyLocationButtonClick();
        assertEquals(47.0, map.getCameraPosition().target.latitude, 1e-9);
        // With the GPS provider off, the same button shows a dialog instead of moving the map.
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        map.getOnMyLocationButtonClickListener().onMyLocationButtonClick();
        // Looper tasks are run so the dialog fragment is committed before it is looked up by its
        // tag.
        idle();
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("gpsDiabledDialog");
        ((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The dialog's positive button opens the system location source settings.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void gpsOffAndSignInDialogsComeBackAfterRecreation() throws Exception {
        // Acceptance is stored directly so that this test keeps the controller, which it needs in
        // order to recreate the activity.
        SettingsFragment.persistAGBAccepted(context(), SettingsFragment.AGBs.ACCEPT);
        ActivityController<MainActivityTabs> controller = Robolectric.buildActivity(MainActivityTabs.class).setup();
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        map(controller.get()).getOnMyLocationButtonClickListener().onMyLocationButtonClick();
        // Both dialogs are opened before recreation, so each one must survive it.
        assertTrue(shadowOf(controller.get()).clickMenuItem(R.id.menu_add_friend)); // no account: the sign-in dialog
        idle();
        // The same controller recreates the activity, and the dialogs are looked up in the new
        // instance's fragment manager.
        MainActivityTabs activity = controller.recreate().get();
        idle();
        // The loop clicks the GPS dialog first and the sign-in dialog second, so the sign-in
        // intent is the later of the two starts.
        for (String tag : new String[] {"gpsDiabledDialog", "justMapMeInfoDialog"}) {
            DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
            ((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
        }
        assertEquals(SignInActivity.class, activityClass(shadowOf(activity).getNextStartedActivity())); // the latest first
        // The GPS dialog's click leads to the location source settings screen.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    @Config(shadows = DeviceGeocoder.class)
    public void searchKeepsQueriesMovesMapOrShowsMessage() throws Exception {
        // Bern's coordinates and feature name are placed in the shadowed geocoder's static list,
        // which the address lookup reads.
        Address bern = new Address(Locale.getDefault());
        bern.setLatitude(46.948);
        bern.setLongitude(7.447);
        bern.setFeatureName("Bern");
        DeviceGeocoder.addresses = Collections.singletonList(bern);
        SettingsFragment.persistAGBAccepted(context(), SettingsFragment.AGBs.ACCEPT);
        ActivityController<MainActivityTabs> controller = Robolectric.buildActivity(MainActivityTabs.class).setup();
        GoogleMap map = map(controller.get());
        for (String query : new String[] {"Bern", "Nowhere"}) {
            // Each query reaches the running activity as an ACTION_SEARCH intent through
            // newIntent, as it would from the search widget.
            controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query));
            // The address lookup is run after each query, so the two queries are handled one after
            // the other.
            runFetchAddressService();
        }
        // The camera stays on Bern after the failed second query, so a lookup that finds nothing
        // leaves the map where the last match put it.
        assertEquals(46.948, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(7.447, map.getCameraPosition().target.longitude, 1e-9);
        assertEquals(context().getString(R.string.no_address_found), snackbar(controller.get()));

        // Recent-query suggestions are read back from the app's own provider under its authority,
        // using the suggestions path.
        Uri suggestions = Uri.parse("content://" + SearchSuggestionProvider.AUTHORITY + "/suggestions");
        Set<String> kept = new HashSet<>();
        // The query is repeated until both queries are found, since saving them can finish after
        // the search has been handled. A set is used so that repeated reads do not add duplicates.
        waitFor(() -> {
            try (Cursor cursor = context().getContentResolver().query(suggestions, null, null, null, null)) {
                while (cursor.moveToNext()) {
                    // display1 is the column that holds the query text in recent-suggestion rows.
                    kept.add(cursor.getString(cursor.getColumnIndex("display1")));
                }
            }
            return kept.size() == 2;
        });
        assertEquals(new HashSet<>(Arrays.asList("Bern", "Nowhere")), kept);
    }

    @Test
    public void settingsOpenScreensAndTheirIntervalIsUsedForTracking() throws Exception {
        String friend = newEmail("friend");
        signInWithFriends(newEmail("user"), friend);
        // The user id is read now, while the user from the line above is still the signed-in
        // account.
        String userId = SettingsFragment.getUserId(context());
        AntiKidnappService service = bindAntiKidnappService();
        MainActivityTabs activity = startMainWithTermsAccepted();
        // Live tracking is switched on first, so the interval set later has to change a location
        // request that is already running.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_live_tracking));
        idle();
        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_settings));
        // Settings are started for a result. That result is later handed back to the main activity
        // so it can pick up the changed interval.
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SettingsFragment.SettingsActivity.class, activityClass(settings.intent));
        SettingsFragment.SettingsActivity screen = Robolectric.buildActivity(SettingsFragment.SettingsActivity.class, settings.intent).setup().get();
        SettingsFragment fragment = (SettingsFragment) screen.getFragmentManager().findFragmentById(android.R.id.content);
        // The keys and screens arrays are paired by index: a click on each preference must open
        // the screen at the same position.
        String[] keys = {"pref_sign_in", "pref_profile", "pref_remove_ads", "pref_delete_account", "pref_data_privacy", "pref_help"};
        Class<?>[] screens = {SignInActivity.class, SetUserDataLiveTrackingActivity.class, InAppBillingActivity.class,
                DeleteAccountActivity.class, DataPrivacyActivity.class, InfoActivity.class};
        for (int i = 0; i < keys.length; i++) {
            // A preference click is simulated as if it came from the fragment's own preference
            // screen.
            fragment.onPreferenceTreeClick(fragment.getPreferenceScreen(), fragment.findPreference(keys[i]));
            assertEquals(screens[i], activityClass(shadowOf(screen).getNextStartedActivity()));
        }
        ((ListPreference) fragment.findPreference("pref_live_tracking_interval")).setValue("30");
        screen.finish();
        // The settings screen sends no data back, only a result code, so null is passed as the
        // intent.
        shadowOf(activity).receiveResult(settings.intent, shadowOf(screen).getResultCode(), null);

        assertEquals(30000, shadowOf(locationManager()).getLocationRequests(LocationManager.GPS_PROVIDER).get(0).getIntervalMillis());
        // A location fix makes the service upload a position, and that upload carries the new
        // interval to the server.
        shadowOf(locationManager()).simulateLocation(location(47.0, 8.0));
        idle();
        // The friend receives the same 30000 ms interval from the server, so the setting travels
        // with the tracking data.
        assertEquals(Integer.valueOf(30000), seenByFriend(friend, userId).getUpdateInterval());
        assertTrue(service.isLiveTrackingActivated());
    }

    @Test
    public void liveTrackingSendsPositionWithNotificationUntilSwitchedOff() throws Exception {
        String friend = newEmail("friend");
        signInWithFriends(newEmail("user"), friend);
        String userId = SettingsFragment.getUserId(context());
        AntiKidnappService service = bindAntiKidnappService();
        MainActivityTabs activity = startMainWithTermsAccepted();
        NotificationManager notifications = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_live_tracking));
        idle();
        // Switching tracking on starts the service's tracking and posts exactly one notification.
        assertTrue(service.isLiveTrackingActivated());
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());

        shadowOf(locationManager()).simulateLocation(location(47.0, 8.0));
        idle();
        // The friend's view shows the fix sent by the user and marks the user as online.
        LiveTrackingDataTO seen = seenByFriend(friend, userId);
        assertEquals(47.0, seen.getLatitude(), 1e-9);
        assertTrue(seen.getOnline());

        // The same menu item toggles tracking off. This stops tracking in the service, removes the
        // notification and unregisters every location listener.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_live_tracking));
        assertFalse(service.isLiveTrackingActivated());
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
        assertTrue(shadowOf(locationManager()).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void menuOpensScreensAndAsksForAccount() throws Exception {
        MainActivityTabs activity = startMainWithTermsAccepted();
        // With no account, adding a friend starts nothing at once. It shows an info dialog, and
        // only that dialog's positive button leads to sign-in.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_add_friend));
        idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        DialogFragment info = (DialogFragment) activity.getFragmentManager().findFragmentByTag("justMapMeInfoDialog");
        ((AlertDialog) info.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(SignInActivity.class, activityClass(shadowOf(activity).getNextStartedActivity()));

        signIn(newEmail("menu"));
        // The items and screens arrays are paired by index. Each click must start exactly the
        // screen at the same position, and each started intent is taken off the queue before the
        // next click.
        int[] items = {R.id.menu_add_friend, R.id.menu_sign_in, R.id.menu_profile, R.id.menu_settings, R.id.menu_help, R.id.menu_remove_ads};
        Class<?>[] screens = {AddFriendActivity.class, SignInActivity.class, SetUserDataLiveTrackingActivity.class,
                SettingsFragment.SettingsActivity.class, InfoActivity.class, InAppBillingActivity.class};
        for (int i = 0; i < items.length; i++) {
            assertTrue(shadowOf(activity).clickMenuItem(items[i]));
            assertEquals(screens[i], activityClass(shadowOf(activity).getNextStartedActivity()));
        }
    }
}
