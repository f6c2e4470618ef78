/*
 * Home running tab that shows the sport pages, device state and sync progress, and keeps location
 * and heart-rate status fresh before a workout starts. initView builds two view models and two
 * main-thread handlers, then observes MainViewModel streams and passes most values into
 * RunSportViewModel, which the child pages read. Location is refreshed on a tap, every 60 seconds
 * while no sport is running, and 300 ms after the sport screen returns. Heart rate is refreshed on
 * a tap and zeroed if no reading arrives for 3 seconds. On start it also checks for a sport that
 * ended abnormally and, once GPS or heart-rate conditions hold, relaunches SportActivity to resume
 * it.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.main;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.zalvelio.www.ble.device.EzonWatchUtils;
import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.main.sub.RunSportItemFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.MainViewModel;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.sub.RunSportViewModel;
import cn.zalvelio.www.ezonrunning.component.sub.SubViewModelComponentImpl;
import cn.zalvelio.www.ezonrunning.di.component.DaggerMainComponent;
import cn.zalvelio.www.ezonrunning.di.viewmodel.ViewModelModule;
import cn.zalvelio.www.ezonrunning.di.viewmodel.factory.SubViewModelModule;
import cn.zalvelio.www.ezonrunning.dialog.ActionListener;
import cn.zalvelio.www.ezonrunning.dialog.MessageDialog;
import cn.zalvelio.www.ezonrunning.manager.entity.DataRestoreEntity;
import cn.zalvelio.www.ezonrunning.manager.route.HomeHierarchyData;
import cn.zalvelio.www.ezonrunning.manager.route.PageHierarchyManager;
import cn.zalvelio.www.ezonrunning.manager.sport.LocationManager2;
import cn.zalvelio.www.ezonrunning.manager.sport.SportConstants;
import cn.zalvelio.www.ezonrunning.manager.sport.SportRecoveryManager;
import cn.zalvelio.www.ezonrunning.ui.sport.SportActivity;
import cn.zalvelio.www.ezonrunning.utils.RomDetector;
import cn.zalvelio.www.ezonrunning.view.CustomTabLayout;
import cn.zalvelio.www.ezonrunning.view.DeviceStateView;
import cn.zalvelio.www.ezonrunning.view.LineProgressBar;
import cn.zalvelio.www.http.CommentManager;

import com.zalvelio.sportwatch.ble2.BLEManagerProxy;
import com.cyrorio.lib.base.common.EventTracker;
import com.cyrorio.lib.base.eventbus.LiveDataEventBus;
import com.cyrorio.lib.base.eventbus.LiveDataEventData;
import com.cyrorio.lib.base.ui.base.BaseFragment;
import com.cyrorio.lib.base.ui.base.FragmentLoaderActivity;
import com.cyrorio.lib.base.ui.base.InitLayoutRes;
import com.cyrorio.lib.base.utils.EZLog;
import com.cyrorio.lib.base.utils.GpsStatusUtils;

import javax.inject.Inject;

@InitLayoutRes(layoutId = R.layout.fragment_run_data)
public class RunDataFragment extends BaseFragment {

    /**
     * Selects the message text that checkGps puts in the open-GPS dialog.
     */
    private static final int TYPE_WEATHER = 0;
    private static final int TYPE_GPS = 1;
    private static final int TYPE_RUN = 2;
    /**
     * Message code for mGpsHandler. It shares the value 1 with MSG_SHOW_HR_TIPS, but the two live
     * on different handlers, so they never collide.
     */
    private final int READY_LOCATION = 1;
    /**
     * Codes handled by mViewHandler: a pending bound or unbound heart-rate toast, the
     * stable-connection toast, and the 3-second timeout that zeroes the shown heart rate.
     */
    private static final int MSG_SHOW_HR_TIPS = 1;
    private static final int MSG_SHOW_HR_TIPS_VALUE = 3;
    private static final int MSG_SHOW_HIDE_HR = 5;
    /**
     * Set when GPS feedback is wanted (at start, or after a GPS tap), so a location result shows a
     * toast. The first valid fix clears it, which keeps the timer refreshes silent.
     */
    private boolean tipsGpsStatus = false;
    /**
     * Set by a heart-rate tap. The next online, offline or first-reading event shows one toast and
     * clears it.
     */
    private boolean tipsHrStatus = false;
    /**
     * Whether any listed device is a 712 type; it decides whether the pager has the fifth,
     * rope-jump page.
     */
    private boolean hasRope712 = false;
    /**
     * Last non-zero heart rate, or 0 after online/offline events and after the 3-second timeout.
     * gotoResumtSport needs it non-zero to resume a sport that does not use GPS.
     */
    private int lastHrValue = 0;
    private boolean isLoadingLocation = false;//是否正在加载当前位置
    private boolean isLoadingHeartRate = false;  //是否正在加载心率

    @Inject
    MainViewModel mainViewModel;
    @BindView(R.id.iv_voice_setting)
    View iv_voice_setting;
    @BindView(R.id.device_state_view)
    DeviceStateView deviceStateView;
    @BindView(R.id.line_progress_bar)
    LineProgressBar line_progress_bar;
    @BindView(R.id.tab_layout)
    CustomTabLayout tabLayout;
    @BindView(R.id.run_view_pager)
    ViewPager viewPager;
    private RunDataAdapter pageAdapter;
    private Handler mGpsHandler;
    private Handler mViewHandler;
    private MessageDialog checkGpsDialog;
    private ActionListener checkGpsListener;

    /**
     * Built in initView through SubViewModelComponentImpl rather than injected; it holds the
     * status, location, heart-rate and record values the child pages show.
     */
    RunSportViewModel viewModel;

    /**
     * Runs when the heart-rate source is online but has no reading yet. It zeroes the value and,
     * after 1 s, lets mViewHandler show the bound-device tip if a tap asked for one.
     */
    private void onHeartRateOnline() {
        lastHrValue = 0;
        viewModel.setSportDuration(0);
        Message message = mViewHandler.obtainMessage(MSG_SHOW_HR_TIPS, true);
        mViewHandler.sendMessageDelayed(message, 1000);
    }

    /**
     * Passes -1 rather than 0 to the view model and queues the no-device tip at once.
     */
    private void onHeartRateOffline() {
        lastHrValue = 0;
        viewModel.setSportDuration(-1);
        Message message = mViewHandler.obtainMessage(MSG_SHOW_HR_TIPS, false);
        mViewHandler.sendMessage(message);
    }

    /**
     * 更新心率
     *
     * @param hr 本次心率
     */
    private void onHeartRate(int hr) {
        if (hr == 0) { //心率为0直接退出
            return;
        }
        lastHrValue = hr;
        viewModel.setSportDuration(hr);
        // The first reading after a heart-rate tap cancels the pending bound tip and shows the
        // stable-connection toast instead.
        if (tipsHrStatus) {
            tipsHrStatus = false;
            mViewHandler.removeMessages(MSG_SHOW_HR_TIPS);
            mViewHandler.sendEmptyMessage(MSG_SHOW_HR_TIPS_VALUE);
        }
        // Each reading restarts a 3 s timeout; if no newer reading arrives, MSG_SHOW_HIDE_HR
        // resets the shown value to 0.
        mViewHandler.removeMessages(MSG_SHOW_HIDE_HR);
        mViewHandler.sendEmptyMessageDelayed(MSG_SHOW_HIDE_HR, 3000); //发送心率为0的消息
    }

    @OnClick({R.id.iv_voice_setting})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_voice_setting:
                FragmentLoaderActivity.show(getActivity(), "FRAGMENT_VOICE_SETTING");
                break;
        }
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // The sub view model and the injected mainViewModel must exist before the observers
        // attach. The handlers are created before initView because the recovery check can reach
        // performGotoResumtSport, which uses mGpsHandler.
        SubViewModelComponentImpl.Builder subBuilder = SubViewModelComponentImpl.builder();
        subBuilder.setModule(new SubViewModelModule(this));
        viewModel = subBuilder.build().getSubViewModel();
        DaggerMainComponent.Builder mainBuilder = DaggerMainComponent.builder();
        mainBuilder.setAppModule(new ViewModelModule(this));
        mainBuilder.build().injectRunDataFragment(this);

        initHandler();
        initView();
        initViewPager();
        observerLiveData();
    }

    @Override
    protected void lazyLoadData() {
        // The same sync runs again in onHiddenChanged each time the fragment is shown.
        CommentManager.getInstance().syncIfStale();
    }

    private void initView() {
        // Tips start on, so the first location result reports whether the GPS signal is stable.
        tipsGpsStatus = true;
        deviceStateView.setListenType(DeviceStateView.LISTEN_GPS);
        performResumeExceptionSportCheck();
    }

    private void initViewPager() {
        pageAdapter = new RunDataAdapter(getChildFragmentManager());
        viewPager.setAdapter(pageAdapter);
        // Setting the offscreen limit to the page count keeps every sport page in memory, so
        // switching tabs never recreates one.
        viewPager.setOffscreenPageLimit(pageAdapter.getCount());
        tabLayout.setTextSizes(getResources()
                .getDimension(R.dimen.size_text_selected), getResources().getDimension(R.dimen.size_text_unselected));
        tabLayout.setupWithViewPagerNew(viewPager);
    }

    private void observerLiveData() {
        // Maps a sport index to the tab index expected by AllSportDataFragment. Any index not
        // listed falls back to SUB_PAGE_ALL.
        viewModel.getCurrentPage().observe(this, integer -> {
            int result = AllSportDataFragment.SUB_PAGE_ALL;
            if (integer == SportConstants.SPORT_INDEX_03) {
                result = AllSportDataFragment.SUB_PAGE_OUTDOOR;
            } else if (integer == SportConstants.SPORT_INDEX_07) {
                result = AllSportDataFragment.SUB_PAGE_RIDE;
            } else if (integer == SportConstants.SPORT_INDEX_04) {
                result = AllSportDataFragment.SUB_PAGE_INDOOR;
            } else if (integer == SportConstants.SPORT_INDEX_08) {
                result = AllSportDataFragment.SUB_PAGE_WALKING;
            } else if (integer == SportConstants.SPORT_INDEX_26) {
                result = AllSportDataFragment.SUB_PAGE_ROPE;
            }
            AllSportDataFragment.show(requireContext(), result);
        });

        mainViewModel.getSyncProgressLiveData().observe(this, integer -> {
            line_progress_bar.animateProgress(integer);
        });

        // These observers pass MainViewModel values straight into RunSportViewModel for the child
        // pages.
        mainViewModel.getMovementVolumeLiveData().observe(this, response -> viewModel.setRopeVolume(response));

        mainViewModel.getFirstSportLiveData().observe(this, entity -> viewModel.setSportRecord(entity));

        mainViewModel.getSecondSportLiveData().observe(this, entity -> viewModel.setSavedRecord(entity));

        mainViewModel.getThirdSportLiveData().observe(this, entity -> viewModel.setPendingRecord(entity));
        mainViewModel.getFourthSportLiveData().observe(this, entity -> viewModel.setRecordDraft(entity));
        mainViewModel.getRecommendedActivitiesLiveData().observe(this,
                adRecommendedActivitiesEntities -> {
                    EZLog.d("RunDataFragment  getHomeSportAdLiveData :" + adRecommendedActivitiesEntities);
                    viewModel.setTrainingList(adRecommendedActivitiesEntities);
                });

        mainViewModel.getHeartRateStatusLiveData().observe(this,
                heartRateStatusData -> {
                    EZLog.d("dev 心率值 RunDataFragment getHeartRateStatusLiveData");
                    // Three cases: online with a reading goes to onHeartRate, online with 0 goes
                    // to onHeartRateOnline, and offline goes to onHeartRateOffline.
                    if (heartRateStatusData.isOnline()) {
                        if (heartRateStatusData.getHeartRate() > 0) {
                            onHeartRate(heartRateStatusData.getHeartRate());
                        } else {
                            onHeartRateOnline();
                        }
                    } else {
                        onHeartRateOffline();
                    }
                });

        mainViewModel.getLocationLiveData().observe(this,
                holder -> {
                    // Any result, even an invalid one, ends the current load so readyLocation can
                    // run again.
                    isLoadingLocation = false;
                    if (holder == null) {
                        if (tipsGpsStatus) {
                            // With tips on, a missing fix reports an unstable signal if GPS is
                            // enabled, or asks the user to turn GPS on if it is not.
                            showToast(getString(GpsStatusUtils.isEnable(getContext()) ? R.string.gps_unstable : R.string.open_gps_loc));
                        }
                        viewModel.setLocation(null);
                    } else if (holder.isValidLocation()) {
                        viewModel.setLocation(holder);
                        if (tipsGpsStatus) {
                            showToast(getString(R.string.gps_stable));
                            tipsGpsStatus = false;
                        }
                    }
                    // Each result reschedules the next refresh 60 s later, so refreshes form one
                    // chain. The chain is not renewed while a sport runs; onActivityResult
                    // restarts it.
                    mGpsHandler.removeMessages(READY_LOCATION);
                    if (!viewModel.getSportRunning()) {//不在跑步界面才发送
                        mGpsHandler.sendEmptyMessageDelayed(READY_LOCATION, 60000L);
                    }
                });
        mainViewModel.getWeatherLiveData().observe(this,
                weatherResult -> {
                    viewModel.setStatusText(weatherResult);
                });
        mainViewModel.getDeviceListLiveData().observe(this, clientDeviceWrappers -> {
            // A null list is ignored and the current pages stay. An empty list does not start the
            // BLE service but can still remove the rope page.
            if (clientDeviceWrappers == null) return;
            if (clientDeviceWrappers.size() > 0) {
                EZLog.d("RunDataFragment", "** dev startBleService **");
                mainViewModel.startBleService();
            }
            // Looks for a 712-type device; for example, gaining one raises getCount from 4 to 5.
            boolean lastStatus = hasRope712;
            boolean has712 = false;
            for (int i = 0; i < clientDeviceWrappers.size(); i++) {
                String deviceType = clientDeviceWrappers.get(i).getType();
                if (EzonWatchUtils.is712Type(deviceType)) {
                    has712 = true;
                    break;
                }
            }
            if (lastStatus != has712) {
                hasRope712 = has712;
                // Setting the same adapter again makes the ViewPager and the tab layout re-read
                // getCount, which adds or removes the rope-jump tab.
                viewPager.setAdapter(pageAdapter);
                viewPager.setOffscreenPageLimit(pageAdapter.getCount());
                tabLayout.setupWithViewPagerNew(viewPager);
            }
        });
        observerStatusViewLiveData();
        checkIsMiUI();

        // Later hierarchy events can switch the tab while this fragment is alive; the call below
        // applies any hierarchy data already pending at creation.
        LiveDataEventBus.getInstance().getTypedChannel("MainActivityPageSwitchEventChannel", LiveDataEventData.class).observeEvent(this, event -> {
            if ("EVENT_BUS_KEY_HOME_HIERARCHY".equals(event.getEventKey())) {
                //检查页面层级
                if (event.getData() instanceof HomeHierarchyData) {
                    checkHaveTargetPage((HomeHierarchyData) event.getData());
                }
            }
        });
        HomeHierarchyData hierarchyData = PageHierarchyManager.Companion.getInstance().getHierarchyData("EVENT_BUS_KEY_HOME_HIERARCHY", 2, true);
        checkHaveTargetPage(hierarchyData);
    }

    private void checkHaveTargetPage(HomeHierarchyData data) {
        //检查页面层级
        if (data != null) {
            // Only data whose third level is 2 moves the pager. The top level picks the page, and
            // negative values are clamped to the first page, e.g. -1 opens page 0.
            if (data.getLevelThird() == 2) {
                int levelTop = data.getLevelTop();
                int currentItem = Math.max(0, levelTop);
                viewPager.setCurrentItem(currentItem);
            }
        }
    }

    private void checkIsMiUI() {
        // RomDetector decides whether to show the tip. Confirming launches an explicit activity of
        // another package and passes it this app's package name and label.
        RomDetector.showGodModeTips(getContext(), new ActionListener() {
            @Override
            public void onEnter() {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName("com.miui.powerkeeper", "com.miui.powerkeeper.ui.HiddenAppsConfigActivity"));
                intent.putExtra("package_name", requireContext().getPackageName());
                intent.putExtra("package_label", requireContext().getApplicationInfo().loadLabel(requireContext().getPackageManager()));
                requireContext().startActivity(intent);
            }

            @Override
            public void onCancel() {

            }
        });

    }

    private void observerStatusViewLiveData() {
        // The value names the tapped status item: 1 is GPS, 2 heart rate, 3 weather. Any other
        // value does nothing.
        viewModel.getCalorie().observe(this, positon -> {
            if (positon == 1) {
                clickViewGps();
            } else if (positon == 2) {
                clickViewHr();
            } else if (positon == 3) {
                clickViewWeather();
            }
        });
    }

    private void clickViewGps() {
        //检查GPS打开情况并提示
        checkGps(new ActionListener() {

            @Override
            public void onEnter() {
                // GPS is on at this point, so turning tips on makes the next location result
                // report the signal state.
                tipsGpsStatus = true;
                readyLocation();
            }

            @Override
            public void onCancel() {
                showToast(getString(R.string.get_gps_info));
            }

        }, TYPE_GPS);
    }

    private void clickViewHr() {
        tipsHrStatus = true;
        readyHeartRate();
    }

    private void clickViewWeather() {
        checkGps(new ActionListener() {

            @Override
            public void onEnter() {
                // The weather refresh shows no GPS toasts, and it resets MainViewModel's location
                // state before asking for a new location.
                tipsGpsStatus = false;
                mainViewModel.resetLocationState();
                readyLocation();
            }

            @Override
            public void onCancel() {
                showToast(getString(R.string.get_weather_info_gps));
            }

        }, TYPE_WEATHER);
    }

    private void checkGps(ActionListener listener, int type) {
        // The listener is stored before the open-dialog check. A repeated call while the dialog is
        // up therefore replaces the listener whose onCancel that dialog will run.
        this.checkGpsListener = listener;
        String gpsTxt = "";
        switch (type) {
            case TYPE_WEATHER:
                gpsTxt = getString(R.string.get_weather_info);
                break;
            case TYPE_GPS:
                gpsTxt = getString(R.string.get_gps_info);
                break;
            case TYPE_RUN:
                gpsTxt = getString(R.string.start_run);
                break;
        }
        // Only one dialog shows at a time; a request made while it is showing returns without a
        // new prompt.
        if (checkGpsDialog != null && checkGpsDialog.isShowing()) {
            return;
        }
        // With GPS off the user sees a dialog whose confirm only opens the GPS settings, without
        // calling the listener. With GPS on, the listener's onEnter runs at once.
        if (!GpsStatusUtils.isEnable(getContext())) {
            checkGpsDialog = new MessageDialog(getContext());
            checkGpsDialog.setTitle(getString(R.string.open_gps));
            checkGpsDialog.setMessage(gpsTxt);
            checkGpsDialog.setListener(new ActionListener() {

                @Override
                public void onCancel() {
                    // Clearing the field lets the next checkGps build a new dialog.
                    checkGpsDialog = null;
                    if (checkGpsListener != null) {
                        checkGpsListener.onCancel();
                    }
                }

                @Override
                public void onEnter() {
                    checkGpsDialog = null;
                    GpsStatusUtils.showGpsSetting(requireActivity());
                }

            });
            checkGpsDialog.show();
        } else {
            if (checkGpsListener != null) {
                checkGpsListener.onEnter();
            }
        }
    }

    /**
     * Shows at most one toast per heart-rate tap: true tells the user to turn on the bound device,
     * false says none is bound.
     */
    private void tipsHrStatus(boolean isBind) {
        if (tipsHrStatus) {
            showToast(getString(isBind ? R.string.open_bpm_device : R.string.no_bpm_device));
            tipsHrStatus = false;
        }
    }

    /**
     * 准备好定位信息，可以点击开始运动按钮
     */
    private void readyLocation() {
        // Skips while a request is in flight (the location observer clears that flag) or while a
        // sport recovery is running.
        if (isLoadingLocation || SportRecoveryManager.getInstance().isRecovering()) {
            return;
        }
        isLoadingLocation = true;
        viewModel.setSpeed(1);
        EZLog.d("RunDataFragment timer location refreshLocation.......");
        mainViewModel.refreshLocation();
    }


    /**
     * 准备好心率跟踪信息，可以点击开始运动按钮
     */
    private void readyHeartRate() {
        // While the flag is set, further taps do not request another heart-rate refresh.
        if (isLoadingHeartRate) {
            return;
        }
        isLoadingHeartRate = true;
        viewModel.setSpeed(2);
        mainViewModel.refreshHeartRateStates();
    }

    private void initHandler() {
        // Both handlers run on the main looper, so their callbacks can touch views and view-model
        // state directly.
        mViewHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_SHOW_HR_TIPS:
                        // obj is the Boolean queued by onHeartRateOnline (true) or by
                        // onHeartRateOffline (false).
                        tipsHrStatus((boolean) msg.obj);
                        break;
                    case MSG_SHOW_HR_TIPS_VALUE:
                        // 3.绑定成功（仅在初始状态更新一次显示信息）: 心率已连接，信号稳定。(Heart rate band is connected & stabilized)
                        showToast(getString(R.string.bpm_connect_stable));
                        break;
                    case MSG_SHOW_HIDE_HR:
                        // Reached 3 s after the last reading when no newer one has arrived.
                        lastHrValue = 0;
                        //心率值为0，开始重置心率值
                        viewModel.setSportDuration(lastHrValue);
                        break;
                }
            }
        };
        mGpsHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == READY_LOCATION) {
                    // Timer-driven refreshes stay silent about GPS.
                    tipsGpsStatus = false;
                    readyLocation();
                }
            }
        };
    }

    @Override
    public void onDestroyView() {
        // Dropping the queued messages first stops delayed callbacks from touching views after
        // they are released.
        clearAllMessage();
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Syncs only when the fragment becomes visible after its view and sub view model exist.
        if (getRoot() != null && !hidden && viewModel != null) {
            CommentManager.getInstance().syncIfStale();
        }
        super.onHiddenChanged(hidden);
    }

    /**
     * Page list whose size depends on hasRope712. Positions map to outdoor, walk, indoor and ride,
     * plus rope jump when a 712 device is present.
     */
    private class RunDataAdapter extends FragmentPagerAdapter {

        RunDataAdapter(@NonNull androidx.fragment.app.FragmentManager fm) {
            // Behavior 0 is FragmentPagerAdapter's setUserVisibleHint mode, so the pages are told
            // their visibility through that call rather than through lifecycle limits.
            super(fm, 0);
        }

        @Override
        public int getCount() {
            return hasRope712 ? 5 : 4;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Unknown positions fall back to outdoor, the same as position 0.
            int type;
            switch (position) {
                case 1:
                    type = RunSportItemFragment.getRUN_WALK();
                    break;
                case 2:
                    type = RunSportItemFragment.getRUN_IN_DOOR();
                    break;
                case 3:
                    type = RunSportItemFragment.getRUN_RIDE();
                    break;
                case 4:
                    type = RunSportItemFragment.getRUN_ROPE_JUMP();
                    break;
                case 0:
                default:
                    type = RunSportItemFragment.getRUN_OUT_DOOR();
                    break;
            }
            return RunSportItemFragment.newInstance(type);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return getString(R.string.out_sport_title);
                case 1:
                    return getString(R.string.walk);
                case 2:
                    return getString(R.string.indoor_sport_title);
                case 3:
                    return getString(R.string.out_ride_title);
                case 4:
                    return getString(R.string.text_sport_rope_jump);
                default:
                    return super.getPageTitle(position);
            }
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the sport screen clears the running flag and restarts location refreshes
        // after 300 ms, which rejoins the 60 s chain.
        if (requestCode == SPORT_REQUEST) {
            if (mGpsHandler != null) {
                EZLog.d("LocationService onActivityResult isSporting :" + viewModel.getSportRunning());
                viewModel.setSportRunning(false);
                mGpsHandler.removeMessages(READY_LOCATION);
                mGpsHandler.sendEmptyMessageDelayed(READY_LOCATION, 300);
            }
        }
    }

    private void clearAllMessage() {
        if (mGpsHandler != null) {
            mGpsHandler.removeCallbacksAndMessages(null);
        }
        if (mViewHandler != null) {
            mViewHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 启动的时候检查是否因为异常退出需要恢复数据
     */
    private void performResumeExceptionSportCheck() {
        SportRecoveryManager.getInstance()
                .checkRestore(getActivity(), this::gotoResumtSport);
    }

    private void gotoResumtSport(DataRestoreEntity res) {
        // Sport types 03 and 07 go through the GPS check. Any other type needs a connected BLE
        // device and a non-zero last heart rate.
        if (res.getSportType() != SportConstants.SPORT_INDEX_03 &&
                res.getSportType() != SportConstants.SPORT_INDEX_07) {
            if (BLEManagerProxy.getInstance().isConnected() && lastHrValue != 0) {
                performGotoResumtSport(res);
            } else {
                // Without those conditions a tip is shown and the restore check runs again, so the
                // recovery is offered anew.
                showToast(getString(R.string.text_bpm_tip));
                performResumeExceptionSportCheck();
            }
        } else {
            checkGps(new ActionListener() {

                @Override
                public void onEnter() {
                    performGotoResumtSport(res);
                }

                @Override
                public void onCancel() {
                    // Declining GPS runs the restore check again rather than dropping the saved
                    // sport.
                    performResumeExceptionSportCheck();
                }

            }, TYPE_RUN);
        }
    }

    /**
     * Request code that onActivityResult matches to restart location refreshes after the sport
     * screen closes.
     */
    private final int SPORT_REQUEST = 888;

    private void performGotoResumtSport(DataRestoreEntity res) {
        int sportType = res.getSportType();
        EventTracker.trackAbnormalContinueSuccess();
        // Cancels the pending location refresh and unbinds the location service before handing
        // over to SportActivity.
        mGpsHandler.removeMessages(READY_LOCATION);
        LocationManager2.getInstance().unbindLocationService();
        Intent intent = new Intent(getActivity(), SportActivity.class);
        intent.putExtra("SPORT_TYPE_KEY", sportType);
        intent.putExtra("SPORT_SPEAK_MODE_TYPE_KEY", (Parcelable) res.getSportTrainningModeParams());
        requireActivity().startActivityForResult(intent, SPORT_REQUEST);
        // Marking the sport as running stops the location observer from scheduling more refreshes.
        viewModel.setSportRunning(true);
        requireActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

}
