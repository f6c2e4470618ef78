package com.zalvelio.sportwatch.ble;

import static cn.zalvelio.www.ezonrunning.ScreenSteps.clickRight;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.closeTheBoundWatch;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.find;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.idle;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.nextActivity;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.openTheWatchsSettings;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.runWithTheWatchRequests;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.settingsRow;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.signInWithABoundWatch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.archmvvm.ui.device.NewDeviceSetActivity;
import cn.zalvelio.www.ezonrunning.ui.MainActivity;
import cn.zalvelio.www.http.basecoder.ApiUrls;
import cn.zalvelio.www.stub.server.StandInServer;
import cn.zalvelio.www.stub.watch.StandInEzonWatch;

import com.cyrorio.lib.base.ui.base.FragmentLoaderActivity;
import com.zalvelio.protocbuf.entity.Device;
import com.zalvelio.protocbuf.entity.Settings;
import com.zalvelio.sportwatch.ble2.BLEManagerProxy;

import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothGatt;

/**
 * The pages that the bound watch's settings screen (NewDeviceSetActivity) opens from its rows: what a page
 * returns is saved on the server's stand-in and goes, by its setting type, through SettingCellBleProxy and the
 * RequestService to one of the program's own watches (StandardConnector, its protobuf pushes), whose stand-in
 * keeps it.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchSettingPagesTest {
    private static final String MAC = "C0:11:22:33:44:31";
    private static final String UUID = "C01122334431";
    private static final String MAIN_PAGES = "{\"config\":[{\"sport_type\":0,\"pages\":[{\"dial_style\":3,\"page_name\":\"time\"},"
            + "{\"dial_style\":5,\"page_name\":\"heart\"},{\"dial_style\":7,\"page_name\":\"steps\"}]}]}";

    private final StandInEzonWatch watch = new StandInEzonWatch(MAC, "931_" + UUID, new byte[]{1, 2, 3, 1}, "V1.02");
    private StandInServer server;
    private ActivityController<MainActivity> mainScreen;
    /** The page last opened from a row of the settings screen. */
    private Intent pageIntent;

    @After
    public void tearDown() throws InterruptedException {
        // A sync that the connection started runs on (the proxy's syncing state is static): let it end first.
        for (int i = 0; i < 600 && BLEManagerProxy.getInstance().isSyncing(); i++) idle();
        closeTheBoundWatch(mainScreen, null, server);
    }

    /** Job auto page turning: 4 s picked on its page (opened from its row) reaches the watch. */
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

    /** Job water reminder: the reminder saved on its page reaches the watch with its window and interval. */
    @Test
    public void aWaterReminderSavedOnItsPageReachesTheWatch() throws Exception {
        Activity settings = openTheBoundWatchsSettings();
        FragmentLoaderActivity page = openThePageOf(settings, "water reminder");
        clickRight(page.getWindow().getDecorView());
        handTheResultBack(settings, page);
        Settings.WaterRemindPush reminder = Settings.WaterRemindPush.parseFrom(watch.pushed(69));
        assertEquals(Arrays.asList(true, "09:00", "21:00", 60),
                Arrays.asList(reminder.getOpen(), reminder.getStartTime(), reminder.getEndTime(), reminder.getIntervalTime()));
    }

    /** Job main page: the heart page hidden on the main page setting reaches the watch as its shown pages (dial styles 3 and 7). */
    @Test
    public void aMainPageHiddenOnItsPageLeavesTheWatchsPages() throws Exception {
        Activity settings = openTheBoundWatchsSettings();
        FragmentLoaderActivity page = openThePageOf(settings, "main page");
        RecyclerView pages = page.findViewById(R.id.recyclerView);
        for (int i = 0; i < 20 && pages.getChildCount() < 3; i++) idle();
        pages.getChildAt(1).findViewById(R.id.tvHide).performClick();
        idle();
        clickRight(page.getWindow().getDecorView());
        handTheResultBack(settings, page);
        Settings.DeviceDisplayPush shown = Settings.DeviceDisplayPush.parseFrom(watch.pushed(68));
        assertEquals(2, shown.getTypeListCount());
        assertEquals(Arrays.asList(3, 7), Arrays.asList(shown.getTypeList(0).getTypeValue(), shown.getTypeList(1).getTypeValue()));
    }

    /** The clock page returns only the setting's type and time: the server keeps the rest of the row (its title). */
    @Test
    public void theClockAdjustedOnItsPageKeepsItsRow() throws Exception {
        NewDeviceSetActivity settings = (NewDeviceSetActivity) openTheBoundWatchsSettings();
        FragmentLoaderActivity page = openThePageOf(settings, "clock");
        String time = ((TextView) page.findViewById(R.id.tv_date_picker)).getText().toString();
        clickRight(page.getWindow().getDecorView());
        handTheResultBack(settings, page);
        Device.SettingCell clock = settings.getViewModel().findSettingCell(Device.SettingCellType.SCT_Adjusting_Time);
        assertEquals(Arrays.asList("clock", time), Arrays.asList(clock.getTitle(), clock.getValue().getValue()));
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
     * water reminder (on, 09:00-21:00 every 60 min), main page (three pages) and clock rows, and opens the
     * settings screen from the device tab's card.
     */
    private Activity openTheBoundWatchsSettings() throws Exception {
        server = new StandInServer();
        server.start(0);
        ApiUrls.urlPrefix = server.baseUrl();
        server.addDeviceType(Device.EZONDeviceType.newBuilder().setId(931).setName("931").setHasSync(true).build());
        Device.SettingSection section = Device.SettingSection.newBuilder().setTitle("pages")
                .addList(row(Device.SettingCellType.SCT_AutoPageTurning, "auto page turning", Device.SettingCellValue.newBuilder().setValue("2")))
                .addList(row(Device.SettingCellType.SCT_Drink_Reminder, "water reminder", Device.SettingCellValue.newBuilder().setSwitch(true)
                        .addOptions(Device.SettingCellOption.newBuilder().setValue(9 * 60))
                        .addOptions(Device.SettingCellOption.newBuilder().setValue(60))
                        .addOptions(Device.SettingCellOption.newBuilder().setValue(21 * 60))))
                .addList(row(Device.SettingCellType.SCT_HomePageSetting, "main page", Device.SettingCellValue.newBuilder().setValue(MAIN_PAGES)))
                .addList(row(Device.SettingCellType.SCT_Adjusting_Time, "clock", Device.SettingCellValue.newBuilder()))
                .build();
        server.setDeviceSettings(UUID, Collections.singletonList(section));
        android.bluetooth.BluetoothDevice device = ((BluetoothManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter().getRemoteDevice(MAC);
        shadowOf(device).setGattConnectionInterceptor(gatt -> {
            ShadowBluetoothGatt shadow = shadowOf(gatt);
            watch.getServices().forEach(shadow::addDiscoverableService);
            shadow.setGattCallback(watch.link(gatt, shadow.getGattCallback()));
            new Handler(Looper.getMainLooper()).post(() -> shadow.notifyConnection(MAC));
        });
        ((BluetoothManager) RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter().enable();
        mainScreen = signInWithABoundWatch(MAC, UUID, 931, "931");
        return openTheWatchsSettings(mainScreen.get());
    }

    private static Device.SettingCell.Builder row(Device.SettingCellType type, String title, Device.SettingCellValue.Builder value) {
        return Device.SettingCell.newBuilder().setType(type).setTitle(title).setSubtype(Device.SettingCellSubType.SCST_Only_Setting).setValue(value);
    }
}
