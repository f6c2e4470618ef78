/*
 * Reads and writes the device's social-message function switches and sends message content.
 * onSessionStart asks the device for the current switch status; each reply goes through onResponse
 * to parse, which decodes it into a u, hands it to the StatisticsListener and then stores it
 * through DeviceSettingsWriter. sendStatus encodes a u into one 20-byte 0xAD frame, and
 * sendRequest packs a SocialMsgSetting into frames with BlePacker and sends at most getMaxCount of
 * them.
 */
package app.device.command;

import app.ble.callback.ResponseMarker;
import app.bean.param.ContentPhoneSetting;
import app.bean.param.ContentSmsSetting;
import app.bean.param.ContentSocialSetting;
import app.bean.param.SocialMsgSetting;
import app.core.BaseCommand;
import app.protocol.CommandCodes;
import app.data.callback.StatisticsListener;
import app.devicesettings.DeviceFeatures;
import app.devicesettings.DeviceSettingsWriter;
import app.health.BlePacker;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.i.j.f_2;
import com.veepoo.protocol.model.datas.u;
import com.veepoo.protocol.model.enums.EFunctionStatus;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class FunctionStatusHandler extends BaseCommand {
    StatisticsListener statusListener;
    /**
     * Placed in byte 1 of every status frame encodeStatus builds.
     */
    byte commandFlag = (byte) 0x01;

    /**
     * SUPPORT and SUPPORT_OPEN map to 1, SUPPORT_CLOSE to 2 and every other value to 0; a null
     * status throws NullPointerException from the switch.
     */
    private byte statusToByte(EFunctionStatus status) {
        byte result = 0x00;
        switch (status) {
            case SUPPORT:
            case SUPPORT_OPEN:
                result = 0x01;
                break;
            case SUPPORT_CLOSE:
                result = 0x02;
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Reverses statusToByte except that 1 always gives SUPPORT_OPEN and any byte other than 1 or 2
     * gives UNSUPPORT, so SUPPORT does not survive a round trip.
     */
    private EFunctionStatus byteToStatus(byte status) {
        if (status == (byte) 0x00)
            return EFunctionStatus.UNSUPPORT;
        else if (status == (byte) 0x01)
            return EFunctionStatus.SUPPORT_OPEN;
        else if (status == (byte) 0x02)
            return EFunctionStatus.SUPPORT_CLOSE;
        else
            return EFunctionStatus.UNSUPPORT;
    }

    /**
     * Bytes 2 to 19 each carry one switch in a fixed order of u getters; the positions are the
     * frame layout, so reordering these lines changes what the device receives.
     */
    private byte[] encodeStatus(u status, byte command) {
        byte[] data = new byte[20];
        data[0] = (byte) 0xAD;
        data[1] = command;
        data[2] = statusToByte(status.j());
        data[3] = statusToByte(status.h());
        data[4] = statusToByte(status.p());
        data[5] = statusToByte(status.k());
        data[6] = statusToByte(status.l());
        data[7] = statusToByte(status.b());
        data[8] = statusToByte(status.o());
        data[9] = statusToByte(status.c());
        data[10] = statusToByte(status.g());
        data[11] = statusToByte(status.q());
        data[12] = statusToByte(status.f());
        data[13] = statusToByte(status.e());
        data[14] = statusToByte(status.n());
        data[15] = statusToByte(status.m());
        data[16] = statusToByte(status.d());
        data[17] = statusToByte(status.a());
        data[18] = statusToByte(status.r());
        data[19] = statusToByte(status.i());
        return data;
    }

    /**
     * Only decodes when the high nibble of byte 19 is 0, e.g. 0x01 passes while 0x12 does not;
     * otherwise, or for frames under 20 bytes, the u comes back with nothing set here. Byte 19
     * thus serves as both this selector and the last switch.
     */
    private u decodeStatus(byte[] data) {
        u status = new u();
        if (data.length < 20)
            return status;

        byte subCommand2 = data[19];
        int value2 = subCommand2 >> 4 & 0x0f;

        if (value2 == 0x00) {
            byte wechat = data[2];
            byte skype = data[3];
            byte linkedin = data[4];
            byte facebook = data[5];
            byte instagram = data[6];
            byte qq = data[7];
            byte whatsApp = data[8];
            byte twitter = data[9];
            byte sms = data[10];
            byte call = data[11];
            byte wechatPay = data[12];
            byte alipay = data[13];
            byte other = data[14];
            byte viber = data[15];
            byte line = data[16];
            byte weibo = data[17];
            byte qqMail = data[18];
            byte email = data[19];

            // The first two switches only distinguish 1 from anything else, so unlike those
            // decoded through byteToStatus they are never set to UNSUPPORT.
            status.B(wechat == (byte) 0x01 ? EFunctionStatus.SUPPORT_OPEN : EFunctionStatus.SUPPORT_CLOSE);
            status.z(skype == (byte) 0x01 ? EFunctionStatus.SUPPORT_OPEN : EFunctionStatus.SUPPORT_CLOSE);
            status.H(byteToStatus(linkedin));
            status.C(byteToStatus(facebook));
            status.D(byteToStatus(instagram));
            status.t(byteToStatus(qq));
            status.G(byteToStatus(whatsApp));
            status.u(byteToStatus(twitter));
            status.y(byteToStatus(sms));
            status.I(byteToStatus(call));
            status.x(byteToStatus(wechatPay));
            status.w(byteToStatus(alipay));
            status.F(byteToStatus(other));
            status.E(byteToStatus(viber));
            status.v(byteToStatus(line));
            status.s(byteToStatus(weibo));
            status.J(byteToStatus(qqMail));
            status.A(byteToStatus(email));
        }

        return status;
    }

    /**
     * Stores the post counts from DeviceFeatures in the setting before packing, since sendRequest
     * later reads getMaxCount from it. For SMS and PHONE a sequence of 0 picks the first encoder
     * and any other value the second; every other type is cast to ContentSocialSetting, and a
     * failed cast reaches the catch in sendRequest.
     */
    private List<byte[]> encodeRequest(SocialMsgSetting msgSetting) throws UnsupportedEncodingException {

        int maxCount = DeviceFeatures.getInstance(context).getMessagePostCount();
        int sequence = DeviceFeatures.getInstance(context).getNicknamePostCount();

        msgSetting.setMaxCount(maxCount);
        msgSetting.setSequence(sequence);

        List<byte[]> packetList;

        switch (msgSetting.getMsgType()) {
            case SMS:
                ContentSmsSetting smsSetting = (ContentSmsSetting) msgSetting;
                if (sequence == 0) {
                    packetList = BlePacker.encodeStringPackets(smsSetting);
                } else {
                    packetList = BlePacker.encodeMultiPackets(smsSetting);
                }
                break;
            case PHONE:
                ContentPhoneSetting phoneSetting = (ContentPhoneSetting) msgSetting;
                if (sequence == 0) {
                    packetList = BlePacker.encodeBasicInfo(phoneSetting);
                } else {
                    packetList = BlePacker.encodeTextPackets(phoneSetting);
                }
                break;
            default:
                ContentSocialSetting content = (ContentSocialSetting) msgSetting;
                packetList = BlePacker.encodeNamedPackets(content);
        }
        return packetList;
    }

    @Override
    public void onSessionStart(BluetoothClient bluetoothClient, String deviceAddress, f_2 connectProfile) {
        super.onSessionStart(bluetoothClient, deviceAddress, connectProfile);
        // The reply to this read request comes back through onResponse and updates the listener
        // and stored settings.
        super.sendCommand(CommandCodes.READ_SOCIAL_MSG_STATUS, bluetoothClient, deviceAddress, connectProfile);
    }

    @Override
    public void sendStatus(BluetoothClient bluetoothClient, String deviceAddress, f_2 connectProfile, u functionSocialMsgStatus) {
        super.sendStatus(bluetoothClient, deviceAddress, connectProfile, functionSocialMsgStatus);
        byte[] command = encodeStatus(functionSocialMsgStatus, commandFlag);
        super.sendCommand(command, bluetoothClient, deviceAddress, connectProfile);
    }

    @Override
    public void sendRequest(BluetoothClient bluetoothClient, String deviceAddress, f_2 connectProfile, SocialMsgSetting socialMsgSetting) {
        super.sendRequest(bluetoothClient, deviceAddress, connectProfile, socialMsgSetting);
        List<byte[]> packetList = null;
        try {
            packetList = encodeRequest(socialMsgSetting);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An encoding failure or an empty packet list sends nothing.
        if (packetList == null || packetList.isEmpty())
            return;

        // Packets past the limit are skipped, e.g. five packets with a max count of 3 send the
        // first three; a max count of 0 sends none.
        int maxSends = socialMsgSetting.getMaxCount();
        for (int index = 0; index < packetList.size(); ++index) {
            if (index < maxSends) {
                byte[] packet = packetList.get(index);
                super.sendCommand(packet, bluetoothClient, deviceAddress, connectProfile);
            }
        }

    }

    @Override
    public void onResponse(byte[] data, ResponseMarker marker) {
        statusListener = (StatisticsListener) marker;
        parse(data);
    }

    @Override
    public void parse(byte[] data) {
        u status = decodeStatus(data);
        statusListener.onStatistics(status);

        // Runs after the listener call, and also for a short frame, whose empty u is stored as
        // well.
        DeviceSettingsWriter.getInstance(context).applyMessageSettings(status);

    }
}
