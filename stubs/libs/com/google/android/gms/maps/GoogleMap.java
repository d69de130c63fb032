// Stand-in for Google Maps, which is served here only in its AndroidX-era versions: a map that
// keeps its markers, camera and listeners; its MapView draws it as a plain area.
package com.google.android.gms.maps;

import android.graphics.PointF;
import android.graphics.Rect;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    private final MapView mapView;
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 2);
    private boolean myLocationEnabled;
    final List<Marker> markers = new ArrayList<>();
    final Rect padding = new Rect();
    InfoWindowAdapter infoWindowAdapter;
    OnInfoWindowClickListener onInfoWindowClickListener;
    OnMapLongClickListener onMapLongClickListener;

    GoogleMap(MapView mapView) {
        this.mapView = mapView;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers, mapView);
        markers.add(marker);
        mapView.invalidate();
        return marker;
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = new CameraPosition(update.target, update.zoom);
        mapView.invalidate();
    }

    /**
     * Moves at once; the plain map has nothing to animate.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        padding.set(left, top, right, bottom);
        mapView.invalidate();
    }

    public void setMyLocationEnabled(boolean enabled) {
        // The flag is only stored: no location layer is drawn and no permission is checked,
        // whereas the real map shows the user's position and throws SecurityException without
        // location permission.
        myLocationEnabled = enabled;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        onMapLongClickListener = listener;
    }

    /**
     * Web Mercator: the whole world is 256 dp wide at zoom 0 and doubles with each zoom level.
     * The camera target sits at the centre of the area left inside the padding.
     */
    PointF toScreen(LatLng latLng) {
        LatLng target = cameraPosition.target;
        // Longitudes are not wrapped. With the camera at 179 and a marker at -179, the marker
        // lands almost a whole world width to the left, not just right of centre, unlike the real
        // map, which repeats the world sideways.
        return new PointF((float) (centerX() + worldX(latLng.longitude) - worldX(target.longitude)),
                (float) (centerY() + worldY(latLng.latitude) - worldY(target.latitude)));
    }

    LatLng fromScreen(float x, float y) {
        LatLng target = cameraPosition.target;
        double size = worldSize();
        double wx = worldX(target.longitude) + x - centerX();
        double wy = worldY(target.latitude) + y - centerY();
        double longitude = ((wx / size * 360) % 360 + 360) % 360 - 180;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy / size))));
        return new LatLng(latitude, longitude);
    }

    private double worldSize() {
        return 256 * mapView.getResources().getDisplayMetrics().density * Math.pow(2, cameraPosition.zoom);
    }

    private double worldX(double longitude) {
        return (longitude + 180) / 360 * worldSize();
    }

    private double worldY(double latitude) {
        double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(latitude))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize();
    }

    private float centerX() {
        return padding.left + (mapView.getWidth() - padding.left - padding.right) / 2f;
    }

    private float centerY() {
        return padding.top + (mapView.getHeight() - padding.top - padding.bottom) / 2f;
    }

    public interface InfoWindowAdapter {

        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnInfoWindowClickListener {

        void onInfoWindowClick(Marker marker);
    }

    public interface OnMapLongClickListener {

        void onMapLongClick(LatLng latLng);
    }
}
