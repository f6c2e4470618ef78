/*
 * Shows a full-screen map of the locations stored for one flowId and keeps it up to date while new
 * sport data arrives. start() passes the flowId as an extra, and initView reads it back, forwards
 * onCreate to the map view and builds a TempDataMapLoaderUtils over the map. It then subscribes to
 * event bus channels: bearing values turn the heading, and data info events reload the track when
 * the distance changes. Each load queries the database on a pooled thread and hands the list to
 * the loader. The map view receives the pause, resume and destroy lifecycle calls.
 */
package cn.zalvelio.www.ezonrunning.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import butterknife.BindView;

import cn.zalvelio.www.database.dao.DBDaoFactory;
import cn.zalvelio.www.database.entity.LocationEntity;
import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.ezonrunning.manager.entity.AppSportDataInfo;
import cn.zalvelio.www.ezonrunning.utils.TempDataMapLoaderUtils;
import cn.zalvelio.www.gpslib.entity.LocationHolder;

import com.amap.api.maps.MapView;
import com.cyrorio.lib.base.common.ThreadPoolManager;
import com.cyrorio.lib.base.eventbus.LiveDataEventBus;
import com.cyrorio.lib.base.ui.base.BaseActivity;
import com.cyrorio.lib.base.utils.EZLog;

import java.util.List;

public class TempFullMapActivity extends BaseActivity {
    @BindView(R.id.mapview)
    MapView mapview;
    private String flowId;
    private TempDataMapLoaderUtils mapLoader;
    @BindView(cn.zalvelio.www.ezonrunning.R.id.parent_page)
    View parent_page;

    @Override
    protected int activityResId() {
        return cn.zalvelio.www.ezonrunning.R.layout.activity_full_sporting;
    }

    @Override
    protected boolean isTranslucentStatus() {
        return true;
    }

    @Override
    protected int topBarId() {
        return cn.zalvelio.www.http.R.id.title_bar;
    }

    /**
     * The "flowId" extra key must match the one read in initView.
     */
    public static void start(Activity activity, String flowId) {
        Intent intent = new Intent(activity, TempFullMapActivity.class);
        intent.putExtra("flowId", flowId);
        activity.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setNotifyBarWhiteM();
        flowId = getIntent().getStringExtra("flowId");
        // The saved state is forwarded to the map view before its map is used.
        mapview.onCreate(savedInstanceState);
        mapview.getMap().getUiSettings().setZoomControlsEnabled(false);
        mapLoader = new TempDataMapLoaderUtils(this, mapview.getMap());
        // The observers are bound to this activity's lifecycle, so they are dropped when it is
        // destroyed.
        LiveDataEventBus.getInstance().getTypedChannel("EVENT_STORT_BEARING", Float.class)
                .observe(this, new Observer<Float>() {
                    @Override
                    public void onChanged(Float value) {
                        EZLog.d("TempFullMapActivity EVENT_STORT_BEARING :" + value);
                        if (mapLoader != null) {
                            mapLoader.updateHeading(value);
                        }
                    }
                });
        LiveDataEventBus.getInstance().getTypedChannel("EVENT_STORT_CURR_LOCATION", LocationHolder.class)
                .observe(this, new Observer<LocationHolder>() {
                    @Override
                    public void onChanged(@Nullable LocationHolder locationHolder) {

                    }
                });
        LiveDataEventBus.getInstance().getTypedChannel("EVENT_STORT_DATA_INFO", AppSportDataInfo.class)
                .observe(this, new Observer<AppSportDataInfo>() {
                    @Override
                    public void onChanged(AppSportDataInfo dataInfo) {
                        EZLog.d("TempFullMapActivity EVENT_STORT_DATA_INFO :" + dataInfo);
                        // Reloads only when the reported distance differs from the last one.
                        // Example: 0 → 1250 reloads, a second 1250 is skipped, and 1250 → 1300
                        // reloads. The comparison is an exact float test.
                        if (dataInfo.getDistance() != distance) {
                            distance = dataInfo.getDistance();
                            EZLog.d("TempFullMapActivity EVENT_STORT_DATA_INFO startLoadLocation");
                            loadLocations();
                        }
                    }
                });
        // Draws whatever is already stored without waiting for the first data event.
        loadLocations();
    }

    /**
     * Distance from the last data event that triggered a reload; it starts at 0.
     */
    private float distance = 0f;

    private void loadLocations() {
        // The query runs on a cached pool thread, and the loader receives the list on that same
        // thread.
        ThreadPoolManager.getInstance().submitCached(new Runnable() {
            @Override
            public void run() {
                List<LocationEntity> locationEntityList = DBDaoFactory.getLocationEntityDao().getLocations(flowId);
                if (mapLoader != null) {
                    mapLoader.loadLocations(locationEntityList);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Hides the page before the map view and the loader are torn down, and before
        // super.onDestroy.
        parent_page.setVisibility(View.GONE);
        if (mapview != null) {
            mapview.onDestroy();
        }
        if (mapLoader != null) {
            mapLoader.release();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapview != null) {
            mapview.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mapview != null) {
            mapview.onResume();
        }
    }
}
