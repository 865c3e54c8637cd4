// Stand-in for the Google Maps Android API's MapFragment (the on-device Play services program is not available here):
// a plain view stands where the map would be drawn.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MapFragment extends Fragment {
    private final List<OnMapReadyCallback> mCallbacks = new ArrayList<>();
    private GoogleMap mMap;

    public static MapFragment newInstance() {
        return new MapFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mMap == null) {
            FrameLayout view = new FrameLayout(inflater.getContext());
            view.setBackgroundColor(0xFFE8E4DA);
            mMap = new GoogleMap(view);
        } else if (mMap.mView.getParent() != null) {
            ((ViewGroup) mMap.mView.getParent()).removeView(mMap.mView);
        }
        deliverMap();
        return mMap.mView;
    }

    // The callback gets this fragment's map on the main thread once its view exists.
    public void getMapAsync(OnMapReadyCallback callback) {
        mCallbacks.add(callback);
        if (mMap != null) {
            deliverMap();
        }
    }

    private void deliverMap() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                while (!mCallbacks.isEmpty()) {
                    mCallbacks.remove(0).onMapReady(mMap);
                }
            }
        });
    }
}
