/*
 * Shows a running session on an AMap map and a set of text fields inside one ViewGroup. Location
 * calls move the camera, while the step, altitude, distance, pace, average step and time calls
 * each write one TextView. Log lines collect in a list that the inner LogAdapter reads to fill a
 * ListView, newest first. The constructor must find every view before any update arrives, since
 * each update method uses its field directly. clear wipes the map.
 */
package cn.zalvelio.www.ezonrunning.manager.dataview;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.manager.entity.StepTimeData;
import cn.zalvelio.www.ezonrunning.utils.PaceUtils;
import cn.zalvelio.www.gpslib.entity.LocationHolder;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.cyrorio.lib.base.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

public class DataViewerImpl extends DataViewerAdapter {
    private AMap aMap;
    private Polyline sportPolyline;
    private int lineColor = Color.BLUE;
    private TextView tv_sport;
    private TextView tv_distance;
    private TextView tv_line_distance;
    private TextView tv_pace;
    private TextView tv_altitude;
    private TextView tv_avgstep;
    private TextView tv_time;
    private List<String> logs = new ArrayList<>();
    private LogAdapter adapter;
    private ListView listView;
    private View view;

    /**
     * Looks up each widget once, so the layout must contain listview, tv_sport, tv_distance,
     * tv_line_distance, tv_pace, tv_altitude, tv_avgstep and tv_time; a missing id leaves a null
     * field that fails on its first update.
     */
    public DataViewerImpl(AMap aMap, ViewGroup view) {
        super();
        this.aMap = aMap;
        this.view = view;
        listView = view.findViewById(R.id.listview);
        lineColor = view.getContext().getResources().getColor(android.R.color.holo_blue_bright);
        tv_sport = view.findViewById(R.id.tv_sport);
        tv_distance = view.findViewById(R.id.tv_distance);
        tv_line_distance= view.findViewById(R.id.tv_line_distance);
        tv_pace = view.findViewById(R.id.tv_pace);
        tv_altitude = view.findViewById(R.id.tv_altitude);
        tv_avgstep = view.findViewById(R.id.tv_avgstep);
        tv_time = view.findViewById(R.id.tv_time);
        // The adapter reads the logs list live, so attaching it here lets every later viewLog
        // appear in the ListView.
        adapter = new LogAdapter();
        listView.setAdapter(adapter);
    }

    /**
     * Builds one polyline of width 20 in the given colour through the LatLng of each holder, in
     * list order, and adds it to the map.
     */
    private Polyline draw(ArrayList<LocationHolder> sportList, int color) {
        PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.width(20).color(color);
        for (int i = 0; i < sportList.size(); i++) {
            polylineOptions.add(sportList.get(i).getLatLng());
        }
        Polyline polyline = aMap.addPolyline(polylineOptions);
        return polyline;
    }

    @Override
    public void viewCurrLocation(LocationHolder locationHolder) {
        // moveCamera jumps straight to the holder's position at zoom 20, with no animation.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(locationHolder.getLatLng(), 20f));
    }

    @Override
    public void viewLastLocation(LocationHolder locationHolder) {
        // Altitude is shown as the raw number from String.valueOf, with no rounding or unit.
        tv_altitude.setText(String.valueOf(locationHolder.getAltitude()));
    }
    @Override
    public void viewStep(StepTimeData timeData) {
        tv_sport.setText(String.valueOf(timeData.getSportStep()));
    }
    @Override
    public void viewLog(String log) {
        // Inserting at index 0 keeps the newest line on top; notifyDataSetChanged is needed
        // because the ListView only re-reads the list when told.
        logs.add(0,log);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void viewDistance(float sportDistance, float lineDistance) {
        // Both values are divided by 1000 before formatting, e.g. 2500 becomes 2.5, so the fields
        // show a thousandth of what the caller passes.
        String sportDist = NumberUtils.formatKeepThreeNumber(sportDistance / 1000f);
        String lineDist = NumberUtils.formatKeepThreeNumber(lineDistance / 1000f);
        tv_distance.setText(sportDist);
        tv_line_distance.setText(lineDist);
    }

    @Override
    public void viewPace(String pace, float paceValue) {
        // A paceValue above 30, or exactly 0, shows "---" instead of the given string; e.g. 0 or
        // 45 hide pace, while 5.5 shows the pace text as passed.
        tv_pace.setText(paceValue>30||paceValue==0?"---":pace);
    }

    @Override
    public void viewAvgStep(int step) {
        tv_avgstep.setText(String.valueOf(step));
    }

    @Override
    public void viewTime(int time) {
        tv_time.setText(PaceUtils.formatTime(time));
    }

    @Override
    public void clear() {
        // The null check skips removal when no sport polyline is held; aMap.clear then removes the
        // map's remaining overlays.
        if (sportPolyline != null) {
            sportPolyline.remove();
        }
        aMap.clear();
    }
    /**
     * Caches a row's tv_log TextView so a recycled row can be rebound without another
     * findViewById.
     */
    private static class ViewHolder{
        void initView(View view){
            textView = view.findViewById(R.id.tv_log);
        }
        void bindData(String string){
            textView.setText(string);
        }
        TextView textView;
    }
    /**
     * Serves the outer logs list by position, so changes to that list show only after
     * notifyDataSetChanged, as viewLog does.
     */
    private class LogAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return logs.size();
        }

        @Override
        public Object getItem(int position) {
            return logs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A null convertView means there is no row to recycle: inflate item_log, look up its
            // view once and keep the holder in the tag; otherwise reuse the holder from the tag.
            if(convertView==null){
                viewHolder=new ViewHolder();
                convertView= LayoutInflater.from(view.getContext()).inflate(R.layout.item_log,null);
                viewHolder.initView(convertView);
                convertView.setTag(viewHolder);
            }else{
                viewHolder= (ViewHolder) convertView.getTag();
            }
            viewHolder.bindData(logs.get(position));
            return  convertView;
        }
    }
}
