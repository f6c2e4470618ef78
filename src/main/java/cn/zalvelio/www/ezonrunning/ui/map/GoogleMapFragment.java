/*
 * Shows a movement's route as a non-interactive preview on a Google Maps MapView, drawn by
 * SportRouteOverlay. initView reads the movement and the click flag; everything that needs the map
 * waits for getMapAsync. That callback stores googleMap, disables gestures and builds the overlay
 * in setupRoute. When no MovementData was handed over, it also subscribes to the activity-scoped
 * SportDataViewModel. Before that callback, refresh and captureScreenShot do nothing, and
 * updateData only stores the data for setupRoute.
 */
package cn.zalvelio.www.ezonrunning.ui.map;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import cn.zalvelio.www.database.entity.SportMovementEntity;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.data.SportDataViewModel;
import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.ezonrunning.ui.SportMovementHolder;
import cn.zalvelio.www.ezonrunning.utils.map.BaseMapTrack;
import cn.zalvelio.www.ezonrunning.utils.map.SportRouteOverlay;
import cn.zalvelio.www.ezonrunning.view.utils.CalResultListener;
import cn.zalvelio.www.ezonrunning.view.utils.ScreenShotListener;

import com.zalvelio.protocbuf.entity.Movement;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.UiSettings;
import com.cyrorio.lib.base.ui.base.BaseFragment;
import com.cyrorio.lib.base.utils.EZLog;

import org.jetbrains.annotations.NotNull;

public class GoogleMapFragment extends BaseFragment implements MapFragmentApi {

    private MapView mapView;
    private SportRouteOverlay routeOverlay;
    private GoogleMap googleMap;
    private CalResultListener calResultListener;
    /**
     * These hold the latest data, so the getMapAsync callback draws whatever updateData stored,
     * even if updateData ran before the map was ready.
     */
    private SportMovementEntity movementEntity;
    private Movement.MovementData movementData;
    private SportDataViewModel viewModel;
    private boolean clickToFullMap = true;

    /**
     * Releases any earlier overlay and clears every drawing on googleMap first, so a second call
     * does not stack routes. googleMap must already be set.
     */
    private void setupRoute(SportMovementEntity sportEntity, Movement.MovementData movementData) {
        if (routeOverlay != null) {
            routeOverlay.release();
        }
        googleMap.clear();
        routeOverlay = new SportRouteOverlay(getContext(), googleMap, movementData, sportEntity);
        if (calResultListener != null) {
            routeOverlay.setCalResultListener(calResultListener);
        }
        routeOverlay.setShowLocation(true);
        routeOverlay.setup(false);
        routeOverlay.setListener(new BaseMapTrack.MapStateListener() {
            @Override
            public void onMapLoaded() {
                if(clickToFullMap) {
                    postRunable(() -> {
                        googleMap.setOnMapClickListener((lng) -> {
                            // Taps open GoogleMapFullActivity rather than FullMapActivity, which
                            // the other providers use.
                            GoogleMapFullActivity.show(getActivity(), sportEntity);
                        });
                    }, 100);
                }
            }

            @Override
            public void onAnimDone() {

            }
        });
    }

    protected boolean delayInitView() {
        return false;
    }

    @Override
    protected int fragmentResId() {
        return R.layout.fragment_map_google;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        if (getArguments() == null) {
            return;
        }
        movementEntity = SportMovementHolder.pendingMovement;
        // The flag is set by showMovement only for non-null MovementData; otherwise movementData
        // stays as it was.
        if (getArguments().containsKey("KEY_DATA")) {
            movementData = SportMovementHolder.movementData;
        }
        clickToFullMap = getArguments().getBoolean("keyClickToFullMap", true);

        mapView = (MapView) getRoot().findViewById(R.id.aMapView);
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync((map) -> {
            googleMap = map;
            UiSettings uiSettings = map.getUiSettings();
            uiSettings.setZoomControlsEnabled(false);
            // Unlike the AMap and Baidu fragments, all gestures are disabled, so this preview
            // cannot be panned or zoomed.
            uiSettings.setAllGesturesEnabled(false);
            setupRoute(movementEntity, movementData);
            // Reads the field, so data stored by an earlier updateData also skips the ViewModel
            // subscription.
            if (movementData == null) {
                viewModel = ViewModelProviders.of(requireActivity()).get(SportDataViewModel.class);
                viewModel.getMovementLiveData().observe(this, (pendingData) -> {
                    routeOverlay.updateMovement(pendingData);
                });
            }
        });
    }

    @Override
    public String getMapType() {
        return MapTypeFactory.MAP_TYPE_GOOGLE;
    }

    @Override
    public BaseFragment getFragment() {
        return this;
    }

    @Override
    public void refresh() {
        if (routeOverlay != null) {
            routeOverlay.setup(false);
        }
    }

    @Override
    public void updateData(@NotNull SportMovementEntity sportEntity, @NotNull Movement.MovementData movementData) {
        movementEntity = sportEntity;
        this.movementData = movementData;
        if(routeOverlay != null){
            // Before the map is ready the overlay is null, and only the stored fields change.
            routeOverlay.updateData(sportEntity, movementData);
        }
    }

    @Override
    public void setCalResultListener(CalResultListener calResultListener) {
        this.calResultListener = calResultListener;
    }

    @Override
    public void onDestroyView() {
        mapView.onDestroy();
        if (routeOverlay != null) {
            routeOverlay.release();
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void captureScreenShot(ScreenShotListener listener) {
        if (mapView != null) {
            // googleMap is null until getMapAsync delivers it, so an early request never reaches
            // the listener.
            if (googleMap != null) {
                EZLog.d("google ............... screenShot");
                googleMap.snapshot((bitmap) -> {
                    EZLog.d("google ............... screenShot bitmap :" + bitmap);
                    if (listener != null) {
                        listener.onScrennShotEnd(bitmap);
                    }
                });
            }
        }
    }
}
