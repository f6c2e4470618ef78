package cn.zalvelio.www.ezonrunning.archmvvm.ui.device;

import static cn.zalvelio.www.ezonrunning.ScreenSteps.aGpsFixNorth;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.clickRight;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.closeTheBoundWatch;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.find;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.idle;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.nextActivity;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.openMainScreen;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.openTheWatchsSettings;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.placeOnAir;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.settingsRow;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.signIn;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.signInWithABoundWatch;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.startTheBleService;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.startTheRequestedServices;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.texts;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.transition.TransitionManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.zalvelio.www.ble.BleDataHolder;
import cn.zalvelio.www.database.DevicesManager;
import cn.zalvelio.www.database.dao.DBDaoFactory;
import cn.zalvelio.www.database.entity.PhoneDayStepEntity;
import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.device.custom.CustomDeviceDialStyleActivity;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.DeviceDialViewModel;
import cn.zalvelio.www.ezonrunning.ui.MainActivity;
import cn.zalvelio.www.ezonrunning.ui.PersonInfoActivity;
import cn.zalvelio.www.http.EzonHttpApi;
import cn.zalvelio.www.http.UserCacheManager;
import cn.zalvelio.www.http.basecoder.ApiUrls;
import cn.zalvelio.www.stub.server.StandInServer;
import cn.zalvelio.www.stub.watch.StandInEzonWatch;

import com.cyrorio.lib.base.ui.base.FragmentLoaderActivity;
import com.cyrorio.lib.base.utils.ConstantValue;
import com.cyrorio.lib.base.utils.FileUtil;
import com.cyrorio.lib.base.utils.SPUtils;
import com.cyrorio.lib.base.widget.TitleTopBar;
import com.google.protobuf.ByteString;
import com.zalvelio.protocbuf.entity.Device;
import com.zalvelio.protocbuf.entity.StepHr;
import com.zalvelio.sport.PhoneStepService;
import com.zalvelio.sportwatch.agps.AgpsFileManager;
import com.zalvelio.sportwatch.ble2.BLEManagerProxy;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Jobs on a bound watch of the program's own (StandInEzonWatch, through StandardConnector) and the server's
 * stand-in: the watch's name, its reset and unbinding from the settings screen's title bar, its state and AGPS on the
 * device tab, its faces page, the phone's own steps and the resting heart rate measured with the watch,
 * the custom dial and the AGPS file sent to the watch, the device tab after a disconnect.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchNameBindingAgpsDialsAndStepsTest {
    private static final String MAC = "C0:11:22:33:44:27";
    private static final String UUID = "C01122334427";
    private final StandInEzonWatch watch = new StandInEzonWatch(MAC, "931_" + UUID, new byte[]{1, 2, 3, 4}, "V1.02");
    private final StandInServer server = new StandInServer();
    private static final byte[] AGPS = "AGPS almanac of the stand-in".getBytes();
    private ActivityController<MainActivity> mainScreen;
    /** Whether the watch's type speaks the program's protobuf protocol (has_newproto). */
    private boolean hasNewProtocol;

    @Before
    public void startTheServer() throws Exception {
        server.start(0);
        ApiUrls.urlPrefix = server.baseUrl();
    }

    @After
    public void tearDown() throws InterruptedException {
        for (int i = 0; i < 600 && BLEManagerProxy.getInstance().isSyncing(); i++) idle();
        closeTheBoundWatch(mainScreen, null, server);
    }

    /** A name typed on the input page that the name header opens is saved on the server and shown. */
    @Test
    public void aNameTypedForTheWatchIsSavedAndShown() throws Exception {
        Activity settings = openTheWatchsSettings(signInWithTheWatch(null));
        settings.findViewById(R.id.edit_name_parent).performClick();
        Intent page = shadowOf(settings).getNextStartedActivityForResult().intent;
        FragmentLoaderActivity input = Robolectric.buildActivity(FragmentLoaderActivity.class, page).setup().get();
        ((EditText) input.findViewById(R.id.et_input)).setText("Morning run");
        clickRight(input.getWindow().getDecorView());
        shadowOf(settings).receiveResult(page, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
        long id = DevicesManager.getInstance().getDevices().get(0).getDeviceId();
        waitFor(() -> "Morning run".equals(UserCacheManager.getInstance().getDeviceInfo(id).getName()));
        assertEquals("Morning run", ((TextView) settings.findViewById(R.id.tv_watch_type)).getText().toString());
    }

    /** The title bar's left button offers the reset of the connected watch, which reaches the watch. */
    @Test
    public void theResetOfferedByTheTitleBarReachesTheWatch() throws Exception {
        Activity settings = openTheWatchsSettings(signInWithTheWatch(null));
        chooseInTheBindingDialog(settings, R.id.tv_negative, settings.getString(R.string.reset_dev));
        waitFor(() -> {
            startTheRequestedServices();
            return watch.resets() == 1;
        });
        waitFor(() -> settings.getString(R.string.reset_succeeded).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A reset that the watch (of the protobuf protocol: DeviceResetAction, command 21) refuses shows the failure, not "Reset done". */
    @Test
    public void aResetThatTheWatchRefusesShowsTheFailure() throws Exception {
        hasNewProtocol = true;
        Activity settings = openTheWatchsSettings(signInWithTheWatch(null));
        watch.refuse(21);
        chooseInTheBindingDialog(settings, R.id.tv_negative, settings.getString(R.string.reset_dev));
        String done = settings.getString(R.string.reset_succeeded), failed = settings.getString(R.string.action_fail);
        waitFor(() -> {
            startTheRequestedServices();
            return done.equals(ShadowToast.getTextOfLatestToast()) || failed.equals(ShadowToast.getTextOfLatestToast());
        });
        assertEquals(failed, ShadowToast.getTextOfLatestToast());
        assertTrue(watch.pushed(21) != null);
    }

    /** Removing the binding there unbinds the watch on the server; the screen closes and the watch is no longer listed. */
    @Test
    public void removingTheBindingFromTheTitleBarUnbindsTheWatch() throws Exception {
        Activity settings = openTheWatchsSettings(signInWithTheWatch(null));
        chooseInTheBindingDialog(settings, R.id.tv_normal, settings.getString(R.string.remove_bind));
        waitFor(settings::isFinishing);
        assertTrue(DevicesManager.getInstance().getDevices().isEmpty());
        assertEquals(settings.getString(R.string.delete_suc), ShadowToast.getTextOfLatestToast());
    }

    /** The device tab's card of the connected watch reads connected and offers its sync; once the program disconnects the watch, not. */
    @Test
    public void theDeviceTabShowsTheWatchConnectedAndDisconnected() throws Exception {
        MainActivity main = signInWithTheWatch(null);
        main.findViewById(R.id.rb_device).performClick();
        waitFor(() -> texts(main.findViewById(R.id.main_content)).contains(main.getString(R.string.run_status_device_connected)));
        assertTrue(find(main.findViewById(R.id.main_content), v -> v.getId() == R.id.tv_sync_device && v.isShown()) != null);
        waitFor(() -> !BLEManagerProxy.getInstance().isSyncing());
        BLEManagerProxy.getInstance().disconnectDevice(BLEManagerProxy.getInstance().getConnectedDevice());
        waitFor(() -> texts(main.findViewById(R.id.main_content)).contains(main.getString(R.string.run_status_device_unconnect)));
        assertTrue(find(main.findViewById(R.id.main_content), v -> v.getId() == R.id.tv_sync_device && v.isShown()) == null);
    }

    /** The device tab's "Send AGPS" fetches the server's AGPS file into the phone's AGPS cache and sends it to the watch (AgpsSyncTask). */
    @Test
    public void sendAgpsFetchesTheServersAgpsFileAndSendsItToTheWatch() throws Exception {
        sendAgps(false);
        assertArrayEquals(AGPS, AgpsFileManager.getInstance().getAgpsData(0));
    }

    /** Send AGPS on a watch of the protobuf protocol (has_newproto: AgpsSyncer): the file reaches the watch in its parts. */
    @Test
    public void sendAgpsSendsTheFileToAWatchOfTheNewProtocol() throws Exception {
        sendAgps(true);
    }

    /**
     * Signs in with the watch (of the new protocol or not), the phone's location known, and taps "Send AGPS" on its card;
     * the watch ends up holding the server's file.
     */
    private void sendAgps(boolean newProtocol) throws Exception {
        server.setAgpsFile(AGPS, (int) (System.currentTimeMillis() / 1000));
        hasNewProtocol = newProtocol;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = signInWithTheWatch(null);
        for (int i = 0; i < 60 && BleDataHolder.getInstance().getLocationData() == null; i++) aGpsFixNorth(0);
        main.findViewById(R.id.rb_device).performClick();
        waitFor(() -> !BLEManagerProxy.getInstance().isSyncing());
        View[] send = {null};
        waitFor(() -> (send[0] = find(main.findViewById(R.id.main_content), v -> v.getId() == R.id.tv_sync_agps && v.isShown())) != null);
        send[0].performClick();
        waitFor(() -> {
            startTheRequestedServices();
            return main.getString(R.string.agps_send_device).equals(ShadowToast.getTextOfLatestToast());
        });
        assertArrayEquals(AGPS, watch.agps());
    }

    /** The dial style row opens the watch faces page, which lists the dials the server offers for the watch. */
    @Test
    public void theDialStyleRowListsTheServersWatchFaces() throws Exception {
        server.addDial(931, Device.DeviceDialResourceInfo.newBuilder().setShowName("Sunrise").setRealName("dial_sunrise").build());
        FragmentLoaderActivity faces = openTheFacesPage();
        waitFor(() -> texts(faces.getWindow().getDecorView()).contains("Sunrise"));
    }

    /**
     * A watch for whose type the server offers no dial gets an empty faces page. The list kept only the first
     * dial with subList(0, 1), which threw on the server's empty list.
     */
    @Test
    public void theFacesPageOfAWatchWithNoDialsOpensEmpty() throws Exception {
        FragmentLoaderActivity faces = openTheFacesPage();
        DeviceDialViewModel model = ReflectionHelpers.getField(faces.getSupportFragmentManager()
                .findFragmentById(com.cyrorio.lib.base.R.id.fragment_container), "viewModel");
        waitFor(() -> model.getDialList().getValue() != null);
        RecyclerView dials = faces.findViewById(R.id.recyclerView);
        assertEquals(0, dials.getAdapter().getItemCount());
        assertFalse(faces.isFinishing());
    }

    /**
     * The custom dial opens its editor on the resource pack that the dial list names; the Sync that its preview
     * shows sends the dial to the watch (the packed pictures and the config file) and saves it on the server, where the
     * list shows it set.
     */
    @Test
    public void theCustomDialMadeInTheEditorReachesTheWatchAndTheServer() throws Exception {
        RecyclerView dials = theCustomDialsList();
        dials.getChildAt(0).performClick();
        Activity editor = Robolectric.buildActivity(CustomDeviceDialStyleActivity.class, nextActivity((Activity) dials.getContext())).setup().get();
        for (int i = 0; i < 3; i++) clickRight(editor.getWindow().getDecorView());   // background, time, widgets: the preview
        TextView sync = ShadowDialog.getLatestDialog().findViewById(R.id.tv_dial_sync);
        assertTrue(sync.isShown());
        assertEquals(editor.getString(R.string.sync), sync.getText().toString());
        sync.performClick();
        assertTheDialReachesTheWatch();
        waitFor(() -> dials.getChildCount() == 1 && dials.getChildAt(0).findViewById(R.id.parentCustom).getVisibility() == View.GONE);
    }

    /** "Sync" on the list's set custom dial sends it to the watch the same way. */
    @Test
    public void theSyncOfASetCustomDialReachesTheWatch() throws Exception {
        RecyclerView dials = theCustomDialsList();
        String config = "{\"bg_name\":\"color_bg_plain_0x3366CC.png\",\"point_name\":\"color_point_zz1_0xFFFFFF.png\",\"widget\":[]}";
        long id = DevicesManager.getInstance().getDevices().get(0).getDeviceId();
        AtomicReference<Integer> saved = new AtomicReference<>();
        EzonHttpApi.updateDeviceCustomDialConfig(dials.getContext(), Device.UpdateDeviceCustomDialConfigRequest.newBuilder().setDeviceId(id)
                .setDialConfig(config).setAllPreData(ByteString.copyFrom(picture())).build(), (code, msg, data) -> saved.set(code));
        waitFor(() -> saved.get() != null);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(((Activity) dials.getContext()).findViewById(R.id.swipeLayout), "mListener")).onRefresh();
        waitFor(() -> dials.getChildCount() == 1 && dials.getChildAt(0).findViewById(R.id.parentCustom).getVisibility() == View.GONE);
        dials.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dial_sync).performClick();
        assertTheDialReachesTheWatch();
    }

    /**
     * The faces page of a watch of the protobuf protocol (the dial goes over its file transfer), once the resource pack
     * that its list names (a plain background and one hand style) is unpacked, listing the custom dial.
     */
    private RecyclerView theCustomDialsList() throws Exception {
        hasNewProtocol = true;
        server.addDial(931, Device.DeviceDialResourceInfo.newBuilder().setCustom(true).setShowName("Mine").setRealName("dial_custom").build());
        ByteArrayOutputStream pack = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(pack)) {
            zip.putNextEntry(new ZipEntry("config.json"));
            zip.write("{\"bg\":[],\"num\":[],\"point\":[],\"widget\":[]}".getBytes());
            for (String name : new String[]{"pre_bg_plain.png", "color_bg_plain_0x3366CC.png", "pre_point_zz1.png", "color_point_zz1_0xFFFFFF.png"}) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(picture());
            }
        }
        server.setDialResources(pack.toByteArray(), "1");
        FragmentLoaderActivity faces = openTheFacesPage();
        waitFor(() -> SPUtils.readSP(DevicesManager.getInstance().getDevices().get(0).getDeviceId() + "_V1.02", "0").equals("1"));
        RecyclerView dials = faces.findViewById(R.id.recyclerView);
        waitFor(() -> dials.getChildCount() == 1);
        return dials;
    }

    /** The phone reports the upload done; the watch holds the dial's config file as the phone wrote it, and the pictures packed for it. */
    private void assertTheDialReachesTheWatch() throws InterruptedException {
        waitFor(() -> {
            startTheRequestedServices();
            return RuntimeEnvironment.getApplication().getString(R.string.upload_completed).equals(ShadowToast.getTextOfLatestToast());
        });
        assertArrayEquals(FileUtil.readDataFromSDCard(ConstantValue.DIR_DIAL_CONFIG_CACHES + "/config.cfg"), watch.received("config.cfg"));
        assertTrue(watch.received("configData.bin").length > 0);
    }

    /** A plain 40 by 40 picture. */
    private static byte[] picture() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }

    /** The watch faces page, opened from the dial style row of the watch's settings screen. */
    private FragmentLoaderActivity openTheFacesPage() throws Exception {
        Device.SettingSection section = Device.SettingSection.newBuilder().setTitle("display")
                .addList(Device.SettingCell.newBuilder().setType(Device.SettingCellType.SCT_DialStyle).setTitle("watch faces")
                        .setSubtype(Device.SettingCellSubType.SCST_Only_Setting)).build();
        MainActivity main = signInWithTheWatch(section);
        waitFor(() -> !BLEManagerProxy.getInstance().isSyncing());   // the settings screen reads the watch's version after the sync
        Activity settings = openTheWatchsSettings(main);
        settingsRow(settings, "watch faces").performClick();
        return Robolectric.buildActivity(FragmentLoaderActivity.class, nextActivity(settings)).setup().get();
    }

    /**
     * The phone step service that the BLE service starts counts the phone's steps into the day's row, and once the
     * user signs in the program uploads it (the sync after the sign-in, else the home page's pull-to-refresh): the
     * server lists the day's steps.
     */
    @Test
    public void thePhonesStepsAreCountedAndUploaded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SensorManager sensors = app.getSystemService(SensorManager.class);
        Sensor detector = ShadowSensor.newInstance(Sensor.TYPE_STEP_DETECTOR);
        shadowOf(sensors).addSensor(detector);
        startTheBleService();
        Intent service;
        do {
            service = shadowOf(app).getNextStartedService();
        } while (!PhoneStepService.class.getName().equals(service.getComponent().getClassName()));
        Robolectric.buildService(PhoneStepService.class, service).create().startCommand(0, 1);
        for (int i = 0; i < 25; i++) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(detector)
                    .setValues(new float[]{1}).setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
        }
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        waitFor(() -> {
            List<PhoneDayStepEntity> rows = DBDaoFactory.getPhoneDayStepDao().loadAll();
            return rows.size() == 1 && rows.get(0).getDay().equals(today) && rows.get(0).getStep() == 25;
        });
        // Counted before the sign-in, so that no upload takes the row while it grows: the sync that follows the sign-in
        // may upload it, else the pull-to-refresh does.
        mainScreen = openMainScreen(signIn());
        // With no watch stored the main screen opens on the workout tab: the user goes to the home tab.
        mainScreen.get().findViewById(R.id.rb_home).performClick();
        idle();
        SwipeRefreshLayout home = mainScreen.get().findViewById(R.id.swipeRefreshLayout);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(home, "mListener")).onRefresh();
        waitFor(() -> DBDaoFactory.getPhoneDayStepDao().loadAll().isEmpty());
        AtomicReference<StepHr.PhoneStepDayListResponse> listed = new AtomicReference<>();
        EzonHttpApi.downloadPhoneStepList(app, (code, msg, data) -> listed.set(data));
        waitFor(() -> listed.get() != null);
        assertEquals(today, listed.get().getList(0).getDay());
        assertEquals(25, listed.get().getList(0).getSteps());
    }

    /** "Measure" on the resting rate's input page measures with the connected watch's readings and shows the rate. */
    @Test
    public void theRestingRateIsMeasuredWithTheWatch() throws Exception {
        watch.pulse(62);
        MainActivity main = signInWithTheWatch(null);
        main.findViewById(R.id.rb_mine).performClick();
        idle();
        main.findViewById(R.id.iv_photo).performClick();
        Activity person = Robolectric.buildActivity(PersonInfoActivity.class, nextActivity(main)).setup().get();
        ActivityController<MainActivity> covered = mainScreen;   // the person screen covers the main screen: the system stops it
        mainScreen = null;
        covered.pause().stop();
        // The screen loads the user once its shared-element entry transition ends: the host plays it.
        TransitionManager.beginDelayedTransition((ViewGroup) person.getWindow().getDecorView(), person.getWindow().getSharedElementEnterTransition());
        person.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
        idle();
        person.findViewById(R.id.lineview_resting_rate).performClick();
        Activity input = Robolectric.buildActivity(FragmentLoaderActivity.class, shadowOf(person).getNextStartedActivityForResult().intent).setup().get();
        input.findViewById(R.id.btn).performClick();
        Activity measure = Robolectric.buildActivity(FragmentLoaderActivity.class, nextActivity(input)).setup().get();
        waitFor(() -> !BLEManagerProxy.getInstance().isSyncing());
        TextView button = measure.findViewById(R.id.tv_btn);
        button.performClick();
        // 10 s to settle, then the readings; the watch stops measuring after 25 s, and 20 s without a reading end the measurement.
        for (long start = System.currentTimeMillis(); !"62".contentEquals(button.getText()); idle()) {
            if (System.currentTimeMillis() - start > 25000) watch.pulse(0);
            if (System.currentTimeMillis() - start > 90000) throw new AssertionError("no result: " + button.getText());
        }
        covered.destroy();
    }

    /** Opens the binding dialog with the title bar's left button and confirms its choice of the given id and text. */
    private static void chooseInTheBindingDialog(Activity settings, int choice, String text) throws InterruptedException {
        TitleTopBar bar = (TitleTopBar) find(settings.getWindow().getDecorView(), v -> v instanceof TitleTopBar);
        ((View) bar.getLeftImageView().getParent()).performClick();
        idle();
        TextView button = ShadowDialog.getLatestDialog().findViewById(choice);
        assertEquals(text, button.getText().toString());
        button.performClick();
        idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_ok).performClick();
    }

    /** Signs in with the watch bound (the server keeps its type and the given settings), on air and connected. */
    private MainActivity signInWithTheWatch(Device.SettingSection settings) throws Exception {
        server.addDeviceType(Device.EZONDeviceType.newBuilder().setId(931).setName("931").setHasSync(true).setHasStep(true)
                .setHasHeartrate(true).setHasAgps(true).setHasNewproto(hasNewProtocol).build());
        if (settings != null) server.setDeviceSettings(UUID, Collections.singletonList(settings));
        placeOnAir(watch);
        mainScreen = signInWithABoundWatch(MAC, UUID, 931, "931");
        return mainScreen.get();
    }
}
