package cn.zalvelio.www.ezonrunning.ui;

import static cn.zalvelio.www.ezonrunning.ScreenSteps.aGpsFixNorth;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.clickRight;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.closeTheWatchsSettings;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.find;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.idle;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.nextActivity;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.openMainScreen;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.openTheWatchsSettings;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.signIn;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.waitFor;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.waitForTheMainScreensStart;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.waitForTheRequests;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import cn.zalvelio.www.ezonrunning.ScreenSteps;
import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.zalvelio.www.ble.BLEManager;
import cn.zalvelio.www.ble.BLEService;
import cn.zalvelio.www.database.CodeTokenSaver;
import cn.zalvelio.www.database.DevicesManager;
import cn.zalvelio.www.database.dao.DBDaoFactory;
import cn.zalvelio.www.database.entity.AdShowEntity;
import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.data.total.SportDetailOutDoorTotalActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.mara.MaraPostEditActivity;
import cn.zalvelio.www.ezonrunning.manager.sport.SportService;
import cn.zalvelio.www.ezonrunning.ui.common.ImagePreviewActivity;
import cn.zalvelio.www.ezonrunning.ui.common.ImagePreviewFragment;
import cn.zalvelio.www.ezonrunning.ui.adapter.watch.WatchSetAdapter;
import cn.zalvelio.www.ezonrunning.ui.common.ImagePreviewItem;
import cn.zalvelio.www.ezonrunning.ui.fragment.WatchDefaultAndThemeFragment;
import cn.zalvelio.www.ezonrunning.ui.entity.WatchSetInfo;
import cn.zalvelio.www.ezonrunning.ui.fragment.WatchSetFragment;
import cn.zalvelio.www.ezonrunning.ui.sport.SportActivity;
import cn.zalvelio.www.ezonrunning.view.LineItemView;
import cn.zalvelio.www.gpslib.location.LocationTracker;
import cn.zalvelio.www.http.EzonHttpApi;
import cn.zalvelio.www.http.UserCacheManager;
import cn.zalvelio.www.http.basecoder.ApiUrls;
import cn.zalvelio.www.steplib.service.StepService;
import cn.zalvelio.www.stub.server.StandInServer;
import butterknife.ButterKnife;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.cyrorio.lib.base.ui.base.FragmentLoaderActivity;
import com.zalvelio.protocbuf.entity.Device;
import com.zalvelio.protocbuf.entity.Movement;
import com.zalvelio.protocbuf.entity.User;
import com.zalvelio.sportwatch.ble2.BLEManagerProxy;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The classic screens (ui/) as the program opens them from its own screens after sign-in, against the server's
 * stand-in: the device search, the display pages of a bound watch's settings, the person info input page, a
 * record's full map and landscape charts, the lock screen of a run, the splash's ad and the picture preview.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.cyrorio.lib.base.utils")   // the program's clock (TimeUtils) follows Robolectric's, for the run
public class ClassicScreensTest {

    private Application app;
    private StandInServer server;
    private ActivityController<MainActivity> mainScreen;
    private BLEService bleService;
    private Activity person;      // the person info screen and its height input page, for the height tests
    private Intent heightPage;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new StandInServer();
        server.start(0);
        ApiUrls.urlPrefix = server.baseUrl();
    }

    @After
    public void tearDown() throws InterruptedException {
        closeTheWatchsSettings();
        if (mainScreen != null) mainScreen.pause().stop().destroy();
        waitForTheRequests();
        server.stop();
        LocationTracker.getInstance().destroy();   // as the location service's onDestroy does: the next test's fixes reach a fresh one
        BLEManagerProxy.getInstance().release();   // the program's BLE singletons outlive a test: released as the program does
        if (bleService != null) {
            BLEManager.getInstance().destroy();
            CodeTokenSaver.getInstance().unregister();
        }
    }

    /** The device tab's add button opens the search screen, which lists a watch on air. */
    @Test
    public void theSearchScreenFromTheDeviceTabListsAWatchOnAir() throws Exception {
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        adapter.enable();
        BluetoothDevice device = adapter.getRemoteDevice("C0:11:22:33:44:55");
        byte[] name = "931_C01122334455".getBytes();
        shadowOf(device).setName(new String(name));
        byte[] record = new byte[9 + name.length];   // flags, 16-bit service 0xFEE7, complete local name
        System.arraycopy(new byte[]{2, 0x01, 0x06, 3, 0x03, (byte) 0xE7, (byte) 0xFE, (byte) (1 + name.length), 0x09}, 0, record, 0, 9);
        System.arraycopy(name, 0, record, 9, name.length);
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(
                new ScanResult(device, ScanRecord.parseFromBytes(record), -50, SystemClock.elapsedRealtimeNanos()));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);

        mainScreen = openMainScreen(signIn());
        MainActivity main = mainScreen.get();
        waitForTheMainScreensStart(main);
        main.findViewById(R.id.rb_device).performClick();
        waitFor(() -> true);
        main.findViewById(R.id.iv_add_device).performClick();
        startedBleService();
        Intent search = nextActivity(main);
        assertEquals(SearchDeviceActivity.class.getName(), search.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(SearchDeviceActivity.class, search).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycleview);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertNotNull(find(list, v -> v instanceof TextView && ((TextView) v).getText().toString().contains("931")));
    }

    /** The bound watch's settings open the display page of its notices; an item ticked there is saved on the server. */
    @Test
    public void anItemTickedOnTheNoticesDisplayPageIsSavedOnTheServer() throws Exception {
        Activity settings = openTheBoundWatchsSettings(Device.SettingCell.newBuilder().setType(Device.SettingCellType.SCT_Notification)
                .setTitle("notices").setSubtype(Device.SettingCellSubType.SCST_CheckOptions).setValue(Device.SettingCellValue.newBuilder()
                        .addOptions(Device.SettingCellOption.newBuilder().setTitle("Calls").setType("Call").setChecked(true))
                        .addOptions(Device.SettingCellOption.newBuilder().setTitle("Mail").setType("Email"))).build());
        Activity screen = theDisplayPage(settings);
        tap(find(screen.getWindow().getDecorView(), v -> v instanceof CheckBox && "Mail".contentEquals(((CheckBox) v).getText())));
        Device.SettingCell saved = theSettingOnTheServerOnceItsSecondOptionIsTicked();
        assertTrue(saved.getValue().getOptions(1).getChecked());
        assertTrue(saved.getValue().getOptions(0).getChecked());
    }

    /**
     * A radio option picked on the watch's setting page replaces the old one. It left the old option ticked, on
     * screen and in the setting saved on the server.
     */
    @Test
    public void aRadioOptionPickedOnTheWatchsSettingPageReplacesTheOldOne() throws Exception {
        Activity settings = openTheBoundWatchsSettings(Device.SettingCell.newBuilder().setType(Device.SettingCellType.SCT_WearWay)
                .setTitle("wrist").setSubtype(Device.SettingCellSubType.SCST_RadioOptions).setValue(Device.SettingCellValue.newBuilder()
                        .addOptions(Device.SettingCellOption.newBuilder().setTitle("Left").setType("Left").setChecked(true))
                        .addOptions(Device.SettingCellOption.newBuilder().setTitle("Right").setType("Right"))).build());
        Activity screen = theDisplayPage(settings);
        View screenView = screen.getWindow().getDecorView();
        tap(radioButton(screenView, "Right"));   // its row takes the tap
        Device.SettingCell saved = theSettingOnTheServerOnceItsSecondOptionIsTicked();
        assertTrue(saved.getValue().getOptions(1).getChecked());
        assertFalse(saved.getValue().getOptions(0).getChecked());
        assertTrue(radioButton(screenView, "Right").isChecked());
        assertFalse(radioButton(screenView, "Left").isChecked());
    }

    /** The watch's display cell opens the display items page; an item ticked and saved there reaches the server. */
    @Test
    public void aDisplayItemTickedAndSavedOnTheWatchsDisplayPageReachesTheServer() throws Exception {
        Activity settings = openTheBoundWatchsSettings(Device.SettingCell.newBuilder().setType(Device.SettingCellType.SCT_DeviceDisplay)
                .setTitle("display").setSubtype(Device.SettingCellSubType.SCST_CheckOptions).setValue(Device.SettingCellValue.newBuilder()
                        .addOptions(Device.SettingCellOption.newBuilder().setTitle("Steps").setType("Step").setChecked(true))
                        .addOptions(Device.SettingCellOption.newBuilder().setTitle("Clock").setType("Time"))).build());
        Intent page = shadowOf(settings).getNextStartedActivityForResult().intent;
        FragmentLoaderActivity display = Robolectric.buildActivity(FragmentLoaderActivity.class, page).setup().get();
        waitFor(() -> true);
        tap(find(display.getWindow().getDecorView(), v -> v instanceof CheckBox && "Clock".contentEquals(((CheckBox) v).getText())));
        clickRight(display.getWindow().getDecorView());
        assertTrue(display.isFinishing());
        shadowOf(settings).receiveResult(page, shadowOf(display).getResultCode(), shadowOf(display).getResultIntent());
        Device.SettingCell saved = theSettingOnTheServerOnceItsSecondOptionIsTicked();
        assertTrue(saved.getValue().getOptions(1).getChecked());
        assertTrue(saved.getValue().getOptions(0).getChecked());
    }

    /**
     * Signs in with a watch bound on the server, whose settings are the given cell (and the call reminder that the
     * settings screen reads), opens the settings screen from the device tab's card and taps the cell's row.
     */
    private Activity openTheBoundWatchsSettings(Device.SettingCell cell) throws InterruptedException {
        server.addDeviceType(Device.EZONDeviceType.newBuilder().setId(828).setName("T828").build());
        Device.SettingCell call = Device.SettingCell.newBuilder().setType(Device.SettingCellType.SCT_CallReminder).setTitle("calls")
                .setSubtype(Device.SettingCellSubType.SCST_Switch).setValue(Device.SettingCellValue.newBuilder().setSwitch(true)).build();
        server.setDeviceSettings("C01122334455", Collections.singletonList(
                Device.SettingSection.newBuilder().setTitle("watch").addList(cell).addList(call).build()));
        Intent next = signIn();
        EzonHttpApi.bindDevice(app, "C01122334455", 828, (c, msg, data) -> { });
        waitFor(() -> true);
        UserCacheManager.getInstance().refreshSession(true);
        waitFor(() -> !DevicesManager.getInstance().getDevices().isEmpty());
        mainScreen = openMainScreen(next);
        Activity settings = openTheWatchsSettings(mainScreen.get());
        String title = cell.getTitle();
        waitFor(() -> find(settings.getWindow().getDecorView(), v -> v instanceof LineItemView && title.equals(((LineItemView) v).getLineTitle())) != null);
        find(settings.getWindow().getDecorView(), v -> v instanceof LineItemView && title.equals(((LineItemView) v).getLineTitle())).performClick();
        return settings;
    }

    /** A finger on the view: down and up at its middle, given to its window as the screen would. */
    private static void tap(View view) throws InterruptedException {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** The display page that the watch's settings screen opened for its cell, set up. */
    private static Activity theDisplayPage(Activity settings) throws InterruptedException {
        Intent page = nextActivity(settings);
        assertEquals(DeviceDisplayActivity.class.getName(), page.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(DeviceDisplayActivity.class, page).setup().get();
        waitFor(() -> true);
        return screen;
    }

    /** The option's RadioButton with the given title on the screen. */
    private static RadioButton radioButton(View screen, String title) {
        return (RadioButton) find(screen, v -> v instanceof RadioButton && title.contentEquals(((RadioButton) v).getText()));
    }

    /** The watch's setting as the server keeps it, read again (up to 50 times) until its second option is ticked. */
    private Device.SettingCell theSettingOnTheServerOnceItsSecondOptionIsTicked() throws InterruptedException {
        Device.SettingCell saved = deviceSettingOnServer();
        for (int i = 0; i < 50 && !saved.getValue().getOptions(1).getChecked(); i++) saved = deviceSettingOnServer();
        return saved;
    }

    private Device.SettingCell deviceSettingOnServer() throws InterruptedException {
        AtomicReference<Device.GetDeviceSettingResponse> answer = new AtomicReference<>();
        EzonHttpApi.getDeviceSetting(app, DevicesManager.getInstance().getDevices().get(0).getDeviceId(), "", (code, msg, data) -> answer.set(data));
        waitFor(() -> answer.get() != null);
        return answer.get().getList(0).getList(0);
    }

    /** The "me" tab's photo opens the person info screen; a height typed on its input page is saved on the server. */
    @Test
    public void aHeightTypedOnThePersonInfoInputPageIsSavedOnTheServer() throws Exception {
        FragmentLoaderActivity input = openTheHeightInputPage();
        ((EditText) input.findViewById(R.id.et_input)).setText("181");
        clickRight(input.getWindow().getDecorView());
        assertTrue(input.isFinishing());
        shadowOf(person).receiveResult(heightPage, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
        waitFor(() -> UserCacheManager.getInstance().getUserInfo().getHeight() == 181);
        assertEquals(181, userOnServer().getHeight());
        assertTrue(((LineItemView) person.findViewById(R.id.lineview_height)).getLineRightText().startsWith("181"));
    }

    /** Its rule: a height outside 22..220 cm can't be saved (the page's save stays shut). */
    @Test
    public void aHeightOutsideTheInputPagesRangeIsNotSaved() throws Exception {
        FragmentLoaderActivity input = openTheHeightInputPage();
        ((EditText) input.findViewById(R.id.et_input)).setText("300");
        clickRight(input.getWindow().getDecorView());
        assertFalse(input.isFinishing());
        assertEquals(0, userOnServer().getHeight());
    }

    /** A record's detail screen (from the data tab's last record) opens its full map with the track the server keeps. */
    @Test
    public void theFullMapFromARecordsDetailShowsItsTrack() throws Exception {
        Movement.MetaAppRun.Builder run = Movement.MetaAppRun.newBuilder().setUuid("w-1").setStartTimestamp(1797000000L)
                .setDuration(1800).setDistance(5000).setTimezoneMinute(480);
        for (int i = 0; i < 20; i++) {
            run.addLocList(Movement.MetaAppLocation.newBuilder().setLatitude(30.0 + i * 0.001).setLongitude(120.0).setSpeed(3));
        }
        Activity detail = openTheDetailOfTheServersRun(run);
        waitFor(() -> find(detail.getWindow().getDecorView(), v -> v.getId() == R.id.iv_map_full && v.isShown()) != null);
        find(detail.getWindow().getDecorView(), v -> v.getId() == R.id.iv_map_full && v.isShown()).performClick();

        Intent full = nextActivity(detail);
        assertEquals(FullMapActivity.class.getName(), full.getComponent().getClassName());
        Activity map = Robolectric.buildActivity(FullMapActivity.class, full).setup().get();
        assertEquals("5.00", ((TextView) map.findViewById(R.id.tv_map_distance)).getText().toString());
        AMap shown = ((MapView) map.findViewById(R.id.mapview)).getMap();
        waitFor(() -> !shown.getMapScreenMarkers().isEmpty());
        LatLng start = shown.getMapScreenMarkers().get(0).getPosition();   // the start marker, in the map's coordinates
        assertEquals(30.0, start.latitude, 0.01);
        assertEquals(120.0, start.longitude, 0.01);
    }

    /** A run on the server, synced by the main screen; the data tab's last record opens its detail. */
    private Activity openTheDetailOfTheServersRun(Movement.MetaAppRun.Builder run) throws InterruptedException {
        Intent next = signIn();
        int[] code = {Integer.MIN_VALUE};
        EzonHttpApi.uploadMovementMeta(app, Movement.UploadMetaAppRunRequest.newBuilder().addList(run).build(), (c, msg, data) -> code[0] = c);
        waitFor(() -> code[0] == 0);
        mainScreen = openMainScreen(next);
        MainActivity main = mainScreen.get();
        String userId = UserCacheManager.getInstance().getUserId();
        waitFor(() -> DBDaoFactory.getSportMovementEntityDao().getLatestTime(userId) > 0);
        main.findViewById(R.id.rb_sport).performClick();
        waitFor(() -> find(main.findViewById(R.id.main_content), v -> v.getId() == R.id.parent_last_sport_distance && v.isShown()) != null);
        find(main.findViewById(R.id.main_content), v -> v.getId() == R.id.parent_last_sport_distance && v.isShown()).performClick();
        return Robolectric.buildActivity(SportDetailOutDoorTotalActivity.class, nextActivity(main)).setup().get();
    }

    /** A record's altitude card on its detail opens the landscape charts with the altitude curve chosen (and no heart rate). */
    @Test
    public void aRecordsAltitudeCardOpensTheLandscapeChartsOnTheAltitude() throws Exception {
        Movement.MetaAppRun.Builder run = Movement.MetaAppRun.newBuilder().setUuid("w-2").setStartTimestamp(1797000000L)
                .setDuration(1800).setDistance(5000).setTimezoneMinute(480);
        for (int i = 0; i < 20; i++) {   // a climb of 95 m
            run.addLocList(Movement.MetaAppLocation.newBuilder().setLatitude(30.0 + i * 0.001).setLongitude(120.0).setSpeed(3).setAltitude(10 + 5 * i));
        }
        Activity detail = openTheDetailOfTheServersRun(run);
        View chart = detail.findViewById(R.id.fl_chart);   // the charts page: one card a curve, tagged with its type (20: altitude)
        waitFor(() -> find(chart, v -> Integer.valueOf(20).equals(v.getTag())) != null);
        find(find(chart, v -> Integer.valueOf(20).equals(v.getTag())), View::hasOnClickListeners).performClick();

        Intent charts = nextActivity(detail);
        assertEquals(LandscapeSportDataActivity.class.getName(), charts.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(LandscapeSportDataActivity.class, charts).setup().get();
        waitFor(() -> screen.findViewById(R.id.parent_alti).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.parent_hr).getVisibility());
        assertEquals(screen.getColor(R.color.yellow_alti), ((TextView) screen.findViewById(R.id.tv_alti_title)).getCurrentTextColor());
    }

    /**
     * An ad from the server is kept when the main screen loads; at the next start the splash shows it, and a tap on it
     * opens the main screen with its page. Its one allowed show used, the start after that goes straight to the main screen.
     */
    @Test
    public void theServersAdShowsOnTheNextStartAndOpensItsPage() throws Exception {
        SimpleDateFormat time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        long now = System.currentTimeMillis();
        server.addAd(User.AdPushModel.newBuilder().setId(7).setLocationId(0).setWebUrl("https://ad.invalid/spring-run")
                .setPicPath("file://" + picture("spring-run")).setStartTime(time.format(new Date(now - 86400000L)))
                .setEndTime(time.format(new Date(now + 86400000L))).setShowRepeatCount(1).build());
        mainScreen = openMainScreen(signIn());
        waitFor(() -> DBDaoFactory.getAdEntityDao().getValidAd() != null);
        mainScreen.pause().stop().destroy();   // the program closed, then started again
        mainScreen = null;

        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.tv_agree).performClick();
        Intent next = nextActivity(splash);
        assertEquals(SplashAdActivity.class.getName(), next.getComponent().getClassName());
        Activity ad = Robolectric.buildActivity(SplashAdActivity.class, next).setup().get();
        waitFor(() -> ad.findViewById(R.id.iv_ad).hasOnClickListeners());
        ad.findViewById(R.id.iv_ad).performClick();
        Intent main = nextActivity(ad);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("https://ad.invalid/spring-run", main.getStringExtra("adUrl"));

        Activity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent after = nextActivity(again);
        assertEquals(MainActivity.class.getName(), after.getComponent().getClassName());
        assertNull(after.getStringExtra("adUrl"));
    }

    /**
     * An ad shown at most once a day and once in all, its one show used yesterday, is not shown again: the next
     * start goes straight to the main screen. (SplashAdActivity and SplashActivity compare the ad's show count
     * also when it has a day interval.)
     */
    @Test
    public void anAdWhoseOneShowIsUsedIsNotShownAgainAfterItsInterval() throws Exception {
        SimpleDateFormat time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        long now = System.currentTimeMillis();
        server.addAd(User.AdPushModel.newBuilder().setId(8).setLocationId(0).setWebUrl("https://ad.invalid/autumn-run")
                .setPicPath("file://" + picture("autumn-run")).setStartTime(time.format(new Date(now - 2 * 86400000L)))
                .setEndTime(time.format(new Date(now + 86400000L))).setShowRepeatDay(1).setShowRepeatCount(1).build());
        mainScreen = openMainScreen(signIn());
        waitFor(() -> DBDaoFactory.getAdEntityDao().getValidAd() != null);
        mainScreen.pause().stop().destroy();   // the program closed
        mainScreen = null;
        DBDaoFactory.getAdShowEntityDao().insertAdShow(new AdShowEntity(8, now - 86400000L, 1));   // its one show, yesterday

        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.tv_agree).performClick();
        Intent next = nextActivity(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertNull(next.getStringExtra("adUrl"));
    }

    /**
     * The server's month report activities (location 3) show their titles on the home tab's month report card (the
     * looping banner). Without a bound watch the main screen opens on the workout tab, so the home tab is tapped first.
     */
    @Test
    public void theServersMonthReportActivitiesShowTheirTitlesOnTheHomeTab() throws Exception {
        SimpleDateFormat time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        long now = System.currentTimeMillis();
        for (int id = 8; id <= 9; id++) {
            server.addAd(User.AdPushModel.newBuilder().setId(id).setLocationId(3).setTitle("Report " + id)
                    .setWebUrl("https://ad.invalid/report-" + id).setStartTime(time.format(new Date(now - 86400000L)))
                    .setEndTime(time.format(new Date(now + 86400000L))).build());
        }
        mainScreen = openMainScreen(signIn());
        MainActivity main = mainScreen.get();
        main.findViewById(R.id.rb_home).performClick();
        View home = main.findViewById(R.id.main_content);
        waitFor(() -> find(home, v -> v instanceof TextView && v.isShown() && "Report 8".equals(((TextView) v).getText().toString())) != null);
    }

    /** A picture tapped among those chosen for a post opens the preview on that picture. */
    @Test
    public void aPictureTappedOnThePostEditScreenOpensThePreviewOnIt() throws Exception {
        mainScreen = openMainScreen(signIn());
        waitFor(() -> true);
        ArrayList<String> pictures = new ArrayList<>(Arrays.asList(picture("start"), picture("finish")));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();   // the record detail's "post" hands its pictures on
        MaraPostEditActivity.Companion.show(host, 0, pictures, false, true);
        Activity edit = Robolectric.buildActivity(MaraPostEditActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView tiles = (RecyclerView) find(edit.getWindow().getDecorView(), v -> v instanceof RecyclerView && v.isShown());
        waitFor(() -> tiles.findViewHolderForAdapterPosition(1) != null);
        tiles.findViewHolderForAdapterPosition(1).itemView.performClick();

        Intent next = nextActivity(edit);
        assertEquals(ImagePreviewActivity.class.getName(), next.getComponent().getClassName());
        FragmentActivity preview = (FragmentActivity) Robolectric.buildActivity(ImagePreviewActivity.class, next).setup().get();
        waitFor(() -> true);
        ViewPager pager = preview.findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        Fragment shown = preview.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ImagePreviewFragment && f.isMenuVisible()).findFirst().get();
        assertEquals(pictures.get(1), ((ImagePreviewItem) shown.getArguments().getParcelable("args_item")).getImagePath());
    }

    /** A photo in the app's cache, as the picker or a screenshot leaves one. */
    private String picture(String name) throws Exception {
        File picture = new File(app.getCacheDir(), name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return picture.getPath();
    }

    /** The watch-face pages, bound to their shared layout, hold the list and refresh views that their fields' ids name. */
    @Test
    public void theWatchFacePagesBindTheListsTheirFieldsName() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        View page = LayoutInflater.from(host).inflate(R.layout.fragment_watch_style, null, false);
        WatchSetFragment set = new WatchSetFragment();
        WatchDefaultAndThemeFragment faces = new WatchDefaultAndThemeFragment();
        ButterKnife.bind(set, page);
        ButterKnife.bind(faces, page);
        assertEquals(R.id.recyclerView, set.recyclerView.getId());
        assertEquals(R.id.swipeRefreshLayout, set.swipeRefreshLayout.getId());
        assertEquals(R.id.rv_watch_list, faces.recyclerView.getId());
        assertEquals(R.id.swipeLayout, faces.swipeRefreshLayout.getId());
    }

    /** A watch picked on the watch-face grid, which a refresh builds again with fewer watches, leaves none picked in the new grid. */
    @Test
    public void theWatchFaceGridBuiltAgainWithFewerWatchesHasNoneSelected() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView grid = new RecyclerView(host);
        host.setContentView(grid);
        WatchSetAdapter first = watchSetGrid(grid, "A", "B", "C");
        waitFor(() -> grid.findViewHolderForAdapterPosition(2) != null);
        grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.lay_item_watch_set_check).performClick();
        assertEquals("C", first.getSelectedWatch().getWatchName());

        WatchSetAdapter second = watchSetGrid(grid, "D");
        assertNull(second.getSelectedWatch());
    }

    /** The watch-face grid as WatchSetFragment sets it up, with these watches and no theme faces. */
    private static WatchSetAdapter watchSetGrid(RecyclerView grid, String... names) {
        ArrayList<WatchSetInfo> watches = new ArrayList<>();
        for (String name : names) {
            WatchSetInfo watch = new WatchSetInfo();
            watch.setWatchName(name);
            watches.add(watch);
        }
        WatchSetAdapter adapter = new WatchSetAdapter(grid.getContext(), watches, new ArrayList<>());
        adapter.setHasStableIds(true);
        grid.setAdapter(adapter);
        grid.setLayoutManager(new GridLayoutManager(grid.getContext(), 2));
        return adapter;
    }

    /** The screen going off during a run opens the lock screen with the run's distance so far. */
    @Test
    public void theScreenGoingOffDuringARunShowsTheLockScreenWithTheDistance() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        hostService(SportService.class);
        hostService(StepService.class);
        mainScreen = openMainScreen(signIn());
        MainActivity main = mainScreen.get();
        main.findViewById(R.id.rb_sport).performClick();
        waitFor(() -> true);
        find(main.getWindow().getDecorView(), v -> v.getId() == R.id.sbv_sport && v.isShown()).performClick();
        SportActivity sport = Robolectric.buildActivity(SportActivity.class, nextActivity(main)).setup().get();
        waitFor(() -> true);
        sport.findViewById(R.id.tv_sport_start).performClick();
        waitFor(() -> sport.findViewById(R.id.tv_sport_stop).getVisibility() == View.VISIBLE);
        for (int i = 0; i <= 20; i++) aGpsFixNorth(i);   // 20 GPS fixes 2 s apart, each 10 m north: 200 m

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        Intent lock = nextActivity(sport);
        assertEquals(LockScreenActivity.class.getName(), lock.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(LockScreenActivity.class, lock).setup().get();
        waitFor(() -> true);
        String shown = ((TextView) screen.findViewById(R.id.tv_sum_distance)).getText().toString();
        assertTrue(shown, shown.endsWith("KM"));
        assertEquals(0.2, Double.parseDouble(shown.replace("KM", "")), 0.015);   // the last fix may not have been reported yet
        sport.findViewById(R.id.tv_sport_stop).performClick();   // the run ends, so the next test starts without one
        waitFor(sport::isFinishing);
    }

    /** The program's service, its binder handed to the program's binds as the system would. */
    private void hostService(Class<? extends Service> type) {
        Service service = Robolectric.buildService(type).create().get();
        Intent intent = new Intent(app, type);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, type), service.onBind(intent));
    }

    private FragmentLoaderActivity openTheHeightInputPage() throws InterruptedException {
        mainScreen = openMainScreen(signIn());
        MainActivity main = mainScreen.get();
        main.findViewById(R.id.rb_mine).performClick();
        waitFor(() -> true);
        main.findViewById(R.id.iv_photo).performClick();
        Intent info = nextActivity(main);
        assertEquals(PersonInfoActivity.class.getName(), info.getComponent().getClassName());
        person = Robolectric.buildActivity(PersonInfoActivity.class, info).setup().get();
        // The screen opens with a shared-element entry transition and loads the user once it ends: the host plays it.
        TransitionManager.beginDelayedTransition((ViewGroup) person.getWindow().getDecorView(),
                person.getWindow().getSharedElementEnterTransition());
        person.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
        waitFor(() -> true);
        person.findViewById(R.id.lineview_height).performClick();
        heightPage = shadowOf(person).getNextStartedActivityForResult().intent;
        FragmentLoaderActivity input = Robolectric.buildActivity(FragmentLoaderActivity.class, heightPage).setup().get();
        waitFor(() -> true);
        return input;
    }

    private User.GetUserInfoResponse userOnServer() throws InterruptedException {
        AtomicReference<User.GetUserInfoResponse> user = new AtomicReference<>();
        EzonHttpApi.getUserInfo(app, (code, msg, data) -> user.set(data));
        waitFor(() -> user.get() != null);
        return user.get();
    }

    /** The BLE service that the program asked the system to start, started as the system would. */
    private void startedBleService() throws InterruptedException {
        Intent[] started = {null};
        waitFor(() -> (started[0] = shadowOf(app).getNextStartedService()) != null
                && BLEService.class.getName().equals(started[0].getComponent().getClassName()));
        bleService = Robolectric.buildService(BLEService.class, started[0]).create().startCommand(0, 1).get();
        waitFor(ScreenSteps::theBleManagerRuns);
    }
}
