/*
 * Static entry points for commands to the connected watch. Most build a BleRequest from a protocol
 * action factory, attach the ResultCallback and return the result of BLEManager.writeToWatch, so
 * the boolean reflects the write and the answer arrives later in the callback. The Async methods
 * instead submit a task to the cached thread pool and return true at once. setVpoCustomSettings
 * and setUserInfo inspect the current device first, then choose between a connector ActionEvent, a
 * direct request and a background task.
 */
package com.zalvelio.sportwatch.ble.request;

import cn.zalvelio.www.ble.BLEManager;
import cn.zalvelio.www.ble.callback.BLEDeviceScanResult;
import cn.zalvelio.www.ble.device.EzonWatchUtils;
import cn.zalvelio.www.ble.event.ActionEvent;

import com.zalvelio.protocbuf.entity.CommonDataTrans;
import com.zalvelio.protocbuf.entity.FileTrans;
import com.zalvelio.sportwatch.ble.callback.ResultCallback;
import com.zalvelio.sportwatch.ble.entity.UserInfoEntity;
import com.zalvelio.sportwatch.ble.entity.VPOCustomSettings;
import com.zalvelio.sportwatch.ble.parser.BleRequest;
import com.zalvelio.sportwatch.ble.action2.SetUserInfoAction;
import com.zalvelio.sportwatch.ble.action2.SetUserInfoCommonAction;
import com.zalvelio.sportwatch.ble.action.protocol.file.FileDataTransfer;
import com.zalvelio.sportwatch.ble.action.protocol.file.FileTransferCheck;
import com.zalvelio.sportwatch.ble.action.protocol.file.FileTransferFinish;
import com.zalvelio.sportwatch.ble.action.protocol.file.FileTransferSummary;
import com.zalvelio.sportwatch.ble.action.protocol.file.common.CommonDataFileCount;
import com.zalvelio.sportwatch.ble.action.protocol.file.common.CommonDataFileData;
import com.zalvelio.sportwatch.ble.action.protocol.file.common.CommonDataFileSummary;
import com.zalvelio.sportwatch.ble.sync2.DfuFileSender;
import com.zalvelio.sportwatch.ble.sync2.FileSendTask;
import com.zalvelio.sportwatch.ble.sync2.IndicatorSyncRunnable;
import com.zalvelio.sportwatch.ble.sync2.UserProfileSyncer;
import com.cyrorio.lib.base.common.ThreadPoolManager;
import com.cyrorio.lib.base.utils.EZLog;

import java.util.List;

public class BleRequests {

    /**
     * The types list goes unchanged into CommonDataFileCount.create, and the callback is typed for
     * an Integer answer rather than relying on the returned boolean.
     */
    public static boolean requestDataTypes(List<CommonDataTrans.DataType> types, ResultCallback<Integer> callback){
       BleRequest req = CommonDataFileCount.create(types);
       req.setOnBleRequestCallback(callback);
       return BLEManager.getInstance().writeToWatch(req);
    }

    public static boolean requestFileDataPush(CommonDataTrans.CommonDataFileDataPush push4, ResultCallback<CommonDataTrans.CommonDataFileDataPull> callback){
        BleRequest req = CommonDataFileData.create(push4);
        req.setOnBleRequestCallback(callback);
        return BLEManager.getInstance().writeToWatch(req);
    }

    /**
     * size and type go unchanged into CommonDataFileSummary.create, and the callback receives a
     * list of summaries.
     */
    public static boolean requestFileSummaries(int size,int type, ResultCallback<List< CommonDataTrans.CommonDataFileSummary> > callback){
        BleRequest req = CommonDataFileSummary.create(size,type);
        req.setOnBleRequestCallback(callback);
        return BLEManager.getInstance().writeToWatch(req);
    }

    public static boolean requestFileCheck(ResultCallback<FileTrans.FileTransmissionCheckPull> callback){
        BleRequest req = FileTransferCheck.create();
        req.setOnBleRequestCallback(callback);
        return BLEManager.getInstance().writeToWatch(req);
    }

    /**
     * data and index go straight into FileDataTransfer.create, and the callback is typed for a
     * Boolean answer.
     */
    public static boolean requestFileData(byte[] data,int index,ResultCallback<Boolean> callback){
        BleRequest req = FileDataTransfer.create(data, index);
        req.setOnBleRequestCallback(callback);
        return BLEManager.getInstance().writeToWatch(req);
    }

    /**
     * Builds its request with FileTransferFinish.create, and the callback is typed Boolean.
     */
    public static boolean requestDeviceFlag(ResultCallback<Boolean> callback){
        BleRequest req = FileTransferFinish.create();
        req.setOnBleRequestCallback(callback);
        return BLEManager.getInstance().writeToWatch(req);
    }

    public static boolean requestFileSummary(FileTrans.FileTransmissionSummaryPush push, ResultCallback<FileTrans.FileTransmissionSummaryPull> callback){
        BleRequest req = FileTransferSummary.create(push);
        req.setOnBleRequestCallback(callback);
        return BLEManager.getInstance().writeToWatch(req);
    }


    /**
     * The true return only means the FileSendTask was queued; the files are not yet sent when this
     * returns.
     */
    public static boolean pushStringsAsync(List<String> files, int[] fileTypes, ResultCallback<String> callback){
        ThreadPoolManager.getInstance().submitCached(new FileSendTask(files,fileTypes,callback));
        return true;
    }

    /**
     * Same pattern as pushStringsAsync, but the queued task is a DfuFileSender.
     */
    public static boolean pullStringsAsync(List<String> files, int[] fileTypes, ResultCallback<String> callback){
        ThreadPoolManager.getInstance().submitCached(new DfuFileSender(files,fileTypes,callback));
        return true;
    }

    /**
     * Only a current device passing isT8SeriesResult gets the "vpo_custom_settings" event. For any
     * other device the method returns false and never hands the callback to anything.
     */
    public static boolean setVpoCustomSettings(VPOCustomSettings settings, ResultCallback<Boolean> callback){
        BLEDeviceScanResult currentDevice = BLEManager.getInstance().getCurrentDevice();
        EZLog.d("Syncer setVPOCustomSettings isVPOFitDevice  settings :" + settings);
        if (EzonWatchUtils.isT8SeriesResult(currentDevice)) {
            ActionEvent<Boolean> event = new ActionEvent<Boolean>("vpo_custom_settings", settings,callback);
            return BLEManager.getInstance().sendCommandToConnector(event);
        }
        return false;
    }

    /**
     * Returns true once IndicatorSyncRunnable is queued, before any query has run.
     */
    public static boolean queryAsync(ResultCallback<Boolean> callback){
        ThreadPoolManager.getInstance().submitCached(new IndicatorSyncRunnable(callback));
        return true;
    }

    /**
     * The checks run in order. 819 or T8-series devices get a connector event named
     * "SET_USER_INFO". Otherwise, supported devices get a direct request, with the special series
     * using the common action. Every other device falls through to a queued UserProfileSyncer and
     * an immediate true.
     */
    public static boolean setUserInfo(UserInfoEntity userInfo,ResultCallback<Boolean> callback){
        BLEDeviceScanResult currentDevice = BLEManager.getInstance().getCurrentDevice();
        EZLog.d("Syncer syncUserInfoSet isNewDeviceProtocol :" + EzonWatchUtils.isSupportedResult(currentDevice));
        if (EzonWatchUtils.is819Result(currentDevice) || EzonWatchUtils.isT8SeriesResult(currentDevice)) {
            EZLog.d("Syncer syncUserInfoSet is829FitDevice");
            ActionEvent<Boolean> event = new ActionEvent<Boolean>("SET_USER_INFO", userInfo,callback);
            return BLEManager.getInstance().sendCommandToConnector(event);
        } else if (EzonWatchUtils.isSupportedResult(currentDevice)) {
            BleRequest req ;
            if (EzonWatchUtils.isSpecialSeriesResult(currentDevice)){
                req = SetUserInfoCommonAction.of(userInfo);
            }else{
                req = SetUserInfoAction.of(userInfo);
            }
            req.setOnBleRequestCallback(callback);
            return BLEManager.getInstance().writeToWatch(req);
        }else{
            ThreadPoolManager.getInstance().submitCached(new UserProfileSyncer(userInfo,callback));
            return true;
        }
    }
}
