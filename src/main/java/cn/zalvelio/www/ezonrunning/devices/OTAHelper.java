/*
 * Walks the user through a firmware update of the last connected watch: a confirmation dialog,
 * then a progress dialog while the update archive is downloaded and sent to the watch with the
 * no.nordicsemi DFU library. readyDFU opens the confirmation, and accepting it calls
 * showDFUDialog, which starts downloadFile. A successful download hands the saved path to start().
 * start() registers mDfuProgressListener, unpairs the watch and launches DfuService through
 * pperformDfu. The listener then mirrors each DFU stage in mProgressDialog and, on completion,
 * abort or error, re-pairs the watch and resumes background search; dismissing the progress dialog
 * unregisters it.
 */
package cn.zalvelio.www.ezonrunning.devices;

import android.app.NotificationManager;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Handler;
import android.widget.Toast;

import cn.zalvelio.www.ble.device.BleUtils;
import cn.zalvelio.www.ble.device.EzonWatchUtils;
import cn.zalvelio.www.database.entity.DeviceEntity;
import cn.zalvelio.www.ezonrunning.R;
import com.cyrorio.lib.base.utils.ConstantValue;
import cn.zalvelio.www.ezonrunning.dfu.DfuService;
import cn.zalvelio.www.ezonrunning.dialog.ActionListener;
import cn.zalvelio.www.ezonrunning.dialog.MessageDialog;
import cn.zalvelio.www.ezonrunning.dialog.ProgressDialog;
import cn.zalvelio.www.http.Interfacefactory;
import cn.zalvelio.www.http.OnRequestCallback;
import cn.zalvelio.www.http.utils.FileSaver;

import com.cyrorio.lib.base.utils.EZLog;
import com.cyrorio.lib.base.widget.TitleToast;

import java.io.File;
import java.util.List;

import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuProgressListenerAdapter;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

public class OTAHelper {

    /**
     * Set while the confirmation dialog is open, so repeated readyDFU calls do not stack dialogs;
     * both dialog actions clear it.
     */
    private boolean isReady = false;
    private String newVer;
    /**
     * otaVer is shown as the current version and also forms the cached archive name; newVer is
     * used only in the dialog text.
     */
    private String otaVer;
    private Context context;
    private Handler mHandler;
    private ProgressDialog mProgressDialog;
    private DeviceEntity deviceEntity;
    /**
     * Set by start() from BLEManagerProxy's last connected device and reused by the DFU callbacks
     * to bond with that watch again.
     */
    private BluetoothDevice device;

    public OTAHelper(Context context, DeviceEntity deviceEntity, String newVer, String otaVer) {
        this.context = context;
        this.deviceEntity = deviceEntity;
        this.otaVer = otaVer;
        this.newVer = newVer;
        // Bound to the main looper, so the delayed work posted from mDfuProgressListener runs on
        // the main thread whatever thread posts it.
        mHandler = new Handler(context.getMainLooper());
    }

    private Resources getResources() {
        return context.getResources();
    }

    /**
     * The dialog asks whether to upgrade from version otaVer to newVer. Only accepting it starts
     * the download, and a call made while the dialog is already showing does nothing.
     */
    public void readyDFU() {
        if (!isReady) {
            isReady = true;
            MessageDialog messageDialog = new MessageDialog(context);
            messageDialog.setOkText("升级");
            messageDialog.setTitle("升级固件");
            messageDialog.setMessage("当前版本为V" + otaVer + "\n升级设备到固件V" + newVer + "?");
            messageDialog.setCancelableAndOutside(true);
            messageDialog.setListener(new ActionListener() {
                @Override
                public void onEnter() {
                    isReady = false;
                    showDFUDialog();
                }

                @Override
                public void onCancel() {
                    isReady = false;
                }
            });
            messageDialog.show();
        }
    }


    private void downloadFile() {
        // The archive path is the OTA cache directory plus device type, an underscore, otaVer and
        // .zip; for type T and otaVer 1.2 it ends in T_1.2.zip.
        final String fileName = ConstantValue.DIR_OTA_CACHES + deviceEntity.getType() + "_" + otaVer + ".zip";
        Interfacefactory.downloadOTAFile(context, fileName, deviceEntity.getType_id(), new OnRequestCallback<String>() {
            @Override
            public void onResult(int errorCode, String errorMsg, String result) {
                // Zero means the file was saved at fileName, which goes straight to start(); any
                // other code puts the progress dialog into its failure state with a
                // download-failed message.
                if (errorCode == 0) {
                    start(fileName);
                } else {
                    if (mProgressDialog != null) {
                        mProgressDialog.postFailure();
                        mProgressDialog.setMessageText("文件下载失败");
                    }
                }

            }
        });
    }

    private void checkDfuMode(String resule) {
        if (EzonWatchUtils.isInDeviceDb(deviceEntity.getType())) {
            FileSaver.releaseZIPFile(resule, ConstantValue.DIR_OTA_CACHES, new FileSaver.OnZipReleaseListener() {
                @Override
                public void onStarted() {
                    if (mProgressDialog != null) {
                        mProgressDialog.setMessageText("开始解压文件");
                    }
                }

                @Override
                public void onProgress(int progress) {
                    if (mProgressDialog != null) {
                        mProgressDialog.setMessageText("解压文件" + progress + "%");
                    }
                }

                @Override
                public void onEnd(final List<String> file) {
                    EZLog.d("releaseZIPFile >>onEnd fileList :" + file);

                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mProgressDialog != null) {
                                mProgressDialog.setMessageText("解压已完成");
                            }
                            startLocalDFU(file);
                        }
                    });

                }

                @Override
                public void onError() {
                    if (mProgressDialog != null) {
                        mProgressDialog.postFailure();
                        mProgressDialog.setMessageText("文件解压失败");
                    }
                }
            });
        } else {
            start(resule);
        }

    }

    private void showDFUDialog() {
        mProgressDialog = new ProgressDialog(context);
        // The DFU progress listener is registered later, in start(). Unregistering it on dismissal
        // stops callbacks into a dialog that is no longer shown.
        mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                DfuServiceListenerHelper.unregisterProgressListener(context, mDfuProgressListener);
            }
        });
        mProgressDialog.show();
        mProgressDialog.setMessageText("下载文件");
        // The dialog is created and shown before the download starts, so mProgressDialog is
        // already set when the download callback or the DFU listener uses it.
        downloadFile();
    }

    private void startLocalDFU(List<String> fileList) {
        BLEManagerProxy.getInstance().stopSearch();
        device = BLEManagerProxy.getInstance().getLastConnectDevice().getDevice();
        BleUtils.unpairDevice(device);
    }

    /**
     * Callers must already have shown the progress dialog, because the listener registered here
     * writes to mProgressDialog without null checks. Search is stopped and the watch unpaired
     * before DFU begins; the DFU callbacks later call createBond on the same device.
     */
    private void start(String path) {
        //开始dfu升级
        BLEManagerProxy.getInstance().stopSearch();
        DfuServiceListenerHelper.registerProgressListener(context, mDfuProgressListener);

        // If getLastConnectDevice() returns null, this line throws a NullPointerException, because
        // getDevice() is called on the result directly.
        device = BLEManagerProxy.getInstance().getLastConnectDevice().getDevice();
        BleUtils.unpairDevice(device);

        pperformDfu(path, device.getAddress(), device.getName());
    }

    private void pperformDfu(String path, String address, String name) {
        // setKeepBond(false) tells the DFU library not to keep the bond, consistent with the
        // unpair done in start().
        final DfuServiceInitiator starter = new DfuServiceInitiator(address)
                .setDeviceName(name)
                .setKeepBond(false);

        File file = new File(path);
        final Uri fileStreamUri = Uri.fromFile(file);
        final String filePath = file.getAbsolutePath();
        starter.setZip(fileStreamUri, filePath);
        // The DFU service's own notification is turned off, so progress appears only in
        // mProgressDialog.
        starter.setDisableNotification(true);
        starter.start(context, DfuService.class);
    }

    private final DfuProgressListener mDfuProgressListener = new DfuProgressListenerAdapter() {
        @Override
        public void onDeviceConnecting(String deviceAddress) {
            mProgressDialog.setMessageText(getResources().getString(R.string.status_connecting));
        }

        @Override
        public void onDfuProcessStarting(String deviceAddress) {
            mProgressDialog.setMessageText(getResources().getString(R.string.status_starting));
        }


        @Override
        public void onEnablingDfuMode(String deviceAddress) {
            mProgressDialog.setMessageText(getResources().getString(R.string.status_switching_to_dfu));
        }

        @Override
        public void onProgressChanged(final String deviceAddress, final int percent, final float speed, final float avgSpeed, final int currentPart, final int partsTotal) {
            mProgressDialog.setProgress(percent);
            mProgressDialog.setMessageText(getResources().getString(R.string.uploading_percentage, percent));

            // The percentage text set just above is replaced at once by the part or uploading
            // message; the percent stays visible only through setProgress. With partsTotal 2 and
            // currentPart 1, the part message is filled with "1" and "2".
            if (partsTotal > 1) {
                mProgressDialog.setMessageText(getResources().getString(R.string.status_uploading_part, currentPart + "", partsTotal + ""));
            } else {
                mProgressDialog.setMessageText(getResources().getString(R.string.status_uploading));
            }
        }

        @Override
        public void onFirmwareValidating(String deviceAddress) {
            mProgressDialog.setMessageText(getResources().getString(R.string.status_validating));
        }

        @Override
        public void onDeviceDisconnecting(String deviceAddress) {
            mProgressDialog.setMessageText(getResources().getString(R.string.status_disconnecting));
        }

        @Override
        public void onDfuCompleted(String deviceAddress) {
            mProgressDialog.setMessageText(getResources().getString(R.string.status_completed));
            mProgressDialog.setProgress(100);
            // After 200 ms on the main looper, the unpaired watch is bonded again, the dialog is
            // marked done, background search restarts and notification 283 is cancelled. The abort
            // and error paths below end with the same steps, except for the dialog state and the
            // toast.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    device.createBond();
                    mProgressDialog.markCompleted();
                    TitleToast.makeText(context, getResources().getString(R.string.upload_completed), Toast.LENGTH_SHORT).show();
                    BLEManagerProxy.getInstance().startBackgroundSearch();
                    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.cancel(283);
                }
            }, 200);
        }

        @Override
        public void onDfuAborted(String deviceAddress) {
            // Abort leaves the dialog in its failure state and shows the cancel toast after the
            // same 200 ms delay.
            mProgressDialog.setMessageText(getResources().getString(R.string.status_aborted));
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    device.createBond();
                    mProgressDialog.postFailure();

                    TitleToast.makeText(context, getResources().getString(R.string.upload_canceled), Toast.LENGTH_SHORT).show();
                    BLEManagerProxy.getInstance().startBackgroundSearch();
                    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.cancel(283);
                }
            }, 200);
        }

        @Override
        public void onError(final String deviceAddress, final int error, final int errorType, final String message) {

            // Here the toast appears at once and includes the library's message text; re-pairing
            // and cleanup still wait 200 ms.
            TitleToast.makeText(context, getResources().getString(R.string.upload_fail) + message, Toast.LENGTH_SHORT).show();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    device.createBond();
                    mProgressDialog.postFailure();
                    BLEManagerProxy.getInstance().startBackgroundSearch();
                    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.cancel(283);
                }
            }, 200);


        }
    };

}
