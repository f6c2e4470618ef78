/*
 * Reads a custom-status reply from the device into a CustomStatusData and hands it to the
 * HistoryListener passed as the response marker. onResponse accepts only a non-null marker and a
 * non-null reply of at least 20 bytes whose byte 1 equals customType. parseCustomStatus then maps
 * bytes 2 and 3 through toCustomStatus and toFunctionStatus.
 */
package app.device.command;

import app.core.BaseCommand;
import app.ble.callback.ResponseMarker;
import app.data.callback.HistoryListener;
import com.veepoo.protocol.model.datas.CustomStatusData;
import com.veepoo.protocol.model.enums.ECustomStatus;
import com.veepoo.protocol.model.enums.EFunctionStatus;

public class CustomStatusResponse extends BaseCommand
{
    /**
     * Same value as customReadSuccess, but it is compared against byte 1 rather than byte 2.
     */
    byte customType = 2;
    byte customSettingSuccess = 1;
    byte customReadSuccess = 2;
    byte functionUnsupported = 0;
    byte functionSupportOpen = 1;
    byte functionSupportClose = 2;
    HistoryListener listener;
    private ECustomStatus toCustomStatus(byte b)
    {
        // 2 maps to read success and 1 to setting success; every other byte, including 0, gives
        // UNKONW.
        ECustomStatus customStatus = null;
        if (b == customReadSuccess) {
            customStatus = ECustomStatus.READ_SUCCESS;
        }
        else if (b == customSettingSuccess) {
            customStatus = ECustomStatus.SETTING_SUCCESS;
        } else {
            customStatus = ECustomStatus.UNKONW;
        }
        return customStatus;
    }
    private EFunctionStatus toFunctionStatus(byte b)
    {
        // 1 means open, 2 closed and 0 unsupported; any other byte gives UNKONW.
        EFunctionStatus functionStatus;
        if (b == functionSupportOpen) {
            functionStatus = EFunctionStatus.SUPPORT_OPEN;
        } else if (b == functionSupportClose) {
            functionStatus = EFunctionStatus.SUPPORT_CLOSE;
        } else if (b == functionUnsupported) {
            functionStatus = EFunctionStatus.UNSUPPORT;
        } else {
            functionStatus = EFunctionStatus.UNKONW;
        }
        return functionStatus;
    }
    private CustomStatusData parseCustomStatus(byte[]  bytes)
    {
        CustomStatusData customStatus = new CustomStatusData();
        // Byte 2 is the status and byte 3 the function status.
        customStatus.setStatus(toCustomStatus(bytes[2]));
        customStatus.setFunctionStatus(toFunctionStatus(bytes[3]));
        return customStatus;
    }
    /**
     * Called when a response is received.
     * @param data   array of bytes containing the response data
     * @param marker marker for the response
     */
    @Override
    public void onResponse(byte[] data, ResponseMarker marker)
    {
        if (marker!=null) {
            if (data != null) {
                if (data.length >= 20) {
                    // The cast throws ClassCastException if the marker is not a HistoryListener;
                    // the result is kept in the field.
                    listener = (HistoryListener)marker;
                    if (data[1] == customType) {
                        CustomStatusData customStatus = parseCustomStatus(data);
                        listener.onHistory(customStatus);
                    }
                }
            }
        }
    }
}
