/*
 * Sets and queries the watch display language over Bluetooth and turns each reply into a c0 result
 * for an OxygenListener. setLanguage encodes an ELanguage into a 20-byte frame through
 * languageCode and formatFlag, while readLanguage and readBrand send fixed codes from
 * CommandCodes. Every reply enters through onResponse, which stores the listener and hands the
 * bytes to handleData. parseLanguageResponse then maps the status and language bytes, and
 * languageFromCode translates the extended language byte back to an ELanguage.
 */
package app.device.command;

import app.ble.callback.ResponseMarker;
import app.core.BaseCommand;
import app.protocol.CommandCodes;
import app.data.callback.OxygenListener;

import com.inuker.bluetooth.library.BluetoothClient;
import com.veepoo.protocol.model.datas.c0;
import com.veepoo.protocol.model.enums.ELanguage;
import com.veepoo.protocol.model.enums.EOprateStauts;

public class LanguageSetHandler extends BaseCommand {

    /**
     * Set on each onResponse call and read by handleData, so handleData must not run before a
     * response has arrived or the listener is null.
     */
    OxygenListener callback;

    /**
     * Byte 1 carries the language code and byte 2 starts as a copy of it; bytes 3 and 5 to 19 stay
     * zero. For JAPAN the frame begins with the fixed lead byte, then 0x03, 0x03, 0x00, 0x01.
     */
    private byte[] buildLanguageCommand(ELanguage language) {
        byte[] orders = new byte[20];
        orders[0] = -12;
        orders[1] = languageCode(language);
        orders[2] = orders[1];
        //繁体中文在第2位传递的是12
        if (language == ELanguage.CHINA_TRADITIONAL) {
            orders[2] = 0x0c;
        }
        // Byte 4 separates the two Chinese variants, which get 0, from every other language, which
        // gets 1.
        orders[4] = formatFlag(language);
        return orders;
    }

    /**
     * Byte 2 alone only distinguishes CHINA (0) from ENGLISH (1). A full 20-byte reply with a
     * nonzero byte 4 replaces that guess with the detailed code. Example: a 20-byte reply with
     * byte 1 = 1, byte 2 = 1 and byte 4 = 0x05 yields OPRATE_SUCCESS and DEUTSCH.
     */
    private c0 parseLanguageResponse(byte[] value) {
        c0 result = new c0();
        // Replies under 3 bytes carry no status; byte 4 is read only when the reply contains it.
        if (value.length < 3) {
            result.b(EOprateStauts.UNKNOW);
            return result;
        }
        // Java bytes are signed, so any byte value from 0x80 upward arrives here as a negative int
        // and falls through to UNKNOW in the mappings below.
        int status = value[1];
        int realLanguage = value[2];
        int isExPlain = value.length > 4 ? value[4] : 0;


        result.b(status == 0 ? EOprateStauts.OPRATE_FAIL : (status == 1 ? EOprateStauts.OPRATE_SUCCESS : EOprateStauts.UNKNOW));

        result.a(realLanguage == 0 ? ELanguage.CHINA : (realLanguage == 1 ? ELanguage.ENGLISH : ELanguage.UNKONW));

        // Shorter replies, or a zero in byte 4, keep the CHINA/ENGLISH/UNKONW value set just
        // above.
        if (value.length == 20 && isExPlain != 0) {
            result.a(languageFromCode((byte)isExPlain));
        }
        return result;
    }

    /**
     * Only CHINA and CHINA_TRADITIONAL return 0; every other value, including UNKONW, returns 1.
     */
    private byte formatFlag(ELanguage language){
        if(language == ELanguage.CHINA_TRADITIONAL || language == ELanguage.CHINA){
            return 0;
        }else{
            return 1;
        }
    }

    /**
     * CHINA and CHINA_TRADITIONAL share code 0x01 here; buildLanguageCommand tells them apart
     * through byte 2. Code 0x0C is never produced by this switch.
     */
    private byte languageCode(ELanguage language){
        byte languageOrder = 0x01;
        switch (language) {
            case CHINA:
            case CHINA_TRADITIONAL:
                languageOrder = 0x01;
                break;
            case ENGLISH:
                languageOrder = 0x02;
                break;
            case JAPAN:
                languageOrder = 0x03;
                break;
            case KOREA:
                languageOrder = 0x04;
                break;
            case DEUTSCH:
                languageOrder = 0x05;
                break;
            case RUSSIA:
                languageOrder = 0x06;
                break;
            case SPANISH:
                languageOrder = 0x07;
                break;
            case ITALIA:
                languageOrder = 0x08;
                break;
            case FRENCH:
                languageOrder = 0x09;
                break;
            case VIETNAM:
                languageOrder = 0x0a;
                break;
            case PORTUGUESA:
                languageOrder = 0x0b;
                break;
            case THAI:
                languageOrder = 0x0d;
                break;
            case POLISH:
                languageOrder = 0x0e;
                break;
            case SWEDISH:
                languageOrder = 0x0f;
                break;
            case TURKISH:
                languageOrder = 0x10;
                break;
            case DUTCH:
                languageOrder = 0x11;
                break;
            case CZECH:
                languageOrder = 0x12;
                break;
            default:
                // Any language not listed, such as UNKONW, is sent as 0xE6, which the cast stores
                // as the negative byte -26.
                languageOrder = (byte) 0xE6;
        }
        return languageOrder;
    }

    /**
     * Inverse of languageCode, plus 0x0C for CHINA_TRADITIONAL. Codes outside 0x01 to 0x12 keep
     * the initial ENGLISH rather than an unknown value.
     */
    private ELanguage languageFromCode(byte languageCode) {
        ELanguage language = ELanguage.ENGLISH;
        switch (languageCode) {
            case 0x01:
                language = ELanguage.CHINA;
                break;
            case 0x02:
                language = ELanguage.ENGLISH;
                break;
            case 0x03:
                language = ELanguage.JAPAN;
                break;
            case 0x04:
                language = ELanguage.KOREA;
                break;
            case 0x05:
                language = ELanguage.DEUTSCH;
                break;
            case 0x06:
                language = ELanguage.RUSSIA;
                break;
            case 0x07:
                language = ELanguage.SPANISH;
                break;
            case 0x08:
                language = ELanguage.ITALIA;
                break;
            case 0x09:
                language = ELanguage.FRENCH;
                break;
            case 0x0A:
                language = ELanguage.VIETNAM;
                break;
            case 0x0B:
                language = ELanguage.PORTUGUESA;
                break;
            case 0x0C:
                language = ELanguage.CHINA_TRADITIONAL;
                break;
            case 0x0D:
                language = ELanguage.THAI;
                break;
            case 0x0E:
                language = ELanguage.POLISH;
                break;
            case 0x0F:
                language = ELanguage.SWEDISH;
                break;
            case 0x10:
                language = ELanguage.TURKISH;
                break;
            case 0x11:
                language = ELanguage.DUTCH;
                break;
            case 0x12:
                language = ELanguage.CZECH;
                break;
        }
        return language;
    }

    /**
     * Calls the base implementation first, then sends the fixed language-query code; the answer
     * arrives later through onResponse.
     */
    @Override
    public void readLanguage(BluetoothClient client, String mac, com.inuker.bluetooth.library.i.j.f_2 connectOptions) {
        super.readLanguage(client, mac, connectOptions);
        super.sendCommand(CommandCodes.CMD_LANGUAGE_QUERENCE, client, mac, connectOptions);
    }

    @Override
    public void readBrand(BluetoothClient client, String mac, com.inuker.bluetooth.library.i.j.f_2 connectOptions) {
        super.readBrand(client, mac, connectOptions);
        super.sendCommand(CommandCodes.CMD_BRAND, client, mac, connectOptions);
    }

    /**
     * Unlike the read methods, this sends the built frame without calling the base setLanguage
     * first.
     */
    @Override
    public void setLanguage(BluetoothClient client, String mac, com.inuker.bluetooth.library.i.j.f_2 connectOptions, ELanguage language) {
        super.sendCommand(buildLanguageCommand(language), client, mac, connectOptions);
    }


    /**
     * The marker must actually be an OxygenListener; any other type makes this cast throw
     * ClassCastException before parsing starts.
     */
    @Override
    public void onResponse(byte[] value, ResponseMarker response) {
        this.callback = (OxygenListener) response;
        handleData(value);
    }

    @Override
    public void handleData(byte[] value) {
        c0 languageStatus = parseLanguageResponse(value);
        callback.onOxygen(languageStatus);
    }
}
