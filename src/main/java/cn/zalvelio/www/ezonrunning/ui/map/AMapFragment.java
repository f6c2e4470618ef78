/*
 * Shows one sport movement's track on an AMap TextureMapView, drawn by a MapLoaderUtils.
 * createViewInit configures the view, reads the movement that MapFragmentApi.showMovement left in
 * SportMovementHolder, and calls setupMap to build the loader. When no MovementData was handed
 * over, later data arrives through the activity-scoped SportDataViewModel. The host's refresh,
 * updateData and captureScreenShot calls go through that loader or view, and the lifecycle
 * overrides forward pause, resume and destroy to the map view.
 */
package cn.zalvelio.www.ezonrunning.ui.map;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import cn.zalvelio.www.database.entity.SportMovementEntity;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.data.SportDataViewModel;
import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.ezonrunning.ui.FullMapActivity;
import cn.zalvelio.www.ezonrunning.ui.SportMovementHolder;
import cn.zalvelio.www.ezonrunning.utils.map.BaseMapTrack;
import cn.zalvelio.www.ezonrunning.utils.map.MapLoaderUtils;
import cn.zalvelio.www.ezonrunning.view.utils.CalResultListener;
import cn.zalvelio.www.ezonrunning.view.utils.ScreenShotListener;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.zalvelio.protocbuf.entity.Movement;
import com.cyrorio.lib.base.skin.ThemeManager;
import com.cyrorio.lib.base.ui.base.BaseFragment;
import com.cyrorio.lib.base.utils.EZLog;
import com.cyrorio.lib.base.utils.ResourceUtil;

import org.jetbrains.annotations.NotNull;

public class AMapFragment extends BaseFragment implements MapFragmentApi {

    private TextureMapView mapView;
    private MapLoaderUtils mapLoader;
    private CalResultListener calResultListener;
    private SportDataViewModel viewModel;
    /**
     * Overwritten in createViewInit from the "keyClickToFullMap" argument, default true. When
     * true, a tap opens FullMapActivity and the map's height offset is measured. When false, the
     * map is a static preview that gets night styling in dark theme.
     */
    private boolean clickToFullMap = true;

    private void setupMap(SportMovementEntity sportEntity, Movement.MovementData movementData) {
        if (!clickToFullMap) {
            if (!ThemeManager.getInstance().getDayTheme()) {
                mapView.getMap().setMapType(AMap.MAP_TYPE_NIGHT);
            }
        }

        //布局完成后根据mapview的可见高度计算偏移
        if(clickToFullMap) {
            // The listener reads mapLoader, which is assigned further down in this same call,
            // before any layout pass can deliver onGlobalLayout.
            mapView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Rect globalRect= new Rect();

                    mapView.getGlobalVisibleRect(globalRect);
                    // The offset is the visible height minus the dp300 dimension. For example, 900
                    // px visible with dp300 resolving to 600 px gives 300. It turns negative when
                    // less than dp300 of the map is on screen.
                    int offsetHeightValue = globalRect.height() - ResourceUtil.getDimens(requireActivity(), R.dimen.dp300);
                    EZLog.d("globalRect ............. :" + globalRect + ",offsetHeightValue  :" + offsetHeightValue);
                    mapLoader.setMapHeight(offsetHeightValue);
                    // Removing itself means the height is measured once, on the first layout;
                    // later relayouts do not update the loader.
                    mapView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }

        mapLoader = new MapLoaderUtils(getContext(), mapView.getMap(), movementData, sportEntity);
        // The listener is passed on only if the host called setCalResultListener before the view
        // was created; a later call is stored but never reaches this loader.
        if (calResultListener != null) {
            mapLoader.setCalResultListener(calResultListener);
        }
        mapLoader.setShowLocation(true);
		mapLoader.setDrawEnabled(true);
        mapLoader.setListener(new BaseMapTrack.MapStateListener() {
            @Override
            public void onMapLoaded() {
                if (clickToFullMap) {
                    // The click handler is installed only after the loader reports the map loaded,
                    // posted through postRunable with a delay of 100, so earlier taps do nothing.
                    postRunable(() -> mapView.getMap().setOnMapClickListener((lng) -> {
                        FullMapActivity.show(getActivity(), sportEntity);
                    }), 100);
                }
            }

            @Override
            public void onAnimDone() {

            }

        });
    }

    @Override
    protected int fragmentResId() {
        return R.layout.fragment_map_amap;
    }

    @Override
    protected void createViewInit(Bundle savedInstanceState) {
        // Without arguments, nothing is set up and mapView stays null; MapFragmentApi.initMap
        // normally supplies an empty Bundle.
        if (getArguments() == null) {
            return;
        }
        mapView = (TextureMapView) getRoot().findViewById(R.id.aMapView);
        mapView.onCreate(savedInstanceState);
        UiSettings uiSettings = mapView.getMap().getUiSettings();
        mapView.getMap().setMapType(ThemeManager.getInstance().getDayTheme()? AMap.MAP_TYPE_NORMAL:AMap.MAP_TYPE_NIGHT);
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setAllGesturesEnabled(true);
        // Registered before setupMap creates mapLoader; the null check covers a load callback that
        // arrives while mapLoader is still unset.
        mapView.getMap().setOnMapLoadedListener(() -> {
            if (mapLoader != null) {
                mapLoader.setup(false);
            }
        });

        SportMovementEntity sportEntity = SportMovementHolder.pendingMovement;
        Movement.MovementData movementData = null;
        // showMovement sets KEY_DATA only when it received non-null MovementData. Without the
        // flag, the holder's data is ignored and data comes from the ViewModel instead.
        if (getArguments().containsKey("KEY_DATA")) {
            movementData = SportMovementHolder.movementData;
        }
        clickToFullMap = getArguments().getBoolean("keyClickToFullMap", true);

        setupMap(sportEntity, movementData);
        if (movementData == null) {
            // Scoped to the activity, so this shares the hosting screen's SportDataViewModel; each
            // emitted movement replaces the loader's data.
            viewModel = new ViewModelProvider(requireActivity()).get(SportDataViewModel.class);
            viewModel.getMovementLiveData().observe(this, (pendingData) -> {
                mapLoader.updateMovement(pendingData);
            });
        }
    }

    @Override
    public String getMapType() {
        return MapTypeFactory.MAP_TYPE_AMAP;
    }

    @Override
    public BaseFragment getFragment() {
        return this;
    }

    @Override
    public void refresh() {
        if (mapLoader != null) {
            mapLoader.setup(false);
        }
    }

    @Override
    public void updateData(@NotNull SportMovementEntity sportEntity, @NotNull Movement.MovementData movementData) {
        if(mapLoader != null){
            mapLoader.updateData(sportEntity, movementData);
        }
    }

    @Override
    protected void initView(@Nullable Bundle view) {

    }

    @Override
    public void setCalResultListener(CalResultListener calResultListener) {
        this.calResultListener = calResultListener;
    }

    @Override
    public void onDestroyView() {
        mapView.onDestroy();
        if (mapLoader != null) {
            mapLoader.release();
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        EZLog.d("AMapFragment ...... onPause");
        mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        EZLog.d("AMapFragment ...... onResume");
        mapView.onResume();
    }

    @Override
    public void captureScreenShot(ScreenShotListener listener) {
        if (mapView != null) {
            // Only the single-argument AMap callback forwards the bitmap. If the view or map is
            // missing, the listener is never called.
            if (mapView.getMap() != null) {
                mapView.getMap().getMapScreenShot(new AMap.OnMapScreenShotListener() {
                    @Override
                    public void onMapScreenShot(Bitmap bitmap) {
                        if (listener != null) {
                            listener.onScrennShotEnd(bitmap);
                        }
                    }

                    @Override
                    public void onMapScreenShot(Bitmap bitmap, int status) {

                    }
                });
            }
        }
    }
}
