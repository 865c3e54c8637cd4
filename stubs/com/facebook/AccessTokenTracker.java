// Stand-in for Facebook login's token tracker (a sign-in service that cannot be reached here):
// tracks from construction until stopTracking; changes arrive on the main thread.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public abstract class AccessTokenTracker {
    private static final List<AccessTokenTracker> trackers = new ArrayList<>();

    public AccessTokenTracker() {
        trackers.add(this);
    }

    protected abstract void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken);

    public void stopTracking() {
        trackers.remove(this);
    }

    static void notifyTrackers(final AccessToken oldAccessToken, final AccessToken currentAccessToken) {
        for (final AccessTokenTracker tracker : new ArrayList<>(trackers)) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (trackers.contains(tracker)) {
                        tracker.onCurrentAccessTokenChanged(oldAccessToken, currentAccessToken);
                    }
                }
            });
        }
    }
}
