/*
 * Abstract update task layer that locates the target device by BLE scanning and chooses which
 * image file to send next. The constructor calls initialize, which gets the Bluetooth adapter and
 * creates a ScannerPresenter wired to the inner ScanCallback. findRemoteDevice and scanOtaDevice
 * set processState, clear errorCode and deviceFound, start the scan and then block on scanLock.
 * The callback hands each result to onDeviceFound, which matches it according to that state, stops
 * the scan and wakes the waiter. loadImageFiles builds an ImageLoadRequest from the config, stores
 * the loaded list and calls selectCurrentImage, which sets the current and next image from the
 * progress indexes.
 */
package com.realsil.sdk.dfu.imageload;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import base.sdk.core.logger.util.Logger;
import com.realsil.sdk.core.bluetooth.BluetoothUtils;
import com.realsil.sdk.core.bluetooth.scanner.ScanRecord;
import com.realsil.sdk.core.bluetooth.scanner.ScanResult;
import com.realsil.sdk.core.bluetooth.scanner.ScannerCallback;
import com.realsil.sdk.core.bluetooth.scanner.ScannerParams;
import com.realsil.sdk.core.bluetooth.scanner.ScannerPresenter;
import com.realsil.sdk.core.utility.HexUtils;
import com.realsil.sdk.dfu.DfuException;
import com.realsil.sdk.dfu.image.ImageFile;
import com.realsil.sdk.dfu.image.ImageFileLoader;
import com.realsil.sdk.dfu.image.ImageLoadRequest;
import com.realsil.sdk.dfu.internal.callback.DfuCallback;
import com.realsil.sdk.dfu.model.DfuConfig;
import com.realsil.sdk.dfu.model.OtaDeviceInfo;
import com.realsil.sdk.dfu.utils.DfuFileUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class ScanningDfuTask extends DfuTask {
    public BluetoothManager bluetoothManager;

    public BluetoothAdapter bluetoothAdapter;
    public ScannerPresenter scannerPresenter;
    public ScanCallback scanCallback;

    /**
     * Volatile because the scan callback reads it on another thread; once stopLeScan clears it,
     * results still arriving are dropped before reaching onDeviceFound.
     */
    public volatile boolean scanning;
    /**
     * Monitor for the scan wait: the finder methods wait on it and onDeviceFound sets deviceFound
     * and calls notifyAll while holding it.
     */
    public final Object scanLock = new Object();
    public volatile boolean deviceFound = false;

    /**
     * Sized to the image count only when loading starts at file index 0; selectCurrentImage looks
     * image ids up in it through DfuFileUtils.indexOf and skips any id it finds.
     */
    public int[] alreadyOtaImageIds;

    public ScanningDfuTask(Context context, DfuConfig config, DfuCallback listener) {
        super(context, config, listener);

        // Runs during construction, so the manager, adapter and scanner presenter exist before any
        // scan is started.
        initialize();
    }

    /**
     * connection change callback
     */
    public void onConnectionStateChanged(BluetoothDevice device, int connectionState) {
        // targetAddress stays null until onDeviceFound matches a device, so connection events that
        // arrive before a match, or from other devices, are ignored.
        if (null != device && null != targetAddress && targetAddress.equals(device.getAddress())) {
            if (connectionState == BluetoothProfile.STATE_CONNECTED) {
                handleConnected();
            }
        }
    }

    public void onDeviceFound(ScanResult result) {
        BluetoothDevice device = result.getDevice();

        // Parsing may yield null; only the branches that read manufacturer data check for it.
        ScanRecord specScanRecord = ScanRecord.parseFromBytes(result.getScanRecord());

        boolean isMatchTarget = false;
        // scanning for the OTA image device
        if (processState == 519) {
            if (null == specScanRecord) {
                Logger.warn("ignore , specScanRecord is null");
                return;
            }

            if (debug) {
                Logger.verbose(specScanRecord.toString());
            }
            // In state 519 the advertiser is matched by the manufacturer-specific data stored
            // under the configured manufacturer id, not by its own address.
            byte[] manufacturerSpecificData = specScanRecord.getManufacturerSpecificData(getDfuConfig().getManufacturerId());
            if (null == manufacturerSpecificData) {
                Logger.warn("no match manufacture data found");
                return;
            }

            if (debug) {
                Logger.verbose("manufacturerSpecificData=" + HexUtils.toHexString(manufacturerSpecificData));
            }

            // For these icType values the raw bytes must equal the device MAC byte for byte, so
            // any length difference fails the match; other types turn the bytes into an address
            // string and compare it with deviceAddress.
            if (getDeviceInfo().icType == 5 ||
                    getDeviceInfo().icType == 9 ||
                    getDeviceInfo().icType == 4 ||
                    getDeviceInfo().icType == 6 ||
                    getDeviceInfo().icType == 7 ||
                    getDeviceInfo().icType == 8) {

                Logger.debug(debug, "deviceMac= " + HexUtils.formatBytes(getDeviceInfo().getDeviceMac()));

                if (Arrays.equals(manufacturerSpecificData, getDeviceInfo().getDeviceMac())) {
                    isMatchTarget = true;
                }
            } else {
                String manufacturerAddr = BluetoothUtils.bytesToAddress(manufacturerSpecificData);

                Logger.debug(debug, "manufacturerAddr= " + manufacturerAddr + ", mDeviceAddress= " + deviceAddress);

                // bytesToAddress may return null; the null check keeps that from counting as a
                // match.
                if (manufacturerAddr != null && manufacturerAddr.equals(deviceAddress)) {
                    isMatchTarget = true;
                }
            }
        } else if (processState == 515) {
            // With otaMode 18 the match relies only on the manufacturer data decoding to the fixed
            // address below; in other modes the advertiser's own address must equal deviceAddress.
            if (otaMode == 18) {
                if (null == specScanRecord) {
                    Logger.warn("ignore , specScanRecord is null");
                    return;
                }

                if (debug) {
                    Logger.verbose(specScanRecord.toString());
                }
                byte[] manufacturerSpecificData = specScanRecord.getManufacturerSpecificData(getDfuConfig().getManufacturerId());

                if (null == manufacturerSpecificData) {
                    // Unlike state 519, this case returns without logging.
                    return;
                }

                Logger.debug(debug, "manufacturerSpecificData=" + HexUtils.toHexString(manufacturerSpecificData));

                String manufacturerAddr = BluetoothUtils.bytesToAddress(manufacturerSpecificData);

                Logger.debug(debug, "manufacturerAddr= " + manufacturerAddr + ", mDeviceAddress= " + deviceAddress);

                if ("00:E0:12:34:77:88".equals(manufacturerAddr)) {
                    isMatchTarget = true;
                }
            } else if (deviceAddress != null && deviceAddress.equals(device.getAddress())) {
                isMatchTarget = true;
            }
        } else {
            // Results in any other state are dropped, so a late result cannot overwrite
            // targetAddress after scanning has ended.
            Logger.verbose("ignore process state: " + processState);

            return;
        }

        if (isMatchTarget) {
            // The matched name and address are stored; onConnectionStateChanged later compares
            // connection events against targetAddress.
            deviceName = result.getDeviceName();
            targetAddress = device.getAddress();

            Logger.info(debug, "find target device: name=" + deviceName
                    + " addr=" + targetAddress);

            // The scan stops before the waiter is woken so that no later result can replace the
            // chosen target; clearing scanning also makes the callback drop results already
            // queued.
            stopLeScan();
            synchronized (scanLock) {
                deviceFound = true;
                scanLock.notifyAll();
            }
        }
    }

    /**
     * Waits up to 31000 ms for a match. On a match it returns normally; an interrupt becomes 259,
     * a timeout 265, and any other non-zero errorCode set meanwhile is thrown as is.
     */
    public void findRemoteDevice(ScannerParams scannerParams) throws DfuException {
        if (aborted) {
            throw new DfuException("user aborted", 4128);
        }
        // The state must be set before the scan starts, because onDeviceFound picks its matching
        // rule from processState.
        setState(515);

        errorCode = 0;
        // Cleared before the scan starts so that a match from an earlier scan cannot end this
        // wait.
        deviceFound = false;
        startLeScan(scannerParams);

        try {
            synchronized (scanLock) {
                // Checked under the lock: if a match arrived between startLeScan and here, its
                // notifyAll has already fired and waiting would last the full timeout. A single
                // wait is used, so any wakeup without a match is reported as not found.
                if (errorCode == 0 && !deviceFound) { // Waiting for the devices scan timed out
                    scanLock.wait(31000L);
                }
            }
        } catch (final InterruptedException e) {
            Logger.exception("findRemoteDevice interrupted, e = " + e.toString());
            errorCode = 259;
        }

        // check whether an error has occurred
        if (errorCode == 0 && !deviceFound) { // case when the device has not been found during the scan time
            Logger.error("didn't find the remote device");
            errorCode = 265;
        }
        if (errorCode != 0) {
            throw new DfuException("Error while scan remote device", errorCode);
        }
    }

    /**
     * Same sequence as findRemoteDevice, but in state 519 and with a timeout chosen by the caller.
     */
    public void scanOtaDevice(ScannerParams scannerParams, long timeout) throws DfuException {
        if (aborted) {
            throw new DfuException("user aborted", 4128);
        }

        setState(519);

        errorCode = 0;
        deviceFound = false;

        startLeScan(scannerParams);

        try {
            synchronized (scanLock) {
                if (errorCode == 0 && !deviceFound) { // Waiting for the devices scan timed out
                    // Under Object.wait, a timeout of 0 means waiting until notified or
                    // interrupted.
                    scanLock.wait(timeout);
                }
            }
        } catch (final InterruptedException e) {
            Logger.error("scanLeDevice interrupted, e = " + e.toString());
            errorCode = 259;
        }

        // check whether an error has occurred
        if (errorCode == 0 && !deviceFound) { // case when the device has not been found during the scan time
            Logger.error("didn't find the special device");
            errorCode = 265;
        }

        if (errorCode != 0) {
            throw new DfuException("Error while scan remote ota device", errorCode);
        }

    }

    /**
     * Returns BOND_NONE when there is no adapter or when getRemoteDevice returns null for an
     * invalid address.
     */
    public int getBondState(String address) {
        if (bluetoothAdapter == null) {
            return BluetoothDevice.BOND_NONE;
        }

        int state = BluetoothDevice.BOND_NONE;
        BluetoothDevice device = getRemoteDevice(address);
        if (device != null) {
            state = device.getBondState();
        }
        return state;
    }

    /**
     * One ScanCallback is kept and reused, while every call builds a new presenter and starts it.
     */
    public final void createScannerPresenter(ScannerParams scannerParams) {
        if (scanCallback == null) {
            scanCallback = new ScanCallback();
        }
        scannerPresenter = new ScannerPresenter(context, scannerParams, scanCallback);
        scannerPresenter.start();
    }

    public BluetoothDevice getRemoteDevice(String address) {
        BluetoothDevice device = null;
        try {
            // BluetoothAdapter.getRemoteDevice throws IllegalArgumentException for a malformed
            // address; the catch turns this into a null return.
            device = bluetoothAdapter.getRemoteDevice(address);
        } catch (Exception e) {
            Logger.exception(e.toString());
        }
        return device;
    }

    public boolean startLeScan(ScannerParams scannerParams) {
        Logger.trace(debug, "start le scan");
        // Set before scanning is enabled so that the callback accepts the first results. An
        // existing presenter only receives the new params rather than being rebuilt.
        scanning = true;
        if (null == scannerPresenter) {
            createScannerPresenter(scannerParams);
        } else {
            scannerPresenter.setParams(scannerParams);
        }

        return scannerPresenter.setScanEnabled(true);
    }

    /**
     * Waits at most 60 s on remoteLock if remoteBusy is set, then returns whether it was notified,
     * timed out or interrupted, without checking remoteBusy again.
     */
    public void waitForRemoteIdle() {
        synchronized (remoteLock) {
            if (remoteBusy) {
                Logger.warn("Remote busy now, just wait!");
                try {
                    remoteLock.wait(60 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Logger.debug(debug, "Remote idle now, just go!");
            }
        }
    }

    public boolean isNotAborted() {
        return !aborted;
    }

    /**
     * initialize passes this value to the scanner presenter; here it is null.
     */
    public ScannerParams getScannerParams() {
        return null;
    }

    /**
     * Takes the file index from progress and resets it to 0 when it is out of range, e.g. next
     * index 3 with maxFileCount 3 selects file 0.
     */
    public void selectCurrentImage() {
        final int maxFileCount = getProgress().getMaxFileCount();
        int fileIndex = getProgress().getNextFileIndex();

        if (fileIndex < 0 || fileIndex >= maxFileCount) {
            Logger.warn("invalid FileIndex: " + fileIndex + ", reset to 0");
            fileIndex = 0;
        }

        getProgress().setCurrentFileIndex(fileIndex);

        // In mode 18 the list is searched for the first image whose id equals the device's no-temp
        // image id and is not yet in alreadyOtaImageIds; no next image is ever set.
        if (otaMode == 18) {
            for (ImageFile imageFile : imageFiles) {

                if (DfuFileUtils.indexOf(alreadyOtaImageIds, imageFile.getImageId()) >= 0) {
                    Logger.warn(String.format("ignore 0x%04X, alreay ota", imageFile.getImageId()));
                    continue;
                }

                if (imageFile.getImageId() == getDeviceInfo().getNoTempImageId()) {
                    Logger.warn(String.format("find NoTempImageId: 0x%04X",
                            imageFile.getImageId()));
                    currentImageFile = imageFile;
                    break;
                }
            }

            if (currentImageFile != null) {
                Logger.trace(debug, String.format("mCurBinInputStream's binId=0x%04X",
                        currentImageFile.getBinId()));

                // Progress is reset to the chosen image's id, size and version, together with the
                // throughput flag from the config.
                getProgress().initialize(currentImageFile.getImageId(), currentImageFile.getImageSize(),
                        currentImageFile.getImageVersion(), getDfuConfig().isThroughputEnabled());
            } else {
                Logger.error("mCurBinInputStream == null");
            }

            nextImageFile = null;
        } else {
            // Otherwise images go in list order: with two files, index 0 sets next to file 1, and
            // index 1 leaves next null.
            currentImageFile = imageFiles.get(fileIndex);

            if (currentImageFile != null) {
                Logger.trace(debug, String.format("mCurBinInputStream's binId=0x%04X",
                        currentImageFile.getBinId()));
                getProgress().initialize(currentImageFile.getImageId(), currentImageFile.getImageSize(),
                        currentImageFile.getImageVersion(), getDfuConfig().isThroughputEnabled());
            } else {
                Logger.error("mCurBinInputStream == null");
            }

            final int nextFileIndex = fileIndex + 1;
            if (nextFileIndex < maxFileCount) {
                nextImageFile = imageFiles.get(nextFileIndex);
            } else {
                nextImageFile = null;
            }
        }
    }

    /**
     * parser image file
     */
    public void loadImageFiles() throws DfuException {
        // The current image is verified before the list is reloaded and replaced.
        verifyImage(currentImageFile);

        ImageLoadRequest.Builder builder = new ImageLoadRequest.Builder();
        builder.setPrimaryIcType(getDfuConfig().getPrimaryIcType());
        builder.setFileLocation(getDfuConfig().getFileLocation());
        builder.setFileType(fileType);
        builder.setFileSuffix(getDfuConfig().getFileSuffix());
        builder.setContext(context);
        builder.setImageType(imageType);
        builder.setDeviceInfo(getDeviceInfo());
        builder.setIcCheckEnabled(getDfuConfig().isIcCheckEnabled());
        builder.setSectionSizeCheckEnabled(getDfuConfig().isSectionSizeCheckEnabled());
        builder.setVersionCheckEnabled(getDfuConfig().isVersionCheckEnabled());

        // in this mode only the image matching the no-temp image id is kept
        if (otaMode == 18) {
            // Keeps at most one image, the first whose id equals the no-temp image id.
            imageFiles = new ArrayList<>();
            List<ImageFile> imageFileList = ImageFileLoader.load(builder.build());
            if (imageFileList != null && imageFileList.size() > 0) {
                for (ImageFile imageFile : imageFileList) {
                    Logger.trace(debug, String.format("0x%04X, 0x%04X", imageFile.getImageId(),
                            getDeviceInfo().getNoTempImageId()));
                    if (imageFile.getImageId() == getDeviceInfo().getNoTempImageId()) {
                        imageFiles.add(imageFile);
                        break;
                    }
                }
            }
        } else {
            imageFiles = ImageFileLoader.load(builder.build());
        }

        // A null or empty result in either mode fails with 4097.
        if (imageFiles == null || imageFiles.size() <= 0) {
            Logger.error("pendingImageInputStreams == null || pendingImageInputStreams.size() <= 0");
            throw new DfuException("laod image file error",
                    4097);
        }

        // Only a load starting at the first file resets the skip list; loads for later files keep
        // the ids recorded so far.
        if (getProgress().getNextFileIndex() == 0) {
            alreadyOtaImageIds = new int[imageFiles.size()];
        }

        // Set before selectCurrentImage, which checks the file index against this count.
        getProgress().setMaxFileCount(imageFiles.size());
        Logger.verbose(getProgress().toString());

        selectCurrentImage();
    }

    public boolean stopLeScan() {
        // Cleared first so the callback drops any results delivered while the presenter is
        // stopping; the method always returns true.
        scanning = false;

        if (null != scannerPresenter) {
            scannerPresenter.setScanEnabled(false);
        }

        return true;
    }

    @Override
    public void initialize() {
        super.initialize();

        // A new OtaDeviceInfo is built from the config each time initialize runs.
        deviceInfo = new OtaDeviceInfo(config, 2);

        if (bluetoothManager == null) {
            bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager == null) {
                Logger.error("Unable to initialize BluetoothManager.");
                // An early return here or below leaves scannerPresenter null; startLeScan then
                // creates it on first use.
                return;
            }
        }

        bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter == null) {
            Logger.error("Unable to obtain a BluetoothAdapter.");
            return;
        }

        createScannerPresenter(getScannerParams());
    }

    @Override
    public int validateParams() {
        // Errors from the base checks are returned first. An address that fails
        // checkBluetoothAddress gives 4112, and the address itself is logged only in debug mode.
        int errorCode = super.validateParams();
        if (errorCode != 0) {
            return errorCode;
        }

        if (!BluetoothAdapter.checkBluetoothAddress(deviceAddress)) {
            if (debug) {
                Logger.error("invalid address: " + deviceAddress);
            } else {
                Logger.error("invalid address: ");
            }
            return 4112;
        }

        return 0;
    }

    /**
     * Passes scan results to onDeviceFound only while a scan is active and the result is non-null.
     */
    public class ScanCallback extends ScannerCallback {

        @Override
        public void onScanResult(ScanResult result) {
            super.onScanResult(result);

            if (!scanning) {
                Logger.trace(debug, "is already stop the le scan, do nothing");
                return;
            }

            if (result == null) {
                Logger.notice(debug, "ignore, device == null");
                return;
            }

            onDeviceFound(result);
        }

        @Override
        public void onScanStateChanged(int state) {
            super.onScanStateChanged(state);
            // State changes are only logged; a scan that stops early does not wake the waiting
            // finder methods.
            Logger.debug(debug, "state= " + state);
        }
    }
}
