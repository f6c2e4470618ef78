/*
 * Shows the detail page for one recorded sport session. initView takes the SportMovementEntity
 * from the arguments and fills a three-column grid of six summary values and the map distance. It
 * then asks DataSyncAndLoaderManager for the full movement data by server id, and only on success
 * does showData fill the radar chart, location text, map track, run power and will views. The
 * MapView lifecycle is forwarded by hand: created in initView, resumed and paused with the
 * fragment, and destroyed in onDestroyView. The info icons open IntroduceFragment with keys that
 * it turns into explanation text.
 */
package cn.zalvelio.www.ezonrunning.ui.fragment;

import android.os.Bundle;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.zalvelio.www.database.entity.SportMovementEntity;
import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.ui.FullMapActivity;
import cn.zalvelio.www.ezonrunning.ui.adapter.SportInfoDevider;
import cn.zalvelio.www.ezonrunning.ui.adapter.SportInfoViewHolder;
import cn.zalvelio.www.ezonrunning.utils.CheckViewUtils;
import cn.zalvelio.www.ezonrunning.utils.MapLoaderUtils;
import cn.zalvelio.www.ezonrunning.utils.PaceUtils;
import cn.zalvelio.www.ezonrunning.utils.RadarLoadUtil;
import cn.zalvelio.www.ezonrunning.view.RadarView;
import cn.zalvelio.www.ezonrunning.view.RunPowerView;
import cn.zalvelio.www.ezonrunning.view.WillView;
import cn.zalvelio.www.http.DataSyncAndLoaderManager;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.LatLng;
import com.zalvelio.protocbuf.entity.Movement;
import com.cyrorio.lib.base.utils.DateUtils;
import com.cyrorio.lib.base.utils.NumberUtils;
import com.cyrorio.lib.base.widget.TitleToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 五维雷达数据信息
 */
public class RadarDetailFragment extends BaseSportFragment {
    /**
     * initView reads the entity stored under this key with no null check, so every caller must
     * supply it.
     */
    public static final String KEY_SPORT_MOVEMENT_ENTITY = "KEY_SPORT_MOVEMENT_ENTITY";
    @BindView(R.id.parent_radar_info)
    LinearLayout parent_radar_info;
    @BindView(R.id.parent_map)
    RelativeLayout parent_map;
    @BindView(R.id.mapview)
    MapView mapview;
    @BindView(R.id.tv_map_distance)
    TextView tvMapDistance;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.radaView)
    RadarView mRadarView;

    @BindView(R.id.runPowerView)
    RunPowerView mRunPowerView;
    @BindView(R.id.willView)
    WillView willView;

    @BindView(R.id.ll_power)
    LinearLayout mLlPower;

    @BindView(R.id.ll_will)
    LinearLayout mLlWill;

    @BindView(R.id.scrollView)
    NestedScrollView scrollView;

    /**
     * Null until loadMovementData reports success; showData dereferences it, so it only runs from
     * the success branch.
     */
    private Movement.MovementData data;
    /**
     * Set once the matching animation has started, so each animation plays at most once no matter
     * how often the scroll listener fires.
     */
    private boolean animPower = false;
    private boolean animWill = false;
    @BindView(R.id.recycleview)
    RecyclerView recycleview;
    /**
     * Six summary cells in three columns make two rows.
     */
    private final int lineCount = 3;
    private int[] icons = new int[]{R.mipmap.ic_time, R.mipmap.ic_distance, R.mipmap.ic_cal,
            R.mipmap.ic_hr, R.mipmap.ic_pace, R.mipmap.ic_step};
    /**
     * icons, titles and sportData are read at the same position, so their order must match:
     * duration, distance, calories, heart rate, pace, steps.
     */
    private String[] titles = new String[]{"时长", "距离", "热量", "心率", "配速", "步频"};
    private List<String> sportData = new ArrayList<>();
    private MapLoaderUtils mapLoaderUtils;
    private SportMovementEntity entity;

    @BindView(R.id.willIntroduce)
    ImageView yiLiIntroduce;
    @BindView(R.id.powerIntroduce)
    ImageView runValueIntroduce;

    @Override
    public void onResume() {
        super.onResume();
        // The AMap MapView needs the host's lifecycle calls forwarded to it; onCreate is forwarded
        // in initView and onDestroy in onDestroyView.
        mapview.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapview.onPause();
    }

    @Override
    public void onDestroyView() {
        mapview.onDestroy();
        // only created once the movement data has loaded
        if (mapLoaderUtils != null) {
            mapLoaderUtils.destory();
        }
        super.onDestroyView();
    }

    @Override
    protected int fragmentResId() {
        return R.layout.fragment_radar_info;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        entity = getArguments().getParcelable(KEY_SPORT_MOVEMENT_ENTITY);

        mLlPower.setVisibility(View.GONE);
        mLlWill.setVisibility(View.GONE);

        // Must run before getMap below, and passes the saved state on to the map.
        mapview.onCreate(savedInstanceState);
        UiSettings uiSettings = mapview.getMap().getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        // With all gestures off the map acts as a still preview; taps are handled by the click
        // listener added in showData, which opens FullMapActivity.
        uiSettings.setAllGesturesEnabled(false);

        recycleview.setLayoutManager(new GridLayoutManager(getContext(), lineCount));
        recycleview.setAdapter(new SportInfoAdapter());
        recycleview.addItemDecoration(new SportInfoDevider(lineCount));
        // Lets the grid scroll as part of the outer NestedScrollView instead of handling scrolling
        // itself.
        recycleview.setNestedScrollingEnabled(false);
        // Converts metres to kilometres, so 5234 becomes 5.234 before NumberUtils formats it to
        // two decimals.
        tvMapDistance.setText(NumberUtils.formatKeepTwoNumber(entity.getTotalMetres() / 1000f));

        sportData.add(DateUtils.convertTime(entity.getDuration()));
        sportData.add(NumberUtils.formatKeepTwoNumber(entity.getTotalMetres() / 1000f));
        sportData.add(String.valueOf(entity.getTotalKcals()));
        // An average heart rate of 0 is shown as "---" instead of a zero.
        sportData.add(entity.getAvgHeartRate() == 0 ? "---" : String.valueOf(entity.getAvgHeartRate()));
        sportData.add(PaceUtils.formatPaceString(entity.getAvgPace()));
        sportData.add(String.valueOf(entity.getAvgSteps()));

        DataSyncAndLoaderManager.getInstance().loadMovementData(entity.getServerIdd(), new DataSyncAndLoaderManager.OnDataLoadListener() {
            @Override
            public void onResult(int code, String des, Movement.MovementData data_) {
                // Code 0 means success; any other code only shows a toast and leaves the radar,
                // map and ability views unfilled.
                if (code == 0) {
                    data = data_;
                    showData();
                } else {
                    TitleToast.makeText(getActivity(), "数据加载失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void showData() {

        new RadarLoadUtil(mRadarView, data.getRadarList(), -1).setupRadar();
        String c = data.getAddr().getCity();
        String p = data.getAddr().getProvince();
        // When city and province are the same string the name is shown once; otherwise it reads
        // province·city, so P and C give "P·C".
        tvLocation.setText(c.equals(p) ? c : p + "·" + c);

        // Created only here, which is why onDestroyView checks it for null.
        mapLoaderUtils = new MapLoaderUtils(getContext(), mapview.getMap(), data, entity);
        mapLoaderUtils.setHaveOffset(true);
        mapLoaderUtils.loadLocation(false);

        // Tapping the preview map opens the full map for the same entity, just as the iv_map_full
        // button does.
        mapview.getMap().setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                FullMapActivity.show(getActivity(), entity);
            }
        });

        mRunPowerView.setData(data.getRunPower().getRate(), data.getRunPower().getColor(), data.getRunPower().getValue());
        willView.setWill(data.getWillPower());

        //是否需要显示跑步能力或者意力的动画
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // These checks only run on scroll events, so a view that is already on screen when
                // the data arrives starts animating only after the first scroll.
                if (CheckViewUtils.isShowedInWindow(getContext(), mRunPowerView) && !animPower) {
                    mRunPowerView.startAnimator();
                    animPower = true;
                }
                if (CheckViewUtils.isShowedInWindow(getContext(), willView) && !animWill) {
                    willView.playAnimation();
                    animWill = true;
                }
            }
        });
    }

    @OnClick({R.id.raderIntroduce, R.id.powerIntroduce, R.id.willIntroduce,R.id.iv_map_full})
    public void onClick(View view) {
        // A new dialog and bundle are made on every click; for iv_map_full they go unused.
        IntroduceFragment introduceFragment = new IntroduceFragment();
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.raderIntroduce:
                // IntroduceFragment appends "_explain", so "rader" selects rader_explain for both
                // the title and the text.
                bundle.putString("content", "rader");
                introduceFragment.setArguments(bundle);
                // Each kind of dialog is shown under its own fragment tag.
                introduceFragment.show(getActivity().getSupportFragmentManager(), "kk");
                break;
            case R.id.powerIntroduce:
                bundle.putString("content", "power");
                introduceFragment.setArguments(bundle);
                introduceFragment.show(getActivity().getSupportFragmentManager(), "qq");
                break;
            case R.id.willIntroduce:
                bundle.putString("content", "will");
                introduceFragment.setArguments(bundle);
                introduceFragment.show(getActivity().getSupportFragmentManager(), "ww");
                break;
            case R.id.iv_map_full:
                FullMapActivity.show(getActivity(), entity);
                break;
        }
    }

    @Override
    public void onTouching(boolean isTouching) {

    }

    @Override
    public void showPage() {

    }

    private class SportInfoAdapter extends RecyclerView.Adapter<SportInfoViewHolder> {

        @Override
        public SportInfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SportInfoViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_sport_info, parent, false));
        }

        @Override
        public void onBindViewHolder(SportInfoViewHolder holder, int position) {
            // position picks the value, title and icon from the three parallel arrays; it stays
            // below 6 because getItemCount is fixed.
            holder.bindData(sportData.get(position), titles[position], icons[position]);
        }

        @Override
        public int getItemCount() {
            // Fixed at six to match the six values initView always adds to sportData and the six
            // titles and icons.
            return 6;
        }
    }
}
