/*
 * Draws a recorded sport track on an AMap. loadLocation splits the protobuf location list into
 * segments wherever consecutive points are more than 200 metres apart, colours each point by
 * velocity, and records the raw bounding box. After the map reports loaded, a handler runs the
 * zoom, the fit to bounds, the dark cover polygon and the track display in that order through
 * staggered delayed messages. The track is either grown by an ObjectAnimator that drives setLine
 * with a rising point count, or drawn at once. destory cancels the animation and pending messages.
 */
package cn.zalvelio.www.ezonrunning.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

import cn.zalvelio.www.database.entity.SportMovementEntity;
import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.gpslib.geo.AmapCoordinateConverter;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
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
import com.zalvelio.protocbuf.entity.Movement;

import java.util.ArrayList;
import java.util.List;

public class MapLoaderUtils {
    /**
     * Handler message codes only need to be distinct; the run order comes from the delays in
     * loadLocation.
     */
    private final int MSG_CHANGE_CAMEAR = 0;
    private final int MSG_INIT_CAMEAR = 3;
    private final int MSG_CHANGE_COVERMAP = 1;
    private final int MSG_CHANGE_SHOW_LOCATION = 2;
    private AMap mAMap;
    private Context mContext;
    private Movement.MovementData data;
    private SportMovementEntity entity;
    private ObjectAnimator animator;
    private Handler mHandler;
    private boolean haveOffset = false;
    private BitmapDescriptor startBitmapDescriptor, endBitmapDescriptor, animBitmapDescriptor;
    private int dashColor;
    private Polygon polygon;
    private Marker endMarker;

    /**
     * RGB end points for the track gradient: velocity 0 maps to the first array and velocity 1 to
     * the second.
     */
    private int[] colorValueStart = {177, 254, 0};// 绿
    private int[] colorValueEnd = {255, 0, 30};// 红

    /**
     * Parallel structures: each inner LatLng list is one segment of converted points, and the
     * matching colorList entry holds one colour per point.
     */
    private List<List<LatLng>> latLngList = new ArrayList<>();
    private List<List<Integer>> colorList = new ArrayList<>();

    /**
     * -999 marks a bound as unset, so the first location fills all four. These bounds keep raw,
     * unconverted coordinates, and changeCamera converts the corners.
     */
    private double left = -999, right = -999, top = -999, bottom = -999;

    /**
     * oldPolyline holds lines from earlier setLine calls, removed once the current call's lines in
     * newPolyline are on the map.
     */
    private List<Polyline> oldPolyline = new ArrayList<>();
    private List<Polyline> newPolyline = new ArrayList<>();

    public MapLoaderUtils(Context context, AMap aMap, Movement.MovementData data, SportMovementEntity entity) {
        mContext = context;
        // A Handler built without a Looper binds to the constructing thread's looper, so the
        // constructor must run on a thread that has one.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_CHANGE_SHOW_LOCATION) {
                    // obj carries the Boolean hasAnim captured in loadLocation.
                    boolean hasAnim = (boolean) msg.obj;
                    _showImpl(hasAnim);
                } else if (msg.what == MSG_CHANGE_COVERMAP) {
                    coverMap();
                } else if (msg.what == MSG_CHANGE_CAMEAR) {
                    changeCamera(null);
                } else if (msg.what == MSG_INIT_CAMEAR) {
                    initCamera();
                }
            }
        };

        mAMap = aMap;
        this.data = data;
        this.entity = entity;

        // Colour of the dotted connectors that setLine draws across gaps between segments.
        dashColor = mContext.getResources().getColor(R.color.gray_line);



    }

    public void setHaveOffset(boolean haveOffset) {
        this.haveOffset = haveOffset;
    }

    /**
     * Cancelling an Android Animator also fires onAnimationEnd, so animEnded still places the end
     * marker.
     */
    public void destory() {
        if (animator != null) {
            animator.cancel();
        }

        mHandler.removeMessages(MSG_CHANGE_SHOW_LOCATION);
        mHandler.removeMessages(MSG_CHANGE_COVERMAP);
        mHandler.removeMessages(MSG_CHANGE_CAMEAR);
        mHandler.removeMessages(MSG_INIT_CAMEAR);
    }

    /**
     * Linear per-channel interpolation that uses velocity directly as the fraction, with no
     * clamping. Example: v = 0.5 gives (177+78*0.5, 254-254*0.5, 0+30*0.5), truncated to (216,
     * 127, 15).
     */
    private int getColorValue(float v) {
        int[] resultColor = new int[3];
        for (int i = 0; i < colorValueStart.length; i++) {
            resultColor[i] = (int) (colorValueStart[i] + (colorValueEnd[i] - colorValueStart[i]) * v);
        }

        return Color.rgb(resultColor[0], resultColor[1], resultColor[2]);
    }

    /**
     * Returns early on an empty list, which leaves the map untouched. The segment lists and bounds
     * are fields, so a second call on the same instance appends to the first call's data.
     */
    public void loadLocation(final boolean hasAnim) {
        List<Movement.MovementLocation> locationList = data.getLocListList();
        if (locationList.size() == 0)
            return;

        startBitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.icon_sport_loc_start);
        endBitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.icon_sport_loc_end);
        animBitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.icon_sport_loc_anim);

        ArrayList<LatLng> subLatLng = new ArrayList<>();
        ArrayList<Integer> subColor = new ArrayList<>();

        for (int i = 0; i < locationList.size(); i++) {
            Movement.MovementLocation location = locationList.get(i);
            if (left == -999)
                left = location.getLongitude();

            if (right == -999)
                right = location.getLongitude();

            if (top == -999)
                top = location.getLatitude();

            if (bottom == -999)
                bottom = location.getLatitude();

            left = Math.min(left, location.getLongitude());
            right = Math.max(right, location.getLongitude());
            top = Math.max(top, location.getLatitude());
            bottom = Math.min(bottom, location.getLatitude());

            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            // Points are stored after AmapCoordinateConverter conversion, but the 200 m gap test
            // below uses the raw coordinates.
            subLatLng.add(AmapCoordinateConverter.convert(latLng));
            subColor.add(getColorValue(location.getVelocity()));

            if (i < locationList.size() - 1) {
                Movement.MovementLocation nextLocation = locationList.get(i + 1);
                LatLng nextLatLng = new LatLng(nextLocation.getLatitude(), nextLocation.getLongitude());
                // A jump of more than 200 m to the next point closes the current segment. Example:
                // gaps of 50 m, 50 m and then 300 m put the first three points in one segment and
                // start a new one at the fourth.
                if (AMapUtils.calculateLineDistance(latLng, nextLatLng) > 200) {
                    latLngList.add(subLatLng);
                    colorList.add(subColor);

                    subLatLng = new ArrayList<>();
                    subColor = new ArrayList<>();
                }
            }
        }

        // The last segment always holds at least the final point, because the last iteration never
        // splits.
        if (subLatLng.size() > 0){
            latLngList.add(subLatLng);
            colorList.add(subColor);
        }

        // Drawing waits for the map to load, and the listener clears itself so it fires once.
        // Delays of 0, 30, 80 and 120 ms queue the zoom, the fit to bounds, the cover, and then
        // the track.
        mAMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                mAMap.setOnMapLoadedListener(null);
                mHandler.sendEmptyMessage(MSG_INIT_CAMEAR);
                mHandler.sendEmptyMessageDelayed(MSG_CHANGE_CAMEAR, 30);
                mHandler.sendEmptyMessageDelayed(MSG_CHANGE_COVERMAP, 80);
                Message ms = mHandler.obtainMessage(MSG_CHANGE_SHOW_LOCATION, hasAnim);
                mHandler.sendMessageDelayed(ms, 120);
            }
        });
    }

    private void coverMap() {
        //用遮罩覆盖整个地图
        int color = mContext.getResources().getColor(R.color.black_map_cover);
        // The cover spans latitude ±80 and longitude ±170. The new polygon is added before any
        // previous one is removed, so repeated calls leave exactly one cover on the map.
        Polygon newPolygon = mAMap.addPolygon(new PolygonOptions()
                .add(new LatLng(80, -170),
                        new LatLng(80, 170),
                        new LatLng(-80, 170),
                        new LatLng(-80, -170))
                .fillColor(color).strokeColor(color).strokeWidth(1));

        if (polygon != null)
            polygon.remove();
        polygon = newPolygon;
    }


    /**
     * Both branches draw the cover and put the start marker on the first point of the first
     * segment. Without animation, setLine draws every point at once and animEnded then places the
     * end marker.
     */
    private void _showImpl(boolean hasAnim) {
        if (hasAnim) {
            coverMap();
            addMarker(latLngList.get(0).get(0), startBitmapDescriptor);
            anim();
        } else {
            coverMap();
            addMarker(latLngList.get(0).get(0), startBitmapDescriptor);
            int sum = 0;
            for (int i = 0; i < latLngList.size(); i++){
                sum += latLngList.get(i).size();
            }
            setLine(sum);
            animEnded();
        }
    }

    private Marker addMarker(LatLng latLng, BitmapDescriptor bitmapDescriptor) {
        return mAMap.addMarker(new MarkerOptions().position(latLng).icon(bitmapDescriptor).anchor(.5f, .5f));
    }

    private void anim() {
        // The duration is 500 ms per kilometre of the entity's total metres; for example, 5230 m
        // gives 2615 ms.
        long time = (long) (entity.getTotalMetres() / 1000f * 500);

        int sum = 0;
        for (int i = 0; i < latLngList.size(); i++){
            sum += latLngList.get(i).size();
        }

        // ObjectAnimator calls setLine by reflection through the property name "line", so setLine
        // must stay public and keep that name. Values run from 1 to the total point count.
        animator = ObjectAnimator.ofInt(this, "line", 1, sum);
        animator.setDuration(time);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animEnded();
            }
        });

        animator.start();
    }

    /**
     * Draws the first size points across all segments as gradient polylines, with dotted
     * connectors after each segment drawn in full. It then removes earlier lines and moves the
     * progress marker to the last point drawn.
     */
    public void setLine(int size) {
        int sum = 0;
        newPolyline.clear();
        LatLng lastLatLng = null;
        for (int i = 0; i < latLngList.size(); i++){
            List<LatLng> path = latLngList.get(i);
            sum += path.size();
            boolean isBreak = false;
            PolylineOptions options = new PolylineOptions().useGradient(true).width(mContext.getResources().getDimensionPixelSize(R.dimen.dp4));
            // sum is the cumulative point count up to and including this segment, so a segment is
            // drawn whole when all of its points fit within size.
            if (sum <= size) {
                options.addAll(path)
                        .colorValues(colorList.get(i));
            } else{
                // Example: segments of 4 and 5 points with size 6. The second has sum 9, so index
                // = max(1, min(6-4+1, 5)) = 3. The max keeps at least one point so that subList
                // and lastLatLng have something to use.
                int index = Math.max(1, Math.min(size - (sum - path.size()) + 1, path.size()));
                List<LatLng> subPath = path.subList(0, index);
                options.addAll(subPath)
                        .colorValues(colorList.get(i).subList(0, index));
                isBreak = true;
                // lastLatLng is assigned only in this partial-segment branch.
                lastLatLng = subPath.get(subPath.size() - 1);
            }

            Polyline line = mAMap.addPolyline(options);
            newPolyline.add(line);

            if (isBreak)
                break;

            // The connector joins this segment's last point to the next segment's first point and
            // is drawn only after this segment was drawn in full.
            if (i < latLngList.size() - 1){
                LatLng end = path.get(path.size() - 1);
                LatLng newStart = latLngList.get(i + 1).get(0);
                PolylineOptions options1 = new PolylineOptions().width(mContext.getResources().getDimensionPixelSize(R.dimen.dp4)).setDottedLine(true).color(dashColor).add(end, newStart);
                Polyline line1 = mAMap.addPolyline(options1);
                newPolyline.add(line1);
            }
        }

        // Old lines are removed only after the new ones are added, so the track stays visible
        // between frames.
        for (int i = 0; i < oldPolyline.size(); i++){
            oldPolyline.get(i).remove();
        }

        oldPolyline.addAll(newPolyline);

        if (endMarker != null)
            endMarker.remove();

        endMarker = addMarker(lastLatLng, animBitmapDescriptor);
    }

    private void initCamera() {
        // Zooms to level 20 with a 2 ms animation, before the fit-to-bounds message arriving 30 ms
        // later.
        mAMap.animateCamera(CameraUpdateFactory.zoomTo(20), 2, null);
    }

    /*
     * 地图展示区域复位
     * */
    private void changeCamera(AMap.CancelableCallback callback) {
        // Builds bounds from the four converted corners of the raw box and fits the camera to them
        // with 18 px of padding.
        CameraUpdate update = CameraUpdateFactory.newLatLngBounds(LatLngBounds.builder()
                        .include(AmapCoordinateConverter.convert(new LatLng(top, left)))
                        .include(AmapCoordinateConverter.convert(new LatLng(bottom, left)))
                        .include(AmapCoordinateConverter.convert(new LatLng(top, right)))
                        .include(AmapCoordinateConverter.convert(new LatLng(bottom, right))).build(),
                18);
        if (callback != null) {
            mAMap.animateCamera(update, 10, callback);
        } else {
            mAMap.animateCamera(update, 10, callback);
        }
    }

    /**
     * Replaces the moving marker with the end icon at the last point of the last segment.
     */
    private void animEnded() {
        if (endMarker != null)
            endMarker.remove();

        List<LatLng> end = latLngList.get(latLngList.size() - 1);
        addMarker(end.get(end.size() - 1), endBitmapDescriptor);
    }

}
