/*
 * Decodes the device's replies to weather commands into a y0 object for a SleepListener.
 * parseWeatherStatus pairs the command-type byte with the status byte to get an
 * EWeatherOprateStatus, and buildWeather adds the values from bytes 3 to 6. onResponse passes null
 * to the listener for replies that are missing or shorter than 20 bytes.
 */
package app.device.command;

import app.ble.callback.ResponseMarker;
import app.core.BaseCommand;
import app.data.callback.SleepListener;
import app.health.HexUtils;

import com.veepoo.protocol.model.datas.y0;
import com.veepoo.protocol.model.enums.EWeatherOprateStatus;
import com.veepoo.protocol.model.enums.EWeatherType;

public class WeatherHandler extends BaseCommand {

    SleepListener callback;

    /**
     * Two different type bytes, this one and contentCodeAlt, both map to the SETTING_CONTENT
     * results.
     */
    byte contentCode = 0x01;

    byte contentCodeAlt = 0x04;

    byte readCode = 0x02;

    byte statusSetCode = 0x03;

    private y0 buildWeather(byte[] value) {
        y0 result = new y0();
        EWeatherOprateStatus oprateStatus = parseWeatherStatus(value);
        String[] hexStr = HexUtils.bytesToHexPairs(value);
        // Bytes 4 and 3 join into one 16-bit value with byte 4 as the high byte; for example 0x01
        // and 0x2C give 300.
        int temperatureNight = Integer.valueOf(hexStr[4] + hexStr[3], 16);
        boolean today = 0 != value[5];
        // Any nonzero byte 6 is reduced to 1 before the lookup, so only the values 0 and 1 ever
        // reach getWeatherTypeByValue.
        EWeatherType weather = EWeatherType.getWeatherTypeByValue(value[6] != 0 ? 1 : 0);

        result.c(oprateStatus);
        result.a(temperatureNight);
        result.b(today);
        result.d(weather);

        return result;
    }

    /**
     * A status byte of 0 means failure and any other value means success. Type bytes other than
     * the four codes give UNKONW.
     */
    public EWeatherOprateStatus parseWeatherStatus(byte[] value) {
        int type = value[1];
        int status = value[2];

        if (type == readCode) {
            return (status == 0) ? EWeatherOprateStatus.READ_FAIL : EWeatherOprateStatus.READ_SUCCESS;
        } else if (type == statusSetCode) {
            return (status == 0) ? EWeatherOprateStatus.SETTING_STATUS_FAIL : EWeatherOprateStatus.SETTING_STATUS_SUCCESS;
        } else if (type == contentCode || type == contentCodeAlt) {
            return (status == 0) ? EWeatherOprateStatus.SETTING_CONTENT_FAIL : EWeatherOprateStatus.SETTING_CONTENT_SUCCESS;
        } else {
            return EWeatherOprateStatus.UNKONW;
        }
    }

    @Override
    public void onResponse(byte[] value, ResponseMarker response) {
        super.onResponse(value, response);
        this.callback = (SleepListener) response;
        if (value != null && value.length >= 20) {
            y0 weather = buildWeather(value);
            callback.onSleepData(weather);
            return;
        }
        callback.onSleepData(null);
    }
}
