/*
 * Abstract base fragment that hosts a child Google MapFragment, configures the map when it arrives
 * asynchronously, and keeps a Google API client for last-known location. onActivityCreated checks
 * Play Services and builds and connects the client. The subclass calls createMapFragment with a
 * container id, which finds or adds the map fragment under the subclass tag and asks for
 * onMapReady. onMapReady stores the map, applies the persisted map type and wires listeners. The
 * options menu switches the map type and persists it. The map, the map mode, the permission flag
 * and the client are shared state across these calls.
 */
package com.sky.antikidnapp;

import android.Manifest;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.sky.antikidnapp.common.Activities;
import com.sky.antikidnapp.common.GpsUtility;
import com.sky.antikidnapp.view.MapMeInfoWindowAdapter;

/**
 * Being abstract, subclasses supply getMapFragmentTag and the click, long-click and marker-drag
 * callbacks from the listed interfaces, since this class registers itself for them but does not
 * implement them.
 */
public abstract class BaseGoogleMapFragment extends Fragment implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        GoogleMap.OnMapLongClickListener, GoogleMap.OnMarkerDragListener,
        OnMapReadyCallback,
        GoogleMap.OnMapClickListener {

    /**
     * Cached once the first createMapFragment call resolves it, so later calls do nothing.
     */
    private MapFragment _mapFragment;

    protected GoogleMap _googleMap;
    /**
     * Stays null until loadPreferencesMapMode first reads the stored preference; after that the
     * in-memory value wins over the stored one.
     */
    private SettingsFragment.MapMode _mapmode = null;


    private GoogleApiClient mGoogleApiClient;
    /**
     * Becomes true once a check sees fine location granted and is never cleared, so
     * getLastKnowLocation can skip the permission query afterwards.
     */
    private boolean mPermissionChecked = false;
    /**
     * Must be the same on every call and after re-creation, so an existing child map fragment is
     * found rather than a second one added.
     */
    protected abstract String getMapFragmentTag();

    private GoogleMap getGoogleMap() {
        return _googleMap;
    }

    /*
    creates a new instance of map
     */
    public void createMapFragment(int resIdMapContainer) {
        if (_mapFragment == null) {
            // Looking up by tag first reuses a map fragment that the child fragment manager
            // restored after re-creation; only when none exists is a new one added and committed.
            _mapFragment = (MapFragment) getChildFragmentManager().findFragmentByTag(getMapFragmentTag());
            if (_mapFragment == null) {
                _mapFragment = MapFragment.newInstance();
                FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                fragmentTransaction.add(resIdMapContainer, _mapFragment, getMapFragmentTag());
                fragmentTransaction.commit();
                // getMapAsync reports later through onMapReady, so _googleMap, and isMapReady,
                // stay null and false until then.
                _mapFragment.getMapAsync(this);
            }
            else {
                _mapFragment.getMapAsync(this);
            }
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.setHasOptionsMenu(true);
        // An unavailable Play Services only shows a recovery dialog; the client is still built and
        // connected right after.
        isGooglePlayServicesAvailable();
        buildGoogleApiClient();
    }

    private void isGooglePlayServicesAvailable() {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(getActivity());
        if (result != ConnectionResult.SUCCESS) {
            googleAPI.getErrorDialog(getActivity(), result, Activities.REQUEST_CODE_RECOVER_PLAY_SERVICES).show();
        }
    }

    public boolean isMapReady() {
        return _googleMap != null;
    }

    public void onMapReady(GoogleMap googleMap) {
        // The MapView has now been created
        _googleMap = googleMap;
        // The map type is applied before the UI settings and listeners are set.
        loadPreferencesMapMode();
        setUpMap();
    }

    private void loadPreferencesMapMode() {
        // The preference is read only once; updateMapMode overwrites the field, so later calls use
        // the menu choice.
        if (_mapmode == null) {
            _mapmode = SettingsFragment.getPreferencesMapMode(getActivity());
        }
        //set map mode
        if (_mapmode == SettingsFragment.MapMode.NORMAL) {
            if (getGoogleMap() != null) {
                getGoogleMap().setMapType(GoogleMap.MAP_TYPE_NORMAL);
            }
        } else if (_mapmode == SettingsFragment.MapMode.SATELLITE) {
            if (getGoogleMap() != null) {
                getGoogleMap().setMapType(GoogleMap.MAP_TYPE_SATELLITE);
            }
        } else if (_mapmode == SettingsFragment.MapMode.HYBRID) {
            if (getGoogleMap() != null) {
                getGoogleMap().setMapType(GoogleMap.MAP_TYPE_HYBRID);
            }
        } else if (_mapmode == SettingsFragment.MapMode.TERRAIN) {
            if (getGoogleMap() != null) {
                getGoogleMap().setMapType(GoogleMap.MAP_TYPE_TERRAIN);
            }
        } else { //default
            if (getGoogleMap() != null) {
                getGoogleMap().setMapType(GoogleMap.MAP_TYPE_HYBRID);
            }
        }
    }

    private void setUpMap() {
       // Without fine location granted, the map is still configured but the my-location layer
       // stays off.
       if (checkPermissions()) {
           setMyLocationEnabled();
       }

        _googleMap.getUiSettings().setCompassEnabled(true);
        _googleMap.getUiSettings().setMyLocationButtonEnabled(true);
        _googleMap.getUiSettings().setZoomControlsEnabled(true);
        _googleMap.getUiSettings().setMapToolbarEnabled(true);

        // React to clicks on the 'My Locations' button
        _googleMap.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {

            public boolean onMyLocationButtonClick() {
                // handleMyLocation moves the camera itself; returning true consumes the click so
                // the map does not also run its own move.
                handleMyLocation();

                // Returning false here results in the Maps application continuing
                // to get the user's location and zoom to that location.
                // => return true
                return true;
            }
        });


        // setOnMarkerClickListener event handler
        _googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker m) {
                // Returning false keeps the map's default marker handling of opening the info
                // window and centring on the marker.
                return false;
            }
        });

        //set GoogleMap on map long click listener
        _googleMap.setOnMapLongClickListener(this);
        _googleMap.setOnMapClickListener(this);
        _googleMap.setInfoWindowAdapter(new MapMeInfoWindowAdapter(getActivity()));
        _googleMap.setOnMarkerDragListener(this);
    }

    private boolean checkPermissions() {
        int result = getActivity().checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
        if (result == PackageManager.PERMISSION_GRANTED) {
            // Reached only when granted, so this always stores true.
            mPermissionChecked = result == PackageManager.PERMISSION_GRANTED;
            return mPermissionChecked;
        }
        return false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.google_map_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        // Each map-type item persists and applies the new mode and consumes the event; any other
        // item goes to the superclass.
        switch(id) {
            case R.id.normal_map:
                updateMapMode(SettingsFragment.MapMode.NORMAL);
                return true;
            case R.id.satellite_map:
                updateMapMode(SettingsFragment.MapMode.SATELLITE);
                return true;
            case R.id.terrain_map:
                updateMapMode(SettingsFragment.MapMode.TERRAIN);
                return true;
            case R.id.hybrid_map:
                updateMapMode(SettingsFragment.MapMode.HYBRID);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void updateMapMode(SettingsFragment.MapMode mapMode) {
        this._mapmode = mapMode;
        // Persisting before applying lets the chosen mode survive a restart.
        SettingsFragment.persistMapmode(getActivity(), this._mapmode);
        loadPreferencesMapMode();
    }

    protected void setMyLocationEnabled() {
        //suppress lint, because permission check is done elsewhere
        @SuppressWarnings("MissingPermission") final boolean visibleLocation = true;
        // added to suppress lint error that permissions were not checked,
        //however, they are checked in setUpMap()
        _googleMap.getUiSettings().setMyLocationButtonEnabled(visibleLocation);
        try {
            // A SecurityException from a missing permission is ignored, leaving the layer off.
            _googleMap.setMyLocationEnabled(true);
        }
        catch (SecurityException e) {
            //nothing to do here
        }
    }

    public void animateToLocation(Double latitude, Double longitude, float zoomLevel) {
        if (_googleMap != null) {
            if(latitude != null && longitude != null) {
                LatLng latLng = new LatLng(latitude, longitude);
                float maxLevel= zoomLevel;
                // Only the upper bound is clamped: asking for 25 on a map with a max of 21 zooms
                // to 21.
                if(maxLevel > _googleMap.getMaxZoomLevel())
                    maxLevel = _googleMap.getMaxZoomLevel();
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, maxLevel);
                _googleMap.animateCamera(cameraUpdate);
            }
        }
    }

    public void animateToLocation(Double latitude, Double longitude, boolean maxZoom) {
        if (_googleMap != null) {
            if(latitude != null && longitude != null) {


                LatLng latLng = new LatLng(latitude, longitude);
                // Start from max minus 9, but keep the current zoom if it is higher or above min
                // plus 6; maxZoom overrides with max minus 7. With max 21 and min 2, a current
                // zoom of 5 gives 12, a current of 10 stays 10, and maxZoom gives 14.
                float currZoomLevel = _googleMap.getCameraPosition().zoom;
                float zoomLevel = _googleMap.getMaxZoomLevel() - 9;
                if(zoomLevel < currZoomLevel)
                    zoomLevel = currZoomLevel;
                if(currZoomLevel > _googleMap.getMinZoomLevel() + 6)
                    zoomLevel = currZoomLevel;

                if(maxZoom)
                    zoomLevel = _googleMap.getMaxZoomLevel() - 7;
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, zoomLevel);
                _googleMap.animateCamera(cameraUpdate);

            }
        }
    }

    public void cameraUpdate( LatLngBounds bounds, LatLng location){
        if(location != null) {
            // With a known location, this zooms to 16, clamped to the map maximum.
            animateToLocation(location.latitude, location.longitude, 16f);

        }else{
            // Without a location, it fits the bounds into a 200 by 200 pixel area with 5 pixels of
            // padding; this needs a ready map and non-null bounds.
            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 200, 200, 5);
            _googleMap.animateCamera(cu);

        }
    }

    public void handleMyLocation(){
        // When GPS is off, a dialog is shown instead of moving; when no last location is known,
        // nothing happens.
        if (!GpsUtility.isGpsActivated(getActivity())) {
            startGpsDiabledDialog();
        }
        else {
            Location loc = getLastKnowLocation();
            if (loc != null) {
                animateToLocation(loc.getLatitude(), loc.getLongitude(), false);
            }
        }
    }

    private synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        // connect is asynchronous; until it completes, getLastKnowLocation returns null.
        mGoogleApiClient.connect(); //if api is not connected, is handled in getLastKnowLocation
    }

    public Location getLastKnowLocation()
    {
        Location currentLocation = null;

        // The cached flag short-circuits the permission query; the client must be connected or the
        // result stays null.
        if ( mPermissionChecked || checkPermissions()) {
            if (mGoogleApiClient != null && mGoogleApiClient.isConnected())
                try {
                    currentLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
                } catch (SecurityException e) {
                    //nothing to do here
                }
        }

        return  currentLocation;
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Log.i(BaseGoogleMapFragment.class.getSimpleName(), "Connection failed: ConnectionResult.getErrorCode() = " + result.getErrorCode());
    }

    /**
     * Nothing is done on connect; location is only fetched on demand.
     */
    public void onConnected(Bundle connectionHint) {
    }

    public void onConnectionSuspended(int cause) {
        Log.i(BaseGoogleMapFragment.class.getSimpleName(), "Connection suspended");
        // A suspended connection is reconnected straight away.
        mGoogleApiClient.connect();
    }

    private void startGpsDiabledDialog() {
        DialogFragment newFragment = GenericDialog.newInstance(
                R.string.gpsDisabled, R.string.alertdialogGpsDisabled, R.string.ok, R.string.cancel);
        newFragment.show(getFragmentManager(), "gpsDiabledDialog");
    }

    @Override
    public void onDestroy() {
        // Disconnecting before super.onDestroy stops the client from staying connected past the
        // fragment.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        super.onDestroy();
    }

    @Override
    public void onResume(){
        super.onResume();
    }

}
