// Stand-in for Google Maps, which is served here only in its AndroidX-era versions: told when a
// map can be used.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
