// Stand-in for the Google Maps Android API's Marker (the on-device Play services program is not available here)
package com.google.android.gms.maps.model;

// The map that adds a marker overrides onInfoWindowChanged and onRemove to draw and forget it.
public class Marker {
    private final String mId;
    private LatLng mPosition;
    private String mTitle;
    private String mSnippet;
    private BitmapDescriptor mIcon;
    private boolean mDraggable;
    private boolean mInfoWindowShown;

    protected Marker(String id, MarkerOptions options) {
        mId = id;
        mPosition = options.getPosition();
        mTitle = options.getTitle();
        mSnippet = options.getSnippet();
        mIcon = options.getIcon();
    }

    public String getId() {
        return mId;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public void setPosition(LatLng position) {
        mPosition = position;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getSnippet() {
        return mSnippet;
    }

    public void setSnippet(String snippet) {
        mSnippet = snippet;
    }

    public void setIcon(BitmapDescriptor icon) {
        mIcon = icon;
    }

    /**
     * Only stored: no touch ever drags a marker here, whereas the Maps API lets a draggable marker
     * be long-pressed and moved.
     */
    public void setDraggable(boolean draggable) {
        mDraggable = draggable;
    }

    public void showInfoWindow() {
        mInfoWindowShown = true;
        onInfoWindowChanged();
    }

    public void hideInfoWindow() {
        if (mInfoWindowShown) {
            mInfoWindowShown = false;
            onInfoWindowChanged();
        }
    }

    public boolean isInfoWindowShown() {
        return mInfoWindowShown;
    }

    public void remove() {
        hideInfoWindow();
        onRemove();
    }

    protected void onInfoWindowChanged() {
    }

    protected void onRemove() {
    }
}
