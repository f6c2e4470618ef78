package com.zalvelio.sportwatch.ble;

import static cn.zalvelio.www.ezonrunning.ScreenSteps.closeTheWatchsSettings;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.find;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.nextActivity;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.openMainScreen;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.openTheWatchsSettings;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.signIn;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.waitFor;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.waitForTheMainScreensStart;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import cn.zalvelio.www.ezonrunning.ScreenSteps;
import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.zalvelio.www.ble.BLEManager;
import cn.zalvelio.www.ble.BLEService;
import cn.zalvelio.www.ble.callback.BLEDeviceScanResult;
import cn.zalvelio.www.database.CodeTokenSaver;
import cn.zalvelio.www.database.DevicesManager;
import cn.zalvelio.www.database.dao.DBDaoFactory;
import cn.zalvelio.www.database.entity.BPMCount;
import cn.zalvelio.www.database.entity.LocationEntity;
import cn.zalvelio.www.database.entity.SportMovementEntity;
import cn.zalvelio.www.database.entity.StepCount;
import cn.zalvelio.www.database.entity.DeviceEntity;
import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.ui.MainActivity;
import cn.zalvelio.www.ezonrunning.ui.SearchDeviceActivity;
import cn.zalvelio.www.ezonrunning.ui.TargetSetActivity;
import cn.zalvelio.www.ezonrunning.view.CaptchaView;
import cn.zalvelio.www.ezonrunning.view.LineItemView;
import cn.zalvelio.www.http.EzonHttpApi;
import cn.zalvelio.www.http.UserCacheManager;
import cn.zalvelio.www.http.basecoder.ApiUrls;
import cn.zalvelio.www.stub.server.StandInServer;
import cn.zalvelio.www.stub.watch.StandInEzonWatch;

import com.zalvelio.protocbuf.entity.Device;
import com.zalvelio.sportwatch.ble2.BLEManagerProxy;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Date;
import java.util.Locale;

import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The program's own watches (the connector that ConnectorFactory picks for them: StandardConnector), through
 * the screens that drive them, against the stand-in of such a watch (StandInEzonWatch) and of the server.
 */
@RunWith(RobolectricTestRunner.class)
// The search-screen test runs first: the program keeps its first Application in static fields
// (DatabaseLibApplication), so in later tests of the class the device-type list that sign-in saves is
// read back from another files directory and the watch's type is not known as one that syncs.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class OwnWatchTest {
    private static final String MAC = "C0:11:22:33:44:66";
    private static final String UUID = "C01122334466";
    private final StandInEzonWatch watch = new StandInEzonWatch(MAC, "931_" + UUID, new byte[]{1, 2, 3, 4}, "V1.02");
    /** The watch's type as the server lists it for the bound watch (a test may add to it before signing in). */
    private final Device.EZONDeviceType.Builder type = Device.EZONDeviceType.newBuilder().setId(931).setName("931").setHasSync(true)
            .setHasStep(true).setHasHeartrate(true);
    private StandInServer server;
    private boolean bleServiceStarted;
    /** The screens a test opened, closed after it (the program keeps its open screens in static state). */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /** The program's BLE singletons outlive a test: release them as the program does. */
    @After
    public void tearDown() throws InterruptedException {
        // A sync that the connection started runs on (the proxy's syncing state is static): let it end first.
        for (int i = 0; i < 600 && BLEManagerProxy.getInstance().isSyncing(); i++) idle();
        closeTheWatchsSettings();
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
        if (server != null) server.stop();
        BLEManagerProxy.getInstance().release();
        BLEManager.getInstance().destroy();
        CodeTokenSaver.getInstance().unregister();
    }

    /**
     * The device tab's add button opens the search, which lists the watch on air; picking it connects it through
     * its connector, the watch shows the match code that the program sends, and the code typed into the bind
     * dialog binds the watch: it is connected and listed among the user's devices.
     */
    @Test
    public void aWatchPickedOnTheSearchScreenIsBoundConnectedAndListed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = new StandInServer();
        server.start(0);
        server.addDeviceType(Device.EZONDeviceType.newBuilder().setId(931).setName("931").setHasSync(true).setHasStep(true).build());
        ApiUrls.urlPrefix = server.baseUrl();
        ScreenSteps.placeOnAir(watch);
        MainActivity main = opened(openMainScreen(signIn()));
        waitForTheMainScreensStart(main);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        main.findViewById(R.id.rb_device).performClick();
        View[] add = {null};
        waitFor(() -> (add[0] = find(main.findViewById(R.id.main_content), v -> v.getId() == R.id.iv_add_device && v.isShown())) != null);
        add[0].performClick();
        waitFor(() -> {
            startServices(app);
            return bleServiceStarted;
        });
        Intent search = nextActivity(main);
        Activity searchScreen = opened(Robolectric.buildActivity(SearchDeviceActivity.class, search).setup());
        View[] row = {null};
        waitFor(() -> {
            startServices(app);
            return (row[0] = find(searchScreen.getWindow().getDecorView(), v -> v.getParent() instanceof RecyclerView)) != null;
        });
        row[0].performClick();
        Dialog[] bind = {null};
        waitFor(() -> {
            startServices(app);
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && dialog.findViewById(R.id.captchaView) != null) bind[0] = dialog;
            }
            return watch.shownCode() != null && bind[0] != null;
        });
        ((CaptchaView) bind[0].findViewById(R.id.captchaView)).getInputEditText().setText(watch.shownCode());
        bind[0].findViewById(R.id.tv_ok).performClick();
        waitFor(() -> {
            startServices(app);
            for (DeviceEntity device : DevicesManager.getInstance().getDevices()) {
                if (UUID.equals(device.getUuid())) return true;
            }
            return false;
        });
        assertTrue(BLEManagerProxy.getInstance().isConnectedTo("931_" + UUID));
    }

    /** The lost-reminder switch on the bound watch's settings screen reaches the watch. */
    @Test
    public void theLostReminderSwitchOnTheSettingsScreenReachesTheWatch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Device.SettingSection.Builder section = Device.SettingSection.newBuilder().setTitle("watch");
        section.addList(Device.SettingCell.newBuilder().setType(Device.SettingCellType.SCT_DeviceLostReminder).setTitle("lost reminder")
                .setSubtype(Device.SettingCellSubType.SCST_Switch).setValue(Device.SettingCellValue.newBuilder().setSwitch(false)));
        MainActivity main = signInWithTheWatchBound(app, section.build());
        Activity settings = openTheWatchsSettings(main);
        View[] row = {null};
        waitFor(() -> (row[0] = find(settings.getWindow().getDecorView(),
                v -> v instanceof LineItemView && "lost reminder".equals(((LineItemView) v).getLineTitle()))) != null);
        row[0].findViewById(R.id.switch_toggle).performClick();
        // (The sync that the connection started also writes the reminder, as the server keeps it: off.)
        waitFor(() -> {
            startServices(app);
            return Boolean.TRUE.equals(watch.lostReminder());
        });
    }

    /** A distance target picked on the goal screen (5000 m) reaches the watch in tenths of a km: 50. */
    @Test
    public void theDistanceTargetPickedOnTheGoalScreenReachesTheWatch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        signInWithTheWatchBound(app, null);
        Activity goals = opened(Robolectric.buildActivity(TargetSetActivity.class).setup());
        goals.findViewById(R.id.lineview_distance_target).performClick();
        shadowOf(goals).receiveResult(shadowOf(goals).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("target", 5000));
        waitFor(() -> {
            startServices(app);
            return watch.distanceTarget() != null;
        });
        assertEquals(Integer.valueOf(50), watch.distanceTarget());
    }

    /** The sync that the connection starts reads the watch's day file and puts the day's steps into the database. */
    @Test
    public void theSyncPutsTheWatchsStepsIntoTheDatabase() throws Exception {
        String today = new SimpleDateFormat("yyMMdd", Locale.US).format(new Date());
        watch.steps(today, 8765);
        signInWithTheWatchBound(RuntimeEnvironment.getApplication(), null);
        String userId = UserCacheManager.getInstance().getUserId();
        StepCount[] day = {null};
        waitFor(() -> {
            for (StepCount count : DBDaoFactory.getStepCountDao().loadByUser(userId)) {
                if (today.equals(count.getDay())) day[0] = count;
            }
            return day[0] != null;
        });
        int total = 0;
        for (String minute : day[0].getStepDetail().split(",")) total += Integer.parseInt(minute);
        assertEquals(8765, total);
        assertEquals(UUID, day[0].getDeviceUUID());
    }

    /** The sync that the connection starts reads the watch's heart-rate day file and puts the day's readings into the database. */
    @Test
    public void theSyncPutsTheWatchsHeartRateIntoTheDatabase() throws Exception {
        String today = new SimpleDateFormat("yyMMdd", Locale.US).format(new Date());
        watch.heartRate(today, 72);
        signInWithTheWatchBound(RuntimeEnvironment.getApplication(), null);
        String userId = UserCacheManager.getInstance().getUserId();
        BPMCount[] day = {null};
        waitFor(() -> {
            for (BPMCount count : DBDaoFactory.getBpmCountDao().getBpmCounts(userId)) {
                if (today.equals(count.getDay())) day[0] = count;
            }
            return day[0] != null;
        });
        // One reading per 20 seconds of the day, in the watch's order: 72 from 08:00 to 09:00, none before.
        String[] readings = day[0].getBpmDetail().split(",");
        assertEquals(24 * 180, readings.length);
        assertEquals("0", readings[8 * 180 - 1]);
        assertEquals("72", readings[8 * 180]);
        assertEquals("72", readings[9 * 180 - 1]);
        assertEquals(UUID, day[0].getDeviceUUID());
    }

    /**
     * The sync that the connection starts reads a sport record kept on the watch (its totals and track) into the database,
     * among the watch records still to be uploaded.
     */
    @Test
    public void theWatchsSportRecordIsSyncedIntoTheDatabase() throws Exception {
        String today = new SimpleDateFormat("yyMMdd", Locale.US).format(new Date());
        watch.run(today + "070000", 2500, 180, 90, 30.5, 114.25);
        type.setHasGseries(true);
        signInWithTheWatchBound(RuntimeEnvironment.getApplication(), null);
        String userId = UserCacheManager.getInstance().getUserId();
        SportMovementEntity[] run = {null};
        waitFor(() -> {
            for (SportMovementEntity movement : DBDaoFactory.getSportMovementEntityDao().listUnuploaded(userId)) {
                if (UUID.equals(movement.getDeviceUUID())) run[0] = movement;
            }
            return run[0] != null;
        });
        assertEquals(Integer.valueOf(2500), run[0].getTotalMetres());
        assertEquals(Integer.valueOf(900), run[0].getDuration());
        List<LocationEntity> track = DBDaoFactory.getLocationEntityDao().getLocations(run[0].getFlowId());
        assertEquals(90, track.size());
        assertEquals(30.5, track.get(0).getLat(), 1e-6);
        assertEquals(114.25, track.get(0).getLng(), 1e-6);
    }

    /**
     * Signs in with the watch bound to the user (the server keeps its type and settings), opens the main screen and
     * connects the watch as the search screen hands it on.
     */
    private MainActivity signInWithTheWatchBound(Application app, Device.SettingSection settings) throws Exception {
        server = new StandInServer();
        server.start(0);
        server.addDeviceType(type.build());
        if (settings != null) server.setDeviceSettings(UUID, Collections.singletonList(settings));
        ApiUrls.urlPrefix = server.baseUrl();
        ScreenSteps.placeOnAir(watch);
        Intent mainIntent = signIn();
        int[] code = {Integer.MIN_VALUE};
        EzonHttpApi.bindDevice(app, UUID, 931, (c, msg, data) -> code[0] = c);
        waitFor(() -> code[0] != Integer.MIN_VALUE);
        UserCacheManager.getInstance().refreshSession(true);
        waitFor(() -> !DevicesManager.getInstance().getDevices().isEmpty());
        MainActivity main = opened(openMainScreen(mainIntent));
        BLEManagerProxy.getInstance().startBleService();
        startServices(app);
        waitFor(ScreenSteps::theBleManagerRuns);
        BLEDeviceScanResult result = new BLEDeviceScanResult();
        result.setDevice(((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter().getRemoteDevice(MAC));
        result.setName(watch.getName());
        result.setRssi(-50);
        BLEManagerProxy.getInstance().connectDevice(result);
        waitFor(() -> BLEManagerProxy.getInstance().isConnected());
        return main;
    }

    private <T extends Activity> T opened(ActivityController<T> screen) {
        screens.add(screen);
        return screen.get();
    }

    /** Starts the services that the program asked for, as the system would: the BLE service once, each request. */
    private void startServices(Application app) {
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            String name = started.getComponent() == null ? "" : started.getComponent().getClassName();
            if (BLEService.class.getName().equals(name) && !bleServiceStarted) {
                bleServiceStarted = true;
                Robolectric.buildService(BLEService.class, started).create().startCommand(0, 1);
            } else if (RequestService.class.getName().equals(name)) {
                Robolectric.buildService(RequestService.class, started).create().startCommand(0, 1);
            }
        }
    }
}
