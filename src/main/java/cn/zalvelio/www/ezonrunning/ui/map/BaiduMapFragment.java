/*
 * Shows one sport movement's track on a Baidu TextureMapView, drawn by a SportTrackRenderer.
 * createViewInit sets up the view, reads the movement left in SportMovementHolder and builds the
 * renderer through setupMap. The renderer's setup runs from whichever comes last, the map's load
 * callback or the renderer's creation, with mapLoaded recording the first. When no MovementData
 * was handed over, updates come from the activity-scoped SportDataViewModel. It implements only
 * MapFragmentCallback, so it has no getMapType, getFragment or refresh.
 */
package cn.zalvelio.www.ezonrunning.ui.map;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import cn.zalvelio.www.database.entity.SportMovementEntity;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.data.SportDataViewModel;
import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.ezonrunning.ui.SportMovementHolder;
import cn.zalvelio.www.ezonrunning.utils.map.BaseMapTrack;
import cn.zalvelio.www.ezonrunning.utils.map.SportTrackRenderer;
import cn.zalvelio.www.ezonrunning.view.utils.CalResultListener;
import cn.zalvelio.www.ezonrunning.view.utils.ScreenShotListener;

import com.baidu.mapapi.map.TextureMapView;
import com.zalvelio.protocbuf.entity.Movement;
import com.zalvelio.sportwatch.ble.util.BleLog;
import com.cyrorio.lib.base.ui.base.BaseFragment;
import com.cyrorio.lib.base.utils.EZLog;

import org.jetbrains.annotations.NotNull;

public class BaiduMapFragment extends BaseFragment implements MapFragmentCallback {

    private TextureMapView mapView;
    private SportTrackRenderer trackRenderer;
    private CalResultListener calResultListener;
    private SportDataViewModel viewModel;
    /**
     * Set true by the map's load callback and never reset, so setupMap can start the renderer
     * itself when the map finished loading first.
     */
    private boolean mapLoaded = false;
    /**
     * Overwritten in createViewInit from the "keyClickToFullMap" argument, whose default there is
     * true; this false value holds only when arguments are missing.
     */
    private boolean clickToFullMap = false;
    private void setupMap(SportMovementEntity sportEntity, Movement.MovementData movementData) {
        // Needs mapView to exist. calResultListener reaches the renderer only if the host set it
        // before the view was created.
        trackRenderer = new SportTrackRenderer(getContext(), mapView.getMap(), movementData, sportEntity);
        trackRenderer.setShowLocation(true);
        if (calResultListener != null) {
            trackRenderer.setCalResultListener(calResultListener);
        }
        trackRenderer.setListener(new BaseMapTrack.MapStateListener() {
            @Override
            public void onMapLoaded() {
                if (clickToFullMap) {
                    postRunable(() -> {
                        // Installed after the renderer reports the map loaded, posted with a delay
                        // of 100; taps then open FullMapActivity through BaiduMapClickListener.
                        mapView.getMap().setOnMapClickListener(new BaiduMapClickListener(BaiduMapFragment.this, sportEntity));
                    }, 100);
                }
            }

            @Override
            public void onAnimDone() {

            }

        });
        // 有可能地图已经加载好了需要重新加载一次
        if (trackRenderer != null && mapLoaded) {
            trackRenderer.setup(false);
        }
    }

    @Override
    protected int fragmentResId() {
        BleLog.innerInfo("dev map return fragmentResId");
        return R.layout.fragment_map_baidu;
    }

    @Override
    protected void createViewInit(Bundle savedInstanceState) {
        BleLog.innerInfo("dev map createInit");
        // Without arguments, mapView stays null and nothing is drawn; initMap normally supplies a
        // Bundle.
        if (getArguments() == null) {
            return;
        }
        mapView = (TextureMapView) getRoot().findViewById(R.id.baiduMapview);
        // The Baidu view's onCreate takes the Context as well as the saved state.
        mapView.onCreate(getContext(), savedInstanceState);
        mapView.showZoomControls(false);
        mapView.showScaleControl(false);

        mapView.getMap().getUiSettings().setAllGesturesEnabled(true);
        // If this fires while trackRenderer is still null, only mapLoaded is recorded, and
        // setupMap runs setup afterwards.
        mapView.getMap().setOnMapLoadedCallback(() -> {
            EZLog.d("BaiduMapFragment  OnMapLoadedCallback..................");
            mapLoaded = true;
            if (trackRenderer != null) {
                trackRenderer.setup(false);
            }
        });
        mapView.getMap().getUiSettings().setAllGesturesEnabled(true);

        SportMovementEntity sportEntity = SportMovementHolder.pendingMovement;
        Movement.MovementData movementData = null;
        // The flag is set by showMovement only for non-null MovementData; otherwise data comes
        // from the ViewModel below.
        if (getArguments().containsKey("KEY_DATA")) {
            movementData = SportMovementHolder.movementData;
        }
        clickToFullMap = getArguments().getBoolean("keyClickToFullMap", true);

        setupMap(sportEntity, movementData);
        if (movementData == null) {
            viewModel = ViewModelProviders.of(requireActivity()).get(SportDataViewModel.class);
            viewModel.getMovementLiveData().observe(this, (pendingData) -> {
                // Each movement emitted by the activity-scoped ViewModel is pushed into the
                // renderer with refreshData.
                trackRenderer.refreshData(pendingData);
            });
        }
    }

    @Override
    public void updateData(@NotNull SportMovementEntity sportEntity, @NotNull Movement.MovementData movementData) {
        BleLog.innerInfo("dev map updateData");
        if(trackRenderer != null){
            // reload replaces both entity and movement data. Calls made before the view exists are
            // dropped, because trackRenderer is still null.
            trackRenderer.reload(sportEntity, movementData);
        }
    }

    @Override
    protected void initView(@Nullable Bundle view) {

    }

    @Override
    public void setCalResultListener(CalResultListener calResultListener) {
        this.calResultListener = calResultListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        BleLog.innerInfo("dev map onCreateView");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        BleLog.innerInfo("dev map onDestroyView");
        mapView.onDestroy();
        if (trackRenderer != null) {
            trackRenderer.release();
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        BleLog.innerInfo("dev map onPause");
        // The map view is paused before super.onPause and resumed before super.onResume, the
        // reverse of AMapFragment's order.
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        BleLog.innerInfo("dev map onResume");
        mapView.onResume();
        super.onResume();
    }

    @Override
    public void onStart() {
        BleLog.innerInfo("dev map onStart");
        super.onStart();
    }

    @Override
    public void captureScreenShot(ScreenShotListener listener) {
        if (mapView != null) {
            if (mapView.getMap() != null) {
                // snapshotScope is given no Rect. The listener gets the bitmap only if both view
                // and map exist.
                mapView.getMap().snapshotScope(null, (bitmap) -> {
                    if (listener != null) {
                        listener.onScrennShotEnd(bitmap);
                    }
                });
            }
        }
    }
}
