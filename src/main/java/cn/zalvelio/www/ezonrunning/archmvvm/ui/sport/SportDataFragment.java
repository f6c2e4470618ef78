/*
 * Shows live workout data for one sport session: it picks a data viewer by sport type key, then
 * feeds that viewer and its own views from the LiveData streams of an injected SportViewModel.
 * setOutDoorSport must run before initView, because the key decides which viewer is built, whether
 * the GPS views show and whether the analysis panel is filled. initView injects the view model
 * first, then builds the observers and the heart rate zones that the viewer constructors and later
 * observers use, so that order cannot be changed. The step count list is copied into avgList,
 * which backs a horizontal RecyclerView whose adapter is created only after the card is measured.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.sport;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.SportViewModel;
import cn.zalvelio.www.ezonrunning.di.component.DaggerSportComponent;
import cn.zalvelio.www.ezonrunning.di.viewmodel.SportViewModelModule;
import cn.zalvelio.www.ezonrunning.manager.dataview.BasicSportDataViewer;
import cn.zalvelio.www.ezonrunning.manager.dataview.RopeSportDataViewer;
import cn.zalvelio.www.ezonrunning.manager.dataview.SportDataMapView;
import cn.zalvelio.www.ezonrunning.manager.dataview.SportDataViewer;
import cn.zalvelio.www.ezonrunning.manager.sport.SportConstants;
import cn.zalvelio.www.ezonrunning.ui.SearchDeviceActivity;
import cn.zalvelio.www.ezonrunning.ui.WebActivity;
import cn.zalvelio.www.ezonrunning.ui.adapter.HeartRateAdapter;
import cn.zalvelio.www.ezonrunning.utils.HeartRateZones;
import cn.zalvelio.www.ezonrunning.view.DelayTimer;
import cn.zalvelio.www.ezonrunning.view.GpsSignView;
import cn.zalvelio.www.ezonrunning.view.SportTEProgressView;
import cn.zalvelio.www.ezonrunning.view.SportVOEVerView;
import cn.zalvelio.www.ezonrunning.view.StatusWidgetView;
import cn.zalvelio.www.gpslib.entity.LocationHolder;
import cn.zalvelio.www.http.UserCacheManager;

import com.zalvelio.protocbuf.entity.User;
import com.cyrorio.lib.base.ui.base.BaseFragment;
import com.cyrorio.lib.base.utils.EZLog;
import com.cyrorio.lib.base.utils.NumberUtils;
import com.cyrorio.lib.base.utils.ResourceUtil;
import com.cyrorio.lib.base.utils.TypeFaceUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class SportDataFragment extends BaseFragment {
    @BindView(R.id.view_tips)
    TextView view_tips;
    @BindView(R.id.iv_yi_hr)
    ImageView iv_yi_hr;
    @BindView(R.id.tv_value)
    TextView tv_HeartRate;
    @BindView(R.id.cardview_parent)
    CardView cardviewParent;
    @BindView(R.id.parentHeartView)
    RecyclerView parentHeartView;

    @BindView(R.id.parent_data)
    View parentData;
    @BindView(R.id.parentAnalyze)
    View parentAnalyze;
    @BindView(R.id.teProgress)
    SportTEProgressView teProgress;
    @BindView(R.id.fitValue)
    TextView fitValue;
    @BindView(R.id.aeVoeView)
    SportVOEVerView aeVoeView;
    @BindView(R.id.anaeVoeView)
    SportVOEVerView anaeVoeView;
    @BindView(R.id.aeValue)
    TextView aeValue;
    @BindView(R.id.aeProgress)
    TextView aeProgress;
    @BindView(R.id.anaeProgress)
    TextView anaeProgress;
    @BindView(R.id.anaeValue)
    TextView anaeValue;
    @BindView(R.id.parenRopeAnData)
    LinearLayout parenRopeAnData;
    @BindView(R.id.parenRopeData)
    LinearLayout parenRopeData;
    /**
     * These three ids are read from the common module's R class, not from this module's R.
     */
    @BindView(cn.zalvelio.www.ezonrunning.common.R.id.parent_gps)
    LinearLayout parent_gps;
    @BindView(cn.zalvelio.www.ezonrunning.common.R.id.status_view_gps)
    StatusWidgetView status_view_gps;
    @BindView(cn.zalvelio.www.ezonrunning.common.R.id.gps_sign_view)
    GpsSignView gps_sign_view;

    /**
     * Set by SportDataFragment_MembersInjector during initViewModel and null until then, so
     * nothing may read it before initView starts.
     */
    @Inject
    SportViewModel viewModel;
    /**
     * Created in the global layout callback of initHeartRateView, so it stays null until the card
     * has been measured; the step count observer checks for null for this reason.
     */
    private HeartRateAdapter adapter;
    /**
     * Chosen in initView by sport type as SportDataMapView, RopeSportDataViewer or
     * BasicSportDataViewer; onDestroyView relies on that same choice when it casts.
     */
    private SportDataViewer dataViewer;
    /**
     * Built from the user's max and resting heart rate, or the defaults, before any viewer exists,
     * because every viewer constructor takes it.
     */
    private HeartRateZones checkViewUtils;
    /**
     * Backing data for the heart view adapter; refilled in place by the step count observer and
     * cleared in onDestroyView.
     */
    private List<Integer> avgList = new ArrayList<>();
    /**
     * Latest scroll state from the RecyclerView scroll listener; its start value 0 equals
     * SCROLL_STATE_IDLE, so auto-scroll is allowed until the user first scrolls.
     */
    public int status = 0;
    private User.GetUserInfoResponse userInfo = null;
    private Observer<Integer> heartRateObserver;
    /**
     * Assigned only for outdoor sports, which is also the only case in which it is registered.
     */
    private Observer<LocationHolder> newLocationObserver;

    private int sportTypeKey;
    private int speakTraningMode;

    /**
     * Must be called before the view is created; both values go to whichever viewer initView
     * builds, and sportTypeKey is read again in onClick and onDestroyView.
     */
    public void setOutDoorSport(int sportTypeKey,int speakTraningMode) {
        this.sportTypeKey = sportTypeKey;
        this.speakTraningMode = speakTraningMode;
    }
    // 是否户外运动
    private boolean isOutDoorSport() {
        // Outdoor sports get the GPS views, a map viewer and the location observers in initView.
        return sportTypeKey == SportConstants.SPORT_INDEX_03 || sportTypeKey == SportConstants.SPORT_INDEX_07 ||
                sportTypeKey == SportConstants.SPORT_INDEX_08 || sportTypeKey == SportConstants.SPORT_INDEX_06;
    }

    // 是否需要分析报告
    private boolean needAnalyzeSport() {
        // Keys 04 and 26 have no analysis panel; every other key shows it and has its stamina
        // values written.
        return sportTypeKey != SportConstants.SPORT_INDEX_04 && sportTypeKey != SportConstants.SPORT_INDEX_26;
    }


    @Override
    protected int fragmentResId() {
        return R.layout.fragment_sport_data;
    }




    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        initViewModel();
        // heartRateObserver and newLocationObserver are passed to observeEvent further down, so
        // they must exist before those calls.
        initImediateObserver();
        // Sets checkViewUtils, which each viewer constructor below receives.
        initHeartRateView();
        if (isOutDoorSport()) {
            parent_gps.setVisibility(View.VISIBLE);
            dataViewer = new SportDataMapView((ViewGroup) getRoot(), checkViewUtils, sportTypeKey, speakTraningMode);
            // Each location fix updates the GPS signal icon, is passed to the map viewer and marks
            // the GPS status as on.
            viewModel.getLocationData().observe(this, locationHolder -> {
                gps_sign_view.setSign(locationHolder.getAccuracyIndex());
                dataViewer.onLocationUpdate(locationHolder);
                status_view_gps.setStatus(true);
            });
            viewModel.getLastLocationData().observe(this, locationHolder -> {
                dataViewer.onLocationStop(locationHolder);

            });
            viewModel.getSpeedData().observe(this, aFloat -> {
                dataViewer.setDistance(aFloat);
            });
            // Location history arrives as events and goes to newLocationObserver, which calls the
            // viewer's onLocationStart.
            viewModel.getLocationHistory().observeEvent(this, newLocationObserver);

        } else if (sportTypeKey == SportConstants.SPORT_INDEX_26) {
            view_tips.setText(R.string.text_ezon_device_tips_712);
            parent_gps.setVisibility(View.GONE);
            parenRopeData.setVisibility(View.VISIBLE);
            parenRopeAnData.setVisibility(View.GONE);
            dataViewer = new RopeSportDataViewer((ViewGroup) getRoot(), checkViewUtils, sportTypeKey, speakTraningMode);
        } else {
            parent_gps.setVisibility(View.GONE);
            dataViewer = new BasicSportDataViewer((ViewGroup) getRoot(), checkViewUtils, sportTypeKey, speakTraningMode);
        }
        // INVISIBLE rather than GONE keeps the panel's space in the layout.
        parentAnalyze.setVisibility(needAnalyzeSport() ? View.VISIBLE : View.INVISIBLE);
        installLogEvent();
        aeVoeView.setFgArcColor(ResourceUtil.getColor(requireContext(), R.color.color_aerobic));
        anaeVoeView.setFgArcColor(ResourceUtil.getColor(requireContext(), R.color.color_anaerobic));
        // A true state hides the tips and shows the heart view before calling the viewer's
        // onPause; a false state resets the viewer.
        viewModel.getRunningState().observe(this, aBoolean -> {
            if (aBoolean) {
                view_tips.setVisibility(View.GONE);
                if (parentHeartView.getVisibility() != View.VISIBLE) {
                    parentHeartView.setVisibility(View.VISIBLE);
                }
                dataViewer.onPause();
            } else {
                dataViewer.reset();
            }
        });
        viewModel.getCountdownData().observeEvent(this, heartRateObserver);
        viewModel.getSportData().observe(this, appSportDataInfo -> {
            dataViewer.bindSportData(appSportDataInfo);
            // The stamina and training values are written only for sports that show the analysis
            // panel; other sports leave these views untouched.
            if (needAnalyzeSport()) {
                fitValue.setText(String.valueOf(appSportDataInfo.getStamina()));
                // Negative training values are clamped to 0 before formatting, so an input of -0.3
                // is formatted as 0.
                aeValue.setText(NumberUtils.keepOneNumber(Math.max(0, appSportDataInfo.getAerobicTraining())));
                anaeValue.setText(NumberUtils.keepOneNumber(Math.max(0, appSportDataInfo.getAnaerobicTraining())));
                aeProgress.setText(String.valueOf(appSportDataInfo.getAerobicStaminaSurplus()));
                anaeProgress.setText(String.valueOf(appSportDataInfo.getAnaerobicStaminaSurplus()));
                teProgress.setProgress(appSportDataInfo.getStamina());
                aeVoeView.setNewProgress(appSportDataInfo.getAerobicStaminaSurplus());
                anaeVoeView.setNewProgress(appSportDataInfo.getAnaerobicStaminaSurplus());
            }
        });

        // Empty lists are ignored, so the entries already shown stay on screen.
        viewModel.getStepCountList().observe(this, integers -> {
            if (integers.size() > 0) {
                avgList.clear();
                // avgList itself was passed to the adapter, so it is refilled rather than replaced
                // before the adapter is notified.
                avgList.addAll(integers);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                // Auto-scroll to the newest entry only while the user is not scrolling
                if (status == RecyclerView.SCROLL_STATE_IDLE && avgList.size() != 0) {
                    EZLog.d("jdoe SportDataFragment smoothScrollToPosition:" + avgList.size());
                    // Scrolls toward the end of the list; skipped while the user drags or flings
                    // so their position is kept.
                    parentHeartView.smoothScrollToPosition(avgList.size());
                }
            }
        });


        TypeFaceUtils.loadTypeface(tv_HeartRate, "font/text_main.otf");
    }


    @Override
    public void onDestroyView() {
        // Only the outdoor branch of initView builds a SportDataMapView, so the cast matches that
        // branch; release runs before the clear that all viewers get.
        if (isOutDoorSport()) {
            if (dataViewer != null) {
                ((SportDataMapView) dataViewer).release();
            }
        }
        if (dataViewer != null) {
            dataViewer.clear();
        }
        avgList.clear();
        super.onDestroyView();
    }

    private void initViewModel() {
        // Dagger builds a sport component around a module that holds this fragment and injects
        // viewModel.
        DaggerSportComponent.builder()
                .setModule(new SportViewModelModule(this))
                .build()
                .inject(this);
    }

    private void initHeartRateView() {
        final LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        parentHeartView.setLayoutManager(manager);
        final RecyclerView.ItemAnimator animator = new DelayTimer();
        ((DelayTimer) animator).delay(2000L);
        parentHeartView.setItemAnimator(animator);
        // Default max / resting heart rate, used when the user profile has none
        int mMaxHeart = 193;
        int mMinHeart = 63;
        userInfo = UserCacheManager.getInstance().getUserInfo();
        // Profile values replace the defaults only if both are non-zero; for example, max 185 with
        // rest 0 keeps 193 and 63.
        if (userInfo != null && userInfo.getHr().getMaxHr() != 0 && userInfo.getHr().getRestHr() != 0) {
            mMaxHeart = userInfo.getHr().getMaxHr();
            mMinHeart = userInfo.getHr().getRestHr();
        }
        checkViewUtils = new HeartRateZones(mMaxHeart, mMinHeart);
        // Copied into final locals so the anonymous listener below can capture them.
        final int finalMaxHeart = mMaxHeart;
        final int finalMinHeart = mMinHeart;
        // The adapter needs the card's measured height, so it is created on the first global
        // layout, and the listener then removes itself so this runs once.
        cardviewParent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                adapter = new HeartRateAdapter(getActivity(), finalMaxHeart, finalMinHeart, avgList, cardviewParent.getMeasuredHeight());
                parentHeartView.setAdapter(adapter);
                cardviewParent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        parentHeartView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Stored for the step count observer, which auto-scrolls only while this is idle.
                status = newState;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });


    }

    private void installLogEvent() {
    }

    private void initImediateObserver() {
        heartRateObserver = integer -> {
            // Events may still arrive after destruction; returning here keeps the views and
            // dataViewer from being touched then.
            if (isDestoryState()) {
                return;
            }
            view_tips.setVisibility(View.GONE);
            if (parentHeartView.getVisibility() != View.VISIBLE) {
                parentHeartView.setVisibility(View.VISIBLE);
            }
            // The integer from the countdown event goes to the viewer's setCount.
            dataViewer.setCount(integer);
        };
        if (isOutDoorSport()) {
            newLocationObserver = navigation -> {
                dataViewer.onLocationStart(navigation);
            };
        }

    }

    private boolean isDestoryState() {
        return getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED;
    }

    @OnClick({R.id.view_tips})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.view_tips:
                // Key 26 opens device search with the options false and true; every other key
                // opens the equipment list web page.
                if (sportTypeKey == SportConstants.SPORT_INDEX_26) {
                    SearchDeviceActivity.startWithOptions(getActivity(), false, true);
                } else {
                    WebActivity.show(getActivity(), WebActivity.EQUIPMENT_LIST_URL);
                }
                break;
            default:
                break;
        }
    }


}
