/*
 * Runs a firmware update for the connected watch. A confirmation dialog leads to a battery check,
 * then the firmware zip is downloaded. The zip is sent by one of three paths. Devices whose zip is
 * not unzipped get one Nordic DFU run of the whole zip, reported through the V1 listener. Other
 * devices get their unpacked files sent either as a queue of Nordic DFU runs through the V2
 * listener, or through the vendor file-transmission protocol. These paths share progressDialog,
 * bLEDeviceScanResult, mDevice, fileList, dfuList, currentDFU, hasUpToTop and STAGES, all read and
 * changed from callbacks. The constructor registers a connect listener, so release() must be
 * called when the updater is no longer needed.
 */
package cn.zalvelio.www.ezonrunning.ota;

import android.app.NotificationManager;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.StringRes;

import cn.zalvelio.www.ble.ArrayListHolder;
import cn.zalvelio.www.ble.callback.BLEDeviceScanResult;
import cn.zalvelio.www.ble.device.BleUtils;
import cn.zalvelio.www.ble.device.EzonWatchUtils;
import cn.zalvelio.www.database.entity.DeviceEntity;
import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.ezonrunning.dfu.DfuService;
import cn.zalvelio.www.ezonrunning.dialog.ActionListener;
import cn.zalvelio.www.ezonrunning.dialog.MessageDialog;
import cn.zalvelio.www.ezonrunning.dialog.ProgressDialog;
import cn.zalvelio.www.http.EzonHttpApi;
import cn.zalvelio.www.http.UserCacheManager;
import cn.zalvelio.www.http.file.FileSaver;

import com.zalvelio.protocbuf.entity.Device;
import com.zalvelio.sportwatch.ble.util.FileTransmissionHelper;
import com.zalvelio.sportwatch.ble2.BLEManagerProxy;
import com.zalvelio.sportwatch.ble2.BluetoothLERequestProxy;
import com.cyrorio.lib.base.app.ActivityStack;
import com.cyrorio.lib.base.app.LibApplication;
import com.cyrorio.lib.base.eventbus.LiveDataEventBus;
import com.cyrorio.lib.base.utils.ConstantValue;
import com.cyrorio.lib.base.utils.EZLog;
import com.cyrorio.lib.base.utils.FileUtil;
import com.cyrorio.lib.base.utils.NumberUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuProgressListenerAdapter;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Also listens for connection changes, so that a pending confirmation dialog is closed when the
 * connection state becomes -1.
 */
public class OtaUpdater implements BLEManagerProxy.ConnectListener {
    private MessageDialog messageDialog;
    private DeviceEntity deviceEntity;
    private String targetVersion;
    private String altVersion;
    private String currentVersion;
    private Context context;
    /**
     * Connected device captured in beginUpdate after it matched deviceEntity. Later callbacks
     * compare against it and pick the transfer path by its device kind.
     */
    private BLEDeviceScanResult bLEDeviceScanResult;
    /**
     * Set once the Nordic service reports firmware validation. The V2 error handler then treats a
     * later error as a completed file instead of retrying. Each file start resets it.
     */
    private boolean hasUpToTop;
    /**
     * Bluetooth device that gets unpaired and whose address and name are passed to the DFU
     * service.
     */
    private BluetoothDevice mDevice;
    /**
     * Its size is the denominator for per-file progress shares and for the "n of total" title, so
     * it must keep its full length while files are sent.
     */
    private List<String> fileList = new ArrayList<>();//计划升级的路径List
    /**
     * Queue whose head is the file being sent now. onDfuCompleted removes the head, and
     * startNextFile always sends index 0.
     */
    private List<String> dfuList = new ArrayList<>();//实际需要升级的路径List

    /**
     * Index of the current file or stage, used to pick the stage name and the shown file number.
     */
    private int currentDFU;
    /**
     * Passed to the download call to choose which firmware is fetched. The four-argument
     * constructor leaves it at 0.
     */
    private int otaUrlTypeId;
    private ProgressDialog progressDialog;
    /**
     * Stage labels indexed by file position. Index 0 is the Bluetooth stack, followed by the UI
     * stage and the final upload step.
     */
    private String[] STAGES = {
            LibApplication.getResString(R.string.bluetooth_update),
            LibApplication.getResString(R.string.ui_update),
            LibApplication.getResString(R.string.tips_upload_ota)
    };

    /**
     * Four-stage labels with two UI parts. For 935 and 938 family devices they replace STAGES once
     * unzipping finishes.
     */
    private String[] STAGES_938 = {
            LibApplication.getResString(R.string.bluetooth_update),
            LibApplication.getResString(R.string.ui1_update),
            LibApplication.getResString(R.string.ui2_update),
            LibApplication.getResString(R.string.tips_upload_ota),
    };
    /**
     * Main-looper handler, so delayed steps and UI updates posted from callbacks run on the UI
     * thread.
     */
    private Handler handler;

    /**
     * Captures the top visible activity as the context for dialogs and the DFU service start.
     * Versions may be comma-separated lists with one entry per firmware part. altVersion may be
     * empty.
     */
    public OtaUpdater(int otaUrlTypeId, DeviceEntity deviceEntity, String currentVersion, String targetVersion, String altVersion) {
        context = ActivityStack.getInstance().topVisibleActivity();
        this.deviceEntity = deviceEntity;
        this.targetVersion = targetVersion;
        this.altVersion = altVersion;
        this.currentVersion = currentVersion;
        this.otaUrlTypeId = otaUrlTypeId;
        handler = new Handler(Looper.getMainLooper());
        BLEManagerProxy.getInstance().addConnectListener(this);
    }

    /**
     * Same as the other constructor but leaves otaUrlTypeId at its default of 0.
     */
    public OtaUpdater(DeviceEntity deviceEntity, String currentVersion, String targetVersion, String altVersion) {
        context = ActivityStack.getInstance().topVisibleActivity();
        this.deviceEntity = deviceEntity;
        this.targetVersion = targetVersion;
        this.altVersion = altVersion;
        this.currentVersion = currentVersion;
        handler = new Handler(Looper.getMainLooper());
        BLEManagerProxy.getInstance().addConnectListener(this);
    }

    public String getFormattedString(@StringRes int id, Object... formatArgs) {
        return LibApplication.getApplication().getResources().getString(id, formatArgs);
    }

    /**
     * Unregisters the connect listener and closes the confirmation dialog. It does not touch a
     * running progress dialog or any DFU listener.
     */
    public void release() {
        BLEManagerProxy.getInstance().removeConnectListener(this);
        if (messageDialog != null) {
            messageDialog.dismiss();
            messageDialog = null;
        }
        context = null;
    }

    /**
     * Keeps a second call from showing the confirmation dialog again while it is open. Both dialog
     * buttons clear it.
     */
    private boolean dialogOpened;

    /**
     * Uses the update description cached for this device id. An empty string is used when no info
     * is cached, which leads to the dialog path that checks the battery first.
     */
    public void showOtaInfoDialog() {
        Device.DeviceInfo deviceInfo = UserCacheManager.getInstance().getDeviceInfo(deviceEntity.getDeviceId());
        String otaUpgradeDesc = "";
        if (deviceInfo != null) {
            otaUpgradeDesc = deviceInfo.getOtaUpdateDesc();
        }
        showOtaDialog(otaUpgradeDesc);
    }

    public void showOtaDialogWithDesc(String desc) {
        showOtaDialog(desc);
    }

    /**
     * The dialog and its listener are built only once. The listener's beginUpdate therefore sees
     * the desc from the first call, while the message text is refreshed on every call.
     */
    private void showOtaDialog(String desc) {
        if (dialogOpened) return;
        dialogOpened = true;
        if (messageDialog == null) {
            messageDialog = new MessageDialog(context);
            messageDialog.setOkText(LibApplication.getResString(R.string.update));
            messageDialog.setTitle(LibApplication.getResString(R.string.update_firewarm));
            messageDialog.setCancelableAndOutside(false);
            messageDialog.setListener(new ActionListener() {
                @Override
                public void onCancel() {
                    dialogOpened = false;
                }

                @Override
                public void onEnter() {
                    dialogOpened = false;
                    // An empty description selects the battery-check path. A non-empty one goes
                    // straight to the progress dialog and download.
                    beginUpdate(TextUtils.isEmpty(desc));
                }
            });
        }
        if (TextUtils.isEmpty(desc)) {
            // Without a description the message shows only the target and current versions. With
            // one, the description comes first.
            messageDialog.setMessage(LibApplication.formatString(R.string.ota_info, targetVersion, currentVersion));
        } else {
            messageDialog.setMessage(LibApplication.formatString(R.string.ota_info1, desc, targetVersion, currentVersion));
        }
        messageDialog.show();
    }

    /**
     * The update continues only if the connected device matches this entity's type and uuid.
     * Otherwise a wrong-device message is shown.
     */
    private void beginUpdate(boolean showDialog) {
        BLEDeviceScanResult bleDeviceScanResult = BLEManagerProxy.getInstance().getConnectedDevice();
        if (bleDeviceScanResult != null && bleDeviceScanResult.compare(deviceEntity.getType(), deviceEntity.getUuid())) {
            bLEDeviceScanResult = bleDeviceScanResult;
            if (showDialog) {
                // Devices in the device DB, 819 devices and heart-rate armbands must report their
                // battery. Other devices only need a battery read if they are 957 devices.
                if (EzonWatchUtils.isInDeviceDb(deviceEntity.getType()) || EzonWatchUtils.is819Result(bLEDeviceScanResult) || EzonWatchUtils.isHrArmbandResult(bLEDeviceScanResult)) {
                    checkBatteryAndStart();
                } else {
                    checkBatteryThenStart();
                }
            } else {
                showProgressAndDownload();
            }
        } else {
            showMessage(LibApplication.getResString(R.string.cur_device_wrong));
        }
    }

    /**
     * Downloads the firmware zip into the OTA cache and hands it on to beginDfuFlow. Download
     * failure and device mismatch each end in a failed progress dialog with a reason.
     */
    private void downloadFirmware() {
        mDevice = BLEManagerProxy.getInstance().getConnectedDevice().getDevice();
        // The cache name is built from the device type and the current version with every "V" and
        // "," removed. For example, type T with version "V1.2,V3.4" gives DIR_OTA_CACHES +
        // "T_1.23.4.zip".
        final String fileName = ConstantValue.DIR_OTA_CACHES + deviceEntity.getType() + "_" + currentVersion.replace("V", "").replace(",", "") + ".zip";

        EZLog.d("OTAHelper", "xyz downloadFile fileName:" + fileName + " deviceEntity.getType_id:" + deviceEntity.getType_id() + " OTA_URL_TypeId:" + otaUrlTypeId);
        EzonHttpApi.downloadOtaFile(LibApplication.getApplication(), fileName, otaUrlTypeId, (status, message, result) -> {
            // Status 0 is success. Any other status is reported as a download failure.
            if (status == 0) {
                if (bLEDeviceScanResult != null) {
                    // The device is compared again because the connection can change during the
                    // download.
                    if (bLEDeviceScanResult.compare(deviceEntity.getType(), deviceEntity.getUuid())) {
                        if (EzonWatchUtils.isPlainDbType(deviceEntity.getType())) {
                            // Plain-DB devices first get a start-DFU command. The flow continues
                            // in its callback whatever state comes back.
                            BLEManagerProxy.getInstance().startDfu(bLEDeviceScanResult, ((state, device, version) -> {
                                EZLog.d("OTAHelper", "startDfu  state:" + state + ",version:" + version);
                                beginDfuFlow(fileName);
                            }));
                        } else {
                            beginDfuFlow(fileName);
                        }
                    } else {
                        if (progressDialog != null) {
                            progressDialog.postFailure();
                            progressDialog.setMessageText(LibApplication.getResString(R.string.invalid_device));
                        }
                    }
                } else {
                    if (progressDialog != null) {
                        progressDialog.postFailure();
                        progressDialog.setMessageText(LibApplication.getResString(R.string.invalid_device));
                    }
                }
            } else {
                if (progressDialog != null) {
                    progressDialog.postFailure();
                    progressDialog.setMessageText(LibApplication.getResString(R.string.file_download_fail));
                }
            }
        });
    }

    /**
     * Only 957 devices get a battery read. A successful read below 30 stops the update with a tip.
     * A failed read still lets the download go ahead.
     */
    private void checkBatteryThenStart() {
        if (EzonWatchUtils.is957Result(bLEDeviceScanResult)) {
            BLEManagerProxy.getInstance().readBatteryValue(bLEDeviceScanResult, ((state, result, battery) -> {
                if (state == 0 && NumberUtils.getInt(battery) < 30) {
                    showMessage(LibApplication.formatString(R.string.tip_battery_info, 30, 30));
                } else {
                    showProgressAndDownload();
                }
            }));
        } else {
            showProgressAndDownload();
        }
    }

    /**
     * A new progress dialog is made for each run. Its dismiss listener is the single place that
     * turns off keep-screen-on and unregisters all three transfer listeners, whichever of them was
     * registered.
     */
    private void showProgressAndDownload() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setOnDismissListener(dialog -> {
            setKeepScreenOn(false);
            DfuServiceListenerHelper.unregisterProgressListener(LibApplication.getApplication(), dfuProgressListener);
            DfuServiceListenerHelper.unregisterProgressListener(LibApplication.getApplication(), dfuProgressListenerAdapterV2);
            FileTransmissionHelper.unregisterListener(LibApplication.getApplication(), mFileTransmissionListener);
        });
        progressDialog.show();
        progressDialog.setMessageText(LibApplication.getResString(R.string.download_file));
        downloadFirmware();
    }

    /**
     * Shows a one-button notice. It uses a local dialog, so it never replaces the confirmation
     * dialog field.
     */
    private void showMessage(String message) {
        MessageDialog messageDialog = new MessageDialog(context);
        messageDialog.setMessage(message);
        messageDialog.setHideCancel(true);
        messageDialog.show();
    }

    @Override
    public void onConnect(int state, BLEDeviceScanResult result) {
        // Only state -1 is handled here. It closes and drops the confirmation dialog, so the next
        // showOtaDialog builds a new one.
        if (state == -1) {
            if (messageDialog != null) {
                messageDialog.dismiss();
                messageDialog = null;
            }
        }
    }

    /**
     * Progress listener for the queued multi-file Nordic DFU path. Each completed file pops
     * dfuList and starts the next one. Errors retry the current file.
     */
    private class DfuProgressListenerAdapterV2 extends DfuProgressListenerAdapter {
        /**
         * Retry count shared by all files in one run. It is reset to 0 each time a file completes.
         */
        private int retryTime = 0;

        @Override
        public void onError(String deviceAddress, int error, int errorType, String message) {
            // An error after validation has begun is treated as success for that file, so the
            // queue moves on.
            if (hasUpToTop) {
                this.onDfuCompleted(deviceAddress);
            } else if (BLEManagerProxy.getInstance().isBluetoothEnabled() && retryTime < 5) {
                // retry the current file, at most 5 times
                retryTime++;
                progressDialog.setProgress(0);
                handler.postDelayed(() -> startNextFile(), 5000);
            } else {
                handler.postDelayed(() -> {
                    progressDialog.setMessageText(getStringById(R.string.upload_fail) + message);
                    progressDialog.postFailure();
                    finishDfuAndCancelNotification();
                }, 200);
            }
        }

        @Override
        public void onDeviceConnecting(String deviceAddress) {
            progressDialog.setMessageText(getStringById(R.string.status_connecting));
        }

        @Override
        public void onDeviceDisconnecting(String deviceAddress) {
            // While more stages follow, the message names the next stage instead of a plain
            // disconnect status.
            if (currentDFU + 1 < STAGES.length) {
                progressDialog.setMessageText(getFormattedString(R.string.currently_preparing, getStageName(currentDFU + 1)));
            } else {
                progressDialog.setMessageText(getStringById(R.string.status_disconnecting));
            }
        }

        @Override
        public void onDfuProcessStarting(String deviceAddress) {
            hasUpToTop = false;
            progressDialog.setMessageText(getStringById(R.string.status_starting));
        }

        @Override
        public void onEnablingDfuMode(String deviceAddress) {
            progressDialog.setMessageText(getStringById(R.string.status_switching_to_dfu));
        }

        @Override
        public void onProgressChanged(String deviceAddress, int percent, float speed, float avgSpeed, int currentPart, int partsTotal) {
            progressDialog.setProgress(percent);
            progressDialog.setMessageText(getFormattedString(R.string.uploading_percentage, percent));
            // This second message call replaces the percentage text right away, so only the part
            // or uploading status stays visible.
            progressDialog.setMessageText(partsTotal > 1
                    ? getFormattedString(R.string.status_uploading_part, "" + currentPart, "" + partsTotal)
                    : getStringById(R.string.status_uploading));
        }

        @Override
        public void onFirmwareValidating(String deviceAddress) {
            progressDialog.setMessageText(getStringById(R.string.status_validating));
            hasUpToTop = true;
        }

        @Override
        public void onDfuCompleted(String deviceAddress) {
            EZLog.d("onDfuCompleted >>>>>>>>" + deviceAddress);
            retryTime = 0;
            // currentDFU moves forward before the head is removed, so it indexes the next file's
            // stage name when startNextFile runs.
            currentDFU++;
            if (dfuList.size() > 0) {
                dfuList.remove(0);
            }
            if (dfuList.size() > 0) {
                progressDialog.setProgress(0);
                // The 5-second gap lets the device restart before the next DFU run connects.
                handler.postDelayed(() -> startNextFile(), 5000);
            } else {
                progressDialog.setMessageText(getStringById(R.string.upload_completed));
                progressDialog.setProgress(100);
                handler.postDelayed(() -> {
                    // After the last file the synced-device key is removed, the dialog is marked
                    // complete, and background search and the notification are handled in
                    // finishDfuAndCancelNotification.
                    clearDeviceCache();
                    progressDialog.markCompleted();
                    finishDfuAndCancelNotification();
                }, 200);
            }
        }

        @Override
        public void onDfuAborted(String deviceAddress) {
        }
    }

    private final DfuProgressListener dfuProgressListenerAdapterV2 = new DfuProgressListenerAdapterV2();

    /**
     * Progress listener for the single-zip Nordic DFU path started by startDfuForFile. It has no
     * retry and ends the run on abort or error.
     */
    private class DfuProgressListenerAdapterV1 extends DfuProgressListenerAdapter {
        @Override
        public void onDeviceConnecting(String deviceAddress) {
            progressDialog.setMessageText(getStringById(R.string.status_connecting));
        }

        @Override
        public void onDeviceDisconnecting(String deviceAddress) {
            progressDialog.setMessageText(getStringById(R.string.status_disconnecting));
        }

        @Override
        public void onDfuProcessStarting(String deviceAddress) {
            progressDialog.setMessageText(getStringById(R.string.status_starting));
        }

        @Override
        public void onEnablingDfuMode(String deviceAddress) {
            progressDialog.setMessageText(getStringById(R.string.status_switching_to_dfu));
        }

        @Override
        public void onProgressChanged(String deviceAddress, int percent, float speed, float avgSpeed, int currentPart,
                                      int partsTotal) {
            progressDialog.setProgress(percent);
            progressDialog.setMessageText(getFormattedString(R.string.uploading_percentage, percent));
            progressDialog.setMessageText(partsTotal > 1
                    ? getFormattedString(R.string.status_uploading_part, "" + currentPart, "" + partsTotal)
                    : getStringById(R.string.status_uploading));
        }

        @Override
        public void onFirmwareValidating(String deviceAddress) {
            progressDialog.setMessageText(getStringById(R.string.status_validating));
        }

        @Override
        public void onDfuCompleted(String deviceAddress) {
            progressDialog.setMessageText(getStringById(R.string.upload_completed));
            progressDialog.setProgress(100);
            handler.postDelayed(() -> {
                progressDialog.markCompleted();
                clearDeviceCache();
                finishDfuAndCancelNotification();
            }, 200);
        }

        @Override
        public void onDfuAborted(String deviceAddress) {
            progressDialog.setMessageText(getStringById(R.string.status_aborted));
            handler.postDelayed(() -> {
                progressDialog.postFailure();
                finishDfuAndCancelNotification();
            }, 200);
        }

        @Override
        public void onError(String deviceAddress, int error, int errorType, String message) {
            handler.postDelayed(() -> {
                progressDialog.setMessageText(getStringById(R.string.upload_fail) + message);
                progressDialog.postFailure();
                finishDfuAndCancelNotification();
            }, 200);
        }
    }

    private final DfuProgressListener dfuProgressListener = new DfuProgressListenerAdapterV1();

    /**
     * Listener for the vendor file-transmission protocol used by family and 819 devices. Only
     * onFileStart and onFileProgress update the dialog.
     */
    private final FileTransmissionHelper.FileTransmissionListener mFileTransmissionListener = new FileTransmissionHelper.FileTransmissionListener() {
        @Override
        public void onTaskStart(int fileSize) {
            EZLog.d("OTAHelper FileTransmissionListenerHelper onFileTransmissionTaskStart fileSize:" + fileSize);
        }

        @Override
        public void onTaskEnd(boolean result) {
            EZLog.d("OTAHelper FileTransmissionListenerHelper onFileTransmissionTaskEnd result :" + result);
        }

        @Override
        public void onFileStart(int fileIndex) {
            EZLog.d("OTAHelper FileTransmissionListenerHelper onFileTransmissionStart fileIndex:" + fileIndex);
            // 818 devices keep their current title and message when a file starts.
            if (null != progressDialog && !EzonWatchUtils.is818Result(bLEDeviceScanResult)) {
                progressDialog.setTitleText(LibApplication.getResString(R.string.tips_upload_ota));
                progressDialog.setMessageText(LibApplication.formatString(R.string.currently_preparing, getStageName(fileIndex)));
            }
        }

        @Override
        public void onFileProgress(int fileIndex, int progress) {
            EZLog.d("OTAHelper FileTransmissionListenerHelper onFileTransmissionProgress fileIndex:"
                    + fileIndex + ", singleFileProgress :" + progress);
            if (null != progressDialog) {
                // each file gets an equal share of the total, except on these devices where the second file weighs 90%
                int sectionProgress = 100 / fileList.size();
                // For 819 devices file 1 gets 90 and every other file gets 5. For example,
                // fileIndex 1 at 50% gives 5 + 45 = 50.
                if (EzonWatchUtils.is819Result(bLEDeviceScanResult)) {
                    sectionProgress = fileIndex == 1 ? 90 : 5;
                }
                int baseProgress = 0;
                for (int i = 0; i < fileIndex; i++) {
                    if (EzonWatchUtils.is819Result(bLEDeviceScanResult)) {
                        baseProgress += (i == 1 ? 90 : 5);
                    } else {
                        baseProgress += 100 / fileList.size();
                    }
                }
                // The value is capped at 99 so that only the completion callback shows 100. For
                // example, an 819 device at fileIndex 2 and 100% would give 5+90+5 = 100, which
                // becomes 99.
                progress = Math.min(baseProgress + progress * sectionProgress / 100, 99);
                progressDialog.setProgress(progress);
                progressDialog.setMessageText(getFormattedString(R.string.uploading_percentage, progress));
                progressDialog.setMessageText(getStringById(R.string.status_uploading));
            }
        }

        @Override
        public void onFileEnd(int fileIndex, boolean result) {
            EZLog.d("OTAHelper FileTransmissionListenerHelper onFileTransmissionEnd fileIndex:"
                    + fileIndex + ", result :" + result);
        }
    };

    /**
     * Clamps the index to the last stage. With 3 stages, index 5 gives STAGES[2].
     */
    private String getStageName(int index) {
        return STAGES[Math.min(index, Math.max(0, STAGES.length - 1))];
    }

    /**
     * Starts the Nordic DFU service for one zip. A packet receipt notification comes every 8
     * packets, the service runs in the foreground with its own notification disabled, and the bond
     * is kept rather than restored.
     */
    private void performDfu(String filePath, String address, String deviceName) {
        EZLog.d("performDfu address:" + address + ",name :" + deviceName);
        DfuServiceInitiator starter = new DfuServiceInitiator(address)
                .setDeviceName(deviceName)
                .setPacketsReceiptNotificationsEnabled(true)
                .setPacketsReceiptNotificationsValue(8)
                .setForeground(true)
                .setRestoreBond(false)
                .setKeepBond(true);
        File file = new File(filePath);
        starter.setZip(Uri.fromFile(file), file.getAbsolutePath());
        starter.setDisableNotification(true).start(context, DfuService.class);
    }

    private void clearDeviceCache() {
        // The key is "type_uuid", matching the device identity checked in beginUpdate.
        BLEManagerProxy.getInstance().removeSyncedDeviceKey(deviceEntity.getType() + "_" + deviceEntity.getUuid());
    }

    private void setKeepScreenOn(boolean keepScreenOn) {
        // Posts to the main activity's keep-screen channel. true is sent when a transfer starts,
        // and false when the progress dialog is dismissed.
        LiveDataEventBus.getInstance().getTypedChannel("MainActivityKeepScreenEventChannel", Boolean.class).post(keepScreenOn);
    }

    private String getStringById(@StringRes int id) {
        return LibApplication.getApplication().getResources().getString(id);
    }

    /**
     * Resumes the background search stopped before the transfer and cancels notification id 283.
     * It runs after every success or failure.
     */
    private void finishDfuAndCancelNotification() {
        BLEManagerProxy.getInstance().startBackgroundSearch();
        NotificationManager notificationManager = (NotificationManager) LibApplication.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancel(283);
        }
    }

    /**
     * Device-DB and 819 zips are unpacked and driven by the JSON manifest inside them. Any other
     * device sends the whole zip in one DFU run.
     */
    private void beginDfuFlow(String fileName) {
        if (EzonWatchUtils.isInDeviceDb(deviceEntity.getType()) || EzonWatchUtils.is819Result(bLEDeviceScanResult)) {
            FileSaver.unzipAsync(fileName, ConstantValue.DIR_OTA_CACHES, new FileSaver.UnzipListener() {
                @Override
                public void onStart() {
                    if (progressDialog != null) {
                        progressDialog.setMessageText(LibApplication.getResString(R.string.start_unzip_file));
                    }
                }

                @Override
                public void onComplete(List<String> fileList) {
                    EZLog.d("releaseZIPFile >>onEnd fileList :" + fileList);
                    String json = "";
                    List<String> list = new ArrayList<>();
                    // Only the first .json file found is read as the manifest.
                    for (int i = 0; i < fileList.size(); i++) {
                        String filePath = fileList.get(i);

                        if (filePath.endsWith(".json")) {
                            json = FileSaver.readString(filePath);
                            break;
                        }
                    }

                    EZLog.d("NDFHelper", "json :" + json);
                    if (TextUtils.isEmpty(json)) {
                        if (null != progressDialog) {
                            progressDialog.postFailure(LibApplication.getResString(R.string.firmware_file_data_error));
                        }
                        return;
                    }

                    // 937 devices use a 10-entry manifest. Slots 0–4 are the normal file for each
                    // part and slots 5–9 are the alternative file. Only parts whose current and
                    // target versions differ are sent.
                    boolean needMerge = EzonWatchUtils.is937Type(deviceEntity.getType());
                    if (needMerge) {
                        try {
                            JSONArray jsonArray = new JSONArray(json);
                            int length = jsonArray.length();
                            if (length == 10) {
                                String[] currentVersionArr = currentVersion.split(",");
                                String[] targetVersionArr = targetVersion.split(",");
                                String[] altVersionArr = null;
                                if (!TextUtils.isEmpty(altVersion)) {
                                    altVersionArr = altVersion.split(",");
                                }
                                int dfuNum = length / 2;
                                // Example with current "1,2" and target "1,3": only part 1
                                // differs, so manifest[1] is used, or manifest[6] if altVersion's
                                // part 1 equals "3". A version list shorter than i skips part i.
                                for (int i = 0; i < dfuNum; i++) {
                                    if (currentVersionArr.length > i && targetVersionArr.length > i) {
                                        if (!currentVersionArr[i].equals(targetVersionArr[i])) {

                                            // the second half of the array holds the files used when the target matches the alternative version
                                            String file = "";
                                            if (null != altVersionArr && altVersionArr.length > i && targetVersionArr[i].equals(altVersionArr[i])) {
                                                file = jsonArray.getString(i + 5);
                                            }
                                            if (TextUtils.isEmpty(file)) {
                                                file = jsonArray.getString(i);
                                            }
                                            String lastPath = ConstantValue.DIR_OTA_CACHES + file;
                                            list.add(lastPath);
                                        }
                                    }
                                }
                            } else {
                                if (null != progressDialog) {
                                    progressDialog.postFailure(LibApplication.getResString(R.string.firmware_file_length_error));
                                }
                                return;
                            }
                        } catch (JSONException e) {
                            // On a JSON error the list keeps what was added so far and the flow
                            // continues with it.
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            JSONArray jsonArray = new JSONArray(json);
                            int length = jsonArray.length();
                            for (int i = 0; i < length; i++) {
                                String file = jsonArray.getString(i);
                                String lastPath = ConstantValue.DIR_OTA_CACHES + file;
                                list.add(lastPath);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    EZLog.d("NDFHelper", "otaFileList :" + list);
                    // The first listed file missing from disk stops the run with that path in the
                    // failure message.
                    for (int i = 0; i < list.size(); i++) {
                        String filePath = list.get(i);
                        boolean isExit = FileUtil.existPathFile(filePath);
                        if (isExit) {
                            EZLog.e("NDFHelper", "存在文件 :" + filePath);
                        } else {
                            EZLog.e("NDFHelper", "不存在文件 :" + filePath);
                            if (null != progressDialog) {
                                progressDialog.postFailure(LibApplication.formatString(R.string.firmware_file_not_exit, filePath));
                            }
                            return;
                        }
                    }

                    // Posted to the main thread because unzip callbacks may arrive off it. STAGES
                    // is switched here before any stage name is read.
                    handler.post(() -> {
                        if (progressDialog != null) {
                            progressDialog.setDetailText(LibApplication.getResString(R.string.ota_update_tip));
                            progressDialog.setMessageText(LibApplication.getResString(R.string.unzip_has_done));
                        }
                        if (EzonWatchUtils.is935FamilyType(deviceEntity.getType()) || EzonWatchUtils.is938FamilyType(deviceEntity.getType())) {
                            STAGES = STAGES_938;
                        }

                        onFilesReady(list);
                    });
                }

                @Override
                public void onError(String message) {
                    if (null != progressDialog) {
                        progressDialog.postFailure();
                        progressDialog.setMessageText(LibApplication.getResString(R.string.file_unzip_fail));
                    }
                }

                @Override
                public void onProgress(int progress) {
                    if (progressDialog != null) {
                        progressDialog.setMessageText(LibApplication.formatString(R.string.unzip_file_ing, progress));
                    }
                }
            });
        } else {
            startDfuForFile(fileName);
        }
    }

    /**
     * Picks the transfer path from the device kind. The shared fileList is refilled first because
     * progress and titles read it.
     */
    private void onFilesReady(List<String> fileList) {
        EZLog.d("OTAHelper fileList :" + fileList);
        BLEManagerProxy.getInstance().stopAutoSearch();
        mDevice = bLEDeviceScanResult.getDevice();
        OtaUpdater.this.fileList.clear();
        OtaUpdater.this.fileList.addAll(fileList);
        // Family devices use plain file transmission. 819 devices use the DFU variant of the
        // vendor protocol. All others go through queued Nordic DFU.
        if (EzonWatchUtils.isFamilyResult(bLEDeviceScanResult)) {
            startFileTransmission(fileList);
        } else if (EzonWatchUtils.is819Result(bLEDeviceScanResult)) {
            startSendFit829(fileList);
        } else {
            // Only the Nordic path checks for an empty list. The vendor paths get the list as it
            // is.
            if (fileList.isEmpty()) {
                if (progressDialog != null) {
                    progressDialog.postFailure(LibApplication.getResString(R.string.firmware_file_data_error));
                }
                finishDfuAndCancelNotification();
                return;
            }
            setKeepScreenOn(true);
            DfuServiceListenerHelper.registerProgressListener(LibApplication.getApplication(), dfuProgressListenerAdapterV2);
            startTransferDelayed();
        }
    }

    /**
     * Sends all files in one vendor DFU request. Progress is reported through
     * mFileTransmissionListener, and the final status comes through the request callback.
     */
    private void startSendFit829(List<String> fileList) {
        EZLog.d("OTAHelper start829FileTransmissionDfu........... ");
        BLEManagerProxy.getInstance().stopAutoSearch();
        ArrayList<String> list = new ArrayList<>(fileList);
        currentDFU = 0;
        if (null != progressDialog) {
            progressDialog.setTitleText(LibApplication.getResString(R.string.tips_upload_ota));
            progressDialog.setMessageText(LibApplication.formatString(R.string.currently_preparing, getStageName(currentDFU)));
        }
        setKeepScreenOn(true);
        FileTransmissionHelper.registerListener(LibApplication.getApplication(), mFileTransmissionListener);
        // The file at index 1 is tagged type 1 and every other file type 0. For example, 3 files
        // give [0, 1, 0].
        int[] types = new int[list.size()];
        for (int i = 0; i < list.size(); i++) {
            if (i == 1) {
                types[i] = 1;
            } else {
                types[i] = 0;
            }
        }

        BluetoothLERequestProxy.sendDfu(new ArrayListHolder(list, types), ((status, result) -> {
            EZLog.d("OTAHelper sendFit829FileTransmission........... status :" + status);
            // Status 0 completes the run. Any other status shows the result text and fails it.
            if (status == 0) {
                progressDialog.setMessageText(getStringById(R.string.upload_completed));
                progressDialog.setProgress(100);
                handler.postDelayed(() -> {
                    clearDeviceCache();
                    progressDialog.markCompleted();
                    finishDfuAndCancelNotification();
                }, 200);
            } else {
                if (null != progressDialog) {
                    progressDialog.setMessageText(getStringById(R.string.upload_fail) + " " + result);
                    progressDialog.postFailure();
                    finishDfuAndCancelNotification();
                }
            }
        }));
    }

    /**
     * Unpairs the device, then starts the queued Nordic DFU after a wait. 935 family devices are
     * reset first and given longer delays.
     */
    private void startTransferDelayed() {
        long afterDelay1 = 5000;
        long afterDelay2 = 3000;
        // For 935 family devices the unpairing happens inside the reset callback. They get a
        // waiting message at 2 s, the start message at 8 s and the transfer at 10 s. Other devices
        // get the start message at 3 s and the transfer at 5 s.
        if (EzonWatchUtils.is935FamilyResult(BLEManagerProxy.getInstance().getConnectedDevice())) {
            BluetoothLERequestProxy.resetDevice((status, result) -> {
                if (BleUtils.isDeviceBonded(mDevice)) {
                    BleUtils.unpairDevice(mDevice);
                }
            });
            afterDelay1 = 10000;
            afterDelay2 = 8000;
            handler.postDelayed(() -> {
                if (null != progressDialog) {
                    progressDialog.setMessageText(LibApplication.getResString(R.string.text_waiting_ota));
                }
            }, 2000);
        } else {
            if (BleUtils.isDeviceBonded(mDevice)) {
                BleUtils.unpairDevice(mDevice);
            }
        }

        handler.postDelayed(() -> {
            if (null != progressDialog) {
                progressDialog.setMessageText(LibApplication.getResString(R.string.update_too_start));
            }
        }, afterDelay2);

        handler.postDelayed(() -> {
            // Sends the whole prepared fileList, starting from stage 0.
            setFilesAndStart(0, fileList);
        }, afterDelay1);
    }

    /**
     * Sends every file with type 0 in one vendor transmission request. It registers the per-file
     * progress listener first so that progress reaches the dialog.
     */
    private void startFileTransmission(List<String> fileList) {
        EZLog.d("OTAHelper startFileTransmissionDfu");
        ArrayList<String> list = new ArrayList<>(fileList);
        currentDFU = 0;
        if (null != progressDialog) {
            progressDialog.setTitleText(LibApplication.getResString(R.string.tips_upload_ota));
            progressDialog.setMessageText(LibApplication.formatString(R.string.currently_preparing, getStageName(currentDFU)));
        }
        setKeepScreenOn(true);
        FileTransmissionHelper.registerListener(LibApplication.getApplication(), mFileTransmissionListener);
        int[] types = new int[list.size()];
        for (int i = 0; i < list.size(); i++) {
            types[i] = 0;
        }

        BluetoothLERequestProxy.sendFileTransmission(new ArrayListHolder(list, types), ((status, result) -> {
            if (status == 0) {
                progressDialog.setMessageText(getStringById(R.string.upload_completed));
                progressDialog.setProgress(100);
                handler.postDelayed(() -> {
                    clearDeviceCache();
                    progressDialog.markCompleted();
                    finishDfuAndCancelNotification();
                }, 200);
            } else {
                if (null != progressDialog) {
                    progressDialog.setMessageText(getStringById(R.string.upload_fail));
                    progressDialog.postFailure();
                    finishDfuAndCancelNotification();
                }
            }
        }));
    }

    /**
     * Sends the downloaded zip as it is with one DFU run, registering the V1 listener. Heart-rate
     * armbands wait longer: the start message appears at 4 s and the DFU at 5 s, instead of both
     * at 1 s.
     */
    private void startDfuForFile(String filePath) {
        BLEManagerProxy.getInstance().stopAutoSearch();
        long afterDelay1 = 1000;
        long afterDelay2 = 1000;
        DfuServiceListenerHelper.registerProgressListener(LibApplication.getApplication(), dfuProgressListener);
        if (EzonWatchUtils.isHrArmbandType(deviceEntity.getType())) {
            afterDelay1 = 4000;
            afterDelay2 = 5000;
            handler.postDelayed(() -> {
                if (null != progressDialog) {
                    progressDialog.setMessageText(LibApplication.getResString(R.string.text_waiting_ota));
                }
            }, 1000);
        }

        handler.postDelayed(() -> {
            if (null != progressDialog) {
                progressDialog.setMessageText(LibApplication.getResString(R.string.update_too_start));
            }
        }, afterDelay1);

        // The device is unpaired right away, before the delayed DFU start.
        BleUtils.unpairDevice(mDevice);
        handler.postDelayed(() -> performDfu(filePath, mDevice.getAddress(), mDevice.getName()), afterDelay2);
    }

    /**
     * Copies the list into the queue and sets the stage index. The queue must be non-empty because
     * startNextFile reads index 0.
     */
    private void setFilesAndStart(int index, List<String> list) {
        dfuList.clear();
        dfuList.addAll(list);
        currentDFU = index;
        startNextFile();
    }

    /**
     * Sends the head of dfuList. It is also used for retries, because the head is only removed on
     * completion.
     */
    private void startNextFile() {
        hasUpToTop = false;
        int dfuNumber = currentDFU + 1;
        String filePath = dfuList.get(0);
        String mAddress = mDevice.getAddress();
        String mName = mDevice.getName();
        EZLog.d("NDFHelper >>>>>>>>>>" + "filePath:" + filePath + ",address:" + mAddress + ",deviceName:" + mName);
        if (progressDialog != null) {
            // The title shows the stage name, the 1-based file number and the total planned files.
            // For example, currentDFU 1 with 3 files gives the stage 1 name and "2" of "3".
            progressDialog.setTitleText(LibApplication.formatString(R.string.ota_num_info, getStageName(currentDFU), dfuNumber, fileList.size()));
            progressDialog.setMessageText(LibApplication.formatString(R.string.currently_preparing, getStageName(currentDFU)));
        }
        performDfu(filePath, mAddress, mName);
    }

    /**
     * Unlike checkBatteryThenStart, this blocks the update when the battery read fails, showing a
     * separate tip. A successful read of 30 or more starts the download.
     */
    private void checkBatteryAndStart() {
        BLEManagerProxy.getInstance().readBatteryValue(bLEDeviceScanResult, ((state, result, battery) -> {
            EZLog.d("UserCenterActivity", "readBatteryVersion state:" + state + ",battery:" + battery);
            String tip;
            if (state == 0) {
                if (NumberUtils.getInt(battery) < 30) {
                    tip = LibApplication.formatString(R.string.tip_battery_info, 30, 30);
                } else {
                    showProgressAndDownload();
                    return;
                }
            } else {
                tip = LibApplication.getResString(R.string.tip_battery_info1);
            }
            showMessage(tip);
        }));
    }
}
