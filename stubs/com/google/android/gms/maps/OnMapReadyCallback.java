// Stand-in for the Google Maps Android API's OnMapReadyCallback (the on-device Play services program is not available here)
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
