/*
 * Runs the screen that scans for nearby watches over BLE, lists them, connects to the one tapped
 * and, for a device not yet in the local device list, takes the user through a binding step before
 * saving it. initView registers the activity as search and connect listener on the BLEManagerProxy
 * singleton and starts a scan. onSearch fills the adapter, onDeviceClicked sends a connect
 * request, and onConnect picks a binding path: a match code fetched from the watch, a code taken
 * from the UUID, a weight entry or a plain confirmation. The flags isConnecting and
 * isBindDialogPending carry state between these callbacks, and onDestroy removes both listeners.
 */
package cn.zalvelio.www.ezonrunning.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.zalvelio.www.ble.callback.BLEDeviceScanResult;
import cn.zalvelio.www.ble.callback.WriteResultListener;
import cn.zalvelio.www.ble.device.BleUtils;
import cn.zalvelio.www.ble.device.EzonWatchUtils;
import cn.zalvelio.www.database.DevicesManager;
import cn.zalvelio.www.database.entity.DeviceEntity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.device.NewDeviceSetActivity;
import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.ezonrunning.dialog.ActionListener;
import cn.zalvelio.www.ezonrunning.dialog.GuideDialog;
import cn.zalvelio.www.ezonrunning.dialog.MessageDialog;
import cn.zalvelio.www.ezonrunning.ui.adapter.DeviceAdapter;
import cn.zalvelio.www.ezonrunning.ui.adapter.DeviceScanItem;
import cn.zalvelio.www.ezonrunning.utils.PhoneUtils;
import cn.zalvelio.www.http.EzonHttpApi;
import cn.zalvelio.www.http.ResultCallback;
import cn.zalvelio.www.http.UserCacheManager;

import com.zalvelio.protocbuf.entity.User;
import com.zalvelio.sportwatch.ble2.BLEManagerProxy;
import com.zalvelio.sportwatch.ble2.BluetoothLERequestProxy;
import com.lxj.xrefreshlayout.XRefreshLayout;
import com.cyrorio.lib.base.common.EventTracker;
import com.cyrorio.lib.base.ui.base.BaseActivity;
import com.cyrorio.lib.base.utils.EZLog;
import com.cyrorio.lib.base.utils.GpsStatusUtils;
import com.cyrorio.lib.base.widget.ToastUtils;

import java.util.List;

/**
 * Description : 搜索设备
 */
public class SearchDeviceActivity extends BaseActivity
    implements BLEManagerProxy.SearchListener, XRefreshLayout.b_2, DeviceAdapter.OnDeviceClickListener,
        BLEManagerProxy.ConnectListener {

    /**
     * Filled in by SearchDeviceActivity_ViewBinding, which also attaches the click handlers of
     * ll_tips and iv_close.
     */
    @BindView(R.id.recycleview) RecyclerView recycleview;
    @BindView(R.id.swipeLayout) XRefreshLayout swipeLayout;
    @BindView(R.id.ll_tips) LinearLayout ll_tips;
    @BindView(R.id.iv_close) ImageView iv_close;

    /**
     * Set only once a connect request has been sent from onDeviceClicked, and cleared at the end
     * of every onConnect, so the failure toast there appears only for a connection this screen
     * asked for.
     */
    private boolean isConnecting = false;
    /**
     * Keeps a second bind flow from opening when onConnect reports a connected, unbound device
     * more than once; it is reset only when onConnect reports a state other than 0.
     */
    private boolean isBindDialogPending = false;
    private boolean fromUserCenter;//是否来自个人中心
    private Animation rotateAnimation;
    private DeviceAdapter adapter;
    private boolean onlyConnect;
    /**
     * Last device a connect request was sent for; showConnectErrorDialog reads it to decide
     * whether to append the extra help text.
     */
    private BLEDeviceScanResult connectingDevice;
    private GuideDialog guideDialog;
    private MessageDialog gpsDialog;
    private MessageDialog bindDialog;
    /**
     * Profile fetched by getUserInfo for the weight-entry dialog; updateUserInfo copies every
     * field but the weight from it.
     */
    private User.GetUserInfoResponse userInfo;

    /**
     * Linear scan of the locally stored devices, matching on type and UUID through
     * scanResult.compare; an empty list yields false, so every device then counts as unbound.
     */
    private boolean isBoundDevice(BLEDeviceScanResult scanResult){
        List<DeviceEntity> list = DevicesManager.getInstance().getDevices();
        for(int i = 0;i< list.size();i++){
            DeviceEntity entert= list.get(i);
            if(scanResult.compare(entert.getType(), entert.getUuid())) return true;
        }
        return false;
    }

    /**
     * Opens the screen in full bind mode with onlyConnect false; the slide-in transition is
     * applied only when the caller is an Activity, since a plain Context has no transition to
     * override.
     */
    public static void start(Context context,boolean fromUserCenter){
        Intent intent = new Intent(context,SearchDeviceActivity.class);
        intent.putExtra("fromUserCenter",fromUserCenter);
        intent.putExtra("onlyConnect",false);
        context.startActivity(intent);
        if (context instanceof Activity){
            ((Activity) context).overridePendingTransition(R.anim.page_push_up,R.anim.page_zoom_exit);
        }
    }

    /**
     * Same as start but lets the caller choose onlyConnect, which is passed with both the search
     * and the connect request and makes onConnect close the screen right after a successful
     * connection instead of binding.
     */
    public static void startWithOptions(Context context, boolean fromUserCenter, boolean onlyConnect){
        Intent intent = new Intent(context,SearchDeviceActivity.class);
        intent.putExtra("fromUserCenter",fromUserCenter);
        intent.putExtra("onlyConnect",onlyConnect);
        context.startActivity(intent);
        if (context instanceof Activity){
            ((Activity) context).overridePendingTransition(R.anim.page_push_up,R.anim.page_zoom_exit);
        }
    }

    @Override
    protected int activityResId() {
        return R.layout.activity_search_device;
    }

    @Override
    protected int topBarId() {
        return R.id.title_bar;
    }

    @Override
    protected void onDestroy() {
        // Both listeners are removed so the singleton proxy stops calling back into this activity,
        // and a search is started again on the way out.
        BLEManagerProxy.getInstance().removeSearchListener(this);
        BLEManagerProxy.getInstance().removeConnectListener(this);
        BLEManagerProxy.getInstance().startSearch();
        guideDialog = null;
        super.onDestroy();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Both extras default to false when absent, the same values start sets.
        fromUserCenter = getIntent().getBooleanExtra("fromUserCenter",false);
        onlyConnect = getIntent().getBooleanExtra("onlyConnect",false);
        getTitleTopBar().setLayoutRootBackgroundColor(getColorFromAttr(R.attr.ezon_main_bg_color));
        getTitleTopBar().getTitleTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.title_text_size));
        getTitleTopBar().getTitleTextView().setTextColor(getColorFromAttr(R.attr.ezon_title_text_color));
        getTitleTopBar().getLeftTextView().setTextColor(getColorFromAttr(R.attr.ezon_title_text_color));
        // Reused by every onRightClick to spin the top bar's right icon when a scan starts.
        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_rotato);
        //init rv
        adapter = new DeviceAdapter();
        // Tapping a row comes back to onDeviceClicked.
        adapter.setOnDeviceClickListener(this);
        recycleview.setItemAnimator(new DefaultItemAnimator());
        recycleview.setLayoutManager(new LinearLayoutManager(this));
        recycleview.setAdapter(adapter);
        // Pulling the list calls onRefresh, which restarts the scan.
        swipeLayout.setOnRefreshListener(this);

        BLEManagerProxy.getInstance().registerActionReceiver();   // the search answers reach listeners only through it
        BLEManagerProxy.getInstance().addSearchListener(this);
        BLEManagerProxy.getInstance().addConnectListener(this);
        // Calls b on the refresh layout after 200 ms, while the first scan is started directly
        // without waiting for a pull.
        postRunnableDelayed(()-> swipeLayout.b(), 200);
        onRefresh();
    }

    @OnClick({R.id.iv_close, R.id.ll_tips})
    public void onClick(View view) {
        // iv_close hides the tips bar for the rest of this screen's life; tapping the bar itself
        // opens the guide.
        if(view.getId() == R.id.iv_close){
            ll_tips.setVisibility(View.GONE);
        }else if (view.getId() == R.id.ll_tips){
            showGuideDialog();
        }
    }

    @Override
    public void finish() {
        // The matching exit transition is used only when the screen was opened from the user
        // center.
        super.finish();
        if(fromUserCenter){
            overridePendingTransition(R.anim.page_zoom_enter,R.anim.page_pull_down);
        }
    }

    /**
     * 显示连接帮助dialog
     */
    private void showConnectErrorDialog() {
        MessageDialog dialog = new MessageDialog(this);
        dialog.setGreenButton(true);
        dialog.setIconRes(R.mipmap.ic_data_invalid_large);
        dialog.setTitle(getString(R.string.device_yet_connect));
        dialog.setOkText(getString(R.string.text_custom_support));
        dialog.setGravity(Gravity.START);
        // The extra paragraph is appended only when connectingDevice, set by onDeviceClicked,
        // passes is819Result.
        dialog.setMessage(getString(R.string.text_connect_error_help) + (EzonWatchUtils.is819Result(connectingDevice) ? getString(R.string.text_connect_error_help_829) : ""));
        dialog.setListener(new ActionListener() {
            @Override
            public void onEnter() {
                // Confirming dials the support line; cancelling just closes the dialog.
                PhoneUtils.call(SearchDeviceActivity.this, "400-000-0000");
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show();
    }

    /**
     * 添加刚绑定的设备
     */
    private void addDevice(BLEDeviceScanResult result){
        // The device is stored only after its OTA version has been read, so the cache entry holds
        // type, UUID and the returned version string together; only then are NewDeviceSetActivity
        // and this screen named to exitSomeFragmentOrActivity.
        BLEManagerProxy.getInstance().readOtaVersion(result, new WriteResultListener<String>(){
            @Override
            public void onWriteResult(int resultCode, BLEDeviceScanResult scanResult, String data) {
                UserCacheManager.getInstance().addDevice(scanResult.getType(),scanResult.getUUid(),data);
                exitSomeFragmentOrActivity(NewDeviceSetActivity.class.getName(),SearchDeviceActivity.class.getName());
            }
        });

    }

    /**
     * 显示使用指南dialog
     */
    private void showGuideDialog() {
        // Built once and reused on later taps; onDestroy drops the reference.
        if(guideDialog == null){
            // The six arrays are parallel, one entry per guide page, so all must keep the same
            // length, two here, when a page is added or removed.
            String[] des = {
                    getString(R.string.text_device_e),
                    getString(R.string.text_device_e)
            };
            int[] iconId = {
                    R.mipmap.ic_bluetooth_clicked,
                    R.mipmap.ic_bluetooth_opened
            };
            int[] instId = {
                    R.mipmap.right_hand_a,
                    0
            };
            int[] instTxtId = {
                    R.string.open_bluetooth_title,
                    R.string.open_bluetooth_title
            };
            int[] instId2 = {
                    2,
                    0
            };
            int[] iconId2 = {
                    R.mipmap.ic_bluetooth_open,
                    0
            };

            guideDialog = new GuideDialog(this);
            guideDialog.setTitle(getString(R.string.text_device_help));
            // The guide's link opens the FAQ page in WebActivity.
            guideDialog.setOnGuideClickListener(() -> WebActivity.show(SearchDeviceActivity.this, WebActivity.FAQ_URL));
            guideDialog.setGuideData(des, iconId, instId, instTxtId, instId2, iconId2);
        }
        guideDialog.show();
    }

    /**
     * 显示GPS对话框
     */
    private void showGpsDialog(){
        // Built anew on each call; confirming opens the system location settings through
        // GpsStatusUtils.
        gpsDialog = new MessageDialog(this);
        gpsDialog.setTitle(getString(R.string.text_gps_and_permission));
        gpsDialog.setMessage(getString(R.string.text_gps_and_permission_for_search));
        gpsDialog.setListener(new ActionListener() {
            @Override
            public void onEnter() {
                GpsStatusUtils.showGpsSetting(SearchDeviceActivity.this);
            }

            @Override
            public void onCancel() {
            }
        });
        gpsDialog.show();
    }

    @Override
    public void onLoadMore() {
        // Calls b on the refresh layout and loads nothing more; the list holds only what the
        // current scan reports.
        swipeLayout.b();
    }

    @Override
    public void onRefresh() {
        // The GPS prompt does not block anything: the scan below runs whether or not GPS is on.
        if(!GpsStatusUtils.isEnable(this)){
            showGpsDialog();
        }
        // Calls b on the refresh layout 2000 ms later, at a fixed delay that does not wait for the
        // scan.
        postRunnableDelayed(()-> swipeLayout.b(), 2000);
        onRightClick();
    }

    @Override
    public void onRightClick() {
        // Clearing first means the list shows only devices reported by this new scan, each
        // re-added by onSearch as it arrives.
        adapter.clear();
        getTitleTopBar().getRightImageView().startAnimation(rotateAnimation);
        BLEManagerProxy.getInstance().sendUiSearch(onlyConnect);
        ToastUtils.show(getString(R.string.text_device_searching));
    }

    @Override
    public void onSearch(int state, BLEDeviceScanResult scanResult) {
        // Only state 1 adds a row; other states are ignored. Each result is wrapped with its bound
        // flag and passed to addOrUpdate with a connected flag looked up by device name, so a
        // device already listed is passed again with fresh flags.
        if(state == 1){
            boolean isConnected = BLEManagerProxy.getInstance().isConnectedTo(scanResult.getName());
            adapter.addOrUpdate(new DeviceScanItem(scanResult, isBoundDevice(scanResult)), isConnected);
        }
    }

    @Override
    public void onDeviceClicked(DeviceScanItem item, int pos) {
        EventTracker.trackAddDeviceClick();
        showLoading();
        // A device not yet in the local list is unpaired at system level before connecting; bound
        // devices keep their pairing.
        if(!isBoundDevice(item.scanResult)){
            BleUtils.unpairDevice(item.scanResult.getDevice());
        }
        // The connect request goes out 100 ms later, and isConnecting and connectingDevice are set
        // inside that delayed block, so a connect event arriving within those 100 ms is not
        // counted as this screen's attempt.
        postRunnableDelayed(() -> {
            isConnecting = true;
            connectingDevice = item.scanResult;
            BLEManagerProxy.getInstance().sendConnectRequest(item.scanResult,onlyConnect);
            EZLog.d("dev search 去连接设备:" + item.scanResult.getDevice().getName());
        }, 100);
    }

    @Override
    public void onSearchError(int resultCode) {
        // Result code 999 opens the connection-help dialog; any other code only shows a toast
        // asking to search again.
        if(resultCode == 999){
            showConnectErrorDialog();
        }else{
            ToastUtils.show(getString(R.string.text_search_restart));
        }
    }

    /**
     * 请求设备校验码
     */
    private void getMatchCode(BLEDeviceScanResult device){
        showLoading();
        // Asks the connected watch for its match code; result 0 opens the bind dialog with that
        // code, while any other result drops the connection after a toast, text_device_sport for
        // -3 and text_device_send_code_failed for the rest.
        BluetoothLERequestProxy.requestMatchCode(new com.zalvelio.sportwatch.ble.callback.ResultCallback<String>() {
            @Override
            public void onCallback(int result, String data) {
                hideLoadingForce();
                if (result == 0){
                    showBindDialog(data, device);
                }else{
                    ToastUtils.show(getString(result == -3 ? R.string.text_device_sport : R.string.text_device_send_code_failed));
                    disconnect(device);
                }
            }
        });
    }

    /**
     * 关闭蓝牙连接
     */
    private void disconnect(BLEDeviceScanResult device){
        // Clears the pending match code, then drops the link; used whenever the bind flow is
        // refused or fails.
        BluetoothLERequestProxy.clearMatchCode(null);
        BLEManagerProxy.getInstance().disconnectDevice(device);
    }

    /**
     * 显示绑定设备对话框
     */
    private void showBindDialog(String matchCode, BLEDeviceScanResult device) {
        // Any bind dialog still on screen is closed first, so only one is open and the bindDialog
        // field used in the listener below refers to the current one.
        if(bindDialog != null && bindDialog.isShowing()){
            bindDialog.dismiss();
            bindDialog = null;
        }
        EZLog.d("SearchDeviceActivity ...... showBindDialog hasCode :" + !TextUtils.isEmpty(matchCode));
        bindDialog = new MessageDialog(SearchDeviceActivity.this);
        bindDialog.setCancelableAndOutside(false);
        // Three modes: a non-empty code asks the user to type it, six characters for 017 devices
        // and four otherwise; an EBFS device asks for body weight; any other device only asks for
        // confirmation.
        if(!TextUtils.isEmpty(matchCode)){
            //需要用户输入绑定代码
            if(EzonWatchUtils.is017Result(device)){
                bindDialog.setTitle(getString(R.string.text_input_device_id));
                bindDialog.setMessage(getString(R.string.text_input_device_id_placeholder));
                bindDialog.setInputType(1);
                bindDialog.setCaptchaEnabled(true,6);
            }else{
                bindDialog.setTitle(getString(R.string.text_device_check_code));
                bindDialog.setMessage(getString(R.string.text_device_check_code_tips));
                bindDialog.setInputType(2);
                bindDialog.setCaptchaEnabled(true,4);

            }

            // With auto-dismiss off the dialog stays open after a wrong entry, and onEnter
            // dismisses it itself once the input passes.
            bindDialog.setAutoDismiss(false);
        }else if(EzonWatchUtils.isEbfsResult(device)){
            bindDialog.setTitle("");
            bindDialog.setHideCancel(true);
            bindDialog.setGravity(Gravity.START);
            bindDialog.setMessage(getString(R.string.text_device_check_weight_tips, "（kg）："));
            bindDialog.setInputEnabled(true);
            bindDialog.setAutoDismiss(false);

            // The weight field is prefilled later, when getUserInfo's answer arrives.
            getUserInfo();
        }else{
            bindDialog.setTitle(getString(R.string.text_device_connect));
            bindDialog.setMessage(getString(R.string.text_device_connect_bind));
        }
        bindDialog.setListener(new ActionListener() {
            @Override
            public void onEnter() {
                if(!TextUtils.isEmpty(matchCode)){
                    String code = bindDialog.getInputText();
                    if(TextUtils.isEmpty(code)){
                        ToastUtils.show(getString(EzonWatchUtils.is017Result(device) ? R.string.text_input_device_id_placeholder : R.string.text_device_check_code_tips));
                        return;
                    }
                    // Exact string comparison: with code 4821 the input 4821 passes, while 482 or
                    // 48210 shows an error toast and leaves the dialog open.
                    if(!code.equals(matchCode)){
                        ToastUtils.show(getString(EzonWatchUtils.is017Result(device) ? R.string.text_input_device_id_error : R.string.text_error_captcha));
                        return;
                    }
                    bindDialog.dismiss();

                }else if(EzonWatchUtils.isEbfsResult(device)){
                    if(TextUtils.isEmpty(bindDialog.getInputText())){
                        ToastUtils.show(getString(R.string.text_device_check_weight_tips, ""));
                        return;
                    }

                    // Input Float.parseFloat rejects, such as 70kg, shows the weight error and
                    // keeps the dialog open; a parsed value such as 65.5 goes to updateUserInfo
                    // before the device is added.
                    try{
                        float weight = Float.parseFloat(bindDialog.getInputText());
                        updateUserInfo(weight);

                    }catch (Exception e){
                        e.printStackTrace();
                        ToastUtils.show(getString(R.string.text_device_error_weight_tips));
                        return;
                    }
                    bindDialog.dismiss();
                }

                // The match code is cleared only on the code path, then every path that reaches
                // here, the plain confirmation included, goes on to add the device.
                if(!TextUtils.isEmpty(matchCode)){
                    BluetoothLERequestProxy.clearMatchCode(null);
                }

                addDevice(device);
            }

            @Override
            public void onCancel() {
                // Refusing to bind drops the connection.
                disconnect(device);
            }
        });
        // Skipped once the activity is finishing, so no dialog is attached to a closing window.
        if(!isFinishing()){
            bindDialog.show();
        }
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo(){
        UserCacheManager.getInstance().fetchUserInfo(new ResultCallback<User.GetUserInfoResponse>() {
            @Override
            public void onResult(int errorcode, String message, User.GetUserInfoResponse result) {
                // Success keeps the profile for updateUserInfo and puts its weight into the field,
                // for example 65.0; any error code writes 0 and leaves userInfo unset. The write
                // goes to whichever bindDialog is current when the answer arrives.
                if(errorcode == 0){
                    userInfo = result;
                    bindDialog.setInputText(String.valueOf(result.getWeight()));
                }else{
                    bindDialog.setInputText("0");
                }
            }
        });
    }

    /**
     *  更新用户信息
     */
    private void updateUserInfo(float weight){
        // This reads fields of userInfo, so nothing is sent unless getUserInfo has succeeded; the
        // real name is filled from the nickname.
        if(userInfo == null) return;
        // Only the weight differs from the fetched profile; the heart-rate block is rebuilt from
        // its max and rest values, and the server's answer only decides which toast is shown.
        EzonHttpApi.updateUserInfo(this, User.UpdateUserInfoRequest.newBuilder()
                .setNickName(userInfo.getNickName())
                .setRealName(userInfo.getNickName())
                .setGender(userInfo.getGender())
                .setHeight(userInfo.getHeight())
                .setWeight(weight)//新的体重
                .setStep(userInfo.getStep())
                .setHr(User.UserHeartRate.newBuilder()
                        .setMaxHr(userInfo.getHr().getMaxHr())
                        .setRestHr(userInfo.getHr().getRestHr()))
                .setBirthday(userInfo.getBirthday())
                .build(), new ResultCallback<User.UpdateUserInfoResponse>() {
            @Override
            public void onResult(int code, String message, User.UpdateUserInfoResponse result) {
                ToastUtils.show(getString(code == 0 ? R.string.text_updated : R.string.com_update_fail));
            }
        });
    }

    @Override
    public void onConnect(int state, BLEDeviceScanResult scanResult) {
        // State 0 means connected; any other state is handled as a lost or failed connection.
        hideLoading();
        EZLog.d("state == DEVICE_CONNECTED -> " + (state == 0));
        if(state == 0){
            EZLog.d("dev search 连接成功:" + scanResult.toString());
            EZLog.d("!isBindedDevice(device) -> " + !isBoundDevice(scanResult));
            // In connect-only mode the screen closes as soon as a device connects, with no bind
            // step.
            if(onlyConnect){
                finish();
                return;
            }
            if(!isBoundDevice(scanResult)){
                if(isBindDialogPending) return;
                EZLog.d("dev isBindedDevice");
                isBindDialogPending = true;
                //根据设备类型选择绑定方式
                boolean isAcid = !EzonWatchUtils.isSyncSupported(scanResult.getType()) || scanResult.getType().equals("EBFS") || EzonWatchUtils.isSupportedBleType(scanResult.getType());
                // When isAcid holds the code is made locally: 017 devices use the last six
                // characters of their UUID, so for UUID AB12CD345678 the user must type 345678,
                // which needs a UUID of at least six characters; other devices get an empty code
                // and the weight or confirmation dialog. Otherwise the code is fetched from the
                // watch by getMatchCode.
                if(isAcid) {
                    showBindDialog(EzonWatchUtils.is017Result(scanResult) ? scanResult.getUUid().substring(scanResult.getUUid().length() - 6) : "", scanResult);
                }else{
                    EventTracker.trackAddDeviceConnected();
                    getMatchCode(scanResult);
                }
            }
        }else{
            // On any non-connected state the pending flag is cleared so a later connection can
            // open a bind dialog again, and an open bind dialog is closed.
            isBindDialogPending = false;
            EZLog.d("messageDialog != null && messageDialog.isShowing() -> " + (bindDialog != null && bindDialog.isShowing()));
            if(bindDialog != null && bindDialog.isShowing()){
                bindDialog.dismiss();
            }
            if(isConnecting){
                ToastUtils.show(getString(R.string.text_connect_failed));
            }
        }
        // Cleared for every state, and the whole list is redrawn after each connect event.
        isConnecting = false;
        adapter.notifyDataSetChanged();
    }

}
