/*
 * Shows the stores on a map, opening a schedule dialog when a store's info window is tapped.
 * onCreate checks the location permission and requests the map asynchronously, and the location
 * listener runs only between onStart and onStop. When the map is ready, the pin icon is created
 * and the stores are fetched. On success, the stores are cached in DominosData and setupPoints
 * adds one marker per store. The marker-to-store lookup filled there lets the info-window click
 * find the store's schedule, and the camera moves to the user's location when one is available.
 */
package com.quavebex.dominos;

import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.quavebex.dominos.custom.DominosActivity;
import com.quavebex.dominos.dialogs.DominosAlertDialog;
import com.quavebex.dominos.library.FusedLocationAccess;
import com.quavebex.dominos.retrofit.DominosRestClient;
import com.quavebex.dominos.retrofit.objects.DominosCallback;
import com.quavebex.dominos.retrofit.objects.actions.ActionCode;
import com.quavebex.dominos.retrofit.objects.stores.Store;
import com.quavebex.dominos.retrofit.objects.stores.StoresResponse;
import com.quavebex.dominos.utilities.AnalyticsUtilities;
import com.quavebex.dominos.utilities.DominosData;
import com.quavebex.dominos.utilities.Utilities;

import java.util.HashMap;

public class AboutStoreActivity extends DominosActivity implements OnMapReadyCallback {

    private static final String TAG = "AboutStoreActivity";

    /**
     * Set in onMapReady before the store fetch that leads to createMarker is started.
     */
    private BitmapDescriptor pinIcon;
    private GoogleMap mMap;
    /**
     * Maps each added marker back to its store so an info-window click can find the schedule.
     */
    private HashMap<Marker, Store> markers;

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the disable call in onStop, so location updates run only while the screen is
        // started.
        FusedLocationAccess.getInstance(this).enableLocationListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FusedLocationAccess.getInstance(this).disableLocationListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_store);

        setSupportActionBar(ButterKnife.findById(this, R.id.toolbar));

        FusedLocationAccess.getInstance(this).checkPermission(this);

        enableBackButton();

        AnalyticsUtilities.sendToGoogleAnalytics("Store Maps", this);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);

        // The map arrives later through onMapReady, and that callback starts the store fetch.
        mapFragment.getMapAsync(this);

        markers = new HashMap<>();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return true;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        // Created here because BitmapDescriptorFactory needs the maps library to be initialised,
        // which holds once the map is ready.
        pinIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_dominos_small);

        mMap = googleMap;

        mMap.getUiSettings().setMapToolbarEnabled(true);
        mMap.getUiSettings().setMyLocationButtonEnabled(true);

        // Fetching from here means the markers are added only after mMap has been set.
        getStores();

    }

    /**
     * Any exception, such as a null location, becomes null. setupPoints then skips moving the
     * camera.
     */
    @Nullable
    private LatLng fromLocation(Location location) {
        try {
            return new LatLng(location.getLatitude(), location.getLongitude());

        } catch (Exception e) {
            return null;
        }
    }

    private void setupPoints() {

        // Adds a marker for each cached store and records it in the lookup.
        for (Store store : DominosData.getInstance().getAvailableStores()) {

            Marker marker = mMap.addMarker(createMarker(store));
            markers.put(marker, store);

        }

        // The custom info window is used only from Lollipop on. Older versions show the map's
        // default title and snippet window.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A null parent means the inflated view is not attached to any hierarchy.
            mMap.setInfoWindowAdapter(new DominosInfoWindowAdapter(null));
        }

        LatLng latLng = fromLocation(FusedLocationAccess.getInstance(this).getLocation(this));

        if(latLng != null) {

            // Move camera.
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15f));
            FusedLocationAccess.getInstance(this).enableMyLocation(this, mMap);

        }

        mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {

                // A marker that is not in the lookup returns null, and nothing happens.
                Store store = markers.get(marker);
                if(store != null) {

                    // The store's schedule entries are joined with newlines into the dialog
                    // message.
                    android.support.v7.app.AlertDialog.Builder builder = new DominosAlertDialog.Builder(AboutStoreActivity.this)
                            .setTitle(R.string.store_schedule)
                            .setMessage(Utilities.join("\n", store.getSchedule()))
                            .setPositiveButton(R.string.ok, null);

                    builder.show();

                }

            }
        });
    }

    /**
     * The title and snippet set here are what the info window adapter reads back for display.
     */
    private MarkerOptions createMarker(Store store) {
        return new MarkerOptions()
                .position(store.getLatLng())
                .title(store.getStoreName())
                .snippet(store.getFullAddress())
                .icon(pinIcon);
    }

    @Override
    public void handleActionCode(ActionCode actionCode) {

        // Starts the store fetch again for GET_STORES and ignores other codes.
        if(actionCode == ActionCode.GET_STORES) {
            getStores();
        }

    }

    @Override
    public String getName() {
        return TAG;
    }

    @Override
    public View getAView() {
        return ButterKnife.findById(this, R.id.map);
    }

    private void getStores() {

        // On success, the stores are cached before setupPoints reads them back from DominosData.
        DominosRestClient.with(this)
                .getStores()
                .enqueue(new DominosCallback<StoresResponse, DominosActivity>(this, ActionCode.GET_STORES) {
                    @Override
                    public void handleSuccessResponse(StoresResponse response) {
                        DominosData.getInstance().setAvailableStores(response.getStores());
                        setupPoints();
                    }
                });

    }

    /**
     * Reuses one inflated view for every marker and rewrites its two text fields on each call.
     * Because getInfoWindow returns null, the map keeps its default window frame and puts
     * getInfoContents inside it.
     */
    private class DominosInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

        private final View customView;

        public DominosInfoWindowAdapter(ViewGroup viewGroup) {

            customView = getLayoutInflater().inflate(R.layout.map_item_store, viewGroup);
        }

        @Override
        public View getInfoContents(Marker marker) {
            ((TextView) ButterKnife.findById(customView, R.id.storeNameTextView)).setText(marker.getTitle());
            ((TextView) ButterKnife.findById(customView, R.id.storeAddressTextView)).setText(marker.getSnippet());
            return customView;
        }

        @Override
        public View getInfoWindow(Marker marker) {
            return null;
        }
    }

}
