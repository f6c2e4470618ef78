/*
 * Drives three display settings of a T8-type watch end to end under Robolectric. Each test first
 * calls openTheBoundWatchsSettings, which starts a server, seeds it with one display section,
 * enables the Bluetooth adapter, places a watch with the bound MAC in range, signs in with that
 * watch bound and opens the settings screen. The test then acts on a row, or on the page the row
 * opens, and hands the page's result back by hand. It lets the watch requests run and reads what
 * the watch kept. tearDown closes the screen, watch and server that the opening call stored in the
 * fields.
 */
package com.zalvelio.sportwatch.ble;

import static cn.zalvelio.www.ezonrunning.ScreenSteps.runWithTheWatchRequests;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.settingsRow;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.closeTheBoundWatch;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.find;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.idle;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.nextActivity;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.openTheWatchsSettings;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.signInWithABoundWatch;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.ui.MainActivity;
import cn.zalvelio.www.http.basecoder.ApiUrls;
import cn.zalvelio.www.stub.server.StandInServer;
import cn.zalvelio.www.stub.watch.StandInWatch;

import com.cyrorio.lib.base.ui.base.FragmentLoaderActivity;
import com.zalvelio.protocbuf.entity.Device;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The T8 watch's display settings chosen on the bound watch's settings screen (NewDeviceSetActivity) and
 * the pages it opens, through the server's stand-in and the program's BLE layer (SettingCellBleProxy,
 * RequestService, the T8 connector, WatchManager) to the watch's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchDisplaySettingsTest {
    private static final String MAC = "C0:11:22:33:44:78";
    /**
     * The same address as MAC without its colons; the server's settings are keyed by this UUID
     * while the watch is placed by MAC, so the two must stay in step.
     */
    private static final String UUID = "C01122334478";

    /**
     * Set by openTheBoundWatchsSettings in every test and read back by tearDown; they stay null if
     * a test fails before that call.
     */
    private StandInServer server;
    private StandInWatch watch;
    private ActivityController<MainActivity> mainScreen;

    @After
    public void tearDown() {
        // Hands back exactly what openTheBoundWatchsSettings stored, so every test must open the
        // settings through it.
        closeTheBoundWatch(mainScreen, watch, server);
    }

    /** setScreenLightTime: 20 s picked on the screen-timeout page (opened from its row) reaches the watch. */
    @Test
    public void aScreenTimeoutPickedOnItsPageReachesTheWatch() throws Exception {
        Activity settings = openTheBoundWatchsSettings();
        settingsRow(settings, "screen timeout").performClick();
        // The Intent the settings screen started; the page is built from it by Robolectric rather
        // than launched, which is why the result is later handed back through receiveResult with
        // this same Intent.
        Intent pageIntent = nextActivity(settings);
        FragmentLoaderActivity page = Robolectric.buildActivity(FragmentLoaderActivity.class, pageIntent).setup().get();
        RecyclerView options = page.findViewById(R.id.recyclerView);
        View twenty = null;
        // The list binds its items after layout passes, so this polls up to 20 idle rounds and
        // stops as soon as a time view whose digits read 20 appears.
        for (int i = 0; i < 20 && twenty == null; i++) {
            idle();
            twenty = find(options, v -> v.getId() == R.id.tv_time && "20".equals(digits(v)));
        }
        assertNotNull("no 20 s option", twenty);
        // The click goes to the whole item that holds the found text view.
        options.findContainingItemView(twenty).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // Delivers the page's result to the settings screen as the system would on close; without
        // it the settings screen never learns of the choice.
        shadowOf(settings).receiveResult(pageIntent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        runWithTheWatchRequests(4);
        // The server served 5, so 20 here can only come from the pick on the page.
        assertEquals(20, watch.screenLightTime());
    }

    /** setScreenStyle: the third dial tapped on the dial page (opened from its row) reaches the watch as style 2. */
    @Test
    public void aDialPickedOnItsPageReachesTheWatch() throws Exception {
        Activity settings = openTheBoundWatchsSettings();
        settingsRow(settings, "dial").performClick();
        Intent pageIntent = nextActivity(settings);
        FragmentLoaderActivity page = Robolectric.buildActivity(FragmentLoaderActivity.class, pageIntent).setup().get();
        RecyclerView dials = page.findViewById(R.id.recyclerView);
        // Waits until at least three dials are bound; child 2 is the third dial, and with the
        // served value "0" naming the first dial the styles count from zero, so the third gives
        // style 2.
        for (int i = 0; i < 20 && dials.getChildCount() < 3; i++) idle();
        dials.getChildAt(2).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        shadowOf(settings).receiveResult(pageIntent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        runWithTheWatchRequests(4);
        assertEquals(2, watch.screenStyle());
    }

    /** setNightTurn: the raise-to-wake switch turned on reaches the watch with its 08:00-22:00 window. */
    @Test
    public void raiseToWakeSwitchedOnReachesTheWatch() throws Exception {
        // This row has no page: the switch on the row itself sends the setting, so no result is
        // handed back.
        settingsRow(openTheBoundWatchsSettings(), "raise to wake").findViewById(R.id.switch_toggle).performClick();
        runWithTheWatchRequests(4);
        // The served window options are minutes from midnight: 8 * 60 = 480 becomes 8, 0 and 22 *
        // 60 = 1320 becomes 22, 0, after the leading 1 for the switch turned on.
        assertArrayEquals(new int[]{1, 8, 0, 22, 0, 5}, watch.nightTurn());
    }

    /**
     * Keeps only the digits of the view's text, so a label such as "20 s" compares equal to "20";
     * the view must be a TextView.
     */
    private static String digits(View v) {
        return ((android.widget.TextView) v).getText().toString().replaceAll("[^0-9]", "");
    }

    /**
     * Signs in with the stand-in watch bound and connected, the server keeping its screen-timeout (5 s),
     * dial (the first) and raise-to-wake (off, 08:00-22:00) settings, and opens the settings screen from the device tab's card.
     */
    private Activity openTheBoundWatchsSettings() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = new StandInServer();
        // Port 0 lets the server take a free port, so baseUrl is read only after start;
        // ApiUrls.urlPrefix is static and must be set before sign-in makes its first request.
        server.start(0);
        ApiUrls.urlPrefix = server.baseUrl();
        // Id 828 must match the type passed to signInWithABoundWatch below, or the bound watch has
        // no known type.
        server.addDeviceType(Device.EZONDeviceType.newBuilder().setId(828).setName("T828").setHasSync(true).build());
        // Three rows in one section: screen timeout at "5", dial at "0", and raise to wake off
        // with its window as two options in minutes from midnight.
        Device.SettingSection section = Device.SettingSection.newBuilder().setTitle("display")
                .addList(Device.SettingCell.newBuilder().setType(Device.SettingCellType.SCT_Screen_Timeout)
                        .setTitle("screen timeout").setSubtype(Device.SettingCellSubType.SCST_Only_Setting)
                        .setValue(Device.SettingCellValue.newBuilder().setValue("5")))
                .addList(Device.SettingCell.newBuilder().setType(Device.SettingCellType.SCT_Dial_Style_Setting)
                        .setTitle("dial").setSubtype(Device.SettingCellSubType.SCST_Only_Setting)
                        .setValue(Device.SettingCellValue.newBuilder().setValue("0")))
                .addList(Device.SettingCell.newBuilder().setTypeValue(39).setTitle("raise to wake")
                        .setSubtype(Device.SettingCellSubType.SCST_Switch)
                        .setValue(Device.SettingCellValue.newBuilder().setSwitch(false)
                                .addOptions(Device.SettingCellOption.newBuilder().setValue(8 * 60))
                                .addOptions(Device.SettingCellOption.newBuilder().setValue(22 * 60))))
                .build();
        server.setDeviceSettings(UUID, Collections.singletonList(section));
        ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter().enable();
        // Placed in range before sign-in so the connection the sign-in starts can find the watch
        // by MAC.
        watch = new StandInWatch(MAC, "T828", "0000", 301, new byte[]{1, 2, 3, 4}).placeInRange();
        mainScreen = signInWithABoundWatch(MAC, UUID, 828);
        // Returns the settings Activity that the tests click through; mainScreen is kept for
        // tearDown.
        return openTheWatchsSettings(mainScreen.get());
    }
}
