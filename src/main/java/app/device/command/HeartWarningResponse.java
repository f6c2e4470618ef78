/*
 * Writes the heart-rate alarm setting to the device and decodes the device's reply.
 * writeWarningCommand sends a 4-byte command built from the setting's high and low thresholds and
 * its on/off state. Replies pass through onResponse, which stores the HeartRateListener, and then
 * handleData. handleData decodes the thresholds, the result status and the on/off flag into an a0
 * bean for that listener.
 */
package app.device.command;

import app.ble.callback.ResponseMarker;
import app.bean.param.HeartWarningSetting;
import app.core.BaseCommand;
import app.data.callback.HeartRateListener;
import app.health.HexUtils;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.i.j.f_2;
import com.veepoo.protocol.model.datas.a0;
import com.veepoo.protocol.model.enums.EHeartWaringStatus;

public class HeartWarningResponse extends BaseCommand {
HeartRateListener listener;
 
    private byte[] buildWarningCommand(HeartWarningSetting heartWaringSetting){
       // Layout: tag 0xAC, then the high threshold, the low threshold, and 1 when enabled or 0
       // otherwise.
       byte[] buf=new byte[4];
        buf[0]=(byte) 0xAC;

        int warn=heartWaringSetting.getHeartHigh();
        // Only element 3 of intToBytes is sent, one byte per threshold.
        buf[1]=HexUtils.intToBytes(warn)[3];

        int heartLow=heartWaringSetting.getHeartLow();
        buf[2]=HexUtils.intToBytes(heartLow)[3];

        if(heartWaringSetting.isOpen()){
            buf[3]=0x01;
        }else{
            buf[3]=0x00;
        }
        return buf;

    }

    // 解析数据的方法
    private a0 parseWarning(byte[] value) {
        // 创建一个Bean对象来保存解析后的数据
        a0 bean = new a0();
        // A reply under 6 bytes yields only the UNKONW status; the thresholds and flag keep the
        // bean defaults.
        if (value.length < 6) {
            bean.e(EHeartWaringStatus.UNKONW);
            return bean;
        }

        int[] arrayByte = HexUtils.bytesToIntArray(value);
        int heartHigh = arrayByte[1];
        int heartLow = arrayByte[2];
        EHeartWaringStatus eWaringHeartStatus = parseWarningStatus(value);

        bean.e(eWaringHeartStatus);
        boolean isOpen = parseWarningFlag(value[5]);
        bean.d(isOpen);

        bean.b(heartHigh);
        bean.c(heartLow);

        return bean;
    }
    private EHeartWaringStatus parseWarningStatus(byte[] value)
    {
        EHeartWaringStatus status;
        // 0x10 in byte 3 is tested first, so it wins whatever byte 4 holds. Otherwise byte 4 picks
        // the operation (1 open, 0 close, 2 read) and byte 3 the outcome (1 success, 0 failure).
        // For example, byte 3 = 1 with byte 4 = 2 gives READ_SUCCESS.
        if (value[3] == 0x10)
        {
            status = EHeartWaringStatus.UNSUPPORT;
        }
        else if (value[4] == 0x01 && value[3] == 0x01)
        {
            status = EHeartWaringStatus.OPEN_SUCCESS;
        }
        else if (value[4] == 0x01 && value[3] == 0x00)
        {
            status = EHeartWaringStatus.OPEN_FAIL;
        }
        else if (value[4] == 0x00 && value[3] == 0x01)
        {
            status = EHeartWaringStatus.CLOSE_SUCCESS;
        }
        else if (value[4] == 0x00 && value[3] == 0x00)
        {
            status = EHeartWaringStatus.CLOSE_FAIL;
        }
        else if (value[4] == 0x02 && value[3] == 0x01)
        {
            status = EHeartWaringStatus.READ_SUCCESS;
        }
        else if (value[4] == 0x02 && value[3] == 0x00)
        {
            status = EHeartWaringStatus.READ_FAIL;
        }
        else
        {
            // Any other pairing of bytes 3 and 4 ends here.
            status = EHeartWaringStatus.UNKONW;
        }
        return status;
    }
    private boolean parseWarningFlag(byte open)
    {
        boolean ret;

        // Only 0x01 means on; 0x00 and every other value read as off.
        if (open == 0x00)
        {
            ret = false ;
        } else if (open == 0x01)
        {
            ret = true ;
        }
        else
        {
            ret = false ;
        }
        return ret;
    }
    @Override
    public void writeWarningCommand(BluetoothClient mClient, String mMac, f_2 UUID, HeartWarningSetting heartWaringSetting) {
        // The base call runs first, and then the built 4-byte command is sent.
        super.writeWarningCommand(mClient, mMac, UUID, heartWaringSetting);
        super.sendCommand(buildWarningCommand(heartWaringSetting),mClient, mMac, UUID);
    }

    @Override
    public void onResponse(byte[] data, ResponseMarker listener) {
            // The cast requires a HeartRateListener, and handleData relies on this field being set
            // here.
            this.listener = (HeartRateListener) listener;
            handleData(data);
    }

    @Override
    public void handleData(byte[] data) {
        super.handleData(data);

        a0 bean = parseWarning(data);
        listener.onHeartRate(bean);
    }
}
