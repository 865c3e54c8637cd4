// Stand-in for the Google Maps Android API's Projection (the on-device Play services program is not available here)
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    private final VisibleRegion mVisibleRegion;

    Projection(LatLngBounds visibleBounds) {
        mVisibleRegion = new VisibleRegion(visibleBounds);
    }

    public VisibleRegion getVisibleRegion() {
        return mVisibleRegion;
    }
}
