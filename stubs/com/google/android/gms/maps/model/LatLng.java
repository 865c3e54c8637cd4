// Stand-in for the Google Maps Android API's LatLng (the on-device Play services program is not available here)
package com.google.android.gms.maps.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    // Latitude is clamped to [-90, 90], longitude wrapped into [-180, 180).
    public LatLng(double latitude, double longitude) {
        this.latitude = Math.max(-90d, Math.min(90d, latitude));
        this.longitude = longitude >= -180d && longitude < 180d ? longitude
                : ((longitude - 180d) % 360d + 360d) % 360d - 180d;
    }
}
