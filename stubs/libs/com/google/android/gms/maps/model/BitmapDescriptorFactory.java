// Stand-in for Google Maps, which is served here only in its AndroidX-era versions: makes marker
// icons from drawable resources.
package com.google.android.gms.maps.model;

public class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
