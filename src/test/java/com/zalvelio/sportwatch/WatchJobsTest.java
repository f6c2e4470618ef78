/*
 * Drives the program's BLE layer under Robolectric against a StandInWatch placed in range and a
 * StandInServer. The search test feeds one scan result to the shadow scanner. The other tests bind
 * through bindStandInWatch: it signs in, starts the BLE service and calls connectDevice. They then
 * write and read a setting, or start a sync and poll the Room database until rows appear. The
 * watch and server fields are set by the helpers and handed to closeTheBoundWatch in tearDown.
 * BLEManagerProxy is a singleton, so its listeners and syncing state carry across calls. startSync
 * needs a bound watch and the server from signIn.
 */
package com.zalvelio.sportwatch;

import static cn.zalvelio.www.ezonrunning.ScreenSteps.closeTheBoundWatch;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.startTheRequestedServices;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.startTheBleService;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.signInAs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;

import app.bean.param.CustomSettingData;
import app.core.WatchManager;

import cn.zalvelio.www.ble.BLEManager;
import cn.zalvelio.www.ble.BLEService;
import cn.zalvelio.www.ble.callback.BLEDeviceScanResult;
import cn.zalvelio.www.database.CodeTokenSaver;
import cn.zalvelio.www.database.dao.DBDaoFactory;
import cn.zalvelio.www.database.entity.SleepEntity;
import cn.zalvelio.www.database.entity.SportDataEntity;
import cn.zalvelio.www.database.entity.SportMovementEntity;
import cn.zalvelio.www.database.entity.StepCount;
import cn.zalvelio.www.http.EzonHttpApi;
import cn.zalvelio.www.http.UserCacheManager;
import cn.zalvelio.www.http.basecoder.ApiUrls;
import cn.zalvelio.www.stub.server.StandInServer;

import cn.zalvelio.www.stub.watch.StandInWatch;

import com.veepoo.protocol.model.enums.EFunctionStatus;
import com.zalvelio.protocbuf.entity.Device;
import com.zalvelio.sportwatch.ble.entity.VPOCustomSettings;
import com.zalvelio.sportwatch.ble2.BLEManagerProxy;
import com.zalvelio.sportwatch.ble2.BluetoothLERequestProxy;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** The watch jobs through the program's BLE layer (BLEManagerProxy, BLEService, BLEManager, its scanner). */
@RunWith(RobolectricTestRunner.class)
public class WatchJobsTest {
    /**
     * The name "T828_C01122334455" and the id "C01122334455" used below are this address without
     * colons.
     */
    private static final String MAC = "C0:11:22:33:44:55";
    /**
     * Set by bindStandInWatch; uiSearchReportsAWatchOnAir leaves both fields unset.
     */
    private StandInWatch watch;
    private StandInServer server;

    /**
     * The program's BLE singletons outlive a test: release them as the program does. (Not through
     * BLEService.onDestroy: it throws there, EncsManager.release unregistering a receiver that
     * onCreate never registered while analytics is on.) CodeTokenSaver's receiver, which BLEService.onCreate
     * registers with this test's Application, is released as BLEService.onDestroy does.
     */
    @After
    public void tearDown() throws Exception {
        // A sync that a test started runs on (the proxy's syncing state is static): let it end first.
        for (int i = 0; i < 30 && BLEManagerProxy.getInstance().isSyncing(); i++) {
            // With run(1) per pass, the wait is bounded at 30 seconds of looper time.
            run(1);
        }
        closeTheBoundWatch(null, watch, server);
    }

    /**
     * Each pass advances the main looper 250 ms, running what falls due, then sleeps 50 ms so
     * other threads can progress. run(5) is 20 passes: 5 seconds of looper time and about one
     * second of wall time.
     */
    private static void run(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 4; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(50);
        }
    }

    /** Starts the program's BLE service from BLEManagerProxy's own start request, as the system would. */
    private void startBleService(Application app) throws InterruptedException {
        startTheBleService();
        // The main screen's HomeFragment registers the proxy's receiver of the service's answers.
        BLEManagerProxy.getInstance().registerActionReceiver();
    }

    /** Signs in through the program's HTTP coders at the server's stand-in, and keeps the user as the login screen does. */
    private void signIn(Application app) throws Exception {
        // Port 0 is passed to start, and the test uses whatever URL baseUrl then reports.
        server = new StandInServer();
        server.start(0);
        // urlPrefix is static, and it must point at the server before signInAs makes its first
        // request.
        ApiUrls.urlPrefix = server.baseUrl();
        signInAs("13800000000");
    }

    @Test
    public void uiSearchReportsAWatchOnAir() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        adapter.enable();
        BluetoothDevice device = adapter.getRemoteDevice(MAC);
        // The shadow device gets the same name as the advertisement, so either source gives the
        // name.
        shadowOf(device).setName("931_C01122334455");
        // Advertisement: flags, 16-bit service 0xFEE7, complete local name.
        byte[] name = "931_C01122334455".getBytes();
        // The record is the nine bytes copied first (7 + 2) followed by the name. The 16-character
        // name makes it 25 bytes.
        byte[] record = new byte[7 + 2 + name.length];
        // The last length byte counts the name plus its type byte: 17 here.
        System.arraycopy(new byte[]{2, 0x01, 0x06, 3, 0x03, (byte) 0xE7, (byte) 0xFE, (byte) (1 + name.length), 0x09}, 0, record, 0, 9);
        System.arraycopy(name, 0, record, 9, name.length);
        // The result is queued before the service starts, so it is there when scanning begins.
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(
                new ScanResult(device, ScanRecord.parseFromBytes(record), -50, SystemClock.elapsedRealtimeNanos()));
        startBleService(app);

        List<BLEDeviceScanResult> found = new ArrayList<>();
        BLEManagerProxy.getInstance().addSearchListener(new BLEManagerProxy.SearchListener() {
            @Override public void onSearch(int action, BLEDeviceScanResult result) {
                // Null results are skipped; only reported devices are collected.
                if (result != null) found.add(result);
            }
            @Override public void onSearchError(int errorCode) { }
        });
        BLEManagerProxy.getInstance().startUiSearch();
        run(3);
        assertFalse(found.isEmpty());
        assertEquals(MAC, found.get(0).getDevice().getAddress());
        // The asserted type is the part of the advertised name before the underscore.
        assertEquals("931", found.get(0).getType());
    }

    private List<Integer> bindStandInWatch(Application app) throws Exception {
        // The day is formatted as the watch takes it. The 8765 steps for today are what
        // syncPutsTheDaysStepsIntoTheDatabase sums back.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        return bindStandInWatch(app, new StandInWatch(MAC, "T828", "0000", 301, new byte[]{1, 2, 3, 4}).steps(today, 8765));
    }

    /** Signs in, starts the BLE service and has BLEManagerProxy connect the stand-in watch; returns the connect states seen. */
    private List<Integer> bindStandInWatch(Application app, StandInWatch standIn) throws Exception {
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        adapter.enable();
        // The watch must be in range before connectDevice, and the returned instance is kept for
        // tearDown.
        watch = standIn.placeInRange();
        signIn(app);
        startBleService(app);
        // What the search screen hands on when a watch is picked. (The search itself never reports a T8
        // watch: its type is not among EzonWatchUtils' known types, its service 0xF0A0 not among the filters.)
        BLEDeviceScanResult result = new BLEDeviceScanResult();
        result.setDevice(adapter.getRemoteDevice(MAC));
        result.setName("T828_C01122334455");
        result.setRssi(-50);
        List<Integer> states = new ArrayList<>();
        // Every connect state is appended in order; callers look at the last one.
        BLEManagerProxy.getInstance().addConnectListener((state, r) -> states.add(state));
        BLEManagerProxy.getInstance().connectDevice(result);
        run(5);
        return states;
    }

    @Test
    public void bindConnectsTheWatchThroughItsConnector() throws Exception {
        List<Integer> states = bindStandInWatch(RuntimeEnvironment.getApplication());
        // Only the final state counts; intermediate states may come first.
        assertEquals(0, (int) states.get(states.size() - 1));
        assertTrue(BLEManagerProxy.getInstance().isConnectedTo("T828_C01122334455"));
    }

    @Test
    public void aSettingWrittenThroughTheRequestServiceIsReadBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        bindStandInWatch(app);
        VPOCustomSettings settings = new VPOCustomSettings();
        settings.setPhoneLostReminder(true);
        // One-element arrays let the callback write its results. MIN_VALUE tells "never called"
        // apart from code 0.
        int[] status = {Integer.MIN_VALUE};
        boolean[] ok = {false};
        BluetoothLERequestProxy.setVpoCustomSettings(settings, (code, value) -> { status[0] = code; ok[0] = value; });
        // The request is queued with a run before the request services start; the status is
        // asserted only after both.
        run(1);
        startTheRequestedServices();
        run(2);
        assertEquals(0, status[0]);
        assertTrue(ok[0]);
        List<CustomSettingData> read = new ArrayList<>();
        // read.get(0) below fails the test if the read delivered nothing.
        WatchManager.getInstance(app).readCustomSetting(code -> { }, read::add);
        run(2);
        assertEquals(EFunctionStatus.SUPPORT_OPEN, read.get(0).getExerciseAlert());
    }

    /** Starts the sync of the bound watch, once the server lists its type as one that syncs and the watch as bound to the user. */
    private void startSync(Application app) throws Exception {
        // Id 828 matches the watch's T828 name; hasSync must be true for the sync to run.
        server.addDeviceType(Device.EZONDeviceType.newBuilder().setId(828).setName("T828").setHasSync(true).build());
        // The server must know the device type before the bind, and the session is refreshed after
        // it so the cached user sees the bound watch.
        EzonHttpApi.bindDevice(app, "C01122334455", 828, (code, msg, data) -> { });
        run(1);
        UserCacheManager.getInstance().refreshSession(true);
        run(2);
        BLEManagerProxy.getInstance().syncConnectedDevice();
    }

    @Test
    public void syncPutsTheDaysStepsIntoTheDatabase() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        bindStandInWatch(app);
        startSync(app);
        String userId = UserCacheManager.getInstance().getUserId();
        // The watch's five-minute records (sport-model layout) give a row for each day it keeps.
        String today = new SimpleDateFormat("yyMMdd", Locale.US).format(new Date());
        StepCount day = null;
        // Polls for up to 60 seconds of looper time and stops at the first pass that finds today's
        // row.
        for (int i = 0; i < 60 && day == null; i++) {
            run(1);
            for (StepCount count : DBDaoFactory.getStepCountDao().loadAllByUser(userId)) {
                day = today.equals(count.getDay()) ? count : day;
            }
        }
        assertNotNull(day);
        int total = 0;
        // The step detail is a comma-separated list of counts; their sum must be the 8765 steps
        // the watch was given.
        for (String minute : day.getStepDetail().split(",")) {
            total += Integer.parseInt(minute);
        }
        assertEquals(8765, total);
    }

    /**
     * The watch offers sport records in its function-support packets; the sync reads yesterday's run
     * through SportDataHandler into Room (its summary and its meta row).
     */
    @Test
    public void syncPutsASportRecordIntoTheDatabase() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_MONTH, -1);
        start.set(Calendar.HOUR_OF_DAY, 7);
        start.set(Calendar.MINUTE, 30);
        start.set(Calendar.SECOND, 0);
        // The watch is given the start as "yyyy-MM-dd HH:mm:ss". The database row is looked up by
        // the same moment as "yyyyMMddHHmmss", for example 07:30:00 yesterday.
        String startText = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(start.getTime());
        bindStandInWatch(app, new StandInWatch(MAC, "T828", "0000", 301, new byte[]{1, 2, 3, 4})
                .sportRecord(startText, 1800, 4200, 5000));
        startSync(app);
        String userId = UserCacheManager.getInstance().getUserId();
        String startTime = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(start.getTime());
        SportMovementEntity record = null;
        List<SportDataEntity> meta = new ArrayList<>();
        // The loop ends once the meta rows for the record's flow id appear. The record is queried
        // again on each pass, and meta keeps its last result while the record is still missing.
        for (int i = 0; i < 60 && meta.isEmpty(); i++) {
            run(1);
            record = DBDaoFactory.getSportMovementEntityDao().findByDevice(userId, "828", "C01122334455", startTime);
            meta = record == null ? meta : DBDaoFactory.getSportDataEntityDao().loadByFlowId(record.getFlowId());
        }
        assertNotNull(record);
        assertEquals(1800, (int) record.getDuration());
        assertEquals(4200, (int) record.getTotalMetres());
        assertEquals(5000, (int) record.getTotalSteps());
        assertEquals(0, (int) record.isDeleted());
        assertEquals(1, meta.size());
        assertEquals(1800, (int) meta.get(0).getSportTimeSec());
    }

    /**
     * The watch kept last night (light, deep, light; a night within today, as the watch sends no year);
     * the sync reads it through SleepDataDecoder into Room, each five-minute state as five minutes.
     */
    @Test
    public void syncPutsLastNightsSleepIntoTheDatabase() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        bindStandInWatch(app, new StandInWatch(MAC, "T828", "0000", 301, new byte[]{1, 2, 3, 4})
                .sleep(today + " 00:30", today + " 06:30", 4, "0".repeat(24) + "1".repeat(24) + "0".repeat(24)));
        startSync(app);
        List<SleepEntity> nights = new ArrayList<>();
        for (int i = 0; i < 60 && nights.isEmpty(); i++) {
            run(1);
            nights = DBDaoFactory.getSleepEntityDao().loadAll();
        }
        assertEquals(1, nights.size());
        String day = today.replace("-", "");
        // The stored user id is a long, so the cached id is parsed before the comparison.
        assertEquals(Long.parseLong(UserCacheManager.getInstance().getUserId()), nights.get(0).getUserId());
        assertEquals(day + "003000", nights.get(0).getStartTime());
        assertEquals(day + "063000", nights.get(0).getEndTime());
        // Each state becomes five entries, giving 120 + 120 + 120 = 360. Here '0' is stored as 2
        // and '1' as 1. The list has no trailing comma, hence 119 "2," then a final "2".
        assertEquals("2,".repeat(120) + "1,".repeat(120) + "2,".repeat(119) + "2", nights.get(0).getQualityList());
        assertEquals(4, nights.get(0).getSleepQulity());
    }
}
