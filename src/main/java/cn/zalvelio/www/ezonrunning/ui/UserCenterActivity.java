/*
 * Runs the user center screen: it shows either the login prompt or the profile, a horizontal
 * carousel of bound watches with one extra "add device" slot at the end, the step-target and
 * voice-broadcast settings, and the app version line. In initView it registers listeners with the
 * UserCacheManager, BLEManagerProxy and WechatBindProxy singletons, and onDestroy removes them, so
 * user info, device list, connection and location updates arrive through the callbacks and redraw
 * the views. The callbacks and the carousel share currPage, which is an index into deviceList, or
 * deviceList.size() for the add slot. Only onPageSelected sets it. Settings edits go to the server
 * through Interfacefactory.userUpdateSettings, and each successful edit asks UserCacheManager for
 * fresh user info, which comes back through onUserInfo.
 */
package cn.zalvelio.www.ezonrunning.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.zalvelio.www.ble.callback.BLEDeviceScanResult;
import cn.zalvelio.www.ble.util.EzonWatchUtils;
import cn.zalvelio.www.database.OnDeviceChangeListener;
import cn.zalvelio.www.database.entity.DeviceEntity;
import cn.zalvelio.www.ezonrunning.R;
import com.cyrorio.lib.base.utils.ConstantValue;
import cn.zalvelio.www.ezonrunning.common.FloatViewCreator;
import cn.zalvelio.www.ezonrunning.devices.BLEManagerProxy;
import cn.zalvelio.www.ezonrunning.manager.UpdateManager;
import cn.zalvelio.www.ezonrunning.proxy.WechatBindProxy;
import cn.zalvelio.www.ezonrunning.view.LineItemView;
import cn.zalvelio.www.http.Interfacefactory;
import cn.zalvelio.www.http.OnRequestCallback;
import cn.zalvelio.www.http.UserCacheManager;
import cn.zalvelio.www.http.utils.FileSaver;

import com.zalvelio.protocbuf.entity.Device;
import com.zalvelio.protocbuf.entity.User;
import com.cyrorio.lib.base.ui.base.BaseActivity;
import com.cyrorio.lib.base.ui.base.FragmentLoaderActivity;
import com.cyrorio.lib.base.utils.AppUtils;
import com.cyrorio.lib.base.utils.DeviceUtils;
import com.cyrorio.lib.base.utils.EZLog;
import com.cyrorio.lib.base.widget.TitleToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements every listener it registers with, so this one instance receives clicks, switch
 * toggles, user info, location, device list and BLE connection callbacks.
 */
public class UserCenterActivity extends BaseActivity implements View.OnClickListener, WechatBindProxy.OnRedirectSuccessListener, UserCacheManager.OnUserInfoListener,
                                                                   UserCacheManager.OnUserLocListener, LineItemView.OnSwitchCheckedChangeListener, BLEManagerProxy.OnConnectListener, OnDeviceChangeListener {

    /**
     * Request code for the step-target fragment; onActivityResult matches on it to read the new
     * target back.
     */
    private final int REQUEST_TARGET_SET = 1000;

    @BindView(R.id.parent_logined)
    LinearLayout parentLogined;
    @BindView(R.id.tv_login)
    TextView tvLogin;

    @BindView(R.id.tv_description)
    TextView tvDescription;

    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.lineview_voice)
    LineItemView lineviewVoice;
    @BindView(R.id.recycleview)
    RecyclerView recycleview;
    @BindView(R.id.lineview_step_target)
    LineItemView lineview_step_target;

    @BindView(R.id.lineview_wechart_rank)
    LineItemView lineview_wechart_rank;
    @BindView(R.id.lineview_notify)
    LineItemView lineview_notify;
    @BindView(R.id.parent_deviceList)
    LinearLayout parent_deviceList;
    @BindView(R.id.tv_watch_type)
    TextView tvWatchType;

    @BindView(R.id.iv_photo)
    ImageView ivPhoto;
    @BindView(R.id.iv_text_add_device)
    TextView ivTextAddDevice;
    @BindView(R.id.lineview_log)
    LineItemView lineview_log;
    @BindView(R.id.iv_refresh)
    ImageView ivRefresh;
    @BindView(R.id.tv_version)
    TextView tv_version;
    @BindView(R.id.view_have_version)
    View view_have_version;
    //表盘列表数据
    private LinearLayoutManager layoutManager;
    /**
     * Bound devices in carousel order; the adapter shows one more item than this list holds, and
     * that last item is the add slot.
     */
    private List<DeviceEntity> deviceList = new ArrayList<>();
    private DeviceAdapter adapter;
    /**
     * Index of the carousel page in focus; it equals deviceList.size() when the add slot is
     * selected.
     */
    private int currPage;
    /**
     * Shared by every view holder, so the fade plays on the status image of whichever connected
     * device was bound.
     */
    private Animation fadeInAnim;

    @Override
    protected int activityResId() {
        return R.layout.activity_user_center;
    }

    @Override
    protected int topBarId() {
        return R.id.title_bar;
    }

    @Override
    protected void setupPage(Bundle savedInstanceState) {
        super.setupPage(savedInstanceState);

        getTitleTopBar().setLayoutRootBackgroundColor(Color.TRANSPARENT);
        getTitleTopBar().getLeftTextView().setTextColor(getResources().getColor(R.color.title_color));
        // Registers this activity with the float view helper; onDestroy pops it, so the two calls
        // must stay paired.
        FloatViewCreator.getInstance().pushAttachActivity(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Both the log entry and the voice switch are hidden at start, though their click and
        // switch handlers stay wired.
        lineview_log.setVisibility(View.GONE);
        fadeInAnim = AnimationUtils.loadAnimation(this, R.anim.connect_fade_in);
        fadeInAnim.setDuration(700);
        fadeInAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        //表盘列表初始化
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        // Pages are laid out side by side; the scroll listener below picks which one counts as
        // selected once the scroll stops.
        recycleview.setLayoutManager(layoutManager);
        adapter = new DeviceAdapter();
        recycleview.setAdapter(adapter);

        //添加状态回调
        UserCacheManager.getInstance().addOnUserInfoListener(true, this);
        BLEManagerProxy.getInstance().addOnConnectListener(this);
        UserCacheManager.getInstance().addOnDeviceListListener(false, this);
        lineviewVoice.setVisibility(View.GONE);
        lineviewVoice.setOnSwitchCheckedChangeListener(this);
        recycleview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Both counters sum dx from onScrolled; singleScrollX is reset to zero at each idle,
            // so it holds only the drag that just ended.
            private float scrollX;
            private float singleScrollX;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int pos;
                // State 0 is RecyclerView's idle state, so the page is chosen only once scrolling
                // has stopped.
                if(newState == 0) {
                    // A drag over a third of the screen width moves to a neighbouring page; a
                    // smaller drag snaps back to the first or last visible item, depending on
                    // direction.
                    if (Math.abs(singleScrollX) > DeviceUtils.getScreenWidth(UserCenterActivity.this) / 3) {
                        // left is the part of the drag beyond whole screen widths. With a 1080 px
                        // screen (third = 360), a drag of 500 leaves 500 and a drag of 1200 leaves
                        // 120.
                        float left = Math.abs(singleScrollX) % DeviceUtils.getScreenWidth(UserCenterActivity.this);
                        if(singleScrollX > 0) {
                            // Forward drag: a remainder over a third picks the last visible item
                            // (500 → last), otherwise the first (1200 → first).
                            if(left > DeviceUtils.getScreenWidth(UserCenterActivity.this) / 3) {
                                pos = layoutManager.findLastVisibleItemPosition();
                            } else{
                                pos = layoutManager.findFirstVisibleItemPosition();
                            }
                            onPageSelected(pos);
                        } else if(singleScrollX < 0) {
                            // Backward drag mirrors the forward case: a large remainder picks the
                            // first visible item, a small one the last.
                            if(left > DeviceUtils.getScreenWidth(UserCenterActivity.this) / 3) {
                                pos = layoutManager.findFirstVisibleItemPosition();
                            } else{
                                pos = layoutManager.findLastVisibleItemPosition();
                            }
                            onPageSelected(pos);
                        }
                    } else if(singleScrollX > 0) {
                        pos = layoutManager.findFirstVisibleItemPosition();
                        onPageSelected(pos);
                    } else if(singleScrollX < 0) {
                        pos = layoutManager.findLastVisibleItemPosition();
                        onPageSelected(pos);
                    }
                    // Resetting here makes the next gesture start from zero instead of adding to
                    // this one.
                    singleScrollX = 0;
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                scrollX = scrollX + dx;
                singleScrollX = singleScrollX + dx;
            }
        });
        // Location updates fill tvDescription through onUserLoc.
        UserCacheManager.getInstance().addOnUserLocListener(this);
        setVersion();
        WechatBindProxy.getInstance().register(this);
    }
    /**
     * Shows app name, English name and version; when UpdateManager reports a newer version, the
     * marker is shown and the text uses the blue selector instead of gray.
     */
    private void setVersion() {
        tv_version.setText(getResources().getString(R.string.app_name) + " " + getResources().getString(R.string.app_name_en) + " " + AppUtils.getVersion(this));
        view_have_version.setVisibility(UpdateManager.getInstance().haveNewVersion() ? View.VISIBLE : View.GONE);
        tv_version.setTextColor(getResources().getColorStateList(UpdateManager.getInstance().haveNewVersion() ? R.color.blue_color_selector : R.color.gray_color_selector));
    }

    @Override
    @OnClick({R.id.iv_photo, R.id.tv_nickname,  R.id.tv_login, R.id.lineview_step_target, R.id.lineview_notify, R.id.tv_description,
        R.id.iv_refresh, R.id.lineview_wechart_rank, R.id.lineview_log, R.id.tv_version})
    public void onClick(View v) {
        // Avatar, nickname and description share one branch: a logged-in user opens the profile
        // page, anyone else gets the login page with the push-up transition.
        switch (v.getId()) {
            case R.id.iv_photo:
            case R.id.tv_nickname:
            case R.id.tv_description:
                if (UserCacheManager.getInstance().isLogined()) {
                    TitleToast.hideForce();
                    PersonInfoActivity.show(this, ivPhoto);
                } else {
                    show(LoginActivity.class);
                    overridePendingTransition(R.anim.page_push_up, R.anim.page_zoom_exit);
                }
                break;
            case R.id.tv_login:
                show(LoginActivity.class);
                overridePendingTransition(R.anim.page_push_up, R.anim.page_zoom_exit);
                break;
            case R.id.iv_refresh:
                syndDataIfConnected();
                break;
            case R.id.lineview_step_target:
                // The current target is read back from the row text; if it does not parse, 0 is
                // sent to the target fragment.
                int target = 0;
                try {
                    target = Integer.parseInt(lineview_step_target.getLineRightText());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Bundle bundle = new Bundle();
                bundle.putInt("target", target);
                // The fragment returns its result to onActivityResult under REQUEST_TARGET_SET.
                FragmentLoaderActivity.showForResult(this, "FRAGMENT_TRAGET_SET", bundle, REQUEST_TARGET_SET);
                break;
            case R.id.lineview_wechart_rank:
                WechatBindProxy.getInstance().redirectToWeixinRank();
                break;
            case R.id.lineview_notify:
            {
                gotoNotificationAccessSetting(this);
                break;
            }
            case R.id.lineview_log:
                FragmentLoaderActivity.show(this, "FRAGMENT_LOG");
                break;
            case R.id.tv_version:
                UpdateManager.getInstance().checkUpdate(false);
                break;
            default:
                break;
        }
    }
    private void testRelease() {
        String fileName = Environment.getExternalStorageDirectory() + File.separator + "encs" + ".zip";
        FileSaver.releaseZIPFile(fileName, ConstantValue.DIR_OTA_CACHES, new FileSaver.OnZipReleaseListener() {
            @Override
            public void onStarted() {
                EZLog.d("releaseZIPFile >>onStarted");
            }

            @Override
            public void onProgress(int progress) {
                EZLog.d("releaseZIPFile >>onProgress progress :" + progress);
            }

            @Override
            public void onEnd(List<String> fileList) {
                EZLog.d("releaseZIPFile >>onEnd fileList :" + fileList);
            }

            @Override
            public void onError() {
                EZLog.d("releaseZIPFile >>onError");
            }
        });
    }

    /**
     * Tries the standard notification-listener settings screen first. If no activity handles it,
     * it starts the Settings app's notification-access component directly. Returns false only when
     * that second attempt throws too.
     */
    private boolean gotoNotificationAccessSetting(Context context) {
        boolean flag = true;
        try {
            Intent outIntent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
            // NEW_TASK is added because the start goes through a plain Context, which may not be
            // an Activity.
            outIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(outIntent);
        } catch (ActivityNotFoundException e) {
            try {
                Intent outIntent = new Intent();
                outIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ComponentName outComponentName = new ComponentName(
                        "com.android.settings",
                        "com.android.settings.Settings$NotificationAccessSettingsActivity");
                outIntent.setComponent(outComponentName);
                // Asks the Settings activity to open on the notification access fragment.
                outIntent.putExtra(":settings:show_fragment", "NotificationAccessSettings");
                context.startActivity(outIntent);
            } catch (Exception exx) {
                exx.printStackTrace();
                flag = false;
            }
        }
        return flag;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the target fragment applies; the new value comes back as a
        // String extra under "target".
        if (requestCode == REQUEST_TARGET_SET && resultCode == Activity.RESULT_OK) {
            String target = data.getStringExtra("target");
            lineview_step_target.setLineRightText(String.valueOf(target));
            // Sends the new target together with the current voice switch state.
            updateSetting();
        }
    }

    /**
     * Fires when the voice switch is toggled. It sends the new switch value and the current step
     * target in one request, with the target falling back to 0 if the row text does not parse.
     */
    @Override
    public void onCheckedChanged(LineItemView lineItemView, boolean isChecked) {
        showLoading();
        int target = 0;
        try {
            target = Integer.parseInt(lineview_step_target.getLineRightText());
        } catch (Exception e) {
            e.printStackTrace();
        }
        User.UpdateUserSettingsRequest settings = User.UpdateUserSettingsRequest.newBuilder().setUseBroadcast(isChecked).setTargetSteps(target).build();
        Interfacefactory.userUpdateSettings(this, settings, new OnRequestCallback<User.UpdateUserSettingsResponse>() {
            @Override
            public void onResult(int result, String errMsg, User.UpdateUserSettingsResponse result2) {
                hideLoading();
                // A result of 0 is success: user info is fetched again so onUserInfo redraws from
                // server data.
                if (result == 0) {
                    UserCacheManager.getInstance().requestUserInfo();
                    TitleToast.makeText(UserCenterActivity.this, "更新成功", Toast.LENGTH_SHORT).show();
                } else {
                    // On failure the switch is set back to its previous state, so the UI matches
                    // the server again.
                    lineItemView.setSwitch(!isChecked, false);
                }
            }
        });
    }

    /**
     * Same request as onCheckedChanged, but it reads the switch state from the view and, on
     * failure, only hides the loading state; nothing in the UI is rolled back.
     */
    private void updateSetting() {
        showLoading();
        int target = 0;
        try {
            target = Integer.parseInt(lineview_step_target.getLineRightText());
        } catch (Exception e) {
            e.printStackTrace();
        }
        User.UpdateUserSettingsRequest settings = User.UpdateUserSettingsRequest.newBuilder().setUseBroadcast(lineviewVoice.isChecked()).setTargetSteps(target).build();
        Interfacefactory.userUpdateSettings(this, settings, new OnRequestCallback<User.UpdateUserSettingsResponse>() {
            @Override
            public void onResult(int result, String errMsg, User.UpdateUserSettingsResponse result2) {
                hideLoading();
                if (result == 0) {
                    UserCacheManager.getInstance().requestUserInfo();
                    TitleToast.makeText(UserCenterActivity.this, "更新成功", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The refresh button always asks for the device type list. When a watch is connected, sync
     * starts only if the last connected device matches the type and uuid of the device on the
     * current page. When nothing is connected, a background search starts.
     */
    private void syndDataIfConnected() {
        UserCacheManager.getInstance().requestDeviceTypeList(false);
        if(BLEManagerProxy.getInstance().isConnect()) {
                DeviceEntity entity = deviceList.get(currPage);
                BLEDeviceScanResult deviceScanResult = BLEManagerProxy.getInstance().getLastConnectDevice();
                if (deviceScanResult.compare(entity.getType(), entity.getUuid())) {
                    BLEManagerProxy.getInstance().startSyncDeviceData(deviceScanResult);
                }
        } else {
            BLEManagerProxy.getInstance().startBackgroundSearch();
        }
    }


    @Override
    protected void onDestroy() {
        // Every listener registered in initView is removed here, so the singletons stop calling
        // back into this finished activity.
        super.onDestroy();
        WechatBindProxy.getInstance().detach();
        FloatViewCreator.getInstance().popAttachActivity(this);
        BLEManagerProxy.getInstance().removeOnConnectListener(this);
        UserCacheManager.getInstance().removeOnUserInfoListener(this);
        UserCacheManager.getInstance().removeOnDeviceListListener(this);
        UserCacheManager.getInstance().removeOnUserLocListener(this);
    }

    /**
     * Chooses the layout by login state; notLogin also accepts a null response, while logined
     * reads the response directly.
     */
    @Override
    public void onUserInfo(User.GetUserInfoResponse userInfoResponse) {
        if (UserCacheManager.getInstance().isLogined()) {
            logined(userInfoResponse);
        } else {
            notLogin(userInfoResponse);
        }
    }

    /**
     * Hides the profile block and the refresh button. Settings come from the response when there
     * is one, otherwise the switch is off and the target shows "0".
     */
    private void notLogin(User.GetUserInfoResponse userInfoResponse) {
        parentLogined.setVisibility(View.GONE);
        tvLogin.setVisibility(View.VISIBLE);
        ivRefresh.setVisibility(View.INVISIBLE);
        ivPhoto.setImageResource(R.mipmap.icon_default_photo);
        if (userInfoResponse != null) {
            lineviewVoice.setSwitch(userInfoResponse.getSettings().getUseBroadcast(), false);
            lineview_step_target.setLineRightText("" + userInfoResponse.getSettings().getTargetSteps());
        } else {
            lineviewVoice.setSwitch(false, false);
            lineview_step_target.setLineRightText("0");
        }
    }

    private void logined(User.GetUserInfoResponse userInfoResponse) {
        parentLogined.setVisibility(View.VISIBLE);
        tvLogin.setVisibility(View.GONE);
        // An empty nickname is shown as a placeholder text.
        tvNickname.setText(TextUtils.isEmpty(userInfoResponse.getNickName()) ? "待填写" : userInfoResponse.getNickName());
        lineviewVoice.setSwitch(userInfoResponse.getSettings().getUseBroadcast(), false);
        String smallPath = userInfoResponse.getIcon().getSmallPath();
        Interfacefactory.loadUserIcon(smallPath, ivPhoto);
        // The refresh button stays hidden while the add slot is the current page, matching
        // onPageSelected.
        ivRefresh.setVisibility(currPage == deviceList.size() ? View.INVISIBLE : View.VISIBLE);
        lineview_step_target.setLineRightText(""+userInfoResponse.getSettings().getTargetSteps());
    }

    //表盘绑定适配器
    private class DeviceAdapter extends RecyclerView.Adapter<DeviceViewHolder> {
        @Override
        public DeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new DeviceViewHolder(LayoutInflater.from(UserCenterActivity.this).inflate(R.layout.layout_device_item, parent, false));
        }

        @Override
        public void onBindViewHolder(DeviceViewHolder holder, int position) {
            holder.bindData(position);
        }

        @Override
        public int getItemCount() {
            // The extra item is the add slot, so an empty device list still shows one page.
            return deviceList.size() + 1;
        }
    }
    //表盘列表handler
    private class DeviceViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout parent_watch;
        private ImageView iv_watch_status;
        private ImageView iv_watch_type;
        private ImageView iv_watch_add;
        private DeviceEntity deviceEntity;
        private int position;
        private DeviceViewHolder(View itemView) {
            super(itemView);
            parent_watch = (LinearLayout) itemView.findViewById(R.id.parent_watch);
            iv_watch_status = (ImageView) itemView.findViewById(R.id.iv_watch_status);
            iv_watch_type = (ImageView) itemView.findViewById(R.id.iv_watch_type);
            iv_watch_add = (ImageView) itemView.findViewById(R.id.iv_watch_add);
        }
        private void bindData(int position) {
            this.position = position;
            reloadState();
        }
        private void reloadState() {
            // Any position past the list is the add slot. The icon load is cancelled before the
            // default image is set, so a device icon started for this recycled holder cannot
            // replace the placeholder.
            if (position >= deviceList.size()) {
                Interfacefactory.cancelLoadDeviceTypeIcon(iv_watch_type);
                iv_watch_type.setImageResource(R.mipmap.img_default_device);
                iv_watch_status.setImageResource(R.mipmap.bg_device_gray);
                iv_watch_add.setVisibility(View.VISIBLE);
            } else {
                iv_watch_add.setVisibility(View.INVISIBLE);
                deviceEntity = deviceList.get(position);
                Interfacefactory.loadDeviceTypeIcon(String.valueOf(deviceEntity.getType_id()), R.mipmap.img_default_device, iv_watch_type);

                // A device is looked up in BLEManagerProxy by the key type + "_" + uuid; a match
                // shows the green status image with the fade animation.
                boolean isConnectedDevice = BLEManagerProxy.getInstance().isConnectedDevice(deviceEntity.getType() + "_" + deviceEntity.getUuid());
                iv_watch_status.setImageResource(isConnectedDevice ? R.mipmap.bg_device_green : R.mipmap.bg_device_gray);
                if(isConnectedDevice) {
                    iv_watch_status.startAnimation(fadeInAnim);
                }
            }
            // A new listener is made on each bind so the click uses the position this holder now
            // shows.
            parent_watch.setOnClickListener(new WatchClick(position));
        }

        private void remove() {
            fadeInAnim.cancel();
            iv_watch_status.clearAnimation();
        }
    }
    //表盘绑定监听
    private class WatchClick implements View.OnClickListener {
        private int position;
        private WatchClick(int position) {
            this.position = position;
        }
        @Override
        public void onClick(View v) {
            // A click on the add slot starts the device search. A click on a device opens its
            // settings page, with header views passed along for the transition.
            if (position == deviceList.size()) {
                searchDevice();
            } else {
                DeviceEntity device = deviceList.get(position);
                DeviceSetActivity.show(UserCenterActivity.this, parent_deviceList, tvWatchType, ivRefresh, device);
            }
        }
    }
    /**
     * Replaces the device list with the new one and redraws. currPage is kept unless it is past
     * the add slot, in which case the add slot becomes the current page.
     */
    @Override
    public void onDevices(List<DeviceEntity> devices) {
        deviceList.clear();
        deviceList.addAll(devices);
        adapter.notifyDataSetChanged();
        // If the list has shrunk, currPage is limited to the add slot.
        onPageSelected(Math.min(currPage, deviceList.size()));
        // After the list is replaced, the connection state is synced again; its result comes back
        // through onConnect.
        BLEManagerProxy.getInstance().syncConnectState();
        lineview_notify.setVisibility(haveNotifyableDevice() ? View.VISIBLE : View.GONE);
    }

    /**
     * True as soon as one device type supports notifications; an empty list gives false, which
     * hides the notification row in onDevices.
     */
    private boolean haveNotifyableDevice() {
        for (int i = 0; i < deviceList.size(); i++) {
            if(EzonWatchUtils.isHaveNotifyable(deviceList.get(i).getType())) {
                return true;
            }
        }
        return false;
    }

    /**
     * State 0 moves the carousel to the device matching the reported one, or to the last device if
     * none matches. With an empty list the index is -1 and no page is selected. Any other state
     * only clamps currPage to the last device index (0 for an empty list); for example, with 3
     * devices and the add slot current (3), page 2 is selected.
     */
    @Override
    public void onConnect(int connectState, BLEDeviceScanResult device) {
        if(connectState == 0) {
            int position = deviceList.size() - 1;
            for (int i = 0; i < deviceList.size(); i++) {
                DeviceEntity entity = deviceList.get(i);
                if(device.compare(entity.getType(), entity.getUuid())) {
                    position = i;
                    break;
                }
            }
            if (position >= 0)
                onPageSelected(position);
        } else{
            int position = deviceList.size() - 1;
            if(deviceList.size() == 0) position = 0;
            onPageSelected(currPage > position ? position : currPage);
        }
        // Rebinding every holder refreshes the green or gray status images for the new connection
        // state.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onUserLoc(User.UpdateUserLocResponse userLocResponse) {
        if(tvDescription == null || userLocResponse == null) return;
        // The province and city suffix characters are removed and the parts joined with "·"; for
        // example "广东省" and "深圳市" become "广东·深圳".
        tvDescription.setText(userLocResponse.getProvince().replace("省", "") + "·" + userLocResponse.getCity().replace("市", ""));
    }

    @Override
    public void onRedirect() {

    }

    @Override
    public void showLoadingProgress() {
        showLoading();
    }

    @Override
    public void hideLoadingProgress() {
        hideLoadingForce();
    }

    /**
     * The only place that sets currPage: it scrolls the carousel there and then updates the
     * header. The add slot shows the add hint and hides the watch type and refresh button; a
     * device page shows its type name.
     */
    private void onPageSelected(int pos) {
        recycleview.smoothScrollToPosition(pos);
        currPage = pos;
        if(pos == deviceList.size()) {
            ivTextAddDevice.setVisibility(View.VISIBLE);
            tvWatchType.setVisibility(View.GONE);
            ivRefresh.setVisibility(View.INVISIBLE);
        } else{
            ivTextAddDevice.setVisibility(View.GONE);
            tvWatchType.setVisibility(View.VISIBLE);
            ivRefresh.setVisibility(View.VISIBLE);
            tvWatchType.setText(deviceList.get(pos).getType());
        }
    }

    /**
     * The search page needs the device type list. If it is not cached yet, it is fetched first
     * behind a loading message and the search opens only when the fetch succeeds; a failure shows
     * a network error toast instead.
     */
    private void searchDevice() {
        if(UserCacheManager.getInstance().hasNotDeviceTypeList()) {
            showLoading("获取设备类型");
            UserCacheManager.getInstance().requestDeviceTypeList(new OnRequestCallback<Device.GetDeviceTypeListResponse>() {
                @Override
                public void onResult(int result, String errMsg, Device.GetDeviceTypeListResponse result2) {
                    hideLoading();
                    if (result == 0) {
                        SearchDeviceActivity.start(UserCenterActivity.this, true);
                        overridePendingTransition(R.anim.page_push_up, R.anim.page_zoom_exit);
                    } else {
                        TitleToast.makeText(UserCenterActivity.this, "设备类型获取失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            SearchDeviceActivity.start(this, true);
            overridePendingTransition(R.anim.page_push_up, R.anim.page_zoom_exit);
        }
    }

}
