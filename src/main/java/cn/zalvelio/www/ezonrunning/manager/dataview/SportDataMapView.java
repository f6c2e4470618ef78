/*
 * Shows a live sport session on an AMap map and in a set of TextViews. Location callbacks post
 * messages to a Handler on the main looper. The Handler turns them into TrackPoints, appends the
 * undrawn ones to the last list in trackSegments, and redraws every segment as polylines, while
 * the marker and camera follow the newest point. The constructor picks labels and placeholders
 * from the sport type and mode, and bindSportData later fills the same views for that layout. Map
 * drawing only happens while map is non-null; release sets it to null and drops any queued
 * messages.
 */
package cn.zalvelio.www.ezonrunning.manager.dataview;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.ezonrunning.manager.entity.AppSportDataInfo;
import cn.zalvelio.www.ezonrunning.manager.sport.SportConstants;
import cn.zalvelio.www.ezonrunning.utils.HeartRateZones;
import cn.zalvelio.www.ezonrunning.utils.PaceUtils;
import cn.zalvelio.www.ezonrunning.utils.SportFormat;
import cn.zalvelio.www.gpslib.entity.LocationHolder;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.zalvelio.sportwatch.ble2.BLEManagerProxy;
import com.cyrorio.lib.base.app.LibApplication;
import com.cyrorio.lib.base.utils.DateUtils;
import com.cyrorio.lib.base.utils.EZLog;
import com.cyrorio.lib.base.utils.NumberUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SportDataMapView extends BaseSportDataViewer {
    /**
     * Message codes for the Handler below; each one is handled in handleMessage on the main
     * looper, where the map and views are touched.
     */
    private static final int MSG_LOCATION_START = 1;
    private static final int MSG_DRAW_TRACK = 2;
    private static final int MOVE_MAKER = 3;
    private static final int MSG_MOVE_CAMERA = 4;

    /**
     * Point the marker should sit on. It is read when MOVE_MAKER is handled, so the marker goes to
     * whatever target was set last, not the one current when the message was sent.
     */
    private LatLng cameraTarget;
    /**
     * Milliseconds of the last camera animation. It starts at 0, so the first moveCamera call
     * always animates.
     */
    private long lastCameraMoveTime;
    private AMap map;
    /**
     * Mode from the constructor; both the constructor and bindSportData branch on it to decide
     * which value fills the main, left, center and right slots.
     */
    private int sportMode;
    /**
     * Target heart rate, read once at construction; setCount compares against it to show the heart
     * icon.
     */
    private int targetValue;
    private int lineWidth;
    private int redColor;
    /*地图上的方向箭头*/
    private float markerRotation = 30;

    private BitmapDescriptor markerIcon;
    /**
     * Marker for the current position; moveMarker replaces it rather than moving it.
     */
    private Marker locationMarker;
    /*当前的定位线*/
    private Polyline currentTrackLine;

    private Context context;
    /**
     * Bound to the main looper. clear() sets this to null, while release() only empties its queue.
     */
    private Handler handler;
    /*分段记录的定位轨迹*/
    private List<List<LatLng>> trackSegments = Collections.synchronizedList(new ArrayList<>());
    /*轨迹点，drawn表示是否已加入轨迹段*/
    private List<TrackPoint> trackPoints = Collections.synchronizedList(new ArrayList<>());
    /*激活位置改变但是未绘制的点*/
    private List<LocationHolder> pendingLocations = Collections.synchronizedList(new ArrayList<>());
    /**
     * Lines for finished segments and dotted connectors, removed and rebuilt on each redrawTrack;
     * the current segment's line lives in currentTrackLine instead. It is only touched from
     * redrawTrack and its helpers, which run on the Handler.
     */
    private List<Polyline> polylines = new ArrayList<>();

    private View leftParentView;
    private TextView leftValue;
    private TextView leftSub;
    private TextView leftUnit;
    private TextView centerValue;
    private TextView centerUnit;
    private TextView centerSub;
    private TextView rightValue;
    private TextView rightSub;
    private TextView mainValue;
    private TextView mainSub;
    private TextView mainUnit;
    private TextView kcalValue;
    private TextView kcalUnit;
    private TextView kcalSub;
    private TextView valueText;
    private TextView valueUnit;
    private ImageView heartIcon;

    public SportDataMapView(ViewGroup root, HeartRateZones dataZones, int sportType, int mode) {
        this.sportMode = mode;
        targetValue = SportFormat.getTargetHeartRate();
        context = root.getContext();
        redColor = context.getResources().getColor(R.color.red_hr);
        lineWidth = context.getResources().getDimensionPixelSize(R.dimen.dp4);
        leftParentView = root.findViewById(R.id.parentLeft);
        leftValue = root.findViewById(R.id.tv_left);
        leftSub = root.findViewById(R.id.tv_left_sub);
        leftUnit = root.findViewById(R.id.tv_left_unit);
        centerValue = root.findViewById(R.id.tv_center);
        centerUnit = root.findViewById(R.id.tv_centerUnit);
        centerSub = root.findViewById(R.id.tv_center_sub);
        rightValue = root.findViewById(R.id.tv_right);
        rightSub = root.findViewById(R.id.tv_right_sub);
        mainValue = root.findViewById(R.id.tv_main);
        mainSub = root.findViewById(R.id.tv_main_sub);
        mainUnit = root.findViewById(R.id.tv_main_unit);
        kcalValue = root.findViewById(R.id.tvKcal);
        kcalUnit = root.findViewById(R.id.tvKcalUnit);
        kcalSub = root.findViewById(R.id.tvKcalSub);
        valueText = root.findViewById(R.id.tv_value);
        valueUnit = root.findViewById(R.id.tv_valueUnit);
        heartIcon = root.findViewById(R.id.iv_yi_hr);
        // Hidden until setCount finds the rate within 10 beats below the target.
        heartIcon.setVisibility(View.GONE);
        mainValue.setText("---");
        /*是否显示初始为0的里程*/
        boolean showZeroDistance;
        // For these three types, mode sets the main slot: 1 shows cadence, 5 or 6 distance with
        // pace on the left, 4 duration, and 0, 2 or 3 pace; any other mode also shows pace but
        // gets no zero distance.
        if (sportType == SportConstants.SPORT_INDEX_06 || sportType == SportConstants.SPORT_INDEX_03|| sportType == SportConstants.SPORT_INDEX_08) {
            centerValue.setVisibility(View.VISIBLE);
            centerUnit.setVisibility(View.VISIBLE);
            if (mode == 1) {
                mainValue.setText("0");
                mainUnit.setText("spm");
                mainUnit.setVisibility(View.VISIBLE);
                mainSub.setText(LibApplication.getString(R.string.text_step_num));
                showZeroDistance = true;
            } else if (mode == 5 || mode == 6) {
                mainValue.setText(NumberUtils.formatKeepTwoNumber(0));
                mainUnit.setText("km");
                mainUnit.setVisibility(View.VISIBLE);
                mainSub.setText(LibApplication.getString(R.string.text_distance));
                leftValue.setText("---");
                leftSub.setText(LibApplication.getString(R.string.text_pace));
                showZeroDistance = false;
            } else if (mode == 4){
                mainValue.setText(DateUtils.convertTime(0));
                mainSub.setText(LibApplication.getString(R.string.text_duration));
                showZeroDistance = true;
            }else if (mode == 0 || mode == 2 || mode == 3){
                mainSub.setText(LibApplication.getString(R.string.text_pace));
                showZeroDistance = true;
            } else {
                mainSub.setText(LibApplication.getString(R.string.text_pace));
                showZeroDistance = false;
            }
        } else if (sportType == SportConstants.SPORT_INDEX_07) {
            // Type 07 keeps the default main text but still shows a zero distance on the left.
            showZeroDistance = true;
        } else {
            // Any other sport type hides the left group and the center value entirely.
            leftParentView.setVisibility(View.GONE);
            centerValue.setVisibility(View.GONE);
            centerUnit.setVisibility(View.GONE);
            showZeroDistance = false;
        }
        // When set, the left slot starts as 0 km distance; in modes 5 and 6 the left slot holds
        // pace instead, so it keeps "---".
        if (showZeroDistance) {
            leftValue.setText(NumberUtils.formatKMKeepTwoNumber(0));
            leftSub.setText(LibApplication.getString(R.string.text_distance));
            leftUnit.setText("km");
            leftUnit.setVisibility(View.VISIBLE);
        }

        /*没有数据的时候，记录数据也是空的*/
        trackSegments.add(new ArrayList<LatLng>());

        // All message handling happens on the main thread, so each track, marker and camera step
        // runs in the order it was queued.
        handler = new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_LOCATION_START) {
                    // allPointsDrawn is true for an empty or fully copied list. Clearing at that
                    // point drops points already stored in trackSegments, so the list only holds
                    // points that still wait to be drawn.
                    if (allPointsDrawn()) {
                        trackPoints.clear();
                    }
                    // Pending locations are moved in ahead of this message's own point, which
                    // keeps the track in arrival order.
                    if (pendingLocations.size() > 0) {
                        for (int i = 0; i < pendingLocations.size(); i++) {
                            LocationHolder locationHolder = pendingLocations.get(i);
                            trackPoints.add(new TrackPoint(locationHolder.getLatLng()));
                        }
                        pendingLocations.clear();
                    }
                    LocationHolder locationHolder = (LocationHolder) msg.obj;
                    trackPoints.add(new TrackPoint(locationHolder.getLatLng()));
                    // The draw runs after this message returns. If several starts arrive first,
                    // the first draw copies all their points and the later draws find nothing new
                    // and only redraw.
                    sendEmptyMessage(MSG_DRAW_TRACK);
                } else if (msg.what == MSG_DRAW_TRACK) {
                    // Copies each undrawn point, in order, into the newest segment and marks it.
                    // For example, with p1 drawn and p2, p3 not, only p2 and p3 are appended, and
                    // a later draw skips them.
                    if (!allPointsDrawn()) {
                        for (int i = 0; i < trackPoints.size(); i++) {
                            TrackPoint trackPoint = trackPoints.get(i);
                            if (!trackPoint.drawn) {
                                trackSegments.get(trackSegments.size() - 1).add(trackPoint.latLng);
                                trackPoint.drawn = true;
                            }
                        }
                    }
                    // Redraws even when no new point was copied, so a marker or map change is
                    // still reflected.
                    redrawTrack();
                } else if (msg.what == MOVE_MAKER) {
                    // cameraTarget stays null until the first location update or drawn segment, so
                    // no marker is placed before then.
                    if (cameraTarget != null) {
                        moveMarker(cameraTarget);
                    }
                } else if (msg.what == MSG_MOVE_CAMERA) {
                    moveCamera((LatLng) msg.obj);
                }
            }
        };
    }

    /**
     * Pairs a point with whether it has already been copied into trackSegments.
     */
    private class TrackPoint {
        boolean drawn;
        LatLng latLng;

        {
            drawn = false;
        }

        public TrackPoint(LatLng latLng) {
            this.latLng = latLng;
        }
    }

    /**
     * 重置心率显示
     */
    @Override
    public void reset() {
        // Shrinks the value text back to a plain label and hides the unit and heart icon.
        // INVISIBLE rather than GONE keeps the layout space when no device is connected.
        valueText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        valueUnit.setVisibility(View.GONE);
        valueText.setVisibility(BLEManagerProxy.getInstance().isConnected()?View.VISIBLE:View.INVISIBLE);
        if(BLEManagerProxy.getInstance().isConnected()) {
            valueText.setText(LibApplication.getString(R.string.com_gen_text372));
        }
        heartIcon.setVisibility(View.GONE);
    }

    /**
     * 显示心率，接近目标心率时显示提示图标
     * @param message 显示的心率，为0时显示默认文字
     */
    @Override
    public void setCount(int message) {
        valueText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
        valueUnit.setVisibility(View.VISIBLE);
        // True only when a target exists and the rate lies in [target-10, target]. With target
        // 150, readings of 140 to 150 show the icon, while 139 or 151 hide it.
        boolean flag = targetValue > 0 && message <= targetValue ? message >= (targetValue - 10) : false;
        heartIcon.setVisibility(flag ? View.VISIBLE : View.GONE);
        // A reading of 0 shows the placeholder string instead of a number.
        valueText.setText(message == 0 ? LibApplication.getString(R.string.com_gen_text372) : String.valueOf(message));
        valueText.setVisibility(View.VISIBLE);
    }

    /**
     * Takes an angle in degrees and flips it for the marker. Values below 180 are negated, and
     * values above 180 become 360 minus the value, so 45 becomes -45 and 300 becomes 60. Multiples
     * of 180, such as 0 and 180, are kept as they are.
     */
    @Override
    public void setDistance(float distance) {
        if (distance % 180 != 0) {
            if (distance < 180) {
                distance = -distance;
            } else {
                distance = 180 - (distance - 180);
            }
        }
        markerRotation = distance;
        // The marker is rebuilt with the new rotation at the current cameraTarget when the message
        // runs.
        handler.sendEmptyMessage(MOVE_MAKER);
    }

    /**
     * 释放Handler并清空轨迹数据
     */
    @Override
    public void clear() {
        // Drops the Handler reference and the recorded track; queued messages are not removed
        // here, release() does that.
        handler = null;
        trackPoints.clear();
        trackSegments.clear();
    }

    /**
     * 对当前位置的绘制
     * @param holder 最新的位置
     */
    @Override
    public void onLocationUpdate(LocationHolder holder) {
        EZLog.d("MSG_MOVE_CAMERA viewCurrLocation "+holder.getLatLng());
        cameraTarget = holder.getLatLng();
        // Removing before sending keeps at most one marker move and one camera move queued, so a
        // burst of updates collapses to the newest position.
        handler.removeMessages(MOVE_MAKER);
        handler.sendEmptyMessage(MOVE_MAKER);
        handler.removeMessages(MSG_MOVE_CAMERA);
        handler.obtainMessage(MSG_MOVE_CAMERA, holder.getLatLng()).sendToTarget();
    }

    /**
     * Nothing to pause; drawing is driven entirely by location callbacks.
     */
    @Override
    public void onPause() {
    }

    /**
     * 按gps已经定位点列表，将它们画线
     */
    private void redrawTrack() {
        EZLog.d("map showLocation >>>>>>>>>>>>>>");
        // Without a map nothing is drawn, but the track data is kept for the next redraw.
        if (map == null) {
            return;
        }
        // Old lines must go first, otherwise every redraw would stack another copy of the whole
        // track.
        for (int i = 0; i < polylines.size(); i++) {
            polylines.get(i).remove();
        }
        polylines.clear();
        if (trackSegments.size() > 0) {
            LatLng lastPoint = null;
            // Stops before the last segment, which is drawn separately as the live line.
            for (int i = 0; i < trackSegments.size() - 1; i++) {
                List<LatLng> dataSegment = trackSegments.get(i);
                if (dataSegment.size() > 0) {
                    // Bridges the gap with a grey dotted line from this segment's first point back
                    // to the previous segment's end. For example, segments [a1,a2] then [b1] give
                    // a dotted b1–a2 line.
                    if (lastPoint != null) {
                        LatLng point = dataSegment.get(0);
                        List<LatLng> pl = new ArrayList<>();
                        pl.add(point);
                        pl.add(lastPoint);
                        drawDottedLine(pl);
                    }
                    // Only non-empty segments update lastPoint, so an empty segment in between is
                    // bridged over.
                    lastPoint = dataSegment.get(dataSegment.size() - 1);

                    drawGradientLine(dataSegment);
                }
            }
            // The live segment is connected to the earlier track the same way and then drawn
            // through drawCurrentSegment.
            List<LatLng> lastSegment = trackSegments.get(trackSegments.size() - 1);
            if (lastSegment.size() > 0) {
                if (lastPoint != null) {
                    LatLng point = lastSegment.get(0);
                    List<LatLng> pl = new ArrayList<>();
                    pl.add(point);
                    pl.add(lastPoint);
                    drawDottedLine(pl);
                }
                drawCurrentSegment(lastSegment);
            }
        }
    }

    /**
     * 画当前轨迹段，并把相机和图标移到它的终点
     */
    private void drawCurrentSegment(List<LatLng> segment) {
        EZLog.d("MSG_MOVE_CAMERA setLineEnd " + segment.get(segment.size() - 1));
        // Asks for the camera to centre on the segment's end; moveCamera may ignore it because of
        // its 30-second throttle.
        handler.obtainMessage(MSG_MOVE_CAMERA, segment.get(segment.size() - 1)).sendToTarget();
        PolylineOptions options = new PolylineOptions().useGradient(true).width(lineWidth).addAll(segment).color(redColor);
        // The new line is added before the old one is removed, so the live segment is not missing
        // from the map between the two calls.
        Polyline pl = map.addPolyline(options);
        if (currentTrackLine != null) {
            currentTrackLine.remove();
        }
        currentTrackLine = pl;
        cameraTarget = segment.get(segment.size() - 1);
        handler.sendEmptyMessage(MOVE_MAKER);
    }

    /**
     * 画连接两段轨迹的虚线
     */
    private void drawDottedLine(List<LatLng> data) {
        // Grey dotted connectors go into polylines, so the next redraw removes them with the
        // finished segments.
        PolylineOptions options = new PolylineOptions().setDottedLine(true).width(lineWidth).addAll(data).color(Color.GRAY);
        Polyline pl = map.addPolyline(options);
        polylines.add(pl);
    }

    /**
     * 对记录数据的通用画线,梯度色
     */
    private void drawGradientLine(List<LatLng> data) {
        PolylineOptions options = new PolylineOptions().useGradient(true)
                .width(lineWidth)
                .addAll(data)
                .color(redColor);
        Polyline pl = map.addPolyline(options);
        polylines.add(pl);
    }

    /**
     * 对已存在的点全部都画完整
     */
    private boolean allPointsDrawn() {
        // An empty list counts as fully drawn.
        if (trackPoints.size()>0) {
            for (int i = 0; i < trackPoints.size(); i++) {
                if (!trackPoints.get(i).drawn) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 根据坐标移动当前位置上的图标
     */
    private void moveMarker(LatLng latLng) {
        // addMarker returns null without a map, so locationMarker may be null here and the check
        // guards the next call.
        if (locationMarker != null) {
            locationMarker.remove();
        }
        locationMarker = addMarker(latLng, markerRotation, markerIcon);
    }

    private Marker addMarker(LatLng location, float rotate, BitmapDescriptor icon) {
        if (map == null) {
            return null;
        }
        // The anchor centres the icon on the point, and the rotation comes from markerRotation set
        // by setDistance.
        return map
                .addMarker(new MarkerOptions()
                        .position(location)
                        .icon(icon)
                        .rotateAngle(rotate)
                        .anchor(0.5f, 0.5f));
    }

    /**
     * 添加新的定位点
     */
    @Override
    public void onLocationStart(LocationHolder holder) {
        // The location is only queued here; it is appended and drawn later on the main thread.
        Message message = handler.obtainMessage(MSG_LOCATION_START, holder);
        handler.sendMessage(message);
    }

    /**
     * 移动相机到最后的位置
     */
    @Override
    public void onLocationStop(LocationHolder holder) {
        EZLog.d("MSG_MOVE_CAMERA viewLastLocation "+holder.getLatLng());
        // Subject to the same throttle, so a stop within 30 seconds of the last camera move does
        // not recenter the map.
        handler.obtainMessage(MSG_MOVE_CAMERA, holder.getLatLng()).sendToTarget();
    }

    public void release() {
        // Sets map to null so that later draws return early, then drops every queued message; the
        // null check covers a Handler already cleared by clear().
        map = null;
        if(handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void moveCamera(LatLng centerLatLng) {
        if (map != null) {
            long currentTime = System.currentTimeMillis();
            // Allows at most one animation per 30000 ms. With a move at t=0, calls at 10 s and 29
            // s are ignored and one at 31 s animates, at zoom level 19.
            if (currentTime - lastCameraMoveTime > 30000) {
                // cameraTarget changes only when the camera actually moves; the marker follows it
                // on the next MOVE_MAKER.
                cameraTarget = centerLatLng;
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(centerLatLng, 19);
                map.animateCamera(cameraUpdate);
                lastCameraMoveTime = currentTime;
            }
        }
    }

    /**
     * 根据运动类型和mode，显示持续，里程，平均步频，平均配速等信息
     */
    @Override
    public void bindSportData(AppSportDataInfo data) {
        // Branches on the data's own sport type but on the constructor's mode. A mode outside
        // those listed leaves these slots as they were.
        if (data.getSportType() == SportConstants.SPORT_INDEX_06 || data.getSportType() == SportConstants.SPORT_INDEX_03|| data.getSportType() == SportConstants.SPORT_INDEX_08) {
            if(sportMode == 1){
                mainValue.setText(""+data.getAvgStep());
                mainUnit.setVisibility(View.VISIBLE);
                mainUnit.setText("spm");
                rightValue.setText(DateUtils.convertTime(data.getTime()));
                rightSub.setText(LibApplication.getString(R.string.text_duration));
                // The distance is cast to int before formatting, so any fractional part is
                // dropped.
                leftValue.setText(NumberUtils.formatKMKeepTwoNumber((int) data.getDistance()));
                centerValue.setText(data.getPaceFormatString());
                centerUnit.setText("");
                centerSub.setText(LibApplication.getString(R.string.text_pace));
            } else if (sportMode == 5 || sportMode == 6) {
                mainValue.setText(NumberUtils.formatKeepTwoNumber((int) data.getDistance()));
                mainUnit.setVisibility(View.VISIBLE);
                // Unlike the constructor's "km", this unit text has a leading space.
                mainUnit.setText(" km");
                rightValue.setText(DateUtils.convertTime(data.getTime()));
                rightSub.setText(LibApplication.getString(R.string.text_duration));
                leftValue.setText(data.getPaceFormatString());
                centerValue.setText(data.getAvgStep()+"");
                centerUnit.setText("spm");
                centerSub.setText(LibApplication.getString(R.string.text_step_num));
            } else if (sportMode == 0 || sportMode == 2 || sportMode == 3){
                mainValue.setText(data.getPaceFormatString());
                mainUnit.setVisibility(View.GONE);
                rightValue.setText(DateUtils.convertTime(data.getTime()));
                rightSub.setText(LibApplication.getString(R.string.text_duration));
                leftValue.setText(NumberUtils.formatKMKeepTwoNumber((int) data.getDistance()));
                centerValue.setText(data.getAvgStep()+"");
                centerUnit.setText("spm");
                centerSub.setText(LibApplication.getString(R.string.text_step_num));
            } else if(sportMode == 4){
                mainValue.setText(DateUtils.convertTime(data.getTime()));
                mainUnit.setVisibility(View.GONE);
                rightValue.setText(data.getPaceFormatString());
                rightSub.setText(LibApplication.getString(R.string.text_pace));
                leftValue.setText(NumberUtils.formatKeepTwoNumber((int) data.getDistance()));
                centerValue.setText(data.getAvgStep()+"");
                centerUnit.setText("spm");
                centerSub.setText(LibApplication.getString(R.string.text_step_num));
            }
        }else if(data.getSportType() == SportConstants.SPORT_INDEX_07) {
            // Type 07 shows speed derived from pace, formatted with one decimal.
            float speed = PaceUtils.paceToSpeed(data.getPace());
            mainValue.setText(NumberUtils.formatKeepOneNumber(speed));
            mainSub.setText(LibApplication.getString(R.string.text_speed));
            mainUnit.setVisibility(View.VISIBLE);
            rightValue.setText(DateUtils.convertTime(data.getTime()));
            rightSub.setText(LibApplication.getString(R.string.text_duration));
            leftValue.setText(NumberUtils.formatKeepTwoNumber((int) data.getDistance()));
        }else if(data.getSportType() == SportConstants.SPORT_INDEX_04) {
            // Type 04 shows duration in the main slot and also repeats the calorie count in the
            // center slot.
            mainValue.setText(DateUtils.convertTime(data.getTime()));
            mainSub.setText(LibApplication.getString(R.string.text_duration));
            mainUnit.setVisibility(View.GONE);

            centerValue.setText(""+((int)data.getKcal()));
            centerUnit.setText("kcal");
            centerSub.setText(LibApplication.getString(R.string.com_gen_text182));
        }

        // The calorie slot is filled for every sport type, including types that match none of the
        // branches above.
        kcalValue.setText(""+((int)data.getKcal()));
        kcalUnit.setText("kcal");
        kcalSub.setText(LibApplication.getString(R.string.com_gen_text182));
    }

}
