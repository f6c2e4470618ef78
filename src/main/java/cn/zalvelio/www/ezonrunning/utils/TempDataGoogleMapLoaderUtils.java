/*
 * Draws a translucent mask, a red track line through the stored points and a rotated marker at the
 * last point on a GoogleMap, and moves the camera to frame the points. Map work runs from a
 * Handler on the main looper, chosen by the MSG codes. The map-loaded callback starts the work: it
 * posts the mask and, when there are points, a camera fit, then the track and marker 50 ms later.
 * Each draw adds its new overlay before removing the one kept in a field, so one of each remains.
 */
package cn.zalvelio.www.ezonrunning.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.gpslib.geo.AmapCoordinateConverter;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/***
 * 谷歌地图加载 工具类
 * */
public class TempDataGoogleMapLoaderUtils {
    private GoogleMap map;
    private boolean mapLoaded = false;
    /**
     * Track points, of which the last places the location marker; iteration over a copy-on-write
     * list works on a snapshot, so a concurrent change does not throw
     * ConcurrentModificationException.
     */
    private List<LatLng> points = new CopyOnWriteArrayList<>();
    //没有的用-999表示
    private double minLng = -999;
    private double maxLng = -999;
    private double maxLat = -999;
    private double minLat = -999;
    /**
     * These hold the overlays currently on the map, so the next draw can remove them after adding
     * their replacements.
     */
    private Polyline trackLine;
    private Polygon bgPolygon;
    private Marker locMarker;
    private BitmapDescriptor locIcon;
    private final int MSG_FIT_BOUNDS = 0;
    private final int MSG_DRAW_BG = 1;
    private final int MSG_DRAW_TRACK = 2;
    private final int MSG_UPDATE_MARKER = 3;
    private int[] startRgb = new int[]{177, 254, 0};
    private int[] endRgb = new int[]{255, 0, 30};
    private Handler handler;
    private Context appContext;

    public TempDataGoogleMapLoaderUtils(Context context, GoogleMap googleMap) {
        appContext = context.getApplicationContext();
        // The Handler is bound to the main looper, so every map call it makes runs on the main
        // thread, as GoogleMap requires.
        handler = new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_FIT_BOUNDS:
                        animateToBounds(null);
                        break;
                    case MSG_DRAW_BG:
                        drawBackgroundPolygon();
                        break;
                    case MSG_DRAW_TRACK:
                        // The track is drawn first and then the marker with rotation 0, so the
                        // marker is added after the line.
                        refreshTrack();
                        updateMarker(0);
                        break;
                    case MSG_UPDATE_MARKER:
                        updateMarker(msg.arg1);
                        break;
                }
            }

        };
        map = googleMap;
        locIcon = BitmapDescriptorFactory.fromResource(R.mipmap.icon_sport_loc_curr);
        map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                mapLoaded = true;

                //绘制遮罩
                handler.sendEmptyMessage(MSG_DRAW_BG);

                // With no points there is nothing to frame; the 50 ms delay queues the camera fit
                // ahead of the track.
                if (points.size() > 0) {
                    handler.sendEmptyMessage(MSG_FIT_BOUNDS);
                    handler.sendEmptyMessageDelayed(MSG_DRAW_TRACK, 50);
                }
            }
        });
    }

    /***刷新轨迹线*/
    private void refreshTrack() {
        drawBackgroundPolygon();
        setObjectAnimatorLine(points.size());
    }

    /***滑动到合适的经纬度*/
    private void animateToBounds(GoogleMap.CancelableCallback callback) {
        // Each corner is padded by 0.01 outward before conversion; for example, maxLat 30.5 and
        // minLng 120.2 give the north-west corner 30.51, 120.19, and the four converted corners
        // form the bounds.
        LatLngBounds bounds;
        // 上北下南左西右东
        // 11 12 21 22
        com.amap.api.maps.model.LatLng point11 = AmapCoordinateConverter.convert(maxLat + 0.01f, minLng - 0.01f, true);
        LatLng p11 = new LatLng(point11.latitude, point11.longitude);
        com.amap.api.maps.model.LatLng point12 = AmapCoordinateConverter.convert(minLat - 0.01f, minLng - 0.01f, true);
        LatLng p12 = new LatLng(point12.latitude, point12.longitude);

        com.amap.api.maps.model.LatLng point21 = AmapCoordinateConverter.convert(maxLat + 0.01f, maxLng + 0.01f, true);
        LatLng p21 = new LatLng(point21.latitude, point21.longitude);
        com.amap.api.maps.model.LatLng point22 = AmapCoordinateConverter.convert(minLat - 0.01f, maxLng + 0.01f, true);
        LatLng p22 = new LatLng(point22.latitude, point22.longitude);

        bounds = LatLngBounds.builder().include(p11).include(p12).include(p21).include(p22).build();

        // newLatLngBounds with 18 px padding needs a laid-out map view; this method is reached
        // only through MSG_FIT_BOUNDS, which is posted after the map has loaded.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, 18);
        final int duration = 10;
        map.animateCamera(cameraUpdate, duration, callback);
    }

    /**
     * 绘制背景遮罩（路线、marker下面）
     */
    private void drawBackgroundPolygon() {
        if (map == null) return;
        int bgColor = appContext.getResources().getColor(R.color.black_20_alpha);
        // The rectangle spans latitudes ±80 and longitudes ±170, so the translucent color covers
        // nearly the whole map.
        Polygon polygon = map.addPolygon(new PolygonOptions()
                .add(new LatLng(80.0, -170.0))
                .add(new LatLng(80.0, 170.0))
                .add(new LatLng(-80.0, 170.0))
                .add(new LatLng(-80.0, -170.0))
                .fillColor(bgColor)
                .strokeColor(bgColor)
                .strokeWidth(1));
        if (bgPolygon != null) bgPolygon.remove();
        bgPolygon = polygon;
    }

    /**
     * 更新当前位置的marker
     */
    private void updateMarker(float locAzimuth) {
        // Without a point there is nothing to place, and in that case the old marker is kept.
        if (points.size() == 0) return;

        if (locMarker != null) locMarker.remove();
        LatLng currPoint = points.get(points.size() - 1);

        //把bearing转为-bearing
        if (locAzimuth % 180 != 0) {
            // Worked values: 90 becomes -90 and 270 becomes 90, while 0, 180 and 360 stay as they
            // are; negatives such as -90 are negated too.
            if (locAzimuth < 180) locAzimuth = -locAzimuth;
            else locAzimuth = 180 - (locAzimuth - 180);
        }

        locMarker = map.addMarker(new MarkerOptions()
                .position(currPoint)
                .icon(locIcon)
                .rotation(locAzimuth)
                .anchor(0.5f, 0.5f));
    }

    //绘制轨迹线
    private void setObjectAnimatorLine(int size) {
        // size must be at most points.size(), or subList throws IndexOutOfBoundsException;
        // refreshTrack passes the full size.
        PolylineOptions polylineOptions = new PolylineOptions()
                .width(appContext.getResources().getDimensionPixelSize(R.dimen.dp6))
                .addAll(points.subList(0, size))
                .color(0xFFFF0000);
        Polyline line = map.addPolyline(polylineOptions);
        if (null != trackLine) {
            trackLine.remove();
        }
        trackLine = line;
    }
}
