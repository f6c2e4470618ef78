/*
 * Shows the options of one device setting cell, passed in the "REQUEST_CELL" extra, and saves each
 * change to the server and then to the watch. When the adapter reports a change, onOptionChanged
 * stores the cell, view and item as pending state. For enabled notification items it checks
 * RECEIVE_SMS ("Msg") or notification-listener access (the listed apps), and if the permission is
 * there it sends at once. If a permission is missing, sending waits: a granted system request, or
 * a return from the settings screens seen in onRestart through the waiting flags, sends the
 * pending cell again. On back, the adapter's rebuilt cell is returned as "RESULT_CELL" if anything
 * changed.
 */
package cn.zalvelio.www.ezonrunning.ui;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;

import cn.zalvelio.www.ble.broadcast.BroadcastSender;
import cn.zalvelio.www.database.entity.DeviceEntity;
import cn.zalvelio.www.ezonrunning.common.FloatWindowHelper;
import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.ezonrunning.dialog.ActionListener;
import cn.zalvelio.www.ezonrunning.dialog.MessageDialog;
import cn.zalvelio.www.ezonrunning.utils.RomDetector;
import cn.zalvelio.www.ezonrunning.view.LineItemView;
import cn.zalvelio.www.http.EzonHttpApi;

import com.zalvelio.protocbuf.entity.Device;
import com.zalvelio.sportwatch.ble2.SettingCellBleProxy;
import com.zalvelio.sportwatch.ble.entity.ANCSEntity;
import com.cyrorio.lib.base.eventbus.LiveDataEventBus;
import com.cyrorio.lib.base.ui.base.BaseActivity;
import com.cyrorio.lib.base.utils.EZLog;
import com.cyrorio.lib.base.utils.PermissionUIUtils;
import com.cyrorio.lib.base.widget.ToastUtils;

/**
 * 设备页面设置
 */
public class DeviceDisplayActivity extends BaseActivity implements DevicesDisplayAdapter.OnOptionChangedListener {

    @BindView(R.id.list_view_settings)
    ListView mListviewSettings;


    /**
     * Built in initView from requestCell, which setupPage reads from the intent, so setupPage must
     * have run before initView.
     */
    DevicesDisplayAdapter adapter;
    Device.SettingCell requestCell;

    private DeviceEntity deviceEntity;
    /**
     * Comes from the "callIsOpen" extra and is copied into every ANCSEntity that buildSettingValue
     * creates; no option in the list changes it.
     */
    private boolean callIsOpen = false;

    /**
     * Set when the user is sent to the notification-listener settings, and checked and cleared in
     * onRestart once access is enabled.
     */
    private boolean waitingNotificationSettings = false;
    /**
     * Set when the user is sent to the MIUI permission screen, and cleared in onRestart once
     * RECEIVE_SMS is granted.
     */
    private boolean waitingMiuiPermission = false;

    /**
     * currentView, selectedItem and pendingCell hold only the latest change, so a permission
     * granted later resends and ticks just that one.
     */
    private View currentView;
    private DevicesDisplayAdapter.DisplayOption selectedItem;
    private MessageDialog messageDialog;
    private Device.SettingCell pendingCell;

    /**
     * "Msg" needs RECEIVE_SMS and the listed app types need notification-listener access; any
     * other type counts as permitted. When the permission is missing, a LineItemView switch is
     * turned back off before the user is asked.
     */
    private boolean checkItemPermission(View view, DevicesDisplayAdapter.DisplayOption dItem) {
        boolean hasPermission = true;
        LineItemView lineItemView = view instanceof LineItemView ? (LineItemView) view : null;
        if ("Msg".equals(dItem.type)) {
            // This also starts the system request when the permission is missing; on a custom ROM
            // the MIUI dialog is shown as well.
            hasPermission = checkSmsPermission();
            if (RomDetector.isCustomRom() && !hasPermission) {
                showMiuiPermissionDialog();
            }
            if (lineItemView != null) {
                lineItemView.setSwitchChecked(hasPermission, false);
            }
        } else if (dItem.type.equals("LinkedIn")
                || dItem.type.equals("QQ")
                || dItem.type.equals("SkypeRemind")
                || dItem.type.equals("Whatsapp")
                || dItem.type.equals("Wechat")
                || dItem.type.equals("Other")
                || dItem.type.equals("Line")
                || dItem.type.equals("Twitter")
                || dItem.type.equals("Facebook")
                || dItem.type.equals("Instagram")
                || dItem.type.equals("KakaoTalk")
        ) {
            if (!PermissionUIUtils.checkNotificationIsEnable(getApplicationContext())) {
                hasPermission = false;
                if (lineItemView != null) {
                    lineItemView.setSwitchChecked(hasPermission, false);
                }
                showDialog();
            }
        }
        return hasPermission;
    }

    /**
     * Returns true if the permission is already granted; otherwise it starts the system request
     * with reqCode and returns false, and the answer comes in onRequestPermissionsResult.
     */
    private boolean requestPermission(String permission, int reqCode) {
        boolean hasPermission = true;
        if (!PermissionUIUtils.isGrantedPermission(this, permission)) {
            hasPermission = false;
            ActivityCompat.requestPermissions(this, new String[]{permission}, reqCode);
        }
        return hasPermission;
    }

    /**
     * With no options the result is "". For type value 4 the result is a string made of each
     * checked option's type or a space for an unchecked one, e.g. types A, B, C checked true,
     * false, true give "A C". For type value 5 a single ANCSEntity gathers the on/off flags for
     * each app.
     */
    private Object buildSettingValue(Device.SettingCell cell) {
        if (cell.getValue().getOptionsList().size() == 0) return "";
        Object value = new Object();
        for (int i = 0; i < cell.getValue().getOptionsList().size(); i++) {
            Device.SettingCellOption option = cell.getValue().getOptions(i);
            EZLog.d("DeviceDisplayActivity 设置项 ："+option.getTitle() + "(" + option.getType() + ") ......isCheck : " + option.getChecked());
            if (cell.getTypeValue() == 4) {
                // On the first option the placeholder Object is replaced by an empty string, and
                // later options append to it.
                if(!(value instanceof String)) {
                    value = "";
                }
                value = (String) value + (option.getChecked() ? option.getType() : " ");
            } else if (cell.getTypeValue() == 5) {
                if(!(value instanceof ANCSEntity)) {
                    value = new ANCSEntity();
                }
                ANCSEntity ancsEntity = (ANCSEntity) value;
                ancsEntity.setCallIsOpen(callIsOpen);
                switch (option.getType()) {
                    case "Msg":
                        ancsEntity.setMsgIsOpen(option.getChecked());
                        break;
                    case "Wechat":
                        ancsEntity.setWechatIsOpen(option.getChecked());
                        break;
                    case "QQ":
                        ancsEntity.setQQIsOpen(option.getChecked());
                        break;
                    case "LinkedIn":
                        ancsEntity.setLinkedInIsOpen(option.getChecked());
                        break;
                    case "Line":
                        ancsEntity.setLineIsOpen(option.getChecked());
                        break;
                    case "Whatsapp":
                        ancsEntity.setWhatAppIsOpen(option.getChecked());
                        break;
                    case "SkypeRemind":
                        ancsEntity.setSkypeIsOpen(option.getChecked());
                        break;
                    case "Twitter":
                        ancsEntity.setTwitterIsOpen(option.getChecked());
                        break;
                    case "Facebook":
                        ancsEntity.setFacebookIsOpen(option.getChecked());
                        break;
                    case "Instagram":
                        ancsEntity.setInstagramIsOpen(option.getChecked());
                        break;
                    case "KakaoTalk":
                        ancsEntity.setKakaotalkIsOpen(option.getChecked());
                        break;
                    case "Other":
                        ancsEntity.setOthersIsOpen(option.getChecked());
                        break;
                }
                // Sent once for each option, so the last broadcast carries the flags of all
                // options.
                BroadcastSender.sendThirdNotice(ancsEntity);
            }
        }
        return value;
    }


    @Override
    protected MessageDialog initDialog() {
        MessageDialog mMsgDialog = new MessageDialog(this);
        mMsgDialog.setTitle(getString(R.string.com_gen_text479, getString(R.string.app_name_ezon)));
        mMsgDialog.setMessage(getString(R.string.com_gen_text480));
        mMsgDialog.setCancelableAndOutside(false);
        mMsgDialog.setListener(new ActionListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onEnter() {
                openNotificationAccessSettings(DeviceDisplayActivity.this);
                waitingNotificationSettings = true;
            }
        });
        return mMsgDialog;
    }


    /**
     * Tries the standard notification-listener settings action first; if no activity handles it,
     * it opens the settings app's notification access screen directly, and returns false only if
     * both attempts fail.
     */
    private boolean openNotificationAccessSettings(Context context) {
        try {
            Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            try {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                final ComponentName cn = new ComponentName("com.android.settings", "com.android.settings.Settings$NotificationAccessSettingsActivity");
                intent.setComponent(cn);
                intent.putExtra(":settings:show_fragment", "NotificationAccessSettings");
                context.startActivity(intent);
                return true;
            } catch (Exception e1) {
                e1.printStackTrace();
                return false;
            }
        }
    }

    private boolean checkSmsPermission() {
        // Request code 1 marks the SMS request; onRequestPermissionsResult shows the MIUI dialog
        // when that code is not granted.
        boolean hasPermission = requestPermission(Manifest.permission.RECEIVE_SMS, 1);
        RomDetector.isCustomRom();
        return hasPermission;
    }

    private void showMiuiPermissionDialog() {
        // Built once and reused, and not shown again while it is already open; Enter opens the
        // MIUI permission screen and sets waitingMiuiPermission.
        if (null == messageDialog) {
            messageDialog = new MessageDialog(this);
            messageDialog.setTitle(getString(R.string.com_gen_text481));
            messageDialog.setMessage(getString(R.string.com_gen_text482));
            messageDialog.setListener(new ActionListener() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onEnter() {
                    PermissionUIUtils.gotoMiuiPermission(DeviceDisplayActivity.this);
                    waitingMiuiPermission = true;
                }
            });
        }
        if (!messageDialog.isShowing()) {
            messageDialog.show();
        }
    }

    @Override
    protected int activityResId() {
        return R.layout.activity_device_display;
    }


    @Override
    protected int topBarId() {
        return R.id.title_bar;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // requestCell must already be set from the intent at this point; the adapter builds its
        // rows from it.
        adapter = new DevicesDisplayAdapter(this, requestCell);
        adapter.setOnOptionChangedListener(this);
        mListviewSettings.setAdapter(adapter);
    }

    @Override
    public void onOptionChanged(Device.SettingCell cell, View view, boolean isEnable, DevicesDisplayAdapter.DisplayOption item) {
        // Stored before the permission check so a later grant can resend this cell and tick this
        // view; turning an option off needs no permission and is sent at once.
        pendingCell = cell;
        currentView = view;
        selectedItem = item;
        if (isEnable) {
            if(!checkItemPermission(view, item)) {
                return;
            }
        }
        sendDeviceSettings();
    }

    private void sendDeviceSettings() {
        // When no cell is pending, nothing is sent and no loading indicator is shown.
        if (pendingCell == null) return;
        showLoading();
        // The server update runs first with the device id; only a response code of 0 sends the
        // value to the watch over BLE and posts the refresh events. On failure the loading view is
        // hidden and nothing else happens, and pendingCell is kept.
        EzonHttpApi.updateDeviceSetting(this, pendingCell, deviceEntity.getDeviceId(), true, (code, message, response) -> {
            hideLoading();
            if (code == 0) {
                ToastUtils.show(getString(R.string.text_updated));
                // The value is built from pendingCell as it is when the response arrives.
                Object cellValue = buildSettingValue(pendingCell);
                EZLog.d("DeviceDisplayActivity 设备界面指令...............："+cellValue);
                SettingCellBleProxy.updateCellWithData(pendingCell, this, cellValue);
                // Both channels ask other screens to reload device settings.
                LiveDataEventBus.getInstance().getTypedChannel("RefreshDeviceSettingEventChannel", Boolean.class).post(true);
                LiveDataEventBus.getInstance().getTypedChannel("RefreshHomeDeviceSettingEventChannel", Boolean.class).post(true);
            }
        });
    }

    @Override
    protected void setupPage(Bundle savedInstanceState) {
        super.setupPage(savedInstanceState);
        // requestCell's title is used just below, so the "REQUEST_CELL" extra must be present.
        requestCell = (Device.SettingCell) getIntent().getSerializableExtra("REQUEST_CELL");
        deviceEntity = getIntent().getParcelableExtra("deviceEntity");
        callIsOpen = getIntent().getBooleanExtra("callIsOpen", false);
        getTitleTopBar().getLeftTextView().setTextColor(getColorFromAttr(R.attr.ezon_title_text_color));
        getTitleTopBar().getTitleTextView().setTextColor(getColorFromAttr(R.attr.ezon_title_text_color));
        getTitleTopBar().setTitle(requestCell.getTitle());
        getTitleTopBar().getTitleTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.title_text_size));
        FloatWindowHelper.getInstance().addActivity(this);

    }

    @Override
    public void onLeftClick() {
        // A result is set only when the adapter reports changes; otherwise the activity closes
        // without calling setResult.
        if(adapter.hasChanges()) {
            Intent intent = new Intent();
            intent.putExtra("RESULT_CELL", adapter.buildSettingCell());
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // When the grant is on a system other than MIUI, the pending cell is sent and the changed
        // view is ticked. On MIUI even a grant goes to the else branch, and for request code 1 the
        // MIUI dialog is shown, so sending waits for onRestart.
        if (PermissionUIUtils.isGranted(grantResults) && !RomDetector.isMiui()) {
            sendDeviceSettings();
            if (currentView instanceof LineItemView) {
                ((LineItemView) currentView).setSwitchChecked(true, false);
            }
            if (currentView instanceof CheckBox) {
                ((CheckBox) currentView).setChecked(true);
            }
            if (currentView instanceof RadioButton) {
                ((RadioButton) currentView).setChecked(true);
            }
        } else {
            if (requestCode == 1) {
                showMiuiPermissionDialog();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestart() {
        // Runs when the user comes back from a settings screen, and uses the waiting flags to
        // decide what to resend.
        super.onRestart();
        EZLog.d("onRestart needUpdateView " + " :" + currentView);
        boolean hasPermission = false;
        // For a "Msg" item shown in a LineItemView the method returns here, so neither this send
        // nor the SMS check below runs.
        if (waitingNotificationSettings && PermissionUIUtils.checkNotificationIsEnable(getApplicationContext())) {
            hasPermission = true;
            if (currentView instanceof LineItemView) {
                if(selectedItem.type.equals("Msg")) {
                    return;
                }
                ((LineItemView) currentView).setSwitchChecked(hasPermission, false);
            }
            if (currentView instanceof CheckBox) {
                ((CheckBox) currentView).setChecked(hasPermission);
            }
            if (currentView instanceof RadioButton) {
                ((RadioButton) currentView).setChecked(hasPermission);
            }
            waitingNotificationSettings = false;
            sendDeviceSettings();
        }

        // This runs on every restart and only reads whether RECEIVE_SMS is granted.
        hasPermission = PermissionUIUtils.isGrantedPermission(this, Manifest.permission.RECEIVE_SMS);
        // Only a "Msg" item in a LineItemView is ticked and resent; the flag is cleared once
        // RECEIVE_SMS is granted, whatever the view type.
        if (waitingMiuiPermission && hasPermission) {
            if (currentView instanceof LineItemView) {
                if(selectedItem.type.equals("Msg")) {
                    ((LineItemView) currentView).setSwitchChecked(hasPermission, false);
                    sendDeviceSettings();
                }
            }
            waitingMiuiPermission = false;
        }

    }
}
