// Stand-in for the Google Maps Android API's GoogleMap (the on-device Play services program is not available here):
// markers, camera and listeners are kept in memory; the map's view only shows the open info window.
package com.google.android.gms.maps;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    private static final float MIN_ZOOM = 2f;
    private static final float MAX_ZOOM = 21f;

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    final FrameLayout mView;
    private final List<Marker> mMarkers = new ArrayList<>();
    private final UiSettings mUiSettings = new UiSettings();
    private int mNextMarkerId;
    private int mMapType = MAP_TYPE_NORMAL;
    private boolean mMyLocationEnabled;
    private CameraPosition mCamera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM);
    private Marker mInfoWindowMarker;
    private InfoWindowAdapter mInfoWindowAdapter;
    /**
     * The map-click, marker-click and info-window-click listeners are only stored, and nothing in
     * this class calls any of the listeners; the Maps API calls them on touches on the map.
     */
    private OnMapClickListener mOnMapClickListener;
    private OnMapLongClickListener mOnMapLongClickListener;
    private OnMarkerClickListener mOnMarkerClickListener;
    private OnInfoWindowClickListener mOnInfoWindowClickListener;
    private OnMarkerDragListener mOnMarkerDragListener;
    private OnMyLocationButtonClickListener mOnMyLocationButtonClickListener;

    GoogleMap(FrameLayout view) {
        mView = view;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker("m" + mNextMarkerId++, options) {
            @Override
            protected void onInfoWindowChanged() {
                drawInfoWindow(this);
            }

            @Override
            protected void onRemove() {
                mMarkers.remove(this);
            }
        };
        mMarkers.add(marker);
        return marker;
    }

    // The markers on the map, in the order they were added.
    public List<Marker> getMarkers() {
        return new ArrayList<>(mMarkers);
    }

    public void clear() {
        for (Marker marker : getMarkers()) {
            marker.remove();
        }
    }

    // One info window at a time: the adapter's window, else its contents, else the title.
    private void drawInfoWindow(Marker marker) {
        if (marker.isInfoWindowShown()) {
            if (mInfoWindowMarker != null && mInfoWindowMarker != marker) {
                mInfoWindowMarker.hideInfoWindow();
            }
            mInfoWindowMarker = marker;
            View window = mInfoWindowAdapter == null ? null : mInfoWindowAdapter.getInfoWindow(marker);
            if (window == null && mInfoWindowAdapter != null) {
                window = mInfoWindowAdapter.getInfoContents(marker);
            }
            // With no adapter view only the title is shown, centred in the view; the Maps API's
            // default window also shows the snippet and sits above the marker.
            if (window == null) {
                TextView title = new TextView(mView.getContext());
                title.setText(marker.getTitle());
                window = title;
            }
            mView.removeAllViews();
            mView.addView(window, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        } else if (mInfoWindowMarker == marker) {
            mInfoWindowMarker = null;
            mView.removeAllViews();
        }
    }

    public void setMapType(int type) {
        mMapType = type;
    }

    public int getMapType() {
        return mMapType;
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
        if (enabled
                && mView.getContext().checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED
                && mView.getContext().checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("my location needs ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
        }
        mMyLocationEnabled = enabled;
    }

    /**
     * Fixed at 21 whatever the map type or camera target; the Maps API's maximum varies with both.
     */
    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public float getMinZoomLevel() {
        return MIN_ZOOM;
    }

    public CameraPosition getCameraPosition() {
        return mCamera;
    }

    /**
     * The camera jumps at once, with no animation, its zoom clamped to [2, 21]; the Maps API moves
     * it over time.
     */
    public void animateCamera(CameraUpdate update) {
        CameraPosition position = update.apply(mView.getResources().getDisplayMetrics().density);
        mCamera = new CameraPosition(position.target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, position.zoom)));
    }

    // What the view shows around the camera target (a 256 dp square while the view is not laid out).
    public Projection getProjection() {
        float density = mView.getResources().getDisplayMetrics().density;
        double width = mView.getWidth() > 0 ? mView.getWidth() / density : 256;
        double height = mView.getHeight() > 0 ? mView.getHeight() / density : 256;
        double worldSize = 256 * Math.pow(2, mCamera.zoom);
        double halfLng = Math.min(180 * width / worldSize, 179.999999);
        double y = CameraUpdate.mercatorY(mCamera.target.latitude);
        double halfY = Math.PI * height / worldSize;
        return new Projection(new LatLngBounds(
                new LatLng(CameraUpdate.latitude(y - halfY), mCamera.target.longitude - halfLng),
                new LatLng(CameraUpdate.latitude(y + halfY), mCamera.target.longitude + halfLng)));
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        mInfoWindowAdapter = adapter;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mOnMapClickListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        mOnMapLongClickListener = listener;
    }

    /**
     * The Maps API's GoogleMap has no getters for its listeners; these three exist only in this
     * stub.
     */
    public OnMapLongClickListener getOnMapLongClickListener() {
        return mOnMapLongClickListener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mOnMarkerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        mOnInfoWindowClickListener = listener;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        mOnMarkerDragListener = listener;
    }

    public OnMarkerDragListener getOnMarkerDragListener() {
        return mOnMarkerDragListener;
    }

    public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
        mOnMyLocationButtonClickListener = listener;
    }

    public OnMyLocationButtonClickListener getOnMyLocationButtonClickListener() {
        return mOnMyLocationButtonClickListener;
    }
}
