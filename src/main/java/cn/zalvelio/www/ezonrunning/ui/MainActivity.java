/*
 * Hosts the app's main screen: four tab fragments behind a bottom radio bar, and the reactions to
 * app-wide events. The inner PageSwitcher keeps the fragments in the same order as tabIds, so a
 * tab index, a checked radio id and a fragment position all map to one another. initView injects
 * the view model before anything reads it, then builds the pages, subscribes to event-bus channels
 * and view-model LiveData, and registers the sport-action listener and a time-tick receiver. The
 * observers show dialogs, open screens, animate the bottom bar, hold the screen on, and bind or
 * unbind the BLE service. onDestroy undoes the registrations that are not tied to the lifecycle.
 */
package cn.zalvelio.www.ezonrunning.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.Keep;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import butterknife.BindView;

import cn.zalvelio.www.ble.BLEService;
import cn.zalvelio.www.database.DevicesManager;
import cn.zalvelio.www.database.entity.SportMovementEntity;
import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.archmvvm.entity.NewDeviceData;
import cn.zalvelio.www.ezonrunning.archmvvm.entity.ScanGroupRace;
import cn.zalvelio.www.ezonrunning.archmvvm.entity.ScanResult;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.common.NewDeviceTipsActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.data.SportDetailBaseActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.EzonTeamActDetailActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam.EzonTeamHomePageFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.main.DeviceMainFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.main.HomeFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.main.RunDataFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.main.UserCenterFragment;
import cn.zalvelio.www.ezonrunning.archmvvm.utils.ArchNavigator;
import cn.zalvelio.www.ezonrunning.archmvvm.utils.CardDelegate;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.MainViewModel;
import cn.zalvelio.www.ezonrunning.archmvvm.widget.CardFactory;
import cn.zalvelio.www.ezonrunning.devices.findPhone.FindPhoneHelper;
import cn.zalvelio.www.ezonrunning.di.component.DaggerMainComponent;
import cn.zalvelio.www.ezonrunning.di.viewmodel.ViewModelModule;
import cn.zalvelio.www.ezonrunning.dialog.MessageDialog;
import cn.zalvelio.www.ezonrunning.dialog.SportEndDialog;
import cn.zalvelio.www.ezonrunning.manager.SportTrainningModeParams;
import cn.zalvelio.www.ezonrunning.manager.UpdateManager;
import cn.zalvelio.www.ezonrunning.manager.TakePhotoManager;
import cn.zalvelio.www.ezonrunning.manager.route.HomeHierarchyData;
import cn.zalvelio.www.ezonrunning.manager.route.RouteManager;
import cn.zalvelio.www.ezonrunning.manager.sport.SportConstants;
import cn.zalvelio.www.ezonrunning.ui.common.ImagePreviewMarker;
import cn.zalvelio.www.ezonrunning.ui.fragment.WebFragment;
import cn.zalvelio.www.ezonrunning.ui.permission.LocationPermissionRequester;
import cn.zalvelio.www.ezonrunning.ui.sport.SportActivity;
import cn.zalvelio.www.ezonrunning.utils.MemUtils;
import cn.zalvelio.www.ezonrunning.utils.PaceUtils;
import cn.zalvelio.www.http.MovementSyncManager;
import cn.zalvelio.www.http.UserCacheManager;

import com.zalvelio.sportwatch.ble.util.BleDeviceHelperKt;
import com.zalvelio.sportwatch.ble2.BLEManagerProxy;
import com.mob.MobSDK;
import com.mob.OperationCallback;
import com.cyrorio.lib.base.app.ActivityStack;
import com.cyrorio.lib.base.eventbus.LiveDataEventBus;
import com.cyrorio.lib.base.eventbus.LiveDataEventData;
import com.cyrorio.lib.base.log.LogManager;
import com.cyrorio.lib.base.ui.base.BaseActivity;
import com.cyrorio.lib.base.ui.base.BaseFragment;
import com.cyrorio.lib.base.ui.base.FragmentLoaderActivity;
import com.cyrorio.lib.base.utils.DateUtils;
import com.cyrorio.lib.base.utils.EZLog;
import com.cyrorio.lib.base.utils.GpsStatusUtils;
import com.cyrorio.lib.base.utils.NumberUtils;
import com.cyrorio.lib.base.utils.SPUtils;
import com.cyrorio.lib.base.widget.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Inject;

/**
 * 程序主界面（底部Tab切换）
 */
public class MainActivity extends BaseActivity implements BLEManagerProxy.SportActionListener, ImagePreviewMarker, Observer<LiveDataEventData> {

    @BindView(R.id.main_parent)
    View main_parent;
    @BindView(R.id.radio_group)
    RadioGroup radioGroup;
    @BindView(R.id.rb_sport)
    AppCompatRadioButton rb_sport;
    @BindView(R.id.main_content)
    View mainContent;
    /**
     * The bar whose height setObjectAnimatorUpdateHeight animates; its id comes from the common
     * module's R class, not this module's.
     */
    @BindView(cn.zalvelio.www.ezonrunning.common.R.id.parent_bottom_bar)
    LinearLayout parentBottomBar;

    /**
     * Created in initView and set to null in onDestroy, which is why the callbacks check it for
     * null first.
     */
    private PageSwitcher pageSwitcher;
    /**
     * Position i here is tab index i everywhere: it matches fragment i in PageSwitcher (home,
     * device, run data, user center) and the indices sent by the view model and by hierarchy
     * events.
     */
    private int[] tabIds = new int[]{R.id.rb_home, R.id.rb_device, R.id.rb_sport, R.id.rb_mine};
    private BroadcastReceiver timeTickReceiver;
    /**
     * Filled by the Dagger component in initView; it is null before that, so nothing may read it
     * earlier.
     */
    @Inject
    MainViewModel viewModel;
    /**
     * Full bar height in pixels, read from resources in initView; it stays 0 before then, so an
     * earlier animation would run from 0 to 0.
     */
    private int bottomBarHeight = 0;

    /**
     * Reference count of keep-screen requests: each true event adds one and each false event takes
     * one away. The flag stays on while the count is positive, so true, true, false leaves 1 and
     * the screen still on.
     */
    private AtomicInteger keepScreenCount = new AtomicInteger(0);
    /**
     * The state the bar is moving to, used to skip a request that asks for the current state.
     */
    private boolean bottomBarVisible = true;

    private ObjectAnimator bottomBarAnimator;

    /**
     * Non-null means a bind has been requested; it prevents a second bind and tells
     * unbindBleService whether there is anything to unbind.
     */
    private ServiceConnection bleServiceConnection;

    private SportEndDialog sportEndDialog;
    /**
     * Non-null means the warning is already up, so repeated battery updates do not stack dialogs;
     * dismissLowBatteryDialog resets it.
     */
    private MessageDialog lowBatteryDialog;
    private FindPhoneHelper findPhoneHelper;

    /**
     * Warns only for readings from 0 to 19: 15 shows the dialog, while 20 or -1 returns at once.
     * The dialog is built and shown only when none is held, and the reading is formatted into the
     * message.
     */
    private void showLowBatteryDialog(int battery) {
        if (battery >= 20 || battery < 0) {
            return;
        }
        EZLog.d("onBattery ..... showLowBatteryDialog");
        if (lowBatteryDialog == null) {
            lowBatteryDialog = new MessageDialog(this);
            lowBatteryDialog.setTitle(getString(R.string.low_battery));
            lowBatteryDialog.setMessage(getString(R.string.low_battery_tip, battery));
            lowBatteryDialog.setHideCancel(true);
            lowBatteryDialog.show();
        }
    }

    /**
     * Passes the sport type under "SPORT_TYPE_KEY" and swaps the default transition for a fade.
     */
    private void startSportActivity(int sportType) {
        Intent intent = new Intent(this, SportActivity.class);
        intent.putExtra("SPORT_TYPE_KEY", sportType);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Time of the last accepted sport action, shared by both action branches for the 3-second
     * gate.
     */
    private long lastActionTime = 0;

    /**
     * Synchronized so that the check and update of lastActionTime happen as one step for every
     * caller. Action 1 opens SportActivity with SPORT_INDEX_03 only outside sport status and at
     * least 3000 ms after the last accepted action; GPS being off only adds a toast. Action 3 just
     * restamps the time under the same rule, so action 3 at t=0 and then action 1 at t=2000 is
     * ignored, while action 1 at t=3500 launches. Any other value does nothing.
     */
    @Override
    public synchronized void onSportAction(int action) {
        if (action == 1) {
            //非运动状态下，3秒内忽略重复事件
            if (!SPUtils.isSportStatus() && System.currentTimeMillis() - lastActionTime >= 3 * 1000) {
                lastActionTime = System.currentTimeMillis();
                if (!GpsStatusUtils.isEnable(getApplication())) {
                    ToastUtils.show(getString(R.string.text_gps_no_open));
                }
                startSportActivity(SportConstants.SPORT_INDEX_03);
            }
        } else if (action == 3) {
            EZLog.d("MainActivity ............. onAction  :" + action + ", isSportStatus :" + SPUtils.isSportStatus());
            if (!SPUtils.isSportStatus() && System.currentTimeMillis() - lastActionTime >= 3 * 1000) {
                lastActionTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * On tabs 0, 2 and 3 a hide request never hides the bar; it sets the view model's loading
     * state and returns. Only tab 1 can hide the bar. Show requests animate on every tab once the
     * state differs.
     */
    private void animateBottomBar(Boolean visible) {
        if ((pageSwitcher.currentIndex == 0 || pageSwitcher.currentIndex == 2 || pageSwitcher.currentIndex == 3) && !visible) {
            viewModel.setLoading(true);
            return;
        }

        if (bottomBarVisible == visible) {
            return;
        }
        bottomBarVisible = visible;

        if (bottomBarAnimator != null) {
            // Cancelling fires the old listener, which snaps the bar to the old target before the
            // new animation starts from its fixed start value.
            bottomBarAnimator.cancel();
        }

        if (visible) {
            // ObjectAnimator looks up setObjectAnimatorUpdateHeight by reflection from this
            // property name, which is why that setter carries @Keep. The height moves from 0 to
            // bottomBarHeight over 300 ms.
            bottomBarAnimator = ObjectAnimator.ofInt(this, "ObjectAnimatorUpdateHeight", 0, bottomBarHeight);
        } else {
            bottomBarAnimator = ObjectAnimator.ofInt(this, "ObjectAnimatorUpdateHeight", bottomBarHeight, 0);
        }
        bottomBarAnimator.setDuration(300);
        bottomBarAnimator.setInterpolator(new AccelerateInterpolator());
        // Both callbacks set the exact final height, so a cancelled or finished run always leaves
        // the bar fully shown or fully collapsed.
        bottomBarAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                setObjectAnimatorUpdateHeight(visible ? bottomBarHeight : 0);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                setObjectAnimatorUpdateHeight(visible ? bottomBarHeight : 0);
            }
        });
        bottomBarAnimator.start();
    }

    /**
     * 提供动画使用的方法
     */
    @Keep
    private void setObjectAnimatorUpdateHeight(int height) {
        // The cast requires the bar's parent to be a LinearLayout. If the bar has no params yet,
        // new full-width params with the given height are made.
        LinearLayout.LayoutParams layoutParams = (LinearLayout
                .LayoutParams) parentBottomBar.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    height);
        } else {
            layoutParams.height = height;
        }
        parentBottomBar.setLayoutParams(layoutParams);
    }

    /**
     * Holds one fragment per tab in tabIds order. Fragments already held by the fragment manager
     * under their class name are reused, so a recreated activity does not add duplicates.
     */
    private class PageSwitcher {

        private List<BaseFragment> fragments = new ArrayList<>();
        private int currentIndex = 0;

        PageSwitcher() {
            Fragment homeF = getIfExist(HomeFragment.class.getName());
            fragments.add(homeF != null ? (HomeFragment) homeF : new HomeFragment());

            Fragment deviceF = getIfExist(DeviceMainFragment.class.getName());
            fragments.add(deviceF != null ? (DeviceMainFragment) deviceF : new DeviceMainFragment());

            Fragment dataF = getIfExist(RunDataFragment.class.getName());
            fragments.add(dataF != null ? (RunDataFragment) dataF : new RunDataFragment());

            Fragment mineF = getIfExist(UserCenterFragment.class.getName());
            fragments.add(mineF != null ? (UserCenterFragment) mineF : new UserCenterFragment());
        }

        void clear() {
            fragments.clear();
        }

        /**
         * Forwards the result to every added fragment, not just the visible one, because the
         * request may have come from any tab.
         */
        public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
            for (int i = 0; i < fragments.size(); ++i) {
                BaseFragment fragment = fragments.get(i);
                if (fragment.isAdded()) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }

        /**
         * Only the visible fragment sees the key; a true return means it consumed the event.
         */
        boolean dispatchKeyDown(int keyCode, KeyEvent event) {
            return fragments.get(currentIndex).onKeyDown(keyCode, event);
        }

        /**
         * The position must be 0 to 3, or the list lookup throws. All other fragments are hidden
         * before this one is shown in main_content, and then the view model's loading state is
         * set.
         */
        void selectPage(int position) {
            currentIndex = position;
            BaseFragment fragment = fragments.get(currentIndex);
            hideFragments(fragments, fragment);
            showThisFragment(R.id.main_content, fragment);
            viewModel.setLoading(true);
        }
    }

    /**
     * Binds at most once while the field is set; BIND_AUTO_CREATE starts the service if needed. A
     * disconnect clears the field so the next start request binds again.
     */
    private void bindBleService() {
        if (bleServiceConnection == null) {
            bleServiceConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                }

                @Override
                public void onServiceDisconnected(ComponentName componentName) {
                    bleServiceConnection = null;
                }
            };
            bindService(new Intent(this, BLEService.class), bleServiceConnection, BIND_AUTO_CREATE | BIND_IMPORTANT);
        }
    }

    /**
     * Clears the field even when no bind was held, so a later bindBleService starts fresh.
     */
    public void unbindBleService() {
        if (bleServiceConnection != null) {
            unbindService(bleServiceConnection);
        }
        bleServiceConnection = null;
    }

    /**
     * Reads the url from the launching intent. With needUserId the id is appended after "&", so a
     * url ending in "?a=1" becomes "?a=1&userId=" followed by the id; the url is therefore
     * expected to carry a query already.
     */
    private void handleAdUrl() {
        if (getIntent().hasExtra("adUrl")) {
            String url = getIntent().getStringExtra("adUrl");
            boolean needUserId = getIntent().getBooleanExtra("needUserId", false);
            if (needUserId) {
                url += "&userId=" + UserCacheManager.getInstance().getUserId();
            }
            RouteManager.getInstance().startUrl(this, url, "", "");
        }
    }

    /**
     * Submits a granted policy result to MobSDK only when the stored "mobPolicy" flag is false.
     */
    private void submitMobPolicy() {
        boolean check = SPUtils.readSP("mobPolicy", false);
        EZLog.d("submitPolicyGrantResult checkMobPolicy -----> submit :" + check);
        if (!check) {
            EZLog.d("submitPolicyGrantResult -----> submit start");
            MobSDK.submitPolicyGrantResult(true, new OperationCallback<Void>() {
                @Override
                public void onComplete(Void v) {
                    EZLog.d("submitPolicyGrantResult -----> onComplete");
                    SPUtils.readSP("mobPolicy", true);
                }

                @Override
                public void onFailure(Throwable throwable) {
                    EZLog.d("submitPolicyGrantResult -----> onFailure");
                }
            });

        }
    }

    public static void show(Context context) {
        show(context, "");
    }

    /**
     * An empty url adds no extras, so handleAdUrl opens nothing.
     */
    public static void show(Context context, String adUrl) {
        showWithAdUrl(context, adUrl, false);
    }

    private void startDeviceManager() {
        UpdateManager.getInstance().checkUpdate(true);
    }

    /**
     * Any dialog still showing is dismissed first, so at most one sport-end dialog is held.
     */
    private void showSportEndDialog(NewDeviceData newDeviceData) {
        if (null != sportEndDialog && sportEndDialog.isShowing()) {
            sportEndDialog.dismiss();
        }
        SportMovementEntity entity = newDeviceData.getEntity();
        sportEndDialog = new SportEndDialog(this);
        sportEndDialog.setResultListener(new SportEndDialog.ResultListener() {
            @Override
            public void onClose(SportEndDialog dialog) {

            }

            @Override
            public void onDetail(SportEndDialog dialog) {
                SportDetailBaseActivity.show(MainActivity.this, entity);
            }

            @Override
            public void onRetry(SportEndDialog dialog) {
                // Fetches the movement by server id again; only code 0 refills and reshows the
                // dialog, and other codes leave it as it is.
                MovementSyncManager.getInstance().downloadMovementData(entity.getServerIdd(), (code1, message, movementData) -> {
                    if (code1 == 0) {
                        dialog.setData(movementData, newDeviceData.getEntity());
                        dialog.show();
                    }
                });
            }
        });

        // For non-GPS and interval sport types, the large figure shows formatted duration
        // in a 60dp text size instead of the distance value in 80dp.
        boolean isUnit = BleDeviceHelperKt.isStandardCode(entity.getSportType()) || BleDeviceHelperKt.isSpecialCode(entity.getSportType());
        // Metres are truncated to an int before formatting, so 1234.9 is formatted as 1234.
        String distanceString = !isUnit ? NumberUtils.formatKeepTwoNumber(entity.getTotalMetres().intValue()) :
                PaceUtils.formatTime(false, entity.getDuration().intValue());
        sportEndDialog.setDistance(distanceString);
        sportEndDialog.setDistanceTextSize(getResources().getDimensionPixelSize(!isUnit ? R.dimen.dp80 : R.dimen.dp60));
        sportEndDialog.setSportType(entity.getSportType());
        sportEndDialog.setData(newDeviceData.getMovementData(), newDeviceData.getEntity());
        sportEndDialog.show();
    }

    /**
     * Every observer except the page-switch one is tied to this activity's lifecycle. The
     * page-switch channel is observed forever, so it still fires while the activity is stopped and
     * must be removed by hand in onDestroy.
     */
    private void observerLiveData() {
        LiveDataEventBus.getInstance().getTypedChannel("ShowToastChannel", String.class).observeEvent(this, this::showToast);
        LiveDataEventBus.getInstance().getTypedChannel("MainActivityKeepScreenEventChannel", Boolean.class).observeEvent(this, this::keepScreenOn);
        LiveDataEventBus.getInstance().getTypedChannel("MainActivityPageSwitchEventChannel", LiveDataEventData.class).observeEventForever(this);
        LiveDataEventBus.getInstance().getTypedChannel("MainActivityBottomBarExpEventChannel", Boolean.class).observeEvent(this, this::animateBottomBar);
        LiveDataEventBus.getInstance().getTypedChannel("GoToSportActivityEventChannel", Integer.class).observeEvent(this, this::startTrainingSport);
        // Unknown types show the raw data as text. Every other type must carry a ScanGroupRace or
        // the cast throws. A group race passes the data id as the race id with 0 for the camp, and
        // a training camp swaps the two.
        viewModel.getScanResultLiveData().observe(this, data -> {
            if (data.getType() == ScanResult.TYPE_UNKOWN) {
                ScanInfoActivity.Companion.show(this, data.getData().toString());
            } else {
                ScanGroupRace result = (ScanGroupRace) data.getData();
                if (data.getType() == ScanResult.TYPE_GROUP_RACE) {
                    EzonTeamHomePageFragment.Companion.show(this, result.getEzonGroupId(), result.getDataId(), 0L);
                } else if (data.getType() == ScanResult.TYPE_GROUP_TRAININGCAMP) {
                    EzonTeamHomePageFragment.Companion.show(this, result.getEzonGroupId(), 0L, result.getDataId());
                } else if (data.getType() == ScanResult.TYPE_PERSON_RACE) {
                    EzonTeamActDetailActivity.Companion.show(this, result.getDataId(), false);
                }
            }

        });

        viewModel.getNewDeviceLiveData().observe(this, this::showSportEndDialog);

        viewModel.getLoaddingLiveData().observe(this, status -> {
            if (status.isLoading()) {
                showLoading(status.getMsg());
            } else {
                hideLoading();
            }
        });
        observeToast(viewModel);
        viewModel.getDeviceScanLiveData().observe(this, data -> {
            NewDeviceTipsActivity.Companion.show(this, data);
        });

        viewModel.getWebUrlLiveData().observe(this, url -> {
            WebFragment.showUrl(this, url);
        });
        // Clicking the radio button fires the group listener, which calls selectPage; an index
        // outside 0 to 3 matches no button and is ignored.
        viewModel.getTabIndexLiveData().observe(this, tabIndex -> {
            for (int i = 0; i < tabIds.length; i++) {
                if (tabIndex == i) {
                    findViewById(tabIds[i]).performClick();
                    break;
                }
            }
        });

        // A disconnect dismisses the warning and clears the field, so the first low reading after
        // reconnecting shows it again.
        viewModel.getConnectStatusLiveData().observe(this,data->{
            if (data != null && !data.isConnect()){
                dismissLowBatteryDialog();
            }
        });
        viewModel.getBattery().observe(this, info -> {
            showLowBatteryDialog(info.getValue());
        });
        viewModel.getPushUrlLiveData().observe(this, weburl -> {
            RouteManager.getInstance().startUrl(this, weburl, "", "", true);
        });
        viewModel.getSearchDeviceLiveData().observe(this, data -> {
            if (data != null) {
                boolean autoConnect = true;
                SearchDeviceActivity.start(this, autoConnect);
            }
        });
        viewModel.getBottomBarVisibleLiveData().observe(this, visible -> {
            this.animateBottomBar(visible);
        });
        // Subscribed only when the activity was started through showCheckBindPhone with true.
        if (getIntent().getBooleanExtra("checkBindPhone", false)) {
            viewModel.getMobileBindLiveData().observe(this, needBind -> {
                if (needBind) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", getString(R.string.text_bind_phone));
                    FragmentLoaderActivity.show(this, "FRAGMENT_BIND_INPUT_MOBILE", bundle);
                }
            });
        }
        // The payload is ignored; each event only triggers the bind, which is skipped if one is
        // already held.
        viewModel.getStartBleServiceLiveData().observe(this, integer -> {
            bindBleService();
        });
        viewModel.getStopBleServiceLiveData().observe(this, integer -> {
            unbindBleService();
        });
    }

    /**
     * Extras are written only for a non-empty url, so needUserId has no effect without one.
     */
    public static void showWithAdUrl(Context context, String adUrl, boolean needUserId) {
        Intent intent = new Intent(context, MainActivity.class);
        if (!TextUtils.isEmpty(adUrl)) {
            intent.putExtra("adUrl", adUrl);
            intent.putExtra("needUserId", needUserId);
        }
        context.startActivity(intent);
    }

    public static void showCheckBindPhone(Context context, boolean checkBindPhone) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("checkBindPhone", checkBindPhone);
        context.startActivity(intent);
    }

    /**
     * The screen lock and the window flag follow the count, not the single event. The count at or
     * below zero releases both.
     */
    private void keepScreenOn(boolean keep) {
        int count = keep ? keepScreenCount.incrementAndGet() : keepScreenCount.decrementAndGet();
        if (count > 0) {
            addLock();
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            releaseLock();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    private void dismissLowBatteryDialog() {
        EZLog.d("onBattery ..... dismissLowBatteryDialog");
        if (lowBatteryDialog != null) {
            lowBatteryDialog.dismiss();
        }
        lowBatteryDialog = null;
    }

    /**
     * Launches the training sport with SPORT_INDEX_26 and a SportTrainningModeParams(0)
     * parcelable, then clears memory through MemUtils after the start request.
     */
    private void startTrainingSport(int sportType) {
        Intent intent = new Intent(this, SportActivity.class);
        intent.putExtra("SPORT_TYPE_KEY", SportConstants.SPORT_INDEX_26);
        intent.putExtra("SPORT_SPEAK_MODE_TYPE_KEY", (Parcelable) new SportTrainningModeParams(0));
        intent.putExtra("SPORT_TYPE_KEY", SportConstants.SPORT_INDEX_26);
        startActivity(intent);
        new MemUtils(this).clearMemory();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected int activityResId() {
        return R.layout.activity_main;
    }

    /**
     * Order matters: the ad url is handled first, and injection must come before observerLiveData
     * and selectPage because both use viewModel.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        new LocationPermissionRequester(this);
        CardFactory.INSTANCE.setCardActionHandler(new ArchNavigator());
        CardFactory.INSTANCE.setCardCreator(new CardDelegate());
        handleAdUrl();
        DaggerMainComponent.Builder builder = DaggerMainComponent.builder();
        builder.setAppModule(new ViewModelModule(this));
        builder.build().injectMainActivity(this);
        bottomBarHeight = getResources().getDimensionPixelSize(R.dimen.bottom_bar_height);
        TakePhotoManager.getInstance().register(this);
        findPhoneHelper = new FindPhoneHelper(this);
        findPhoneHelper.registerStopReceiver();
        pageSwitcher = new PageSwitcher();
        // With no saved devices the run-data tab (2) opens, otherwise home (0); a first run
        // overrides either to the last tab, 3.
        int index = DevicesManager.getInstance().getDevices().isEmpty() ? 2 : 0;
        ((RadioButton) findViewById(tabIds[index])).setChecked(true);
        observerLiveData();
        BLEManagerProxy.getInstance().addSportActionListener(this);
        if (viewModel.checkFirstRun()) {
            index = pageSwitcher.fragments.size() - 1;
        }
        pageSwitcher.selectPage(index);
        radioGroup.check(tabIds[index]);
        // Maps the checked radio id to its position in tabIds; unknown ids are ignored.
        radioGroup.setOnCheckedChangeListener((radioGroup, i) -> {
            for (int j = 0; j < tabIds.length; ++j) {
                if (i == tabIds[j] && pageSwitcher != null) {
                    pageSwitcher.selectPage(j);
                    break;
                }
            }
        });
        registerTimeTickReceiver();
        submitMobPolicy();
        startDeviceManager();
    }

    @Override
    protected boolean injectActivity() {
        return false;
    }

    /**
     * TIME_TICK arrives each minute. The receiver compares the day formatted as yyyyMMdd and
     * refreshes the view model only when that string changes, that is, once after midnight.
     */
    private void registerTimeTickReceiver() {
        if (timeTickReceiver == null) {
            timeTickReceiver = new BroadcastReceiver() {
                private SimpleDateFormat formatter = DateUtils.getFormater("yyyyMMdd");
                private String lastDate = formatter.format(new Date());

                @Override
                public void onReceive(Context context, Intent intent) {
                    String current = formatter.format(new Date());
                    if (viewModel != null && current.compareTo(lastDate) != 0) {
                        viewModel.refreshData();
                        lastDate = current;
                    }
                }
            };
            registerReceiver(timeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (pageSwitcher != null) {
            pageSwitcher.dispatchActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Removes the forever observer and the listener held by the BLEManagerProxy singleton, since
     * neither is tied to the lifecycle. The null checks cover fields that were never set or were
     * already cleared.
     */
    @Override
    protected void onDestroy() {
        LiveDataEventBus.getInstance().getTypedChannel("MainActivityPageSwitchEventChannel", LiveDataEventData.class).removeEventObserver(this);
        BLEManagerProxy.getInstance().removeSportActionListener(this);
        LogManager.flush();
        super.onDestroy();
        unbindBleService();
        if (null != timeTickReceiver) {
            unregisterReceiver(timeTickReceiver);

        }
        timeTickReceiver = null;
        if (findPhoneHelper != null) {
            findPhoneHelper.unregisterStopReceiver();
        }
        findPhoneHelper = null;
        if (null != pageSwitcher) {
            pageSwitcher.clear();
        }
        pageSwitcher = null;
        TakePhotoManager.getInstance().unregister(this);
    }

    /**
     * Back is offered to the visible fragment first; only if it declines does the base class
     * handle it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (pageSwitcher != null && pageSwitcher.dispatchKeyDown(keyCode, event)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkLogin();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Opens login only when there is no user id and the stored per-user flag asks for it. The flag
     * is cleared first so the next resume does not open login again.
     */
    private void checkLogin() {
        if (TextUtils.isEmpty(UserCacheManager.getInstance().getUserId()) && SPUtils.needToLogin(UserCacheManager.getInstance().getUserId())) {
            SPUtils.setNeedToLogin(false, UserCacheManager.getInstance().getUserId());
            show(LoginActivity.class);
        }
    }

    /**
     * On any tab but home, exit is consumed and the home tab is selected by clicking its button;
     * only from home does the base exit handling run.
     */
    @Override
    protected boolean preExit() {
        int currentIndex = pageSwitcher.currentIndex;
        if (currentIndex != 0) {
            findViewById(R.id.rb_home).performClick();
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void setupPage(Bundle savedInstanceState) {
        super.setupPage(savedInstanceState);
        setDoubleClickExit(true);
        if (isDayTheme()) {
            setNotifyBarGrayM();
        } else {
            setNotifyBarWhiteM();
        }
    }

    /**
     * A hierarchy event uses its third level as a tab index, clicking the matching button. An
     * exit-login event opens login and finishes the activity stack. Other keys are ignored.
     */
    @Override
    public void onChanged(LiveDataEventData data) {
        if (data.getEventKey().equals("EVENT_BUS_KEY_HOME_HIERARCHY")) {
            HomeHierarchyData hierarchyData = (HomeHierarchyData) data.getData();
            int index = hierarchyData.getLevelThird();
            for (int i = 0; i < tabIds.length; ++i) {
                if (index == i) {
                    findViewById(tabIds[i]).performClick();
                    break;
                }
            }
            return;
        }
        if (data.getEventKey().equals("EVENT_BUS_KEY_EXIT_LOGIN")) {
            show(LoginActivity.class);
            ActivityStack.getInstance().finishActivities();
        }
    }
}
