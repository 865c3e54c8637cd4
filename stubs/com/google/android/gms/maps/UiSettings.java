// Stand-in for the Google Maps Android API's UiSettings (the on-device Play services program is not available here)
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean mCompassEnabled;
    private boolean mMyLocationButtonEnabled;
    private boolean mZoomControlsEnabled;
    private boolean mMapToolbarEnabled;

    public void setCompassEnabled(boolean enabled) {
        mCompassEnabled = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        mMyLocationButtonEnabled = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        mZoomControlsEnabled = enabled;
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mMapToolbarEnabled = enabled;
    }
}
