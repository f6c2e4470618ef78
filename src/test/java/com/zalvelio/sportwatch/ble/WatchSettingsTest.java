package com.zalvelio.sportwatch.ble;

import static cn.zalvelio.www.ezonrunning.ScreenSteps.closeTheBoundWatch;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.runWithTheWatchRequests;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.startTheBleService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.bean.param.CustomSettingData;
import app.core.WatchManager;

import cn.zalvelio.www.ble.callback.BLEDeviceScanResult;
import cn.zalvelio.www.ezonrunning.ui.MainActivity;
import cn.zalvelio.www.gpslib.LocationService;
import cn.zalvelio.www.http.EzonHttpApi;
import cn.zalvelio.www.http.UserCacheManager;
import cn.zalvelio.www.http.basecoder.ApiUrls;
import cn.zalvelio.www.stub.server.StandInServer;
import cn.zalvelio.www.stub.watch.StandInWatch;

import com.veepoo.protocol.model.enums.EFunctionStatus;
import com.zalvelio.protocbuf.entity.Device;
import com.zalvelio.protocbuf.entity.Sign;
import com.zalvelio.protocbuf.entity.User;
import com.zalvelio.sportwatch.ble2.BLEManagerProxy;
import com.zalvelio.sportwatch.ble2.SettingCellBleProxy;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The watch settings path of the BLE part: a settings cell through SettingCellBleProxy and RequestService to the watch. */
@RunWith(RobolectricTestRunner.class)
public class WatchSettingsTest {
    private static final String MAC = "C0:11:22:33:44:66";
    private StandInWatch watch;
    private StandInServer server;
    private ActivityController<MainActivity> mainScreen;

    /** The program's BLE singletons outlive a test: released as in WatchJobsTest; the main screen is closed. */
    @After
    public void tearDown() {
        closeTheBoundWatch(mainScreen, watch, server);
    }

    /** Signs in at the server's stand-in, starts the BLE service and has BLEManagerProxy connect the watch's stand-in (T8 series). */
    private void bindStandInWatch(Application app) throws Exception {
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        adapter.enable();
        watch = new StandInWatch(MAC, "T828", "0000", 301, new byte[]{1, 2, 3, 4}).placeInRange();
        server = new StandInServer();
        server.start(0);
        ApiUrls.urlPrefix = server.baseUrl();
        User.GetUserInfoResponse[] user = {null};
        EzonHttpApi.signInByMobile(app, Sign.SignInMobileRequest.newBuilder().setMobile("13800000000").setPassword("pw")
                .setEncryption(true).setAreaCode(86).build(), (code, msg, data) -> user[0] = data);
        for (int i = 0; i < 500 && user[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        UserCacheManager.getInstance().saveUserInfo(user[0]);
        startTheBleService();
        BLEManagerProxy.getInstance().registerActionReceiver();
        BLEDeviceScanResult result = new BLEDeviceScanResult();
        result.setDevice(adapter.getRemoteDevice(MAC));
        result.setName("T828_C01122334466");
        result.setRssi(-50);
        BLEManagerProxy.getInstance().connectDevice(result);
        runWithTheWatchRequests(5);
    }

    private static Device.SettingCell cell(int type, boolean on) {
        return Device.SettingCell.newBuilder().setTypeValue(type)
                .setValue(Device.SettingCellValue.newBuilder().setSwitch(on)).build();
    }

    /**
     * The device settings screen switches the automatic blood pressure off (cell 70), its other cells
     * showing a 12-hour clock (cell 16): on a T8 watch SettingCellBleProxy rebuilds the combined
     * custom-settings packet from all the screen's cells, RequestService hands it to the watch's connector, the watch keeps it,
     * the screen's callback shows the result, and a read of the watch's settings gives the new values.
     */
    @Test
    public void aSettingsCellReachesTheWatchAndReadsBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        bindStandInWatch(app);
        // metric (42: off = metric), 24 hours, continuous heart rate, automatic blood pressure,
        // stopwatch, disconnect reminder, phone-lost reminder.
        List<Device.SettingCell> all = Arrays.asList(cell(42, false), cell(16, false), cell(20, true),
                cell(70, false), cell(68, false), cell(69, false), cell(18, false));
        SettingCellBleProxy.updateCell(app, Arrays.asList(all.get(3)), all);
        runWithTheWatchRequests(2);
        assertEquals(app.getString(cn.zalvelio.www.mqtt.R.string.sync_suc), ShadowToast.getTextOfLatestToast());

        List<CustomSettingData> read = new ArrayList<>();
        WatchManager.getInstance(app).readCustomSetting(code -> { }, read::add);
        runWithTheWatchRequests(2);
        assertEquals(EFunctionStatus.SUPPORT_CLOSE, read.get(0).getAutoBloodPressure());
        assertFalse(read.get(0).is24Hour());
    }

    /**
     * The watch asks the phone to ring (find phone): its request reaches the BLE layer's listener, which
     * tells the app, and the open main screen shows the find-phone message.
     */
    @Test
    public void theWatchAsksThePhoneToRingAndTheMainScreenShowsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        bindStandInWatch(app);
        // The watch is the user's (the main screen keeps no other connected).
        server.addDeviceType(Device.EZONDeviceType.newBuilder().setId(828).setName("T828").setHasSync(true).build());
        EzonHttpApi.bindDevice(app, "C01122334466", 828, (code, msg, data) -> { });
        runWithTheWatchRequests(1);
        UserCacheManager.getInstance().refreshSession(true);
        runWithTheWatchRequests(1);
        LocationService location = Robolectric.buildService(LocationService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LocationService.class),
                location.onBind(new Intent(app, LocationService.class)));
        mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        runWithTheWatchRequests(1);
        watch.findPhone();
        // The request goes through the BLE layer's threads: on a loaded machine it takes more than a second.
        String findPhone = app.getString(cn.zalvelio.www.ezonrunning.common.R.string.tips_find_myphone);
        for (int i = 0; i < 20 && (ShadowDialog.getLatestDialog() == null
                || !shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), findPhone)); i++) runWithTheWatchRequests(1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shows(dialog.getWindow().getDecorView(), findPhone));
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
