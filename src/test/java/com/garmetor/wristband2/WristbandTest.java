package com.garmetor.wristband2;

import static cn.zalvelio.www.ezonrunning.ScreenSteps.startTheRequestedServices;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.settingsRow;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.startTheBleService;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.nextActivity;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.closeTheWatchsSettings;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.emptyTheDatabase;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.openTheWatchsSettings;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.signInAs;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.signInWithABoundWatch;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.view.View;


import cn.zalvelio.www.ble.BLEManager;
import cn.zalvelio.www.ble.callback.BLEDeviceScanResult;
import cn.zalvelio.www.database.CodeTokenSaver;
import cn.zalvelio.www.database.dao.DBDaoFactory;
import cn.zalvelio.www.database.entity.StepCount;
import cn.zalvelio.www.ezonrunning.ui.MainActivity;
import cn.zalvelio.www.http.UserCacheManager;
import cn.zalvelio.www.http.basecoder.ApiUrls;
import cn.zalvelio.www.stub.server.StandInServer;
import cn.zalvelio.www.stub.watch.StandInWristband;

import com.cyrorio.lib.base.ui.base.FragmentLoaderActivity;
import com.garmetor.wristband2.bean.config.SedentaryConfig;
import com.zalvelio.protocbuf.entity.Device;
import com.zalvelio.sportwatch.ble2.BLEManagerProxy;
import com.zalvelio.sportwatch.ble2.BluetoothLERequestProxy;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothGatt;

/** The 819/829 wristband through the program's BLE layer: its connector (WristbandConnector) and the SDK's WristbandManager. */
@RunWith(RobolectricTestRunner.class)
public class WristbandTest {
    private static final String MAC = "C0:11:22:33:44:66";
    private static final String UUID = "C01122334466";
    /** Project, hardware, patch, flash, app, serial, extension (no extra step data), page support, reserved. */
    private static final String VERSION = "HT819A" + "HW00000001" + "000001" + "000001" + "000123" + "000001"
            + "00000000000000000000" + "00000000" + "00000000";
    private StandInServer server;
    private ActivityController<MainActivity> mainScreen;

    @After
    public void tearDown() throws Exception {
        closeTheWatchsSettings();
        if (mainScreen != null) mainScreen.pause().stop().destroy();
        for (int i = 0; i < 30 && BLEManagerProxy.getInstance().isSyncing(); i++) {
            Thread.sleep(200);
        }
        // The program's database outlives a test (a static singleton, as in its process): the step rows that this
        // test's syncs wrote go, so that the next test reads its own sync's rows and not these.
        emptyTheDatabase();
        if (server != null) server.stop();
        // The SDK's one manager outlives a test (static, as in its process): its link is closed as the connector's release closes it.
        WristbandApplication.getWristbandManager().close();
        BLEManagerProxy.getInstance().release();
        BLEManager.getInstance().destroy();
        CodeTokenSaver.getInstance().unregister();
    }

    /**
     * The wristband's stand-in answers the gatt that RxAndroidBle opens to its address, as a device in range would.
     * (The SDK is set up by BleConfig.init in the ":BLEService" process only; Robolectric runs one process, the
     * main one, so the test does that process's step.)
     */
    private static BluetoothDevice placeInRange(StandInWristband band) {
        WristbandApplication.init(RuntimeEnvironment.getApplication());
        BluetoothAdapter adapter = ((BluetoothManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        adapter.enable();
        BluetoothDevice device = adapter.getRemoteDevice(MAC);
        shadowOf(device).setGattConnectionInterceptor(gatt -> {
            ShadowBluetoothGatt air = shadowOf(gatt);
            air.addDiscoverableService(band.service());
            air.allowCharacteristicNotification(band.notifyCharacteristic());
            air.setGattCallback(band.attach(gatt, air.getGattCallback()));
            new Thread(() -> {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    return;
                }
                air.notifyConnection(MAC);
            }).start();
        });
        return device;
    }

    /** Signs in at the server's stand-in, starts the BLE service as the system would and connects the wristband as the search screen hands it on; returns the connect states. */
    private List<Integer> connect(StandInWristband band) throws Exception {
        BluetoothDevice device = placeInRange(band);
        server = new StandInServer();
        server.start(0);
        ApiUrls.urlPrefix = server.baseUrl();
        signInAs("13800000000");
        startTheBleService();
        BLEManagerProxy.getInstance().registerActionReceiver();
        BLEDeviceScanResult result = new BLEDeviceScanResult();
        result.setDevice(device);
        result.setName("HT819_" + UUID);
        result.setRssi(-50);
        List<Integer> states = new ArrayList<>();
        BLEManagerProxy.getInstance().addConnectListener((state, r) -> states.add(state));
        BLEManagerProxy.getInstance().connectDevice(result);
        waitFor(() -> BLEManagerProxy.getInstance().isConnected());
        return states;
    }

    /** Binding an 819 wristband connects it through WristbandConnector: logged in, its config and battery read. */
    @Test
    public void bindingConnectsTheWristband() throws Exception {
        StandInWristband band = new StandInWristband(VERSION, 77);
        List<Integer> states = connect(band);
        assertEquals(0, (int) states.get(states.size() - 1));
        assertTrue(BLEManagerProxy.getInstance().isConnectedTo("HT819_" + UUID));
        assertEquals(VERSION, WristbandApplication.getWristbandManager().getWristbandConfig().getWristbandVersion().getRawVersion());
        assertEquals(1, band.setting(21)[0]);   // a new binding
    }

    /** Its error path: the wristband leaving (the link dropped) is told as a disconnect, and the SDK's link is down. */
    @Test
    public void theWristbandLeavingIsToldAsADisconnect() throws Exception {
        connect(new StandInWristband(VERSION, 77));
        BluetoothManager bluetooth = (BluetoothManager) RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE);
        shadowOf(bluetooth.getAdapter().getRemoteDevice(MAC)).simulateGattConnectionChange(8, BluetoothProfile.STATE_DISCONNECTED);
        waitFor(() -> !BLEManagerProxy.getInstance().isConnected());
        assertFalse(WristbandApplication.getWristbandManager().isConnected());
    }

    /**
     * Signs in on the login screen with the wristband bound to the user (the server's stand-in keeps its type, HT819,
     * as one that syncs, and the given settings), opens the main screen, starts the BLE service and connects the
     * wristband as the search screen hands it on.
     */
    private void signInWithTheWristbandBound(StandInWristband band, Device.SettingCell... settings) throws Exception {
        placeInRange(band);
        server = new StandInServer();
        server.start(0);
        ApiUrls.urlPrefix = server.baseUrl();
        server.addDeviceType(Device.EZONDeviceType.newBuilder().setId(819).setName("HT819").setHasSync(true).build());
        server.setDeviceSettings(UUID, Collections.singletonList(Device.SettingSection.newBuilder().setTitle("band")
                .addAllList(Arrays.asList(settings)).build()));
        mainScreen = signInWithABoundWatch(MAC, UUID, 819, "HT819");
    }

    /**
     * The sedentary reminder saved on its screen (opened from the wristband's settings screen, 08:00-18:00)
     * reaches the wristband as the SDK's sedentary config (key 33).
     */
    @Test
    public void theSedentaryReminderSavedOnItsScreenReachesTheWristband() throws Exception {
        StandInWristband band = new StandInWristband(VERSION, 77);
        signInWithTheWristbandBound(band, Device.SettingCell.newBuilder().setTypeValue(2).setTitle("sedentary")
                .setSubtype(Device.SettingCellSubType.SCST_Switch)
                .setValue(Device.SettingCellValue.newBuilder().setSwitch(true)
                        .addOptions(Device.SettingCellOption.newBuilder().setChecked(false))
                        .addOptions(Device.SettingCellOption.newBuilder().setValue(480))
                        .addOptions(Device.SettingCellOption.newBuilder().setValue(1080))).build());
        Activity settings = openTheWatchsSettings(mainScreen.get());
        settingsRow(settings, "sedentary").performClick();
        FragmentLoaderActivity reminder = Robolectric.buildActivity(FragmentLoaderActivity.class, nextActivity(settings)).setup().get();
        ((View) reminder.getTitleTopBar().getRightTextView().getParent()).performClick();
        waitFor(() -> {
            startTheRequestedServices();
            return band.setting(33) != null;
        });
        SedentaryConfig sent = SedentaryConfig.decode(band.setting(33), 0);
        assertTrue(sent.isEnable());
        assertEquals(480, sent.getStart());
        assertEquals(1080, sent.getEnd());
    }

    /**
     * Two of the wristband's function switches set one after the other, as its settings screen sends them (through
     * the request service): the second's function config (key 40) keeps the first's flag.
     */
    @Test
    public void aFunctionSwitchSetKeepsTheOneSetBefore() throws Exception {
        StandInWristband band = new StandInWristband(VERSION, 77);
        connect(band);
        List<Integer> codes = new ArrayList<>();
        BluetoothLERequestProxy.setMetricUnit(true, (code, ok) -> codes.add(code));
        waitFor(() -> {
            startTheRequestedServices();
            return codes.size() == 1;
        });
        BluetoothLERequestProxy.setTempUnit(true, (code, ok) -> codes.add(code));
        waitFor(() -> {
            startTheRequestedServices();
            return codes.size() == 2;
        });
        assertEquals(1 << 3 | 1 << 4, band.setting(40)[3]);   // metric and temperature unit
    }

    /** The sync of the bound wristband puts its step records into the day's row of the database. */
    @Test
    public void syncPutsTheWristbandsStepsIntoTheDatabase() throws Exception {
        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, 0);
        at.set(Calendar.MINUTE, 30);
        StandInWristband band = new StandInWristband(VERSION, 77).steps(at.getTimeInMillis(), 1200);
        at.set(Calendar.MINUTE, 45);
        band.steps(at.getTimeInMillis(), 345);
        signInWithTheWristbandBound(band);
        BLEManagerProxy.getInstance().syncConnectedDevice();
        String[] minutes = minutesOfTheStepRow(new Date());
        assertEquals("1200", minutes[29]);
        assertEquals("345", minutes[44]);
    }

    /**
     * A step record taken at midnight holds the steps of the day before's last minute: it goes there, and the
     * day's later records are still put into the database (Fit829Syncer).
     */
    @Test
    public void aStepRecordTakenAtMidnightGoesToTheDayBefore() throws Exception {
        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, 0);
        at.set(Calendar.MINUTE, 0);
        StandInWristband band = new StandInWristband(VERSION, 77).steps(at.getTimeInMillis(), 42);
        at.set(Calendar.MINUTE, 30);
        band.steps(at.getTimeInMillis(), 1200);
        signInWithTheWristbandBound(band);
        BLEManagerProxy.getInstance().syncConnectedDevice();
        assertEquals("1200", minutesOfTheStepRow(at.getTime())[29]);
        at.add(Calendar.DATE, -1);
        assertEquals("42", minutesOfTheStepRow(at.getTime())[1439]);
    }

    /** The minutes of the day's step row that the sync puts into the database, once it is there. */
    private static String[] minutesOfTheStepRow(Date day) throws Exception {
        String wanted = new SimpleDateFormat("yyMMdd", Locale.US).format(day);
        String userId = UserCacheManager.getInstance().getUserId();
        StepCount[] row = {null};
        waitFor(() -> {
            for (StepCount count : DBDaoFactory.getStepCountDao().loadByUser(userId)) {
                row[0] = wanted.equals(count.getDay()) ? count : row[0];
            }
            return row[0] != null;
        });
        return row[0].getStepDetail().split(",");
    }
}
