// Stand-in for the AMap SDK (com.amap.api), which no registry serves: only the names and members the
// program calls. Map drawing is not done: the map keeps its overlays and camera so the code runs.
package com.amap.api.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/** The map of a MapView: overlays, camera, type and listeners. */
public final class AMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_NIGHT = 3;

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMapScreenShotListener {
        void onMapScreenShot(Bitmap bitmap);

        void onMapScreenShot(Bitmap bitmap, int status);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    private final View view;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Object> overlays = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10, 0, 0);
    private int mapType = MAP_TYPE_NORMAL;
    private OnCameraChangeListener cameraChangeListener;
    private OnMapClickListener mapClickListener;
    private OnMapTouchListener mapTouchListener;
    private boolean showMapText = true;

    AMap(View view) {
        this.view = view;
    }

    int width() {
        return view.getWidth() > 0 ? view.getWidth() : 1080;
    }

    int height() {
        return view.getHeight() > 0 ? view.getHeight() : 1080;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public int getMapType() {
        return mapType;
    }

    public void showMapText(boolean show) {
        showMapText = show;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    /**
     * The new camera is applied at once and both camera listeners are called right away, before
     * moveCamera returns.
     */
    public void moveCamera(CameraUpdate update) {
        camera = update.change.apply(camera, width(), height());
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(camera);
            cameraChangeListener.onCameraChangeFinish(camera);
        }
    }

    public void animateCamera(CameraUpdate update) {
        animateCamera(update, null);
    }

    /**
     * There is no animation: the camera jumps at once and onFinish is posted to the main looper. A
     * duration given to the overload below is ignored, where AMap moves over that time.
     */
    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            main.post(callback::onFinish);
        }
    }

    public void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
        animateCamera(update, callback);
    }

    public void stopAnimation() {
    }

    public float getMaxZoomLevel() {
        return 20;
    }

    public float getMinZoomLevel() {
        return 3;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker[] m = new Marker[1];
        m[0] = new Marker(options, () -> overlays.remove(m[0]));
        overlays.add(m[0]);
        return m[0];
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline[] p = new Polyline[1];
        p[0] = new Polyline(options, () -> overlays.remove(p[0]));
        overlays.add(p[0]);
        return p[0];
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon[] p = new Polygon[1];
        p[0] = new Polygon(options, () -> overlays.remove(p[0]));
        overlays.add(p[0]);
        return p[0];
    }

    public void clear() {
        overlays.clear();
    }

    /**
     * keepMyLocation is ignored and every overlay is removed. With true, AMap keeps the
     * my-location marker.
     */
    public void clear(boolean keepMyLocation) {
        overlays.clear();
    }

    public List<Marker> getMapScreenMarkers() {
        List<Marker> markers = new ArrayList<>();
        for (Object o : overlays) {
            if (o instanceof Marker) {
                markers.add((Marker) o);
            }
        }
        return markers;
    }

    /**
     * Posts onMapLoaded each time a listener is set, where AMap calls it once the map has finished
     * loading.
     */
    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        if (listener != null) {
            main.post(listener::onMapLoaded);
        }
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        mapTouchListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    /**
     * The listener is dropped, so marker clicks never reach it, where AMap calls it when a marker
     * is tapped.
     */
    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
    }

    /** Hands the listener a picture of the map view. */
    public void getMapScreenShot(OnMapScreenShotListener listener) {
        main.post(() -> {
            Bitmap bitmap = Bitmap.createBitmap(width(), height(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            listener.onMapScreenShot(bitmap);
            listener.onMapScreenShot(bitmap, 1);
        });
    }

    // Web Mercator, 256 px tiles
    static double[] world(LatLng p, float zoom) {
        double scale = 256 * Math.pow(2, zoom);
        double siny = Math.min(Math.max(Math.sin(Math.toRadians(p.latitude)), -0.9999), 0.9999);
        return new double[]{scale * (0.5 + p.longitude / 360), scale * (0.5 - Math.log((1 + siny) / (1 - siny)) / (4 * Math.PI))};
    }

    static LatLng fromWorld(double x, double y, float zoom) {
        double scale = 256 * Math.pow(2, zoom);
        double lng = (x / scale - 0.5) * 360;
        double n = Math.PI - 2 * Math.PI * y / scale;
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(n))), lng);
    }

    static float zoomFor(LatLngBounds bounds, int width, int height) {
        for (float z = 20; z > 3; z -= 0.5f) {
            double[] sw = world(bounds.southwest, z), ne = world(bounds.northeast, z);
            if (Math.abs(ne[0] - sw[0]) <= width && Math.abs(sw[1] - ne[1]) <= height) {
                return z;
            }
        }
        return 3;
    }
}
