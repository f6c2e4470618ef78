/*
 * Shows one bound watch's details and a settings list defined by the server, and sends each
 * changed setting back to the server. Settings come first from a locally saved copy if one exists,
 * otherwise from the server. A Handler turns the response into rows once (CREATE_VIEW), fades them
 * in (ANIM_START), then refreshes their values in place (UPDATE_VIEW). Rows are indexed in
 * lineViewMap by cell type value, and that map drives enabling (Bluetooth and MQTT both
 * connected), value updates and lookups of the firmware-update row. Bluetooth connection, MQTT
 * status and device-list callbacks update the header and row state, and the overflow menu adds,
 * unbinds or resets the device.
 */
package cn.zalvelio.www.ezonrunning.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.zalvelio.www.ble.callback.BLEDeviceScanResult;
import cn.zalvelio.www.ble.callback.OnWriteDataListener;
import cn.zalvelio.www.ble.util.BleUtils;
import cn.zalvelio.www.ble.util.EzonWatchUtils;
import cn.zalvelio.www.database.DevicesManager;
import cn.zalvelio.www.database.OnDeviceChangeListener;
import cn.zalvelio.www.database.entity.DeviceEntity;
import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.devices.BLEManagerProxy;
import cn.zalvelio.www.ezonrunning.devices.OTAHelper;
import cn.zalvelio.www.ezonrunning.dialog.ActionListener;
import cn.zalvelio.www.ezonrunning.dialog.MessageDialog;
import cn.zalvelio.www.ezonrunning.dialog.PushupDialog;
import cn.zalvelio.www.ezonrunning.utils.ProtolFileUtils;
import cn.zalvelio.www.ezonrunning.view.HeightScrollView;
import cn.zalvelio.www.ezonrunning.view.LineItemView;
import cn.zalvelio.www.http.Interfacefactory;
import cn.zalvelio.www.http.OnRequestCallback;
import cn.zalvelio.www.http.UserCacheManager;

import com.zalvelio.protocbuf.entity.Device;
import com.google.protobuf.GeneratedMessageV3;
import com.lxj.xrefreshlayout.XRefreshLayout;
import com.lxj.xrefreshlayout.util.DensityUtil;
import com.cyrorio.lib.base.common.HttpEnvironment;
import com.cyrorio.lib.base.ui.base.BaseActivity;
import com.cyrorio.lib.base.ui.base.FragmentLoaderActivity;
import com.cyrorio.lib.base.widget.TitleToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Listens to pull-to-refresh, scroll, device-list, MQTT, Bluetooth connect and row-switch events;
 * the MQTT, device-list and Bluetooth listeners registered during setup are removed in onDestroy.
 */
public class DeviceSetActivity extends BaseActivity implements XRefreshLayout.OnRefreshListener, DevicesManager.OnMQTTStatusChangedListener, HeightScrollView.OnScrollHeightListener, OnDeviceChangeListener, BLEManagerProxy.OnConnectListener, LineItemView.OnSwitchCheckedChangeListener {
    //生成UI
    private static final int CREATE_VIEW = 0;
    //开始入场动画
    private static final int ANIM_START = 1;
    //更新UI
    private static final int UPDATE_VIEW = 2;
    /**
     * Intent extra key under which show() passes the DeviceEntity that initView reads back; the
     * rest of the activity assumes it is present.
     */
    public static final String KEY = "DEVICE";

    @BindView(R.id.layout_refresh)
    XRefreshLayout layoutRefresh;
    @BindView(R.id.height_scrollview)
    HeightScrollView heightScrollview;
    @BindView(R.id.iv_watch_type)
    ImageView ivWatchType;
    @BindView(R.id.iv_connect_faq)
    ImageView ivConnectFaq;
    @BindView(R.id.tv_watch_type)
    TextView tvWatchType;
    @BindView(R.id.iv_watch_status)
    ImageView ivWatchStatus;
    @BindView(R.id.tv_watch_id)
    TextView tvWatchId;
    @BindView(R.id.tv_last_sync)
    TextView tvLastSync;
    @BindView(R.id.view_scroll_more)
    View view_scroll_more;
    @BindView(R.id.parent_watch_info)
    LinearLayout parent_watch_info;
    @BindView(R.id.parent_set)
    LinearLayout parent_set;

    /**
     * Bundle key that carries a cell's current subtitle to the time picker screen.
     */
    public static final String ALARM_TIME = "alarm_time";
    private Handler mDeviceSetHandler;
    /**
     * Last settings response drawn or applied; checkOTAable treats null as not yet loaded.
     */
    private Device.GetDeviceSettingResponse mResponse;
    private LinearLayout mParent;
    /**
     * Set once createView has built the rows, so later responses update them instead of
     * rebuilding; cleared in onDestroy.
     */
    private boolean hasDrawed;
    private Animation fadeInAnim;
    /**
     * Last known Bluetooth connection state; connectAnim compares the new state against it, so it
     * must be updated only after connectAnim runs.
     */
    protected boolean isConnectedDevice;
    private ObjectAnimator animator;
    /**
     * Rows keyed by the decimal string of their cell type value. Only cells without alwaysEnable
     * are stored, so those rows are never enabled, disabled or looked up through it; a later cell
     * with the same type value replaces the earlier entry.
     */
    private Map<String, Pair<Device.SettingCell, LineItemView>> lineViewMap = new HashMap<>();
    /**
     * All cell rows share one params object and all section header rows share sectionParams, so
     * the margin set in fillViewValue applies to every header.
     */
    private LinearLayout.LayoutParams cellParams;
    private LinearLayout.LayoutParams sectionParams;
    private DeviceEntity deviceEntity;
    private Device.DeviceInfo deviceInfo;
    /**
     * Latest MQTT status from DevicesManager; false until the first callback.
     */
    private boolean MQTT_connected;
    private PushupDialog dialog;
    /**
     * Firmware versions as integers, 0 meaning not read or not parsed; deviceVersion comes from
     * the watch over Bluetooth, newestVersion from the OTA cell's value.
     */
    private int deviceVersion = 0;
    private int newestVersion = 0;
    /**
     * Holds LOCAL or DOWNLOAD to record where the first drawn settings came from. This decides
     * whether a server refresh follows the entry animation and whether a server response creates
     * the rows or updates them.
     */
    private int _index_loadData;
    private static final int LOCAL = 10;
    private static final int DOWNLOAD = 11;
    /**
     * While true, tipsDFUDialog does nothing; clicking the OTA row clears it and a connect
     * callback sets it.
     */
    private boolean haveDFUDialog = false;

    @Override
    protected boolean isTranslucentStatus() {
        return true;
    }

    @Override
    protected int activityResId() {
        return R.layout.activity_device_set;
    }

    @Override
    protected int topBarId() {
        return R.id.title_bar;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        getTitleTopBar().getTitleTextView().setTextColor(getResources().getColor(R.color.white));
        getTitleTopBar().getLeftTextView().setTextColor(getResources().getColor(R.color.white));
        getTitleTopBar().getTitleTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.title_text_size));
        // Runs on the main thread that creates it; CREATE_VIEW chains into ANIM_START so the rows
        // exist before they animate in.
        mDeviceSetHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                switch (msg.what) {
                    case CREATE_VIEW:
                        DeviceSetActivity.this.createView((Device.GetDeviceSettingResponse) msg.obj);
                        sendEmptyMessage(ANIM_START);
                        break;
                    case ANIM_START:
                        parentSetIn();
                        break;
                    case UPDATE_VIEW:
                        updateView((Device.GetDeviceSettingResponse) msg.obj);
                        // fillViewValue resets each updated row to its alwaysEnable state, so the
                        // connection-based enablement is applied again.
                        checkItemEnable();
                        break;
                }
            }
        };
        fadeInAnim = AnimationUtils.loadAnimation(this, R.anim.connect_fade_in);
        fadeInAnim.setDuration(700);
        UserCacheManager.getInstance().addOnDeviceListListener(true, this);
        deviceEntity = getIntent().getParcelableExtra(KEY);
        // Locally saved copy of this device's settings, or null when none has been stored.
        Device.GetDeviceSettingResponse response = ProtolFileUtils.readSettingsByTypeUUID(this, deviceEntity.getType(), deviceEntity.getUuid());
        sectionParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        cellParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        DevicesManager.getInstance().addOnMQTTStatusChangedListener(deviceEntity.getUserId(), deviceEntity.getUuid(), this);
        fillData();
        ivConnectFaq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebActivity.show(DeviceSetActivity.this, "http://203.0.113.10:8440/views/faq");//FAQ
            }
        });
        // A saved copy is drawn 400 ms later and refreshed from the server after the entry
        // animation; removeMessages drops any pending create request first. Without a copy, the
        // server response itself triggers the first draw.
        if (response != null) {
            Message msg = mDeviceSetHandler.obtainMessage(CREATE_VIEW, response);
            mDeviceSetHandler.removeMessages(CREATE_VIEW);
            mDeviceSetHandler.sendMessageDelayed(msg, 400);
            _index_loadData = LOCAL;
        } else {
            downloadDeviceSet(true);
            _index_loadData = DOWNLOAD;
        }
    }

    /**
     * Fades the settings container from 0.1 to full opacity over 800 ms, using the animated
     * fraction as alpha. The end listener applies the header's connected look and, for locally
     * loaded settings, starts the server refresh, so that refresh always follows the fade.
     */
    private void parentSetIn() {
        parent_set.setAlpha(0.1f);
        animator = ObjectAnimator.ofFloat(this, "itemIn", new float[]{100, 0});
        animator.setDuration(800);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                parent_set.setAlpha(animation.getAnimatedFraction());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                parent_set.setAlpha(1);
                connectAnim(isConnectedDevice);
                if (_index_loadData == LOCAL) {
                    downloadDeviceSet(true);
                }
            }
        });
        animator.start();
    }

    private void setItemIn(float y) {
        parent_set.setTranslationY(y);
    }

    /**
     * Fills the header from deviceEntity and registers the refresh, scroll and Bluetooth
     * listeners; onDevices calls it again when the sync time changes, so these registrations run
     * again then too.
     */
    private void fillData() {
        deviceInfo = UserCacheManager.getInstance().findDeviceInfoByDeviceId(deviceEntity.getDeviceId());
        tvWatchType.setText(deviceEntity.getType());
        tvWatchId.setText("ID:" + deviceEntity.getUuid());
        // The stored sync time is in seconds, hence the multiplication by 1000; an empty value or
        // "0" shows the no-sync text instead.
        if (!TextUtils.isEmpty(deviceEntity.getLast_sync_time()) && !"0".equals(deviceEntity.getLast_sync_time())) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(Long.parseLong(deviceEntity.getLast_sync_time()) * 1000);
            tvLastSync.setText(format.format(calendar.getTime()));
        } else {
            tvLastSync.setText("无同步");
        }
        Interfacefactory.loadDeviceTypeIcon(String.valueOf(deviceEntity.getType_id()), R.mipmap.img_default_device, ivWatchType);
        // Bluetooth connections are identified by the type and UUID joined with an underscore, the
        // same key used throughout this class.
        isConnectedDevice = BLEManagerProxy.getInstance().isConnectedDevice(deviceEntity.getType() + "_" + deviceEntity.getUuid());
        checkConnectState(isConnectedDevice);
        layoutRefresh.setOnRefreshListener(this);
        heightScrollview.setOnScrollSizeListener(this);
        BLEManagerProxy.getInstance().addOnConnectListener(this);
    }

    /**
     * Fetches settings from the server. With updateUI, the first server draw (no local copy and
     * nothing drawn) posts CREATE_VIEW after 400 ms, and every other response posts UPDATE_VIEW
     * after 200 ms. Each successful response is saved to the local copy on a background task
     * whatever updateUI is, and the refresh spinner is stopped even on failure.
     */
    private void downloadDeviceSet(final boolean updateUI) {
        Interfacefactory.deviceSettings(this, deviceEntity.getDeviceId(), new OnRequestCallback<Device.GetDeviceSettingResponse>() {
            @Override
            public void onResult(int status, String msg, final Device.GetDeviceSettingResponse response) {
                layoutRefresh.completeRefresh();
                if (status == 0 && response != null) {
                    if (updateUI) {
                        if (_index_loadData == DOWNLOAD && !hasDrawed) {
                            Message message = mDeviceSetHandler.obtainMessage(CREATE_VIEW, response);
                            mDeviceSetHandler.sendMessageDelayed(message, 400);
                        } else {
                            Message message = mDeviceSetHandler.obtainMessage(UPDATE_VIEW, response);
                            mDeviceSetHandler.sendMessageDelayed(message, 200);
                        }
                    }
                    HttpEnvironment.getInstance().submit(new Runnable() {
                        @Override
                        public void run() {
                            ProtolFileUtils.saveDeviceSetting(DeviceSetActivity.this, deviceEntity.getType(), deviceEntity.getUuid(), response);
                        }
                    });
                }
            }
        });
    }

    /**
     * Updates existing rows in place, matching cells by type value. Cells with no stored row,
     * including always-enabled ones, are skipped, and no rows are added or removed.
     */
    private void updateView(final Device.GetDeviceSettingResponse response) {
        mResponse = response;
        for (Device.SettingSection section : response.getListList()) {
            List<Device.SettingCell> cells = section.getListList();
            for (Device.SettingCell cell : cells) {
                String key = "" + cell.getTypeValue();
                if (lineViewMap.containsKey(key)) {
                    fillViewValue(cell, lineViewMap.get(key).second);
                }
            }
        }
    }

    /**
     * Builds the rows once. Each section becomes a white vertical container. A titled section gets
     * a header row, added to mParent before its container so it sits above it, and starts
     * collapsed. An untitled section stays visible with a 15 dp top margin. Cells are separated by
     * inset dividers, with none after the last cell.
     */
    private void createView(final Device.GetDeviceSettingResponse response) {
        if (!hasDrawed) {
            lineViewMap.clear();
            parent_set.setAlpha(0);
            mResponse = response;
            mParent = new LinearLayout(this);
            mParent.setOrientation(LinearLayout.VERTICAL);
            mParent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            //循环所有的节，节，每个节还可能会有项目
            for (int i = 0; i < response.getListList().size(); i++) {
                Device.SettingSection setttingSection = response.getList(i);
                final LinearLayout mLlCanExpand = new LinearLayout(this);
                mLlCanExpand.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                mLlCanExpand.setLayoutParams(params);
                mLlCanExpand.setBackgroundColor(getResources().getColor(R.color.white));
                mLlCanExpand.setOrientation(LinearLayout.VERTICAL);
                if (!TextUtils.isEmpty(setttingSection.getTitle())) {
                    createSection(setttingSection, mLlCanExpand);
                    createDivider(mLlCanExpand, true);
                } else {
                    params.setMargins(0, DensityUtil.dip2px(this, 15), 0, 0);
                }
                //循环生成每个节的项目
                for (int j = 0; j < setttingSection.getListList().size(); j++) {
                    Device.SettingCell settingCell = setttingSection.getList(j);
                    createCell(settingCell, mLlCanExpand);
                    if (j != setttingSection.getListList().size() - 1) {
                        createDivider(mLlCanExpand, false);
                    }
                }
                //将节整体加入父容器
                mParent.addView(mLlCanExpand);
            }
            //向父容器中添加默认隐藏的附加条目
            LineItemView view = new LineItemView(this);
            // Three extra rows open other screens for a result (request codes 6666, 55 and 7777);
            // each is added and then hidden with GONE.
            view.setEnabled(true);
            view.setBackgroundColor(getResources().getColor(R.color.white));
            view.setSwitch(false);
            view.setLineTitle("跑中界面管理");
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    FragmentLoaderActivity.showForResult(DeviceSetActivity.this, "FRAGMENT_RUNNING_DISPLAY", bundle, 6666);
                }
            });
            mParent.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            view.setVisibility(View.GONE);
            LineItemView rabitView = new LineItemView(this);
            rabitView.setEnabled(true);
            rabitView.setBackgroundColor(getResources().getColor(R.color.white));
            rabitView.setSwitch(false);
            rabitView.setLineTitle("虚拟兔子");
            rabitView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int target = 80;
                    Bundle bundle = new Bundle();
                    bundle.putInt("target",target);
                    FragmentLoaderActivity.showForResult(DeviceSetActivity.this, "FRAGMENT_VIRTUAL_RABBIT", bundle, 55);
                }
            });
            mParent.addView(rabitView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            rabitView.setVisibility(View.GONE);
            LineItemView viewManage = new LineItemView(this);
            viewManage.setEnabled(true);
            viewManage.setBackgroundColor(getResources().getColor(R.color.white));
            viewManage.setSwitch(false);
            viewManage.setLineTitle("表盘管理");
            viewManage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    FragmentLoaderActivity.showForResult(DeviceSetActivity.this, "FRAGMENT_DIAL_MANAGE", bundle, 7777);
                }
            });
            mParent.addView(viewManage, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            viewManage.setVisibility(View.GONE);
            parent_set.addView(mParent);
            // From here on, downloadDeviceSet posts UPDATE_VIEW instead of CREATE_VIEW, and any
            // CREATE_VIEW still queued is ignored by the guard above.
            hasDrawed = true;
        }
    }

    /**
     * Makes a header row that toggles its section. The Boolean tag, false from fillViewValue,
     * holds the expanded state. Expanding rotates the arrow to -90 degrees, shows the section and
     * scrolls to the bottom after 100 ms. Collapsing rotates the arrow back, scrolls to the top
     * and hides the section.
     */
    private void createSection(Device.SettingSection section, final LinearLayout mLlCanExpand) {
        LineItemView mLineItemView = new LineItemView(this);
        fillViewValue(section, mLineItemView);
        mParent.addView(mLineItemView);
        mLineItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(Boolean) v.getTag()) {
                    ((LineItemView) v).getIvRightArrow().animate().rotation(-90);
                    mLlCanExpand.setVisibility(View.VISIBLE);
                    postRunnableDelayed(new Runnable() {
                        @Override
                        public void run() {
                            heightScrollview.fullScroll(View.FOCUS_DOWN);
                        }
                    }, 100);
                } else {
                    ((LineItemView) v).getIvRightArrow().animate().rotation(0);
                    postRunnableDelayed(new Runnable() {
                        @Override
                        public void run() {
                            heightScrollview.fullScroll(View.FOCUS_UP);
                        }
                    }, 100);
                    mLlCanExpand.setVisibility(View.GONE);
                }
                // Flips the stored state only after acting on the old one.
                v.setTag(!(boolean) v.getTag());
            }
        });
        mLlCanExpand.setVisibility(View.GONE);//默认为隐藏
    }

    /**
     * Builds one setting row, wires its switch and click handlers and appends it to the section
     * container, or to mParent when none is given.
     */
    private void createCell(Device.SettingCell cell, LinearLayout mLlCanExpand) {

        LineItemView mLineItemView = new LineItemView(this);
        fillViewValue(cell, mLineItemView);
        mLineItemView.setOnSwitchCheckedChangeListener(this);
        setOnClick(mLineItemView);
        if (mLlCanExpand != null) {
            mLlCanExpand.removeView(mLineItemView);
            mLlCanExpand.addView(mLineItemView);
        } else {
            mParent.removeView(mLineItemView);
            mParent.addView(mLineItemView);
        }
    }

    /**
     * Appends a 1 dp divider. Dividers between cells are inset 15 dp on the left; the full-width
     * form is used under a section header.
     */
    private void createDivider(LinearLayout mLlCanExpand, boolean needFullWidth) {
        View view = new View(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 1));
        if (!needFullWidth) {
            params.setMargins(DensityUtil.dip2px(this, 15), 0, 0, 0);
        }
        view.setLayoutParams(params);
        view.setBackground(getResources().getDrawable(R.color.bg_white));
        mLlCanExpand.removeView(view);
        mLlCanExpand.addView(view);
    }

    /**
     * 检查OTA条目是否可用，已连接时读取设备固件版本
     */
    private void checkOTAable(LineItemView mLineViewOta) {
        // Shows the given OTA row only for device types listed as OTA-capable. When the watch is
        // connected, settings are loaded and a row is stored under type value 6, that stored row
        // is enabled and its firmware version is read 300 ms later; otherwise the given row is
        // disabled.
        if (mLineViewOta != null) {
            if (UserCacheManager.getInstance().isHaveOTAType(deviceEntity.getType())) {
                mLineViewOta.setVisibility(View.VISIBLE);
                boolean isConnected = BLEManagerProxy.getInstance().isConnectedDevice(deviceEntity.getType() + "_" + deviceEntity.getUuid());
                if (isConnected && mResponse != null && getLineItemViewByCellType(6) != null) {
                    getLineItemViewByCellType(6).setEnabled(true);
                    postRunnableDelayed(new Runnable() {
                        @Override
                        public void run() {
                            readOTA(getLineItemViewByCellType(6));
                        }
                    }, 300);
                } else {
                    mLineViewOta.setEnabled(false);
                }
            } else {
                mLineViewOta.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 手表升级
     */
    private void checkOTA(LineItemView lineviewOta) {
        // 判断是否支持OTA升级
        if (EzonWatchUtils.canNotOTA(deviceVersion, deviceEntity.getType())) {
            // 不支持，则展示空
            lineviewOta.setVisibility(View.GONE);
            return;
        } else {
            // 否则展示OTA
            lineviewOta.setVisibility(View.VISIBLE);
            // 1. 当读取设备的固件版本失败或者获取新固件版本失败,不能更新
            // 2. 当拿到的版本号相同时，也不展示
            if (deviceVersion == 0 || newestVersion == 0 ||  deviceVersion == newestVersion) {
                // Equal versions, or either one still 0, show the newest version as plain right
                // text; for example, device 12 and newest 12 show "V12".
                lineviewOta.setShowType(5);
                lineviewOta.setLineRightText("V" + newestVersion);
            } else {
                // 设备版本和APP最新版本不一样，且都不为0，则展示升级tips
                lineviewOta.setShowType(2);
                // Example: device 10 and newest 12 show the tip "V12" with a red dot, and the row
                // is enabled so a click can start another check.
                lineviewOta.setTips("V" + newestVersion);
                lineviewOta.setHaveRedPoint(true);
                lineviewOta.setEnabled(true);
            }
            // Runs for both outcomes; tipsDFUDialog decides, once each time haveDFUDialog is
            // cleared, whether to show a toast or start the update flow.
            tipsDFUDialog();
        }
    }

    /**
     * Shows the phone's current time in the chosen format; for example, 14:05 appears as "14:05"
     * or "02:05 PM", and Locale.US keeps the AM/PM marker in English.
     */
    private void setTextWatchTimeFormat(LineItemView lineviewTimeFormat, boolean is24Hour) {
        SimpleDateFormat formatHour24 = new SimpleDateFormat("HH:mm", Locale.US);
        SimpleDateFormat formatHour12 = new SimpleDateFormat("hh:mm a", Locale.US);
        lineviewTimeFormat.setLineDetail(is24Hour ? formatHour24.format(new Date()) : formatHour12.format(new Date()));
    }

    /**
     * Releases the rows and the map, cancels the entry animation and unregisters the MQTT,
     * device-list and Bluetooth listeners so those managers no longer call into this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        parent_set.removeAllViews();
        if (animator != null) {
            animator.cancel();
        }
        hasDrawed = false;
        lineViewMap.clear();
        DevicesManager.getInstance().removeOnMQTTStatusChangedListener(deviceEntity.getUserId(), deviceEntity.getUuid(), this);
        UserCacheManager.getInstance().removeOnDeviceListListener(this);
        BLEManagerProxy.getInstance().removeOnConnectListener(this);
    }

    @Override
    public void onRightClick() {
        // The title bar's right button opens the device menu.
        showMoreDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. Request 1010 comes from the heart-rate screen and
        // only stores the returned cell locally; the other requests build a new cell and send it
        // to the server first.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1010)  //自动心率
            {
                updateCellAndCache((Device.SettingCell) data.getSerializableExtra("cell"));
            } else {

                Device.SettingCell newcell = null;
                // The time picker is opened with the cell's type value as its request code, so
                // requestCode also names the row here; codes 3 and 9 are handled as time results.
                // Example: "7:5" gives hour "07" and minute "05", the detail "07:05" and the
                // stored value "0705".
                if (requestCode == 3 || requestCode == 9) {
                    String text = data.getStringExtra("resultText");
                    String hour, s1;
                    if (Integer.parseInt(text.split(":")[0]) < 10) {
                        hour = "0" + Integer.parseInt(text.split(":")[0]);
                    } else {
                        hour = "" + Integer.parseInt(text.split(":")[0]);
                    }
                    if (Integer.parseInt(text.split(":")[1]) < 10) {
                        s1 = "0" + Integer.parseInt(text.split(":")[1]);
                    } else {
                        s1 = "" + Integer.parseInt(text.split(":")[1]);
                    }
                    // Also writes the raw picker text as the row's right text in the title color.
                    showTimePicker(text, requestCode);
                    getLineItemViewByCellType(requestCode).setLineDetail(hour + ":" + s1);
                    newcell = (Device.SettingCell) getLineItemViewByCellType(requestCode).getTag();
                    newcell = newcell.toBuilder().setValue(newcell.getValue().toBuilder().setValue(hour + s1)).setSubtitle(hour + ":" + s1).build();
                }
                // Option lists opened from setOnClick return the whole edited cell under "cell".
                if (requestCode == REQUEST_CODE_DISPLAY_NOTIFICATION) {
                    newcell = (Device.SettingCell) data.getSerializableExtra("cell");
                }
                //向服务器申请更改
                Device.UpDeviceSettingRequest req = Device.UpDeviceSettingRequest.newBuilder().setCell(newcell).setDeviceId(deviceEntity.getDeviceId()).build();
                // Captured for the callback, which applies it locally only when the server accepts
                // the change.
                final Device.SettingCell finalNewcell = newcell;
                Interfacefactory.deviceUpsetting(this, deviceEntity, req, new OnRequestCallback<Device.UpDeviceSettingResponse>() {
                    @Override
                    public void onResult(int status, String msg, Device.UpDeviceSettingResponse updateDeviceSettingsResponse) {
                        hideLoading();
                        if (status == 0) {
                            updateCellAndCache(finalNewcell);
                        } else {
                            TitleToast.makeText(DeviceSetActivity.this, "更新失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }
    }

    /**
     * Stores the new cell as the row's tag so the next click or switch starts from it, then
     * refreshes the saved copy from the server without redrawing.
     */
    private void updateCellAndCache(Device.SettingCell newCell) {
        getLineItemViewByCellType(newCell.getTypeValue()).setTag(newCell);
        TitleToast.makeText(DeviceSetActivity.this, "更新成功", Toast.LENGTH_SHORT).show();
        downloadDeviceSet(false);
    }

    /**
     * Skips empty text; otherwise writes the text to the row stored for that cell type.
     */
    private void showTimePicker(String time, int cellType) {
        if (!TextUtils.isEmpty(time)) {
            input(getLineItemViewByCellType(cellType), R.color.title_color, time);
        }
    }

    private void input(LineItemView lineItemView, int colorResId, String text) {
        lineItemView.setLineRightTextColor(getResources().getColor(colorResId));
        lineItemView.setLineRightText(text);
    }

    /**
     * Creates the menu on first use and reuses it afterwards. The reset entry exists only for
     * types that support reset; it starts enabled according to the MQTT state at creation, and
     * onMQTTChanged keeps it in step.
     */
    private void showMoreDialog() {
        if (dialog == null) {

            dialog = new PushupDialog(this);
            dialog.setPositive("添加设备", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DeviceSetActivity.this.show(SearchDeviceActivity.class);
                }
            });
            dialog.setNegative("解除绑定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDeleteDialog("删除设备", "确定删除");
                }
            });
            if (EzonWatchUtils.isSupportReset(deviceEntity.getType())) {
                dialog.setNormal("重置设备", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDeleteDialog("重置设备", "确定重置");
                    }
                }, MQTT_connected);
            }
            dialog.setCancel("取消", null);
        }
        dialog.show();
    }

    /**
     * Confirmation dialog shared by unbind and reset. The title string picks the action, so it
     * must match the literal compared in onEnter; the message appends the type_uuid identifier.
     */
    private void showDeleteDialog(String title, String text) {
        MessageDialog dialog = new MessageDialog(this);
        dialog.setDangerDialog(true);
        dialog.setTitle(title);
        dialog.setMessage(text + deviceEntity.getType() + "_" + deviceEntity.getUuid() + "?");
        dialog.setListener(new ActionListener() {
            @Override
            public void onEnter() {
                if (title.equals("删除设备")) {
                    deleteDevice();
                } else {
                    resetDevice();
                }
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show();
    }

    private void resetDevice() {
        // Asks the server to reset the device; only success is reported, and a failure just hides
        // the loading indicator.
        showLoading();
        Interfacefactory.deviceReset(this, deviceEntity, deviceEntity.getDeviceId(), new OnRequestCallback<Device.ResetDeviceResponse>() {
            @Override
            public void onResult(int status, String msg, Device.ResetDeviceResponse resetDeviceResponse) {
                hideLoading();
                if (status == 0) {
                    TitleToast.makeText(DeviceSetActivity.this, "重置成功", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 解除绑定
     */
    private void deleteDevice() {
        // The bond to remove is taken from the last connected device, and only while this watch
        // reports as connected. On success the bond is removed, the device type list is reloaded
        // and the activity closes.
        showLoading();
        boolean isConnected = BLEManagerProxy.getInstance().isConnectedDevice(deviceEntity.getType() + "_" + deviceEntity.getUuid());
        BluetoothDevice device = null;
        if (isConnected) {
            BLEDeviceScanResult result = BLEManagerProxy.getInstance().getLastConnectDevice();
            if (result != null) {
                device = result.getDevice();
            }
        }
        final BluetoothDevice _device = device;
        Interfacefactory.deviceUnbind(this, deviceEntity.getDeviceId(), new OnRequestCallback<Device.DeviceUnBindResponse>() {
            @Override
            public void onResult(int status, String msg, Device.DeviceUnBindResponse deviceUnBindResponse) {
                hideLoading();
                if (status == 0) {
                    if (_device != null) {
                        BleUtils.removeBond(_device);
                    }
                    TitleToast.makeText(DeviceSetActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                    //刷新设备列表
                    UserCacheManager.getInstance().requestDeviceTypeList(false);
                    DeviceSetActivity.this.finish();
                }
            }
        });
    }

    @Override
    public void onScroll(int top) {
        int height = getTitleTopBar().getMeasuredHeight();
        if (height == 0) {
            return;
        }
        float progress = Math.min(1, (float) top / height);
        getTitleTopBar().setBackgroundColor(Color.argb((int) (200 * progress), 223, 225, 230));
    }

    public static void show(Activity context, View shareDeviceView, View shareDeviceNameView, View shareDeviceFAQView, DeviceEntity deviceEntity) {
        // Starts this screen with shared-element transitions for the device image, name and FAQ
        // views, matched by three transition-name strings; overridePendingTransition(0, 0) removes
        // the default window animation.
        Intent intent = new Intent(context, DeviceSetActivity.class);
        intent.putExtra(KEY, deviceEntity);
        Pair<View, String> pair = new Pair<>(shareDeviceView, context.getResources().getString(R.string.share_device));
        Pair<View, String> pair2 = new Pair<>(shareDeviceNameView, context.getResources().getString(R.string.share_device_name));
        Pair<View, String> pair3 = new Pair<>(shareDeviceFAQView, context.getResources().getString(R.string.share_device_faq));
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(context, pair, pair2, pair3);
        context.startActivity(intent, options.toBundle());
        context.overridePendingTransition(0, 0);
    }

    @Override
    public void onConnect(int state, BLEDeviceScanResult device) {
        boolean newConnectStatus = BLEManagerProxy.getInstance().isConnectedDevice(deviceEntity.getType() + "_" + deviceEntity.getUuid());
        checkConnectState(newConnectStatus);
        connectAnim(newConnectStatus);
        isConnectedDevice = newConnectStatus;
        checkItemEnable();
        haveDFUDialog = true;
        checkOTAable(getLineItemViewByCellType(6));
    }

    /**
     * 通过蓝牙读取设备当前固件版本，再与最新版本比较
     */
    private void readOTA(final LineItemView mLineItemView) {
        // Reads the watch's firmware string over Bluetooth and parses it after removing "V" or
        // "v"; for example, "V12" gives 12. A failed parse keeps the previous deviceVersion, and a
        // failed read disables the row.
        if (isConnectedDevice && mLineItemView != null) {
            BLEDeviceScanResult result = BLEManagerProxy.getInstance().getLastConnectDevice();
            BLEManagerProxy.getInstance().readOTAVersion(result, new OnWriteDataListener<String>() {
                @Override
                public void onWriteResult(int state, BLEDeviceScanResult device, String s) {
                    if (state == 0) {
                        try {
                            deviceVersion = Integer.parseInt((s.replace("V", "")).replace("v", ""));
                        } catch (Exception e) {
                        }
                        if (mLineItemView != null) {
                            checkOTA(mLineItemView);
                        }
                    } else {
                        if (mLineItemView != null) {
                            mLineItemView.setEnabled(false);
                        }
                    }
                }
            });
        }
    }

    /**
     * Acts once each time haveDFUDialog is cleared. Equal versions show an up-to-date toast, two
     * different non-zero versions start the update flow through OTAHelper, and any other case does
     * nothing.
     */
    private void tipsDFUDialog() {
        if (!haveDFUDialog) {
            haveDFUDialog = true;
            if (deviceVersion == newestVersion) {
                TitleToast.makeText(this, "已经是最新版本", Toast.LENGTH_SHORT).show();
            } else {
                if (newestVersion != 0 && deviceVersion != 0) {
                    OTAHelper helper = new OTAHelper(this, deviceEntity, "" + newestVersion, "" + deviceVersion);
                    helper.readyDFU();
                }
            }
        }
    }

    /**
     * The status icon fades in only when the state changes to connected; the info block fades to
     * full opacity when connected and to 0.7 when not.
     */
    private void connectAnim(boolean newConnectStatus) {
        if (newConnectStatus) {
            if (isConnectedDevice != newConnectStatus) {
                ivWatchStatus.startAnimation(fadeInAnim);
            }
            watchConnect(parent_watch_info.getAlpha(), 1);
        } else {
            watchConnect(parent_watch_info.getAlpha(), 0.7f);
        }
    }

    private void checkConnectState(boolean isConnectedDevice) {
        // Shows a green or gray icon by state; the FAQ button shows only while disconnected, and
        // INVISIBLE keeps its space in the layout.
        ivWatchStatus.setImageResource(isConnectedDevice ? R.mipmap.bg_device_green : R.mipmap.bg_device_gray);
        ivConnectFaq.setVisibility(isConnectedDevice ? View.INVISIBLE : View.VISIBLE);
    }

    private void watchConnect(float start, float end) {
        // Animates the info block's alpha over 500 ms; equal start and end values skip the
        // animation.
        if (start != end) {
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(parent_watch_info, "alpha", new float[]{start, end});
            objectAnimator.setDuration(500);
            objectAnimator.start();
        }
    }

    @Override
    public void onCheckedChanged(final LineItemView lineItemView, boolean isChecked) {
        showLoading();
        Device.SettingCell cell = (Device.SettingCell) lineItemView.getTag();
        cell = cell.toBuilder().setValue(cell.toBuilder().getValue().toBuilder().setSwitch(isChecked).build()).build();
        Device.UpDeviceSettingRequest req = Device.UpDeviceSettingRequest.newBuilder().setCell(cell).setDeviceId(deviceEntity.getDeviceId()).build();
        final Device.SettingCell _cell = cell;
        Interfacefactory.deviceUpsetting(this, deviceEntity, req, new OnRequestCallback<Device.UpDeviceSettingResponse>() {
            @Override
            public void onResult(int status, String msg, Device.UpDeviceSettingResponse updateDeviceSettingsResponse) {
                hideLoading();
                if (status == 0) {
                    if (lineItemView != null && _cell.getType() == Device.SettingCellType.SCT_24Hour) {
                        DeviceSetActivity.this.setTextWatchTimeFormat(lineItemView, lineItemView.isChecked());
                    }
                    updateCellAndCache(_cell);
                } else {
                    lineItemView.setSwitch(!isChecked, false);
                }
            }
        });
    }

    @Override
    public void onLeftClick() {
        ActivityCompat.finishAfterTransition(this);
    }

    @Override
    public void onDevices(final List<DeviceEntity> deviceList)  {
        if (deviceEntity == null || deviceList == null || deviceList.size() == 0) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < deviceList.size(); i++) {
                    if (deviceEntity.getDeviceId().longValue() == deviceList.get(i).getDeviceId().longValue()) {
                        // 只在最后同步时间发生变化时才去更新
                        if (!TextUtils.isEmpty(deviceEntity.getLast_sync_time()) && !deviceEntity.getLast_sync_time().equals(deviceList.get(i).getLast_sync_time())) {
                            deviceEntity = deviceList.get(i);
                            fillData();
                        }
                        break;
                    }
                }
            }
        });
    }

    @Override
    public void onMQTTChanged(String uuid, boolean connected) {
        MQTT_connected = connected;
        checkItemEnable();
        if (dialog != null) {
            dialog.setNormalEnable(MQTT_connected);
        }
    }

    /**
     * Returns null when no row is stored for that type value.
     */
    private LineItemView getLineItemViewByCellType(int typeNum) {
        Pair<Device.SettingCell, LineItemView> p = lineViewMap.get("" + typeNum);
        return p == null ? null : p.second;
    }

    /**
     * Rows in lineViewMap are enabled only while MQTT and Bluetooth are both connected;
     * always-enabled rows are not in the map and keep their state.
     */
    private void checkItemEnable() {
        boolean enable = false;
        if (MQTT_connected && isConnectedDevice) {
            enable = true;
        }
        for (Map.Entry<String, Pair<Device.SettingCell, LineItemView>> map : lineViewMap.entrySet()) {
            Pair<Device.SettingCell, LineItemView> p = map.getValue();
            p.second.setEnabled(enable);
        }
    }

    public interface OnAnimEndListener {
        void onAnimEnd();
    }


    /**
     * Applies a cell or a section to a row. A cell is stored as the row's tag; cells that are not
     * always-enabled are registered in lineViewMap, only always-enabled cells are enabled, and the
     * subtype picks the row style. A section gets the header style with a 15 dp top margin and a
     * false tag for its collapsed state.
     */
    private void fillViewValue(GeneratedMessageV3 object, LineItemView lineItemView) {
        if (object instanceof Device.SettingCell) {
            Device.SettingCell cell = (Device.SettingCell) object;
            lineItemView.setBackground(getResources().getDrawable(R.color.white));
            lineItemView.setTag(cell);
            lineItemView.setLineTitle(cell.getTitle());
            lineItemView.setLayoutParams(cellParams);
            //长亮状态的控制类，不缓存引用
            if (!cell.getAlwaysEnable()) {
                Pair<Device.SettingCell, LineItemView> pair = new Pair<>(cell, lineItemView);
                lineViewMap.put("" + cell.getTypeValue(), pair);
            }
            //只有常亮条目默认可点击，其余之后根据连接状态启用
            lineItemView.setEnabled(cell.getAlwaysEnable());
            switch (cell.getSubtype()) {
                case SCST_LocTimeAndSwitch: //24小时
                case SCST_Switch:           //开关
                case SCST_TimeAndSwith:     //勿干扰
                    lineItemView.setShowType(1);
                    lineItemView.setSwitch(cell.getValue().getSwitch());
                    break;
                case SCST_OTA: //设备OTA升级窗口
                case SCST_None:
                    // The newest firmware version follows "ver=" in the cell's value; a value
                    // ending "ver=12" gives 12 and the right text "V12". If parsing fails, the
                    // previous newestVersion is shown.
                    try {
                        String v = cell.getValue().getValue().split("ver=")[1];
                        newestVersion = Integer.parseInt(v);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    lineItemView.setLineRightText("V" + newestVersion);
                    lineItemView.setShowType(5);
                    break;
                default:
                    lineItemView.setShowType(3);
                    break;
            }
            // Only the local-time row shows the phone's current time, in 24-hour form when its
            // switch is on and 12-hour form otherwise; every other row shows its subtitle.
            SimpleDateFormat format = new SimpleDateFormat(cell.getValue().getSwitch() ? "HH:mm" : "hh:mm", Locale.US);
            lineItemView.setLineDetail(cell.getSubtype() == Device.SettingCellSubType.SCST_LocTimeAndSwitch ? format.format(new Date()) : cell.getSubtitle());
        } else if (object instanceof Device.SettingSection) {
            sectionParams.setMargins(0, DensityUtil.dip2px(this, 15), 0, 0);
            lineItemView.setShowType(4);
            lineItemView.setLineTitle(((Device.SettingSection) object).getTitle());
            lineItemView.setTag(false);
            lineItemView.setLayoutParams(sectionParams);
        }
        lineItemView.setBackground(getResources().getDrawable(R.color.white));
    }

    /**
     * 条目点击的情况
     */
    private void setOnClick(final LineItemView mLineItemView) {
        // Behavior depends on the cell read from the row's tag at click time, so it reflects any
        // cell stored by updateCellAndCache.
        mLineItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Device.SettingCell cell = (Device.SettingCell) mLineItemView.getTag();
                switch (cell.getSubtype()) {
                    case SCST_URL:
                        if (cell.getType() == Device.SettingCellType.SCT_DeviceBrochure) {
	                        DeviceGuideActivity.show(DeviceSetActivity.this, cell.getValue().getValue());
                        } else {
                            WebActivity.show(DeviceSetActivity.this, cell.getValue().getValue());
                        }
                        break;
                    case SCST_TimeAndSwith:
                        // A time row that is switched off is only switched on. Once on, a click
                        // opens the time picker with its current time, using the type value as the
                        // request code so onActivityResult can find the row.
                        if (!mLineItemView.isChecked()) {
                            mLineItemView.setSwitch(!mLineItemView.isChecked(), true);
                            break;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString(ALARM_TIME, ((Device.SettingCell) mLineItemView.getTag()).getSubtitle());
                        FragmentLoaderActivity.showForResult(DeviceSetActivity.this, "FRAGMENT_TIME_PICKER", bundle, cell.getTypeValue());
                        break;
                    case SCST_Switch:
                    case SCST_LocTimeAndSwitch:
                        mLineItemView.setSwitch(!mLineItemView.isChecked(), true);
                        break;
                    case SCST_OTA:
                        // Clicking the OTA row allows one update prompt for the version check it
                        // starts.
                        haveDFUDialog = false;
                        checkOTAable(mLineItemView);
                        break;
                    case SCST_SwitchOptions:
                    case SCST_CheckOptions:
                    case SCST_RadioOptions:
                        // Option cells open a separate activity, and the result comes back through
                        // REQUEST_CODE_DISPLAY_NOTIFICATION.
                        Intent intent = new Intent(DeviceSetActivity.this, DeviceDisplayActivity.class);
                        intent.putExtra("SettingCell", (Device.SettingCell) mLineItemView.getTag());
                        startActivityForResult(intent, REQUEST_CODE_DISPLAY_NOTIFICATION);
                        break;
                    case SCST_LowHighAndSwitch:
                        // The heart-rate screen receives the cell and the device, and its result
                        // returns under request code 1010.
                        Bundle bundle2 = new Bundle();
                        bundle2.putSerializable("hrControl", cell);
                        bundle2.putParcelable("deviceEntity", deviceEntity);
                        FragmentLoaderActivity.showForResult(DeviceSetActivity.this, "FRAGMENT_HR_CONTROL", bundle2, 1010);
                        break;
                }
            }
        });
    }

    /**
     * Request code for the options screen, checked in onActivityResult.
     */
    private static final int REQUEST_CODE_DISPLAY_NOTIFICATION = 2001;

    @Override
    public void onRefresh() {
        downloadDeviceSet(true);
    }

    @Override
    public void onLoadMore() {

    }
}
