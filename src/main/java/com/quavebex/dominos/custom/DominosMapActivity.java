/*
 * Base activity whose MapView, bound from R.id.mapView, gets each activity lifecycle callback
 * forwarded to it, as MapView requires. Every forwarded call swallows exceptions, so a missing or
 * unbound map does not stop the activity's own lifecycle. Subclasses call mapViewOnCreate from
 * their onCreate once views are bound, and then receive the map in onMapReady.
 */
package com.quavebex.dominos.custom;

import android.os.Bundle;

import butterknife.BindView;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.quavebex.dominos.R;

public abstract class DominosMapActivity extends DominosActivity implements OnMapReadyCallback {

    /**
     * Filled by view binding; while it is null, each forwarded call throws and is ignored.
     */
    @BindView(R.id.mapView)
    MapView mapView;

    protected void mapViewOnCreate(Bundle savedInstanceState) {
        try {
            mapView.onCreate(savedInstanceState);
            // Loads the map in the background and calls this activity's onMapReady when it is
            // ready.
            mapView.getMapAsync(this);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onStart() {
        try {
            mapView.onStart();
        } catch (Exception e) {
        }
        super.onStart();
    }

    @Override
    protected void onResume() {
        try {
            mapView.onResume();
        } catch (Exception e) {
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        try {
            mapView.onPause();
        } catch (Exception e) {
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        try {
            mapView.onStop();
        } catch (Exception e) {
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        try {
            mapView.onDestroy();
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        try {
            // MapView saves its own state into the same bundle before the activity's state is
            // saved.
            mapView.onSaveInstanceState(outState);
        } catch (Exception e) {
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onLowMemory() {
        try {
            mapView.onLowMemory();
        } catch (Exception e) {
        }
        super.onLowMemory();
    }
}
