/*
 * Full-screen Google Maps view of one sport movement, opened through show with the movement entity
 * as an Intent extra. initView fills the header from the entity and shows a loading view. Once
 * getMapAsync delivers the map, the movement data is downloaded by server id, and showData fills
 * location and device info and starts a SportRouteOverlay. The overlay reports back through this
 * activity's CalResultListener methods, which dismiss or fail the loading view. Its
 * MapStateListener reveals the lap, pause and map-type checkboxes, which onCheckedChanged then
 * maps to overlay features.
 */
package cn.zalvelio.www.ezonrunning.ui.map;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zalvelio.www.database.entity.SportMovementEntity;
import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.ezonrunning.utils.map.BaseMapTrack;
import cn.zalvelio.www.ezonrunning.utils.map.SportRouteOverlay;
import cn.zalvelio.www.ezonrunning.view.LoadingView;
import cn.zalvelio.www.ezonrunning.view.utils.CalResultListener;
import cn.zalvelio.www.http.MovementSyncManager;

import com.zalvelio.protocbuf.entity.Movement;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.cyrorio.lib.base.ui.base.BaseActivity;
import com.cyrorio.lib.base.utils.DateUtils;
import com.cyrorio.lib.base.utils.NumberUtils;
import com.cyrorio.lib.base.utils.TypeFaceUtils;
import com.cyrorio.lib.base.widget.ToastUtils;

public class GoogleMapFullActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, CalResultListener {

    MapView mapView;
    TextView distanceView;
    TextView timeView;
    TextView unitView;
    TextView locationView;
    CheckBox lapCheckBox;
    CheckBox pauseCheckBox;
    CheckBox mapTypeCheckBox;
    LoadingView loadingView;
    TextView fromView;
    ImageView fromIcon;

    private GoogleMap googleMap;

    private SportMovementEntity sportEntity;
    private Movement.MovementData movementData;

    private SportRouteOverlay mapController;

    private void findViews() {
        mapView = (MapView) findViewById(R.id.gMapView);
        distanceView = (TextView) findViewById(R.id.tv_map_distance);
        timeView = (TextView) findViewById(R.id.tv_time);
        unitView = (TextView) findViewById(R.id.tv_unit);
        locationView = (TextView) findViewById(R.id.tv_location);
        lapCheckBox = (CheckBox) findViewById(R.id.cb_lap);
        pauseCheckBox = (CheckBox) findViewById(R.id.cb_map_pause);
        mapTypeCheckBox = (CheckBox) findViewById(R.id.cb_map_type);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        fromView = (TextView) findViewById(R.id.tv_from);
        fromIcon = (ImageView) findViewById(R.id.iv_from);
    }

    /**
     * The entity travels as a Parcelable extra under "KEY_ENTITY", which initView reads back; the
     * track data itself is downloaded later.
     */
    public static void show(Context context, SportMovementEntity sportEntity) {
        Intent intent = new Intent(context, GoogleMapFullActivity.class);
        intent.putExtra("KEY_ENTITY", sportEntity);
        context.startActivity(intent);
    }

    @Override
    protected int activityResId() {
        return R.layout.activity_full_map_google;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        sportEntity = getIntent().getParcelableExtra("KEY_ENTITY");
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        setNotifyBarWhiteM();

        findViews();
        mapView.onCreate(savedInstanceState);
        lapCheckBox.setOnCheckedChangeListener(this);
        pauseCheckBox.setOnCheckedChangeListener(this);
        mapTypeCheckBox.setOnCheckedChangeListener(this);

        // Total metres are truncated to an int before formatting. The start time is parsed with
        // the yyyyMMddHHmmss pattern and shown in the R.string.text_date_format layout.
        distanceView.setText(NumberUtils.formatKeepTwoNumber(sportEntity.getTotalMetres().intValue()));
        timeView.setText(DateUtils.formatTime("yyyyMMddHHmmss", getString(R.string.text_date_format), sportEntity.getStartTime()));
        TypeFaceUtils.loadTypeface(distanceView, "font/text_main.otf");
        TypeFaceUtils.loadTypeface(unitView, "font/text_main.otf");

        loadingView.setVisibility(View.VISIBLE);
        // The download starts only once the map exists, so showData always has googleMap to hand
        // to the overlay.
        mapView.getMapAsync((map) -> {
            googleMap = map;
            googleMap.getUiSettings().setZoomControlsEnabled(false);
            loadMovementData();
        });
        loadingView.showLoading();
    }

    private void loadMovementData() {
        // Only code 0 counts as success. Any other code shows a toast and leaves the loading view
        // up, with no overlay built.
        MovementSyncManager.getInstance().downloadMovementData(sportEntity.getServerIdd(), (code, resultMsg, data) -> {
            if (code == 0) {
                movementData = data;
                showData();
            } else {
                ToastUtils.show(getString(R.string.data_download_fail));
            }
        });
    }


    @Override
    protected boolean isTranslucentStatus() {
        return true;
    }

    @Override
    protected int topBarId() {
        return R.id.title_bar;
    }

    private void showData() {
        // The download result can arrive after the user has left; a finishing activity skips all
        // view updates.
        if (isFinishing()) {
            return;
        }

        String city = movementData.getAddr().getCity();
        String province = movementData.getAddr().getProvince();
        // Province and city are joined with a middle dot unless they are equal. For example,
        // province A and city B give "A·B", while a city equal to its province is shown once.
        locationView.setText(city.equals(province)?city:(province + "·" + city));
        fromView.setText(movementData.getDeviceCustomName());
        // A device type id that is null or 0 picks the phone icon; any other value picks the watch
        // icon.
        fromIcon.setImageResource(getColorResIdFromAttr(sportEntity.getDeviceTypeId() == null || sportEntity.getDeviceTypeId() == 0 ? R.attr.ic_from_phone : R.attr.ic_from_watch));

        mapController = new SportRouteOverlay(this, googleMap, movementData, sportEntity);
        mapController.setShowLocation(true);
        mapController.setCalResultListener(this);
        mapController.setListener(new BaseMapTrack.MapStateListener() {
            // On map load, a synthetic gesture is dispatched through the activity's view
            // hierarchy. All events share a down time five ms in the past. The pointer goes from
            // (10,10) to (12,12) and back, and each event's time is one ms after the previous,
            // with the last at the current time.
            @Override
            public void onMapLoaded() {
                // 模拟一次触摸滑动
                dispatchTouchEvent(MotionEvent.obtain(System.currentTimeMillis() - 5, System.currentTimeMillis() - 4, MotionEvent.ACTION_DOWN, 10f, 10f, 0));
                dispatchTouchEvent(MotionEvent.obtain(System.currentTimeMillis() - 5, System.currentTimeMillis() - 3, MotionEvent.ACTION_MOVE, 11f, 11f, 0));
                dispatchTouchEvent(MotionEvent.obtain(System.currentTimeMillis() - 5, System.currentTimeMillis() - 2, MotionEvent.ACTION_MOVE, 12f, 12f, 0));
                dispatchTouchEvent(MotionEvent.obtain(System.currentTimeMillis() - 5, System.currentTimeMillis() - 1, MotionEvent.ACTION_MOVE, 11f, 11f, 0));
                dispatchTouchEvent(MotionEvent.obtain(System.currentTimeMillis() - 5, System.currentTimeMillis(), MotionEvent.ACTION_UP, 10f, 10f, 0));
            }

            @Override
            public void onAnimDone() {
                // The lap box appears only with two or more laps, the pause box only when the
                // overlay found suspended locations, and the map-type box always, all after the
                // animation ends.
                if (movementData.getLapListCount() > 1) {
                    lapCheckBox.setVisibility(View.VISIBLE);
                }

                mapTypeCheckBox.setVisibility(View.VISIBLE);

                if (mapController.hasSuspendedLocation()) {
                    pauseCheckBox.setVisibility(View.VISIBLE);
                }
            }
        });
        // setup is called after the listener is attached, so its callbacks reach this activity.
        mapController.setup(true);
    }

    @Override
    public void onCalEnd() {
        // The loading view fades out over 150 ms and becomes GONE only when the fade ends, so it
        // stays visible while fading.
        loadingView.notifyLoadFinished(true);
        Animation animation = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animation.setDuration(150);
        loadingView.startAnimation(animation);
    }

    @Override
    public void onCalFail() {
        // On failure the loading view stays up and shows the no-GPS-data message.
        loadingView.notifyLoadFinishedWithMessage(false, getString(R.string.com_no_gps_data));
    }

    @Override
    public void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
        // Boxes are told apart by identity, and the final else handles lapCheckBox, the only other
        // box registered. The null checks cover toggles made before showData has built
        // mapController.
        if (checkBox == mapTypeCheckBox) {
            if (mapController != null) {
                mapController.setGrayCover(isChecked);
            }
        } else if (checkBox == pauseCheckBox) {
            if (mapController != null) {
                mapController.setDrawEnabled(isChecked);
            }
        } else {
            if (mapController != null) {
                if (isChecked) {
                    mapController.showLapMarkers();
                } else {
                    mapController.clearLapMarkers();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The overlay is released before the map view is destroyed, and only if showData ever ran.
        if (mapController != null) {
            mapController.release();
        }
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }
}
