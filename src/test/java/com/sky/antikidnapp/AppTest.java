package com.sky.antikidnapp;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.facebook.AccessToken;
import com.google.firebase.auth.FirebaseAuth;
import com.sky.antikidnapp.endpoints.model.LiveTrackingDataTO;
import com.sky.antikidnapp.endpoints.model.MapMeFriendTO;
import com.sky.antikidnapp.endpoints.model.MapMeResultTO;
import com.sky.antikidnapp.endpoints.model.MeetingPointTO;
import com.sky.antikidnapp.network.GPSTracksLiveServiceAdapter;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import backend.MapMeServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests and helpers of the start: the MapMe server stand-in that the app's server setting points
 * at, the main looper, background tasks, started activities and users signed in through the app's own classes.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    public static final String PASSWORD = "secret1";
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
