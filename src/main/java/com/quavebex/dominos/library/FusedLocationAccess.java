/*
 * One process-wide instance serves the map screens: checkPermission asks, a grant or a direct call
 * registers on every enabled provider, and getLocation returns the newest fix. The listener stays
 * registered until disableLocationListener removes it.
 */
package com.quavebex.dominos.library;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.google.android.gms.maps.GoogleMap;

/**
 * The device's location for the map screens: asks for the permission, listens to the enabled
 * location providers while a screen wants updates, and keeps the latest fix.
 */
@SuppressLint("MissingPermission")
public class FusedLocationAccess implements LocationListener {

    /**
     * Request code that onRequestPermissionsResult matches against.
     */
    private static final int REQUEST_LOCATION_PERMISSION = 1001;
    /**
     * Ten seconds and ten metres are the minimum time and distance between updates asked of each
     * provider.
     */
    private static final long MIN_TIME_MS = 10000;
    private static final float MIN_DISTANCE_M = 10;

    private static FusedLocationAccess instance;

    private final LocationManager locationManager;
    /**
     * Last fix from any provider; null until the first update arrives.
     */
    private Location location;

    private FusedLocationAccess(Context context) {
        // The application context keeps the singleton from holding on to the first activity.
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized FusedLocationAccess getInstance(Activity activity) {
        // Later calls ignore the activity passed in.
        if (instance == null)
            instance = new FusedLocationAccess(activity);
        return instance;
    }

    private static boolean hasPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public void checkPermission(Activity activity) {
        // Asks only when the permission is not granted yet; the answer comes back through the
        // activity, which must pass it on to onRequestPermissionsResult.
        if (!hasPermission(activity))
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION_PERMISSION);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Only a grant for this request code starts updates; an empty result, as from a cancelled
        // prompt, does nothing.
        if (requestCode == REQUEST_LOCATION_PERMISSION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            enableLocationListener(activity);
    }

    public void enableLocationListener(Activity activity) {
        // Without the permission nothing is registered; with it, one request per enabled provider,
        // all to this listener.
        if (hasPermission(activity))
            for (String provider : locationManager.getProviders(true))
                locationManager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, this);
    }

    public void disableLocationListener(Activity activity) {
        // Removes the listener from every provider at once; the cached fix is kept.
        locationManager.removeUpdates(this);
    }

    /**
     * The latest fix the listener received, else the newest last known location.
     */
    public Location getLocation(Activity activity) {
        return location != null ? location : getLastKnownLocation(activity);
    }

    public Location getLastKnownLocation(Activity activity) {
        if (!hasPermission(activity))
            return null;
        Location newest = null;
        for (String provider : locationManager.getProviders(true)) {
            // Keeps the fix with the latest time across providers; the result is null when no
            // provider has one.
            Location candidate = locationManager.getLastKnownLocation(provider);
            if (candidate != null && (newest == null || candidate.getTime() > newest.getTime()))
                newest = candidate;
        }
        return newest;
    }

    public void enableMyLocation(Activity activity, GoogleMap map) {
        if (hasPermission(activity))
            map.setMyLocationEnabled(true);
    }

    @Override
    public void onLocationChanged(Location location) {
        // Overwrites whatever the provider or accuracy, so the latest arrival wins.
        this.location = location;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
