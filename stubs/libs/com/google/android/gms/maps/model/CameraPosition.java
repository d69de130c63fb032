// Stand-in for Google Maps, which is served here only in its AndroidX-era versions: where the
// camera looks and how close.
package com.google.android.gms.maps.model;

public class CameraPosition {

    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
