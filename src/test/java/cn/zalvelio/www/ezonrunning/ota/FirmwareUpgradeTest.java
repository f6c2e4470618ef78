/*
 * Follows the bound watch's settings screen through the firmware-upgrade path. Each test builds a
 * StandInServer with an OTA-capable device type and an SCST_OTA settings row whose value points at
 * the server's /device/ota for that type at version 5, and sometimes the firmware bytes. It then
 * places a StandInWatch in range and signs in with the watch bound. tapTheFirmwareRow returns the
 * update prompt; the outcome is read from the queue of started services or from the progress
 * dialog's message. tearDown passes the screen, watch and server to closeTheBoundWatch.
 */
package cn.zalvelio.www.ezonrunning.ota;

import static cn.zalvelio.www.ezonrunning.ScreenSteps.closeTheBoundWatch;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.openTheWatchsSettings;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.signInWithABoundWatch;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.find;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.idle;
import static cn.zalvelio.www.ezonrunning.ScreenSteps.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.dfu.DfuService;
import cn.zalvelio.www.ezonrunning.ui.MainActivity;
import cn.zalvelio.www.ezonrunning.view.LineItemView;
import cn.zalvelio.www.http.basecoder.ApiUrls;
import cn.zalvelio.www.stub.server.StandInServer;
import cn.zalvelio.www.stub.watch.StandInWatch;

import com.zalvelio.protocbuf.entity.Device;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import no.nordicsemi.android.dfu.DfuBaseService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The watch's firmware upgrade as the program runs it: the bound watch's settings screen shows the firmware
 * row that the server's settings carry (dtypeid and ver in its value), a tap on it reads the watch's version
 * and offers the newer firmware, "Update" downloads the file from the server (/device/ota) and hands it to
 * the Nordic DFU service. The transfer itself is the DFU service's talk with the real watch: the tests stop
 * at the service's start.
 */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUpgradeTest {
    private static final String MAC = "C0:11:22:33:44:56";
    /**
     * The same digits as MAC without colons; MAC is what the DFU start must carry.
     */
    private static final String UUID = "C01122334456";
    /**
     * One type id shared by the server's device type, the settings URL and the firmware file.
     */
    private static final int TYPE_ID = 828;

    private StandInServer server;
    private StandInWatch watch;
    private ActivityController<MainActivity> mainScreen;

    @After
    public void tearDown() {
        // closeTheBoundWatch receives the screen, watch and server that openTheBoundWatchsSettings
        // set up.
        closeTheBoundWatch(mainScreen, watch, server);
    }

    /** Firmware V5 is offered, and "Update" downloads the server's file and hands it to the DFU service. */
    @Test
    public void aNewerFirmwareIsOfferedDownloadedAndHandedToTheDfuService() throws Exception {
        // Kept so the downloaded file can be compared byte for byte.
        byte[] firmware = firmwareZip();
        Dialog prompt = tapTheFirmwareRow(openTheBoundWatchsSettings(firmware));
        assertNotNull(find(prompt.getWindow().getDecorView(), v -> v instanceof TextView
                && ((TextView) v).getText().toString().startsWith("New firmware V5 is available")));
        find(prompt.getWindow().getDecorView(), v -> v instanceof TextView && "Update".contentEquals(((TextView) v).getText())).performClick();

        // A one-slot array, so the lambda can store the intent it found.
        Intent[] dfu = {null};
        // startedDfu drains the started-service queue, so each round sees only the starts made
        // since the last one.
        waitFor(() -> (dfu[0] = startedDfu()) != null);
        assertEquals(MAC, dfu[0].getStringExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS));
        // The file at the path handed to DFU must equal the server's bytes exactly.
        assertArrayEquals(firmware, Files.readAllBytes(Paths.get(dfu[0].getStringExtra(DfuBaseService.EXTRA_FILE_PATH))));
        assertNotNull(progressText("Update is starting"));
    }

    /** The server has no file for the watch's type: the progress dialog shows the failed download, no DFU starts. */
    @Test
    public void aFirmwareTheServerCannotServeShowsTheFailedDownload() throws Exception {
        // null leaves the server with no firmware file for this type.
        Dialog prompt = tapTheFirmwareRow(openTheBoundWatchsSettings(null));
        find(prompt.getWindow().getDecorView(), v -> v instanceof TextView && "Update".contentEquals(((TextView) v).getText())).performClick();
        waitFor(() -> progressText("File download failed") != null);
        // 40 idles give a late DFU start time to appear before the test asserts that none came.
        for (int i = 0; i < 40; i++) idle();
        assertNull(startedDfu());
    }

    /** Its error path: the watch leaving while the update is offered closes the offer; nothing is handed to DFU. */
    @Test
    public void theWatchLeavingWhileTheUpdateIsOfferedClosesTheOffer() throws Exception {
        Dialog prompt = tapTheFirmwareRow(openTheBoundWatchsSettings(firmwareZip()));
        // Taking the watch out of range must close the prompt without any DFU start.
        watch.removeFromRange();
        waitFor(() -> !prompt.isShowing());
        assertNull(startedDfu());
    }

    /**
     * Signs in with the stand-in watch bound and connected (its type offers OTA), the server keeping a firmware
     * row for it and, if given, the firmware file; opens the settings screen from the watch's card on the device tab.
     */
    private Activity openTheBoundWatchsSettings(byte[] firmware) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = new StandInServer();
        server.start(0);
        ApiUrls.urlPrefix = server.baseUrl();
        server.addDeviceType(Device.EZONDeviceType.newBuilder().setId(TYPE_ID).setName("T828").setHasSync(true).setHasOta(true).build());
        server.setDeviceSettings(UUID, Collections.singletonList(Device.SettingSection.newBuilder().setTitle("watch")
                .addList(Device.SettingCell.newBuilder().setTitle("firmware").setSubtype(Device.SettingCellSubType.SCST_OTA)
                        .setValue(Device.SettingCellValue.newBuilder().setValue(server.baseUrl() + "/device/ota?dtypeid=" + TYPE_ID + "&ver=5")))
                .build()));
        // Without firmware the server keeps the settings row but cannot serve the file.
        if (firmware != null) server.setFirmware(TYPE_ID, firmware);
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // Bluetooth is switched on before the watch is placed in range and before sign-in.
        adapter.enable();
        watch = new StandInWatch(MAC, "T828", "0000", 301, new byte[]{1, 2, 3, 4}).placeInRange();

        mainScreen = signInWithABoundWatch(MAC, UUID, TYPE_ID);
        return openTheWatchsSettings(mainScreen.get());
    }

    /** Taps the firmware row as the user does; returns the update prompt that it opens. */
    private static Dialog tapTheFirmwareRow(Activity screen) throws InterruptedException {
        View[] row = {null};
        // Waits for the row, since the settings arrive from the server after the screen opens.
        waitFor(() -> (row[0] = find(screen.getWindow().getDecorView(),
                v -> v instanceof LineItemView && "firmware".equals(((LineItemView) v).getLineTitle()))) != null);
        row[0].performClick();
        // Requires the latest dialog to be showing and to hold "Firmware update", so an earlier
        // dialog is not taken for the prompt.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), v -> v instanceof TextView
                && "Firmware update".contentEquals(((TextView) v).getText())) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** The view of the shown progress dialog that shows this text, or null. */
    private static View progressText(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // null when there is no dialog or it is hidden; tv_msg comes from the common module's R.
        return dialog == null || !dialog.isShowing() ? null : find(dialog.getWindow().getDecorView(),
                v -> v.getId() == cn.zalvelio.www.ezonrunning.common.R.id.tv_msg && text.contentEquals(((TextView) v).getText()));
    }

    /** The DFU service's start among the services started so far, or null. */
    private static Intent startedDfu() {
        Intent started;
        // Each start returned is removed from the queue, so later calls see only newer starts;
        // other services' starts are skipped and lost.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (DfuService.class.getName().equals(started.getComponent().getClassName())) return started;
        }
        return null;
    }

    private static byte[] firmwareZip() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Try-with-resources closes the zip, which writes its trailing directory before the bytes
        // are taken; the entry's contents are written as they stand.
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("app.bin"));
            zip.write(new byte[]{0x51, 0x52, 0x53, 0x54, 5});
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }
}
