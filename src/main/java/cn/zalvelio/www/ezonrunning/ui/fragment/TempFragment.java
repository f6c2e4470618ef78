/*
 * Shows every record returned by the sport-data DAO's queryAllData in a ListView, one row per
 * record with flow id, indoor or outdoor type, duration, start and end times and distance.
 * initView runs the query on a new thread and hands the copied result to postRunable with a 50 ms
 * delay. The posted runnable appends it to data and notifies the adapter. The adapter, its view
 * holder and the click handler all index that same data list, and a click opens the full map
 * screen for outdoor records only. testData separately fills four in-memory lists with synthetic
 * entities on its own thread.
 */
package cn.zalvelio.www.ezonrunning.ui.fragment;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import cn.zalvelio.www.database.dao.DBDaoFactory;
import cn.zalvelio.www.database.entity.HeartRateEntity;
import cn.zalvelio.www.database.entity.LocationEntity;
import cn.zalvelio.www.database.entity.SportDataEntity;
import cn.zalvelio.www.database.entity.SportPauseTimeEntity;
import cn.zalvelio.www.database.entity.SportStepEntity;
import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.ui.TempFullMapActivity;

import com.cyrorio.lib.base.ui.base.BaseFragment;
import com.cyrorio.lib.base.utils.DateUtils;
import com.cyrorio.lib.base.utils.EZLog;
import com.cyrorio.lib.base.widget.TitleTopBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Serves as its own list item listener and top bar callback; of the three top bar actions only the
 * left one does anything.
 */
public class TempFragment extends BaseFragment implements AdapterView.OnItemClickListener, TitleTopBar.OnTopBarClickCallback {

    @BindView(R.id.listview)
    ListView listview;
    /**
     * Filled from the loader's result and read by the adapter, both on the UI thread; the adapter
     * is notified right after the addAll has finished.
     */
    private List<SportDataEntity> data = new ArrayList<>();
    private TempAdapter tempAdapter;
    /**
     * These four lists receive the synthetic entities built by testData, one entity per list on
     * each loop pass, so a full run leaves each with 100000 entries.
     */
    List<LocationEntity> locationEntityList = new ArrayList<>();
    List<HeartRateEntity> heartRateEntities = new ArrayList<>();
    List<SportPauseTimeEntity> sportPauseTimeEntities = new ArrayList<>();
    List<SportStepEntity> sportStepEntityList = new ArrayList<>();

    @Override
    protected int fragmentResId() {
        return R.layout.fragment_temp;
    }

    @Override
    protected void buildTitleTopBar(TitleTopBar topBar) {
        topBar.setBackgroundResource(R.color.bg_white);
        topBar.setLeftImage(R.mipmap.icon_back_normal);
        topBar.setTitle("缓存数据");
        topBar.setLeftText("运动");
        topBar.getTitleTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.title_text_size));
        topBar.getTitleTextView().setTextColor(getResources().getColor(R.color.title_color));
        topBar.getLeftTextView().setTextColor(getResources().getColor(R.color.title_color));
        topBar.setOnTopBarClickCallback(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The adapter is attached before the query finishes, so the list first renders with
        // getCount returning 0.
        tempAdapter = new TempAdapter();
        listview.setAdapter(tempAdapter);
        listview.setOnItemClickListener(this);
        new Thread() {
            @Override
            public void run() {
                // Copying into a new ArrayList means data never shares the list object the DAO
                // returned.
                final List<SportDataEntity> loaded = new ArrayList<>(DBDaoFactory.getSportDataEntityDao().queryAllData());
                postRunable(new Runnable() {
                    @Override
                    public void run() {
                        // The rows are appended before the detach check, so a detached fragment
                        // still keeps them but skips the notify that a ListView needs after its
                        // adapter's contents change.
                        data.addAll(loaded);
                        if (isDetached()) {
                            return;
                        }
                        tempAdapter.notifyDataSetChanged();
                    }
                }, 50);
            }
        }.start();
    }

    /**
     * Runs 100000 passes on a new thread, each creating a location, heart rate, pause time and
     * step entity with fixed values and the current time, then sleeping 2 ms, so a full run takes
     * at least 200 seconds; the entities only go into this fragment's lists.
     */
    private void testData() {
        new Thread() {
            @Override
            public void run() {
                EZLog.d("开始测试数据添加.....................");
                for (int i = 0; i < 100000; i++) {
                    LocationEntity entity = new LocationEntity();
                    entity.setAccuracy(0);
                    entity.setAltitude(10f);
                    entity.setBearing(5);
                    entity.setFlowId("ggggggggggggggggggggggggggggggggggggggggg");
                    entity.setHasSpeed(0);
                    entity.setId(0);
                    entity.setIsPauseLocation(1);
                    entity.setLng(116.0);
                    entity.setLat(26.0);
                    entity.setLocation_type(1);
                    entity.setSpeed(50f);
                    entity.setTime(System.currentTimeMillis());
                    locationEntityList.add(entity);

                    HeartRateEntity heartRateEntity = new HeartRateEntity();
                    heartRateEntity.setTime(System.currentTimeMillis());
                    heartRateEntity.setIsPauseLocation(1);
                    heartRateEntity.setId(1);
                    heartRateEntity.setFlowId("aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa");
                    heartRateEntity.setValue(150);
                    heartRateEntities.add(heartRateEntity);
                    SportPauseTimeEntity sportPauseTimeEntity = new SportPauseTimeEntity();
                    sportPauseTimeEntity.setFlowId("dddddddddddddddddddddddddddd");
                    sportPauseTimeEntity.setId(0);
                    sportPauseTimeEntity.setPauseStartTime(System.currentTimeMillis());
                    sportPauseTimeEntity.setPauseEndTime(System.currentTimeMillis());
                    sportPauseTimeEntities.add(sportPauseTimeEntity);

                    SportStepEntity sportStepEntity = new SportStepEntity();
                    sportStepEntity.setSteps(50);
                    sportStepEntity.setId(3);
                    sportStepEntity.setFlowId("eeeeeeeeeeeeeeeeeeeeeeeeeeeeeeee");
                    sportStepEntity.setIsPauseLocation(0);
                    sportStepEntity.setTime(System.currentTimeMillis());
                    sportStepEntityList.add(sportStepEntity);
                    try {
                        // An interrupt only prints its stack trace; the loop carries on with the
                        // next pass rather than stopping.
                        Thread.sleep(2);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                EZLog.d("测试数据添加已完成.....................");
            }
        }.start();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position maps straight to data because the adapter's getCount and getItem read the same
        // list in the same order.
        SportDataEntity entity = data.get(position);
        // Only sport type 0, which bindView labels outdoor, opens the map for its flow id; taps on
        // rows of any other type do nothing here.
        if (entity.getSportType() == 0) {
            EZLog.d("entity >>>> :" + entity);
            TempFullMapActivity.start(getActivity(), entity.getFlowId());
        }
    }

    @Override
    public void onLeftClick() {
        // Back closes the whole hosting activity rather than only this fragment.
        getActivity().finish();
    }

    @Override
    public void onTitileClick() {

    }

    @Override
    public void onRightClick() {

    }

    /**
     * Reads the fragment's data list on every call, so it reflects whatever the loader has
     * appended; item ids are simply the row positions.
     */
    private class TempAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Each row view is inflated once and its ViewHolder stored as the tag, so a recycled
            // convertView skips the findViewById lookups and is just rebound.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_layout_temp, null);
                holder.init(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.bindView(position);
            return convertView;
        }
    }

    private class ViewHolder {
        private TextView tv_flowId;
        private TextView tv_sportType;
        private TextView tv_sportTimeSec;
        private TextView tv_startSportTime;
        private TextView tv_endSportTime;
        private TextView tv_sportLineDistance;

        void init(View itemview) {
            tv_flowId = (TextView) itemview.findViewById(R.id.tv_flowId);
            tv_sportType = (TextView) itemview.findViewById(R.id.tv_sportType);
            tv_sportTimeSec = (TextView) itemview.findViewById(R.id.tv_sportTimeSec);
            tv_startSportTime = (TextView) itemview.findViewById(R.id.tv_startSportTime);
            tv_endSportTime = (TextView) itemview.findViewById(R.id.tv_endSportTime);
            tv_sportLineDistance = (TextView) itemview.findViewById(R.id.tv_sportLineDistance);
        }

        /**
         * Fills the row from data at position; any sport type other than 0 is shown as indoor, and
         * the distance is printed as stored with a metre suffix.
         */
        void bindView(int position) {
            SportDataEntity entity = data.get(position);
            tv_flowId.setText("FlowID:\n" + entity.getFlowId());
            tv_sportType.setText("运动类型:" + (entity.getSportType() == 0 ? "户外" : "室内"));
            tv_sportTimeSec.setText("运动时间:" + DateUtils.convertTime(entity.getSportTimeSec()));
            // One Calendar and one formatter, created anew on each bind, serve both timestamps,
            // which are read as epoch milliseconds and printed as yyyy-MM-dd HH:mm:ss in the
            // device's default time zone.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(entity.getStartSportTime());
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            tv_startSportTime.setText("开始时间:" + simpleDateFormat.format(calendar.getTime()));
            calendar.setTimeInMillis(entity.getEndSportTime());
            tv_endSportTime.setText("结束时间:" + simpleDateFormat.format(calendar.getTime()));
            tv_sportLineDistance.setText("运动距离:" + entity.getSportLineDistance() + "(M)");
        }
    }
}
