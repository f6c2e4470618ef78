/*
 * Test screen whose four buttons send sendExpQueryParam with 1, 2, 3 and 4 and log the state,
 * device and string returned to each callback. It registers itself as a connection listener in
 * initView and removes itself in onDestroy, and its onConnect does nothing. The base class lock is
 * taken on resume and released on pause, so the two calls always come in pairs.
 */
package cn.zalvelio.www.ezonrunning.ui;

import android.os.Bundle;
import android.view.View;

import cn.zalvelio.www.ble.callback.BLEDeviceScanResult;
import cn.zalvelio.www.ezonrunning.R;

import com.zalvelio.sportwatch.ble2.BLEManagerProxy;
import com.cyrorio.lib.base.ui.base.BaseActivity;
import com.cyrorio.lib.base.utils.EZLog;

public class TestActivity extends BaseActivity implements BLEManagerProxy.ConnectListener {

    @Override
    protected int activityResId() {
        return R.layout.test_main;
    }

    @Override
    protected int topBarId() {
        return cn.zalvelio.www.http.R.id.title_bar;
    }

    @Override
    protected boolean isTranslucentStatus() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Paired with removeConnectListener in onDestroy so the proxy stops holding this activity.
        BLEManagerProxy.getInstance().addConnectListener(this);
        findViewById(R.id.btn1).setOnClickListener((v) -> {
            EZLog.d("TestActivity ........... click btn1 ");
            // Each button differs only in the parameter value. The result is only written to the
            // log.
            BLEManagerProxy.getInstance().sendExpQueryParam(1,
                    (state, device, s) -> EZLog
                            .d("sendExpQuery ....... state :" + state + ", device :" + device + ", s:" + s));
        });
        findViewById(R.id.btn2)
                .setOnClickListener((v) -> BLEManagerProxy.getInstance().sendExpQueryParam(2, (state, device, s) -> EZLog
                        .d("sendExpQuery ....... state :" + state + ", device :" + device + ", s:" + s)));
        findViewById(R.id.btn3)
                .setOnClickListener((v) -> BLEManagerProxy.getInstance().sendExpQueryParam(3, (state, device, s) -> EZLog
                        .d("sendExpQuery ....... state :" + state + ", device :" + device + ", s:" + s)));
        findViewById(R.id.btn4)
                .setOnClickListener((v) -> BLEManagerProxy.getInstance().sendExpQueryParam(4, (state, device, s) -> EZLog
                        .d("sendExpQuery ....... state :" + state + ", device :" + device + ", s:" + s)));
    }

    @Override
    public void onConnect(int state, BLEDeviceScanResult erResult) {

    }

    @Override
    protected void onDestroy() {
        BLEManagerProxy.getInstance().removeConnectListener(this);
        super.onDestroy();
    }

    @Override
    public void onRightClick() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Released on pause to match the addLock in onResume.
        releaseLock();
    }

    @Override
    protected void onResume() {
        super.onResume();
        addLock();
    }
}
