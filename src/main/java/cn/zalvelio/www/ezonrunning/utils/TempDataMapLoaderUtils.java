/*
 * Draws a live sport track on an AMap: a mask that dims the globe, a polyline through the stored
 * points and a rotated marker at the last point. loadLocations runs off the main thread and
 * rebuilds the point list and the bounding box; every change to the map is then made by a
 * main-looper handler in answer to messages. When the map reports it has loaded, it posts the
 * mask, and showTrack posts a camera fit followed 50 ms later by a track redraw that also resets
 * the marker. updateHeading only re-posts the marker, and release clears the queue and everything
 * drawn.
 */
package cn.zalvelio.www.ezonrunning.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.zalvelio.www.database.entity.LocationEntity;
import cn.zalvelio.www.ezonrunning.common.R;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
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
import java.util.concurrent.CopyOnWriteArrayList;

/***
 * 高德地图加载 工具类: the AMap version of TempDataGoogleMapLoaderUtils, for the running sport's
 * track. The stored points are already in the map's coordinates (LocationHolder converts them when
 * it stores them).
 * */
public class TempDataMapLoaderUtils {
    private AMap map;
    /**
     * Set by the map's load callback. Before it is set, loadLocations only stores the points, and
     * the callback draws whatever is stored.
     */
    private boolean mapLoaded = false;
    /**
     * Copy-on-write so the handler can read the points while loadLocations replaces them.
     */
    private List<LatLng> points = new CopyOnWriteArrayList<>();
    //没有的用-999表示
    private double minLng = -999;
    /**
     * Set together with points by loadLocations; showTrack checks the point count before it posts
     * the fit that reads these values.
     */
    private double maxLng = -999;
    private double maxLat = -999;
    private double minLat = -999;
    private Polyline trackLine;
    private Polygon bgPolygon;
    private Marker locMarker;
    private BitmapDescriptor locIcon;
    /**
     * Message codes for the handler's what field; each one selects a single drawing step.
     */
    private final int MSG_FIT_BOUNDS = 0;
    private final int MSG_DRAW_BG = 1;
    private final int MSG_DRAW_TRACK = 2;
    private final int MSG_UPDATE_MARKER = 3;
    private Handler handler;
    private Context appContext;

    public TempDataMapLoaderUtils(Context context, AMap aMap) {
        // Only the application context is kept; it is used later to look up the mask colour and
        // the line width.
        appContext = context.getApplicationContext();
        // All drawing runs on the main looper; the map calls below must not be made from other
        // threads.
        handler = new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_FIT_BOUNDS:
                        animateToBounds();
                        break;
                    case MSG_DRAW_BG:
                        drawBackgroundPolygon();
                        break;
                    case MSG_DRAW_TRACK:
                        refreshTrack();
                        // After a track redraw the marker is put back at the last point with no
                        // rotation.
                        updateMarker(0);
                        break;
                    case MSG_UPDATE_MARKER:
                        updateMarker(msg.arg1);
                        break;
                }
            }

        };
        map = aMap;
        // Built once and shared by every marker that updateMarker adds.
        locIcon = BitmapDescriptorFactory.fromResource(R.mipmap.icon_sport_loc_curr);
        map.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                mapLoaded = true;
                //绘制遮罩
                handler.sendEmptyMessage(MSG_DRAW_BG);
                showTrack();
            }
        });
    }

    /**
     * The sport's points so far (called off the main thread): they replace the drawn track once
     * the map has loaded.
     */
    public void loadLocations(List<LocationEntity> locations) {
        List<LatLng> list = new ArrayList<>();
        // Every edge starts at -999, so a list with no usable point leaves the fields at that
        // value.
        double minLngNew = -999, maxLngNew = -999, maxLatNew = -999, minLatNew = -999;
        for (LocationEntity entity : locations) {
            // A point that lacks either coordinate is skipped and does not count toward the box.
            if (entity.getLat() == null || entity.getLng() == null) {
                continue;
            }
            double lat = entity.getLat();
            double lng = entity.getLng();
            // The first valid point seeds both ends of each range. Points (30.1, 120.2) and then
            // (30.3, 120.0) end with lat 30.1..30.3 and lng 120.0..120.2.
            if (list.isEmpty()) {
                minLngNew = maxLngNew = lng;
                minLatNew = maxLatNew = lat;
            } else {
                minLngNew = Math.min(minLngNew, lng);
                maxLngNew = Math.max(maxLngNew, lng);
                minLatNew = Math.min(minLatNew, lat);
                maxLatNew = Math.max(maxLatNew, lat);
            }
            list.add(new LatLng(lat, lng));
        }
        // The results are assigned only after the loop, and points gets a new list object instead
        // of changing the one the handler may be reading.
        minLng = minLngNew;
        maxLng = maxLngNew;
        maxLat = maxLatNew;
        minLat = minLatNew;
        points = new CopyOnWriteArrayList<>(list);
        // Each call made while the map is loaded queues a new fit-and-redraw pair; a later redraw
        // simply replaces the earlier line.
        if (mapLoaded) {
            showTrack();
        }
    }

    /**
     * The heading in degrees the current position's marker points to.
     */
    public void updateHeading(float heading) {
        // The heading is truncated to an int so it fits in arg1: 45.7 becomes 45.
        handler.obtainMessage(MSG_UPDATE_MARKER, (int) heading, 0).sendToTarget();
    }

    /**
     * Drops pending drawing and removes what was drawn.
     */
    public void release() {
        // Pending messages are removed first, so no step that is already queued draws again after
        // the objects are removed.
        handler.removeCallbacksAndMessages(null);
        if (trackLine != null) trackLine.remove();
        if (bgPolygon != null) bgPolygon.remove();
        if (locMarker != null) locMarker.remove();
        // Nulled so that a later draw does not call remove on objects that are already gone.
        trackLine = null;
        bgPolygon = null;
        locMarker = null;
    }

    private void showTrack() {
        // With no points only the mask is drawn; fitting bounds needs real min and max values.
        if (points.size() > 0) {
            handler.sendEmptyMessage(MSG_FIT_BOUNDS);
            // The track is drawn 50 ms after the camera move is posted, so the fit message is
            // always handled first.
            handler.sendEmptyMessageDelayed(MSG_DRAW_TRACK, 50);
        }
    }

    /***刷新轨迹线*/
    private void refreshTrack() {
        // The mask is redrawn first so it lies under the new track line.
        drawBackgroundPolygon();
        // Passes the size read now. setObjectAnimatorLine caps it by the list it reads itself, so
        // a list swapped in between cannot overrun subList.
        setObjectAnimatorLine(points.size());
    }

    /***滑动到合适的经纬度*/
    private void animateToBounds() {
        // 上北下南左西右东, each edge 0.01 degrees out
        LatLngBounds bounds = LatLngBounds.builder()
                .include(new LatLng(maxLat + 0.01f, minLng - 0.01f))
                .include(new LatLng(minLat - 0.01f, minLng - 0.01f))
                .include(new LatLng(maxLat + 0.01f, maxLng + 0.01f))
                .include(new LatLng(minLat - 0.01f, maxLng + 0.01f))
                .build();
        // 18 is the padding in pixels around the bounds.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, 18);
        // A 10 ms animation makes the camera move look almost instant.
        map.animateCamera(cameraUpdate, 10, null);
    }

    /**
     * 绘制背景遮罩（路线、marker下面）
     */
    private void drawBackgroundPolygon() {
        if (map == null) return;
        int bgColor = appContext.getResources().getColor(R.color.black_20_alpha);
        // A dark fill of nearly the whole globe (±80 latitude, ±170 longitude) dims the base map
        // under the track.
        Polygon polygon = map.addPolygon(new PolygonOptions()
                .add(new LatLng(80.0, -170.0))
                .add(new LatLng(80.0, 170.0))
                .add(new LatLng(-80.0, 170.0))
                .add(new LatLng(-80.0, -170.0))
                .fillColor(bgColor)
                .strokeColor(bgColor)
                .strokeWidth(1));
        // The old mask is removed only after the new one exists, so the map is never left without
        // one.
        if (bgPolygon != null) bgPolygon.remove();
        bgPolygon = polygon;
    }

    /**
     * 更新当前位置的marker
     */
    private void updateMarker(float locAzimuth) {
        // No points means no marker; the last point is the current position.
        List<LatLng> pts = points;
        // points is read once, so the size check and the get use the same list even if
        // loadLocations swaps it in the meantime.
        if (pts.size() == 0) return;

        // Unlike the line and the mask, the old marker is removed before the new one is added.
        if (locMarker != null) locMarker.remove();
        LatLng currPoint = pts.get(pts.size() - 1);

        //把bearing转为-bearing
        if (locAzimuth % 180 != 0) {
            // Turns heading h into an angle equal to -h modulo 360: 90 gives -90, 200 gives 160
            // and 270 gives 90, while multiples of 180 pass unchanged.
            if (locAzimuth < 180) locAzimuth = -locAzimuth;
            else locAzimuth = 180 - (locAzimuth - 180);
        }

        // Anchor 0.5, 0.5 centres the icon on the point.
        locMarker = map.addMarker(new MarkerOptions()
                .position(currPoint)
                .icon(locIcon)
                .rotateAngle(locAzimuth)
                .anchor(0.5f, 0.5f));
    }

    //绘制轨迹线
    private void setObjectAnimatorLine(int size) {
        List<LatLng> pts = points;
        PolylineOptions polylineOptions = new PolylineOptions()
                .width(appContext.getResources().getDimensionPixelSize(R.dimen.dp6))
                .addAll(pts.subList(0, Math.min(size, pts.size())))
                .color(0xFFFF0000);
        Polyline line = map.addPolyline(polylineOptions);
        // The new line is added before the old one is removed, so the track does not blink out.
        if (null != trackLine) {
            trackLine.remove();
        }
        trackLine = line;
    }
}
