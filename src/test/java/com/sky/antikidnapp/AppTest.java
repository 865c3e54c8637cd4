package com.sky.antikidnapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListFragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.StandInBillingService;
import com.facebook.AccessToken;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.firebase.auth.FirebaseAuth;
import com.sky.antikidnapp.endpoints.model.LiveTrackingDataTO;
import com.sky.antikidnapp.endpoints.model.MapMeFriendTO;
import com.sky.antikidnapp.endpoints.model.MapMeResultTO;
import com.sky.antikidnapp.endpoints.model.MeetingPointTO;
import com.sky.antikidnapp.geocoding.FetchAddressIntentService;
import com.sky.antikidnapp.network.GPSTracksLiveServiceAdapter;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import backend.MapMeServer;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests and helpers of the start: the MapMe server stand-in that the app's server setting points
 * at, the main looper, background tasks, started activities and users signed in through the app's own classes.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    public static final String PASSWORD = "secret1";
    public static final long DAY = 24 * 3600 * 1000L;
    private static final AtomicInteger USERS = new AtomicInteger();
    protected static MapMeServer server;

    @Before
    public void setUpServer() throws Exception {
        if (server == null) {
            server = MapMeServer.start();
        }
        SettingsFragment.persistServerUrl(context(), server.rootUrl());
        FirebaseAuth.getInstance().signOut();
        AccessToken.setCurrentAccessToken(null);
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, while background tasks (AsyncTask, HTTP) go on. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    @SuppressWarnings("unchecked")
    public static Class<? extends android.app.Activity> activityClass(Intent intent) throws ClassNotFoundException {
        return (Class<? extends android.app.Activity>) Class.forName(intent.getComponent().getClassName());
    }

    /** A new e-mail address, unique in this run. */
    public static String newEmail(String name) {
        return name + USERS.incrementAndGet() + "@example.org";
    }

    /**
     * Signs a new or known e-mail user in as SignInActivity does (Firebase account, account setting) and syncs
     * the user with the server through GPSTracksLiveServiceAdapter; user name and shared password are then in
     * SettingsFragment. Returns the adapter, signed in.
     */
    public static GPSTracksLiveServiceAdapter signIn(String email) throws Exception {
        return signIn(email, new Listener());
    }

    /** As signIn(email); the adapter answers to the given listener. */
    public static GPSTracksLiveServiceAdapter signIn(String email, final Listener listener) throws Exception {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        auth.signOut();
        if (auth.signInWithEmailAndPassword(email, PASSWORD).getException() != null) {
            auth.createUserWithEmailAndPassword(email, PASSWORD);
        }
        SettingsFragment.setAccountName(context(), email, "ACCOUNT_EMAIL_PASSWORD");
        GPSTracksLiveServiceAdapter adapter = new GPSTracksLiveServiceAdapter(context(), listener);
        adapter.hasAccount();
        adapter.signIn();
        waitFor(() -> listener.signedIn);
        adapter.synchronizeUserData(true);
        waitFor(() -> listener.synchronized_);
        return adapter;
    }

    /** Signs the user in; returns the user name and shared password the server gave. */
    public static String[] userNameAndSharedPassword(String email) throws Exception {
        signIn(email);
        return new String[] {SettingsFragment.getPreferencesUsername(context()),
                SettingsFragment.getPreferencesSharedPassword(context())};
    }

    /** The user adds each friend through the server; returns their user names. The user is signed in last. */
    public static String[] signInWithFriends(String user, String... friends) throws Exception {
        String[] names = new String[friends.length];
        for (int i = 0; i < friends.length; i++) {
            String[] friend = userNameAndSharedPassword(friends[i]);
            names[i] = friend[0];
            assertNotNull(addFriend(user, friend[0], friend[1]));
        }
        signIn(user);
        return names;
    }

    /** Signs email in (see signIn) and lets that user add a friend by user name + shared password; the friend or null. */
    public static MapMeFriendTO addFriend(String email, String userName, String sharedPassword) throws Exception {
        signIn(email);
        final Listener listener = new Listener();
        GPSTracksLiveServiceAdapter adapter = new GPSTracksLiveServiceAdapter(context(), listener);
        adapter.signIn();
        waitFor(() -> listener.signedIn);
        adapter.searchFriend(userName, sharedPassword);
        waitFor(() -> listener.searched);
        return listener.friend;
    }

    /** As the host binds the app's own AntiKidnappService: a service created for the binding. */
    public static AntiKidnappService bindAntiKidnappService() {
        Intent intent = new Intent(context(), AntiKidnappService.class);
        AntiKidnappService service = Robolectric.buildService(AntiKidnappService.class, intent).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(context(), AntiKidnappService.class), service.onBind(intent));
        return service;
    }

    /** Binds a billing answer in place of the Play Store's billing service. */
    public static void bindBillingService(StandInBillingService.BillingBinder binder) {
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", StandInBillingService.class.getName()), binder);
    }

    /** MainActivityTabs started with the terms accepted. */
    public static MainActivityTabs startMainWithTermsAccepted() {
        SettingsFragment.persistAGBAccepted(context(), SettingsFragment.AGBs.ACCEPT);
        return Robolectric.buildActivity(MainActivityTabs.class).setup().get();
    }

    /** The map of MainActivityTabs' map tab, once it is ready. */
    public static GoogleMap map(MainActivityTabs activity) throws Exception {
        MapFriendsFragment fragment = (MapFriendsFragment) activity.getFragmentManager().findFragmentByTag(MapFriendsFragment.TAG);
        final GoogleMap[] map = new GoogleMap[1];
        ((MapFragment) fragment.getChildFragmentManager().findFragmentByTag(fragment.getMapFragmentTag())).getMapAsync(m -> map[0] = m);
        waitFor(() -> map[0] != null);
        return map[0];
    }

    /** On the tab of MainActivityTabs that shows the list, clicks the row (the app opens its context menu) and picks the item. */
    public static void clickContextMenuItem(ListFragment list, int tab, int position, int itemId) {
        ((TabLayout) list.getActivity().findViewById(R.id.tabs)).getTabAt(tab).select();
        idle();
        ListView listView = list.getListView();
        listView.performItemClick(listView.getChildAt(position), position, position);
        idle();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        for (int i = 0; i < shadowOf(menu).getAdapter().getCount(); i++) {
            if (((MenuItem) shadowOf(menu).getAdapter().getItem(i)).getItemId() == itemId) {
                shadowOf(menu).clickOnItem(i);
            }
        }
        idle();
    }

    /** The text of the app's snackbar on the activity, or null. */
    public static String snackbar(Activity activity) {
        TextView text = activity.findViewById(R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    public static LocationManager locationManager() {
        return (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
    }

    /** A GPS location of now. */
    public static Location location(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /** Runs the FetchAddressIntentService that the app started, as the host would, and delivers its answer. */
    public static void runFetchAddressService() {
        Intent fetch;
        do {
            fetch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!FetchAddressIntentService.class.getName().equals(fetch.getComponent().getClassName()));
        Robolectric.buildIntentService(FetchAddressIntentService.class, fetch).create().handleIntent();
        idle();
    }

    /**
     * The device's geocoder (for tests that name it in @Config(shadows)), answering the addresses the test sets:
     * all of them for a location, those whose feature name is the searched name for a name. Robolectric's
     * ShadowGeocoder keeps them per Geocoder instance, and FetchAddressIntentService makes its own.
     */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        static List<Address> addresses = Collections.emptyList();

        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return addresses;
        }

        @Implementation
        protected List<Address> getFromLocationName(String locationName, int maxResults) {
            List<Address> named = new ArrayList<>();
            for (Address address : addresses) {
                if (locationName.equals(address.getFeatureName())) {
                    named.add(address);
                }
            }
            return named;
        }
    }

    /** Records the adapter's answers. */
    public static class Listener implements GPSTracksLiveServiceAdapter.OnGPSTracksLiveSyncUserDataListener {
        public volatile boolean signedIn, synchronized_, userNameNotUnique, liveTrackingUpdated, searched;
        public volatile MapMeFriendTO friend;
        public volatile List<LiveTrackingDataTO> friends;
        public void onLiveTrackingUpdated(boolean success) { liveTrackingUpdated = success; }
        public void onSynchronizedLiveTrackingUserDataTask(boolean success, boolean userNameNotUnique) {
            this.userNameNotUnique = userNameNotUnique;
            synchronized_ = true;
        }
        public void onSynchronizeFriendLocationDataTask(List<LiveTrackingDataTO> friendDTOList) { friends = friendDTOList; }
        public void onSignedIn(boolean success) { signedIn = success; }
        public void onRemoveFriendTask(MapMeResultTO result, String userId) { }
        public void onSearchFriendTask(MapMeFriendTO friendTO, String userName) { friend = friendTO; searched = true; }
        public volatile MeetingPointTO meetingPoint;
        public volatile List<MeetingPointTO> meetingPoints;
        public void onMeetingPointCreated(MeetingPointTO result) { meetingPoint = result; }
        public void onMeetingPointSearched(boolean success, List<MeetingPointTO> meetingPointResultList) { meetingPoints = meetingPointResultList; }
        public void onMeetingPointDeleted(boolean success, MeetingPointTO selectedMeetingPoint) { }
    }
}
