// Stand-in for Google Maps, which is served here only in its AndroidX-era versions: the map's
// control switches; the plain map of this stand-in draws no controls.
package com.google.android.gms.maps;

public class UiSettings {

    private boolean mapToolbarEnabled;
    private boolean myLocationButtonEnabled;
    private boolean compassEnabled;

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbarEnabled = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }
}
