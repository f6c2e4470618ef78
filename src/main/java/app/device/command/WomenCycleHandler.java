/*
 * Sends the women's health status (menstruation, preparing for pregnancy, pregnant or new mother)
 * to the device and reports the device's answer to a TemperatureListener. buildWomenCommand writes
 * a 20-byte frame whose fields depend on the status, using statusCode, encodeDate and sexCode.
 * setWomenStatus sends that frame. onResponse decodes the reply through parseWomenResponse, which
 * uses resultFrom and isInvalidCode to turn the category and result bytes into an
 * EWomenOprateStatus.
 */
package app.device.command;

import app.bean.param.WomenSetting;
import app.ble.callback.ResponseMarker;
import app.core.BaseCommand;
import app.data.callback.TemperatureListener;
import app.health.DateUtil;
import app.health.HexUtils;

import com.inuker.bluetooth.library.BluetoothClient;
import com.veepoo.protocol.model.datas.x0;
import com.veepoo.protocol.model.datas.z0;
import com.veepoo.protocol.model.enums.ESex;
import com.veepoo.protocol.model.enums.EWomenOprateStatus;
import com.veepoo.protocol.model.enums.EWomenStatus;

public class WomenCycleHandler extends BaseCommand {

    TemperatureListener callback;

    /**
     * MENES to MAMAMI map to 1 to 4; NONE and any other status send 0.
     */
    private byte statusCode(EWomenStatus womenStatus){
        byte statusOrder = 0x00;
        switch (womenStatus) {
            case MENES:
                statusOrder =0x01;
                break;
            case PREREADY:
                statusOrder =0x02;
                break;
            case PREING:
                statusOrder =0x03;
                break;
            case MAMAMI:
                statusOrder = 0x04;
                break;
        }
        return statusOrder;
    }

    /**
     * The fields depend on the status. NONE sends only byte 1. PREING adds the confinement date in
     * bytes 2 to 5 and stops there. MENES and PREREADY add the last menses date, then the cycle in
     * byte 6 and the length in byte 7. MAMAMI also adds the baby's birthday in bytes 8 to 11 and
     * the sex in byte 12.
     */
    private byte[] buildWomenCommand(WomenSetting womenSetting) {
        byte[] orders = new byte[20];
        orders[0] = -123;
        int mensesCycle = womenSetting.getMenesInterval();
        int mensesLength = womenSetting.getMenseLength();

        x0 mensesDate = womenSetting.getMenesLasterday();
        x0 gestationDate = womenSetting.getConfinementDay();
        x0 borndate = womenSetting.getBabyBirthday();

        EWomenStatus womenStatus = womenSetting.getWomenStatus();
        ESex babySex = womenSetting.getBabySex();

        orders[1] = this.statusCode(womenStatus);

        if (womenStatus == EWomenStatus.NONE) {
            return orders;
        }

        x0 currentDate = womenStatus == EWomenStatus.PREING ? gestationDate : mensesDate;

        // A missing date throws here, so nothing is sent for an incomplete setting.
        if (currentDate == null) {
            throw new NullPointerException("日期设置为空");
        }

        byte[] currentDateByte = encodeDate(currentDate);
        orders[2] = currentDateByte[0];
        orders[3] = currentDateByte[1];
        orders[4] = currentDateByte[2];
        orders[5] = currentDateByte[3];

        if (womenStatus == EWomenStatus.PREING) {
            return orders;
        }

        // Only the low byte is kept, so a cycle of 300 days would arrive as 44.
        orders[6] = HexUtils.lowByte((short) mensesCycle);
        orders[7] = HexUtils.lowByte((short) mensesLength);

        if (womenStatus == EWomenStatus.MAMAMI) {
            if (borndate == null) {
                throw new NullPointerException("baby日期设置为空");
            }
            byte[] babyDateByte = encodeDate(borndate);
            orders[8] = babyDateByte[0];
            orders[9] = babyDateByte[1];
            orders[10] = babyDateByte[2];
            orders[11] = babyDateByte[3];

            orders[12] = sexCode(babySex);
        }

        return orders;
    }

    /**
     * Replies under 19 bytes throw, so onResponse never reaches the listener for them.
     */
    private z0 parseWomenResponse(byte[] value) {
        z0 result = new z0(EWomenOprateStatus.UNKONW);

        if (value.length < 19) {
            throw new IllegalArgumentException("返回的女性数据有误，不足20个字节 ");
        }

        int commandCategory = value[1];
        int statusResult = value[2];

        result.b(resultFrom((byte)commandCategory, (byte)statusResult));
        return result;
    }

    /**
     * MAN is 1 and WOMEN is 2; any other sex is 0. The initial 0x02 is always overwritten by the
     * switch.
     */
    private byte sexCode(ESex babySex){
        byte sexCode = 0x02;
        switch (babySex) {
            case MAN:
                sexCode = 0x01;
                break;
            case WOMEN:
                sexCode = 0x02;
                break;
            default:
                sexCode = 0x00;
        }
        return sexCode;
    }

    /**
     * Only categories 0 and 1 and result codes 0 to 5 are accepted; anything else is UNKONW.
     * Category 1 means success and category 0 means failure, and result code 0x05 marks a read
     * instead of a setting. Example: category 1 with code 0x03 gives SETTING_SUCCESS.
     */
    private EWomenOprateStatus resultFrom(byte commandKind, byte resultCode){
        if (commandKind != 0x00 && commandKind != 0x01) {
            return  EWomenOprateStatus.UNKONW;
        } else{
            if (isInvalidCode(resultCode)) {
                return  EWomenOprateStatus.UNKONW;
            } else if (commandKind ==  0x01) {
                return ((resultCode != 0x05)) ? EWomenOprateStatus.SETTING_SUCCESS : EWomenOprateStatus.READ_SUCCESS;
            } else {
                return ((resultCode != 0x05)) ? EWomenOprateStatus.SETTING_FAIL : EWomenOprateStatus.READ_FAIL;
            }
        }
    }

    /**
     * The date must first pass DateUtil.isValidStartTime. The year takes two bytes, high byte
     * first, built from a zero-padded hex string: 2024 becomes "07e8", giving 0x07 and 0xE8. Month
     * and day take one byte each.
     */
    private byte[] encodeDate(x0 date) {
        if (!DateUtil.isValidStartTime(date)) {
            throw new IllegalArgumentException("日期不合法！");
        }
        int year = date.r();
        int month = date.l();
        int day = date.h();

        byte[] result = new byte[4];
        String yearHex = "0" + Integer.toHexString(year);
        result[0] = HexUtils.hexToBytes(yearHex.substring(0, 2))[0];
        result[1] = HexUtils.hexToBytes(yearHex.substring(2, 4))[0];
        result[2] = HexUtils.lowByte((short) month);
        result[3] = HexUtils.lowByte((short) day);
        return result;
    }

    private boolean isInvalidCode(byte resultCode){
        return (resultCode != 0x00 && resultCode != 0x01 && resultCode != 0x03 && resultCode != 0x02 && resultCode != 0x04 && resultCode != 0x05) ;
    }


    @Override
    public void setWomenStatus(BluetoothClient client, String mac, com.inuker.bluetooth.library.i.j.f_2 connectOptions, WomenSetting womenSetting) {
        super.setWomenStatus(client, mac, connectOptions, womenSetting);
        super.sendCommand(buildWomenCommand(womenSetting), client, mac, connectOptions);
    }

    @Override
    public void onResponse(byte[] value, ResponseMarker response) {
        super.onResponse(value, response);
        // The marker must be a TemperatureListener; the decoded result is passed on even when it
        // is UNKONW.
        this.callback = (TemperatureListener) response;

        z0 result = parseWomenResponse(value);

        callback.onTemperature(result);
    }
}
