// Stand-in for Google Maps, which is served here only in its AndroidX-era versions: a plain area
// with the markers drawn where the camera puts them. A tap on a marker shows its info window, a
// tap on that window calls the info-window click listener, and a long press hands the listener
// the LatLng under the finger.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;

public class MapView extends FrameLayout {

    private final GoogleMap map = new GoogleMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect infoWindowBounds = new Rect();
    private final GestureDetector gestureDetector;
    private Marker infoWindowMarker;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onTap((int) e.getX(), (int) e.getY());
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (map.onMapLongClickListener != null) {
                    map.onMapLongClickListener.onMapLongClick(map.fromScreen(e.getX(), e.getY()));
                }
            }
        });
    }

    /**
     * The callback runs later on the main thread, as with a real map.
     */
    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }

    /**
     * These lifecycle calls do nothing in this stub, and the view draws without them; the real
     * MapView needs them forwarded before it loads and shows the map.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onLowMemory() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only taps and long presses are handled: dragging or pinching never moves the camera,
        // unlike the real map.
        return gestureDetector.onTouchEvent(event);
    }

    private void onTap(int x, int y) {
        if (infoWindowMarker != null && infoWindowBounds.contains(x, y)) {
            if (map.onInfoWindowClickListener != null) {
                map.onInfoWindowClickListener.onInfoWindowClick(infoWindowMarker);
            }
            return;
        }
        // A marker tap only opens its info window; the camera stays where it is, whereas the real
        // map by default also moves the camera to the marker.
        infoWindowMarker = null;
        for (int i = map.markers.size() - 1; i >= 0; i--) {
            if (markerBounds(map.markers.get(i)).contains(x, y)) {
                infoWindowMarker = map.markers.get(i);
                break;
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xFFE8E4DA);
        for (Marker marker : map.markers) {
            Rect bounds = markerBounds(marker);
            Drawable icon = icon(marker);
            canvas.save();
            canvas.rotate(marker.getRotation(), bounds.centerX(), bounds.bottom);
            if (icon != null) {
                icon.setBounds(bounds);
                icon.draw(canvas);
            } else {
                paint.setColor(Color.RED);
                canvas.drawCircle(bounds.centerX(), bounds.centerY(), bounds.width() / 2f, paint);
            }
            canvas.restore();
        }
        if (infoWindowMarker != null && map.markers.contains(infoWindowMarker)) {
            drawInfoWindow(canvas, infoWindowMarker);
        }
    }

    /**
     * The adapter's whole window if it gives one, else its contents (or the title and snippet)
     * in a white frame, standing on top of the marker.
     */
    private void drawInfoWindow(Canvas canvas, Marker marker) {
        GoogleMap.InfoWindowAdapter adapter = map.infoWindowAdapter;
        // The adapter is asked again on every redraw and its view is drawn directly, whereas the
        // real map asks it once when the window opens and then shows a snapshot.
        View window = adapter == null ? null : adapter.getInfoWindow(marker);
        View content = window != null || adapter == null ? window : adapter.getInfoContents(marker);
        if (content == null) {
            TextView text = new TextView(getContext());
            text.setTextColor(Color.BLACK);
            text.setText(marker.getSnippet() == null ? marker.getTitle() : marker.getTitle() + "\n" + marker.getSnippet());
            content = text;
        }
        int frame = window == null ? (int) (8 * getResources().getDisplayMetrics().density) : 0;
        content.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
        Rect anchor = markerBounds(marker);
        int width = content.getMeasuredWidth() + 2 * frame;
        int height = content.getMeasuredHeight() + 2 * frame;
        infoWindowBounds.set(anchor.centerX() - width / 2, anchor.top - height, anchor.centerX() - width / 2 + width, anchor.top);
        if (frame > 0) {
            paint.setColor(Color.WHITE);
            canvas.drawRect(infoWindowBounds, paint);
        }
        canvas.save();
        canvas.translate(infoWindowBounds.left + frame, infoWindowBounds.top + frame);
        content.draw(canvas);
        canvas.restore();
    }

    /**
     * The icon stands with its bottom centre on the marker's position.
     */
    private Rect markerBounds(Marker marker) {
        PointF point = map.toScreen(marker.getPosition());
        Drawable icon = icon(marker);
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        int width = icon != null && icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : size;
        int height = icon != null && icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : size;
        return new Rect((int) point.x - width / 2, (int) point.y - height, (int) point.x - width / 2 + width, (int) point.y);
    }

    private Drawable icon(Marker marker) {
        return marker.getIcon() == null ? null : getContext().getDrawable(marker.getIcon().getResourceId());
    }
}
