package com.zalvelio.sportwatch.ble;

import static cn.zalvelio.www.ezonrunning.ScreenSteps.startTheRequestedServices;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.closeTheBoundWatch;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.find;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.openTheWatchsSettings;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.signInWithABoundWatch;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.ui.MainActivity;
import cn.zalvelio.www.ezonrunning.view.LineItemView;
import cn.zalvelio.www.http.basecoder.ApiUrls;
import cn.zalvelio.www.stub.server.StandInServer;
import cn.zalvelio.www.stub.watch.StandInWatch;

import com.zalvelio.protocbuf.entity.Device;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The switch that allows the phone's messages on a bound, connected T828 watch (setMsgRemind), set on the bound
 * watch's settings screen. The messages themselves (WatchManager.pushMessage, handleIncomingCall) come only through
 * the receiver that EncsManager.initService() registers, which BLEService.onCreate calls only while analytics is off;
 * LibApplication keeps analytics on (no setter), so nothing in this build hands a notification or call to the watch.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationsToWatchTest {
    private static final String MAC = "C0:11:22:33:44:78";
    private static final String UUID = "C01122334478";

    private StandInServer server;
    private StandInWatch watch;
    private ActivityController<MainActivity> mainScreen;

    @Before
    public void signInWithTheWatchConnected() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = new StandInServer();
        // Port 0 lets the server take any free port; baseUrl() then carries that port, so the
        // prefix set next reaches this server and no other.
        server.start(0);
        ApiUrls.urlPrefix = server.baseUrl();
        server.addDeviceType(Device.EZONDeviceType.newBuilder().setId(828).setName("T828").setHasSync(true).build());
        // The server offers the watch one settings section holding one switch cell, titled
        // "calls", typed 1 and starting off; the test finds the row by this title, so the two
        // strings must stay equal.
        server.setDeviceSettings(UUID, Collections.singletonList(Device.SettingSection.newBuilder().setTitle("watch")
                .addList(Device.SettingCell.newBuilder().setTypeValue(1).setTitle("calls")
                        .setSubtype(Device.SettingCellSubType.SCST_Switch)
                        .setValue(Device.SettingCellValue.newBuilder().setSwitch(false)))
                .build()));
        ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter().enable();
        // The watch is placed in range before signing in, so the sign-in step can connect the
        // bound watch during setup.
        watch = new StandInWatch(MAC, "T828", "0000", 301, new byte[]{1, 2, 3, 4}).placeInRange();
        mainScreen = signInWithABoundWatch(MAC, UUID, 828);
    }

    @After
    public void tearDown() {
        closeTheBoundWatch(mainScreen, watch, server);
    }

    /**
     * setMsgRemind: the call reminder switched on on the bound watch's settings screen reaches the watch as
     * its message switches (0xAD), the call switch on (in the slot where VPOFitConnector.buildAncsConfig puts it,
     * the first) and the others, left unticked, off.
     */
    @Test
    public void theCallReminderSwitchedOnReachesTheWatch() throws Exception {
        Activity settings = openTheWatchsSettings(mainScreen.get());
        RecyclerView rows = settings.findViewById(R.id.rvDeviceSet);
        View[] row = {null};
        // A lambda can only capture effectively final locals, so the found row goes into a
        // one-element array; waitFor re-runs the search until the settings list has laid out the
        // "calls" row.
        waitFor(() -> (row[0] = find(rows, v -> v instanceof LineItemView && "calls".equals(((LineItemView) v).getLineTitle()))) != null);
        row[0].findViewById(R.id.switch_toggle).performClick();
        Application app = RuntimeEnvironment.getApplication();
        // Clicking the switch only asks for services to start, and Robolectric runs nothing on its
        // own, so each poll starts the requested services before checking whether the watch has
        // received its switches.
        waitFor(() -> {
            startTheRequestedServices();
            return watch.messageSwitches() != null;
        });
        byte[] switches = watch.messageSwitches();
        // Only the first two bytes the watch received are checked; any further bytes are not
        // asserted.
        assertEquals(1, switches[0]);
        assertEquals(2, switches[1]);
    }
}
