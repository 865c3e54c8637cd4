// Stand-in for the Google Maps Android API's BitmapDescriptor (the on-device Play services program is not available here)
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    private final int mResourceId;

    BitmapDescriptor(int resourceId) {
        mResourceId = resourceId;
    }
}
