// Stand-in for Google Maps, which is served here only in its AndroidX-era versions: a marker
// placed on a map; it stays there until removed.
package com.google.android.gms.maps.model;

import android.view.View;

import java.util.List;

public class Marker {

    private final MarkerOptions options;
    private final List<Marker> markers;
    private final View mapView;

    /**
     * markers is the map's list this marker was added to; mapView is redrawn when it goes.
     */
    public Marker(MarkerOptions options, List<Marker> markers, View mapView) {
        this.options = options;
        this.markers = markers;
        this.mapView = mapView;
    }

    public String getTitle() {
        return options.getTitle();
    }

    public String getSnippet() {
        return options.getSnippet();
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public BitmapDescriptor getIcon() {
        return options.getIcon();
    }

    public float getRotation() {
        return options.getRotation();
    }

    public void remove() {
        markers.remove(this);
        mapView.invalidate();
    }
}
