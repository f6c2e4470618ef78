package com.zalvelio.sportwatch.ble;

import static cn.zalvelio.www.ezonrunning.ScreenSteps.clickRight;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.closeTheBoundWatch;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.find;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.idle;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.nextActivity;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.openTheWatchsSettings;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.placeOnAir;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.runWithTheWatchRequests;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.settingsRow;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.signInWithABoundWatch;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.device.NewDeviceSetActivity;
import cn.zalvelio.www.ezonrunning.ui.MainActivity;
import cn.zalvelio.www.ezonrunning.view.LineItemView;
import cn.zalvelio.www.ezonrunning.view.wheel.WheelView;
import cn.zalvelio.www.ezonrunning.view.wheel.extendDialog.PaceSelectedDialog;
import cn.zalvelio.www.ezonrunning.view.wheel.extendDialog.WheelHourMinuteSecondPickerDialog;
import cn.zalvelio.www.ezonrunning.view.wheel.extendDialog.WheelLapSetDialog;
import cn.zalvelio.www.ezonrunning.view.wheel.extendDialog.WheelPartnerDurationPickDialog;
import cn.zalvelio.www.http.basecoder.ApiUrls;
import cn.zalvelio.www.stub.server.StandInServer;
import cn.zalvelio.www.stub.watch.StandInEzonWatch;
import cn.zalvelio.www.stub.watch.StandInWatch;

import com.cyrorio.lib.base.ui.base.FragmentLoaderActivity;
import com.zalvelio.protocbuf.entity.Device;
import com.zalvelio.protocbuf.entity.DeviceTime;
import com.zalvelio.protocbuf.entity.DeviceTrainingPlan;
import com.zalvelio.protocbuf.entity.Settings;
import com.zalvelio.sportwatch.ble2.BLEManagerProxy;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The pages that the bound watch's settings screen (NewDeviceSetActivity) opens from its rows: what a page
 * returns is saved on the server's stand-in and goes, by its setting type, through SettingCellBleProxy and the
 * RequestService to one of the program's own watches (StandardConnector, its protobuf pushes) or, for the pages
 * that only the T8's connector carries out, to the T8 watch; the watch's stand-in keeps it.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchSettingPagesTest {
    private static final String MAC = "C0:11:22:33:44:31";
    private static final String UUID = "C01122334431";
    private static final String MAIN_PAGES = "{\"config\":[{\"sport_type\":0,\"pages\":[{\"dial_style\":3,\"page_name\":\"time\"},"
            + "{\"dial_style\":5,\"page_name\":\"heart\"},{\"dial_style\":7,\"page_name\":\"steps\"}]}]}";

    private final StandInEzonWatch watch = new StandInEzonWatch(MAC, "931_" + UUID, new byte[]{1, 2, 3, 1}, "V1.02");
    /** The T8 watch (the watch SDK's), for the pages that only its connector carries out. */
    private StandInWatch t8;
    private StandInServer server;
    private ActivityController<MainActivity> mainScreen;
    /** The page last opened from a row of the settings screen. */
    private Intent pageIntent;
    /** Whether the server's 931 type speaks the protobuf protocol (its clock then goes as push 16, SetDeviceTimePush). */
    private boolean newProtocol;

    @After
    public void tearDown() throws InterruptedException {
        // A sync that the connection started runs on (the proxy's syncing state is static): let it end first.
        for (int i = 0; i < 600 && BLEManagerProxy.getInstance().isSyncing(); i++) idle();
        closeTheBoundWatch(mainScreen, t8, server);
    }

    /** Auto page turning: 4 s picked on its page (opened from its row) reaches the watch. */
    @Test
    public void autoPageTurningPickedOnItsPageReachesTheWatch() throws Exception {
        Activity settings = openTheBoundWatchsSettings();
        FragmentLoaderActivity page = openThePageOf(settings, "auto page turning");
        RecyclerView options = page.findViewById(R.id.recyclerView);
        View four = null;
        for (int i = 0; i < 20 && four == null; i++) {
            idle();
            four = find(options, v -> v.getId() == R.id.tv_time && "4s".equals(((TextView) v).getText().toString()));
        }
        assertNotNull("no 4 s option", four);
        options.findContainingItemView(four).performClick();
        handTheResultBack(settings, page);
        assertEquals(4, Settings.AutoPageTurningPush.parseFrom(watch.pushed(61)).getTimeInterval());
    }

    /** Water reminder: the reminder saved on its page reaches the watch with its window and interval. */
    @Test
    public void aWaterReminderSavedOnItsPageReachesTheWatch() throws Exception {
        saveThePageOf("water reminder");
        Settings.WaterRemindPush reminder = Settings.WaterRemindPush.parseFrom(watch.pushed(69));
        assertEquals(Arrays.asList(true, "09:00", "21:00", 60),
                Arrays.asList(reminder.getOpen(), reminder.getStartTime(), reminder.getEndTime(), reminder.getIntervalTime()));
    }

    /**
     * Water reminder, its times: the start picker opened, then the end
     * picker, whose hour rolled to 22 changes the end alone; 09:00-22:00 reaches the watch.
     */
    @Test
    public void aWaterReminderEndPickedAfterItsStartKeepsTheStart() throws Exception {
        Activity settings = openTheBoundWatchsSettings();
        FragmentLoaderActivity page = openThePageOf(settings, "water reminder");
        page.findViewById(R.id.liv_start_time).performClick();
        idle();
        page.findViewById(R.id.liv_end_time).performClick();
        idle();
        ((WheelView) page.findViewById(R.id.hour)).setCurrentItem(22, true);
        for (int i = 0; i < 20; i++) idle();
        clickRight(page.getWindow().getDecorView());
        handTheResultBack(settings, page);
        Settings.WaterRemindPush reminder = Settings.WaterRemindPush.parseFrom(watch.pushed(69));
        assertEquals(Arrays.asList("09:00", "22:00"), Arrays.asList(reminder.getStartTime(), reminder.getEndTime()));
    }

    /** Main page: the heart page hidden on the main page setting reaches the watch as its shown pages (dial styles 3 and 7). */
    @Test
    public void aMainPageHiddenOnItsPageLeavesTheWatchsPages() throws Exception {
        Activity settings = openTheBoundWatchsSettings();
        FragmentLoaderActivity page = openThePageOf(settings, "main page");
        itemOf(page, 1).findViewById(R.id.tvHide).performClick();
        idle();
        clickRight(page.getWindow().getDecorView());
        handTheResultBack(settings, page);
        Settings.DeviceDisplayPush shown = Settings.DeviceDisplayPush.parseFrom(watch.pushed(68));
        assertEquals(2, shown.getTypeListCount());
        assertEquals(Arrays.asList(3, 7), Arrays.asList(shown.getTypeList(0).getTypeValue(), shown.getTypeList(1).getTypeValue()));
    }

    /**
     * The settings screen loads its rows once the watch's version is read. Asked while the main screen's read of it
     * still waits, both reads are answered (the watch's V1.02), so the screen's rows still come.
     */
    @Test
    public void twoReadsOfTheWatchsVersionAtOnceAreBothAnswered() throws Exception {
        openTheBoundWatchsSettings();
        BLEManagerProxy proxy = BLEManagerProxy.getInstance();
        String[] heard = new String[2];
        proxy.readOtaVersion(proxy.getConnectedDevice(), (status, device, version) -> heard[0] = version);
        proxy.readOtaVersion(proxy.getConnectedDevice(), (status, device, version) -> heard[1] = version);
        waitFor(() -> heard[0] != null && heard[1] != null);
        assertEquals(Arrays.asList("V1.02", "V1.02"), Arrays.asList(heard));
    }

    /**
     * Clock: 07:05:30 picked on the clock page reaches the watch; the page returns only the setting's type and
     * time, and the server keeps the rest of the row (its title).
     */
    @Test
    public void aClockPickedOnItsPageReachesTheWatchAndKeepsItsRow() throws Exception {
        NewDeviceSetActivity settings = (NewDeviceSetActivity) openTheBoundWatchsSettings();
        FragmentLoaderActivity page = openThePageOf(settings, "clock");
        page.findViewById(R.id.tv_date_picker).performClick();
        WheelHourMinuteSecondPickerDialog picker = shown(WheelHourMinuteSecondPickerDialog.class);
        picker.setTime(7, 5, 30);
        picker.findViewById(R.id.btn_submit).performClick();
        clickRight(page.getWindow().getDecorView());
        handTheResultBack(settings, page);
        assertArrayEquals(new int[]{7, 5, 30}, watch.clock());
        Device.SettingCell clock = settings.getViewModel().findSettingCell(Device.SettingCellType.SCT_Adjusting_Time);
        assertEquals(Arrays.asList("clock", "7:5:30"), Arrays.asList(clock.getTitle(), clock.getValue().getValue()));
    }

    /** Altitude: 1200 m picked on the altitude page reaches the watch. */
    @Test
    public void anAltitudePickedOnItsPageReachesTheWatch() throws Exception {
        Activity settings = openTheBoundWatchsSettings();
        // The page asks for the location (to locate the altitude) before it shows its controls.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        FragmentLoaderActivity page = openThePageOf(settings, "altitude");
        page.findViewById(R.id.et_input1).performClick();
        PaceSelectedDialog picker = shown(PaceSelectedDialog.class);
        picker.setCurrentValue(1200);
        picker.findViewById(R.id.btn_submit).performClick();
        clickRight(page.getWindow().getDecorView());
        handTheResultBack(settings, page);
        assertEquals(Integer.valueOf(1200), watch.altitude());
    }

    /** Virtual partner: its page reads the served 1800 s as 30 min; 45 min picked there reach the watch (5000 m in 2700 s). */
    @Test
    public void aVirtualPartnerSavedOnItsPageReachesTheWatch() throws Exception {
        Activity settings = openTheBoundWatchsSettings();
        FragmentLoaderActivity page = openThePageOf(settings, "virtual partner");
        LineItemView duration = page.findViewById(R.id.liv_duration);
        assertEquals("00h:30min", duration.getLineRightText());
        duration.performClick();
        ((WheelView) shown(WheelPartnerDurationPickDialog.class).findViewById(R.id.wvMin)).setCurrentItem(45, true);
        for (int i = 0; i < 20; i++) idle();
        assertEquals("00h:45min", duration.getLineRightText());
        clickRight(page.getWindow().getDecorView());
        handTheResultBack(settings, page);
        Settings.VirtualRabbitPush partner = Settings.VirtualRabbitPush.parseFrom(watch.pushed(37));
        assertEquals(Arrays.asList(true, 5000, 2700), Arrays.asList(partner.getEnable(), partner.getMetres(), partner.getSeconds()));
    }

    /** Auto lap: the lap saved on its page reaches the watch (every 1000 m). */
    @Test
    public void anAutoLapSavedOnItsPageReachesTheWatch() throws Exception {
        saveThePageOf("auto lap");
        Settings.SetLapPush lap = Settings.SetLapPush.parseFrom(watch.pushed(41));
        assertEquals(Arrays.asList(true, 0, 1000), Arrays.asList(lap.getEnable(), lap.getType(), lap.getMetre()));
    }

    /** Auto lap: 7.0 km rolled on its picker, then the duration kind, gives the last minute (59 min) and reaches the watch. */
    @Test
    public void anAutoLapTurnedFromALongDistanceToADurationReachesTheWatch() throws Exception {
        Activity settings = openTheBoundWatchsSettings();
        FragmentLoaderActivity page = openThePageOf(settings, "auto lap");
        for (int i = 0; i < 10; i++) idle();   // the picker opens 200 ms after the page
        WheelLapSetDialog picker = shown(WheelLapSetDialog.class);
        ((WheelView) picker.findViewById(R.id.wvValue)).setCurrentItem(69, true);
        for (int i = 0; i < 20; i++) idle();
        ((WheelView) picker.findViewById(R.id.wvType)).setCurrentItem(1, true);
        for (int i = 0; i < 20; i++) idle();
        clickRight(page.getWindow().getDecorView());
        handTheResultBack(settings, page);
        Settings.SetLapPush lap = Settings.SetLapPush.parseFrom(watch.pushed(41));
        assertEquals(Arrays.asList(true, 1, 3540), Arrays.asList(lap.getEnable(), lap.getType(), lap.getDuration()));
    }

    /** Auto chart: the chart saved on its page reaches the watch (on, 4 hours). */
    @Test
    public void anAutoChartSavedOnItsPageReachesTheWatch() throws Exception {
        saveThePageOf("auto chart");
        Settings.HrChartLengthPush chart = Settings.HrChartLengthPush.parseFrom(watch.pushed(78));
        assertEquals(Arrays.asList(true, 4), Arrays.asList(chart.getOpen(), chart.getTimeLength()));
    }

    /** Training reminder: the reminder saved on its page reaches the watch (07:30, its second kind). */
    @Test
    public void aTrainingReminderSavedOnItsPageReachesTheWatch() throws Exception {
        saveThePageOf("training reminder");
        DeviceTrainingPlan.DeviceTrainingReminderPush reminder = DeviceTrainingPlan.DeviceTrainingReminderPush.parseFrom(watch.pushed(100));
        assertEquals(Arrays.asList(true, "0730", 1), Arrays.asList(reminder.getEnable(), reminder.getReminderTime(), reminder.getTODAYValue()));
    }

    /** Theme colour: the third colour tapped on the colour page reaches the watch as theme colour 2. */
    @Test
    public void aThemeColourPickedOnItsPageReachesTheWatch() throws Exception {
        Activity settings = openTheBoundWatchsSettings();
        FragmentLoaderActivity page = openThePageOf(settings, "theme colour");
        itemOf(page, 2).performClick();
        handTheResultBack(settings, page);
        Settings.ColorSettingPush colour = Settings.ColorSettingPush.parseFrom(watch.pushed(82));
        assertEquals(Arrays.asList(Settings.ColorSettingType.Type_theme, 2), Arrays.asList(colour.getType(), colour.getColorValue()));
    }

    /**
     * 24-hour clock, under Arabic: the 24-hour row switched on resends the
     * clock to the watch of the protobuf protocol, its time (yyMMddHHmmss) in ASCII digits, not the Arabic-Indic
     * digits of the phone's language.
     */
    @Test
    public void the24HourRowSwitchedOnUnderArabicSendsTheClockInAsciiDigits() throws Exception {
        newProtocol = true;
        View row = settingsRow(openTheBoundWatchsSettings(), "24-hour clock");
        Locale locale = Locale.getDefault();
        Locale.setDefault(new Locale("ar"));
        try {
            row.findViewById(R.id.switch_toggle).performClick();
            runWithTheWatchRequests(6);
        } finally {
            Locale.setDefault(locale);
        }
        DeviceTime.SetDeviceTimePush time = DeviceTime.SetDeviceTimePush.parseFrom(watch.pushed(16));
        assertTrue(time.getIs24Hour());
        assertTrue(time.getTime(), time.getTime().matches("[0-9]{12}"));
    }

    /** Countdown: 0:05:00 picked and saved on the countdown page reaches the T8 watch, shown on the watch. */
    @Test
    public void aCountdownSavedOnItsPageReachesTheWatch() throws Exception {
        FragmentLoaderActivity page = openThePageOf(openTheT8sSettings(), "countdown");
        page.findViewById(R.id.livCountDownValue).performClick();
        WheelHourMinuteSecondPickerDialog picker = shown(WheelHourMinuteSecondPickerDialog.class);
        picker.setTime(0, 5, 0);
        picker.findViewById(R.id.btn_submit).performClick();
        clickRight(page.getWindow().getDecorView());
        runWithTheWatchRequests(6);
        assertArrayEquals(new int[]{300, 1}, t8.countDown());
    }

    /** Screen brightness: level 3 saved on the brightness page (automatic off) reaches the T8 watch. */
    @Test
    public void aScreenBrightnessSavedOnItsPageReachesTheWatch() throws Exception {
        FragmentLoaderActivity page = openThePageOf(openTheT8sSettings(), "screen brightness");
        ((SeekBar) page.findViewById(R.id.seekBar)).setProgress(3);
        clickRight(page.getWindow().getDecorView());
        runWithTheWatchRequests(6);
        assertArrayEquals(new int[]{3, 2}, t8.screenLight());
    }

    /**
     * Signs in with the T8 watch bound and connected, the server keeping its countdown (on, 60 s) and screen
     * brightness (automatic off, level 1) rows, and opens the settings screen from the device tab's card.
     */
    private Activity openTheT8sSettings() throws Exception {
        server = new StandInServer();
        server.start(0);
        ApiUrls.urlPrefix = server.baseUrl();
        server.addDeviceType(Device.EZONDeviceType.newBuilder().setId(828).setName("T828").setHasSync(true).build());
        server.setDeviceSettings(UUID, Collections.singletonList(Device.SettingSection.newBuilder().setTitle("pages")
                .addList(row(Device.SettingCellType.SCT_Countdown, "countdown", Device.SettingCellValue.newBuilder().setSwitch(true).setValue("60")))
                .addList(row(Device.SettingCellType.SCT_Screen_Brightness_Zone, "screen brightness", Device.SettingCellValue.newBuilder()
                        .addOptions(Device.SettingCellOption.newBuilder().setValue(1))))
                .build()));
        ((BluetoothManager) RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter().enable();
        t8 = new StandInWatch(MAC, "T828", "0000", 301, new byte[]{1, 2, 3, 4}).placeInRange();
        mainScreen = signInWithABoundWatch(MAC, UUID, 828);
        return openTheWatchsSettings(mainScreen.get());
    }

    /** Opens the settings screen and the page of the row, saves the page as it opens (the server's values) and hands its result back. */
    private void saveThePageOf(String row) throws Exception {
        Activity settings = openTheBoundWatchsSettings();
        FragmentLoaderActivity page = openThePageOf(settings, row);
        clickRight(page.getWindow().getDecorView());
        handTheResultBack(settings, page);
    }

    /** The item at the position in the page's list, once the list shows it. */
    private static View itemOf(FragmentLoaderActivity page, int position) throws InterruptedException {
        RecyclerView items = page.findViewById(R.id.recyclerView);
        for (int i = 0; i < 20 && items.getChildCount() <= position; i++) idle();
        return items.getChildAt(position);
    }

    /** The picker of the given kind that the page showed last. */
    private static <T extends Dialog> T shown(Class<T> kind) throws InterruptedException {
        idle();
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (kind.isInstance(dialogs.get(i))) return kind.cast(dialogs.get(i));
        }
        throw new AssertionError("no " + kind.getSimpleName() + " shown");
    }

    private FragmentLoaderActivity openThePageOf(Activity settings, String row) throws InterruptedException {
        settingsRow(settings, row).performClick();
        pageIntent = nextActivity(settings);
        return Robolectric.buildActivity(FragmentLoaderActivity.class, pageIntent).setup().get();
    }

    /** The page's result handed to the settings screen, as the system does when the page closes; the requests run. */
    private void handTheResultBack(Activity settings, FragmentLoaderActivity page) throws InterruptedException {
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        shadowOf(settings).receiveResult(pageIntent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        runWithTheWatchRequests(6);
    }

    /**
     * Signs in with the own watch (type 931) bound and connected, the server keeping its auto page turning (2 s),
     * water reminder (on, 09:00-21:00 every 60 min), main page (three pages), clock, altitude, virtual partner
     * (5000 m, 1800 s), auto lap (on, 1000 m), auto chart (on, 4 h), training reminder (second kind, 07:30) and theme
     * colour rows and its 24-hour clock switch (off), and opens the settings screen from the device tab's card.
     */
    private Activity openTheBoundWatchsSettings() throws Exception {
        server = new StandInServer();
        server.start(0);
        ApiUrls.urlPrefix = server.baseUrl();
        server.addDeviceType(Device.EZONDeviceType.newBuilder().setId(931).setName("931").setHasSync(true).setHasNewproto(newProtocol).build());
        Device.SettingSection section = Device.SettingSection.newBuilder().setTitle("pages")
                .addList(row(Device.SettingCellType.SCT_AutoPageTurning, "auto page turning", Device.SettingCellValue.newBuilder().setValue("2")))
                .addList(row(Device.SettingCellType.SCT_Drink_Reminder, "water reminder", Device.SettingCellValue.newBuilder().setSwitch(true)
                        .addOptions(Device.SettingCellOption.newBuilder().setValue(9 * 60))
                        .addOptions(Device.SettingCellOption.newBuilder().setValue(60))
                        .addOptions(Device.SettingCellOption.newBuilder().setValue(21 * 60))))
                .addList(row(Device.SettingCellType.SCT_HomePageSetting, "main page", Device.SettingCellValue.newBuilder().setValue(MAIN_PAGES)))
                .addList(row(Device.SettingCellType.SCT_Adjusting_Time, "clock", Device.SettingCellValue.newBuilder()))
                .addList(row(Device.SettingCellType.SCT_Setting_Elevations, "altitude", Device.SettingCellValue.newBuilder()))
                .addList(row(Device.SettingCellType.SCT_VirtualPracticePartner, "virtual partner", Device.SettingCellValue.newBuilder()
                        .addOptions(Device.SettingCellOption.newBuilder().setValue(5000)).addOptions(Device.SettingCellOption.newBuilder().setValue(1800))))
                .addList(row(Device.SettingCellType.SCT_MultiTypeAutoSign, "auto lap", Device.SettingCellValue.newBuilder().setSwitch(true)
                        .addOptions(Device.SettingCellOption.newBuilder().setType("distance").setValue(1000))))
                .addList(row(Device.SettingCellType.SCT_AutoChartSwitch, "auto chart", Device.SettingCellValue.newBuilder()
                        .addOptions(Device.SettingCellOption.newBuilder().setValue(1)).addOptions(Device.SettingCellOption.newBuilder().setValue(4))))
                .addList(row(Device.SettingCellType.SCT_TrainingReminder, "training reminder", Device.SettingCellValue.newBuilder()
                        .addOptions(Device.SettingCellOption.newBuilder().setValue(2)).addOptions(Device.SettingCellOption.newBuilder().setValue(7 * 60 + 30))))
                .addList(row(Device.SettingCellType.SCT_ThemeTone, "theme colour", Device.SettingCellValue.newBuilder().setValue("0")))
                .addList(row(Device.SettingCellType.SCT_24Hour, "24-hour clock", Device.SettingCellValue.newBuilder().setSwitch(false))
                        .setSubtype(Device.SettingCellSubType.SCST_Switch))
                .build();
        server.setDeviceSettings(UUID, Collections.singletonList(section));
        placeOnAir(watch);
        mainScreen = signInWithABoundWatch(MAC, UUID, 931, "931");
        return openTheWatchsSettings(mainScreen.get());
    }

    private static Device.SettingCell.Builder row(Device.SettingCellType type, String title, Device.SettingCellValue.Builder value) {
        return Device.SettingCell.newBuilder().setType(type).setTitle(title).setSubtype(Device.SettingCellSubType.SCST_Only_Setting).setValue(value);
    }
}
