/*
 * Builds one FunctionSupportData from the device's two support packets and publishes it after each
 * packet. onResponse takes the InfoListener from the marker and calls onDataReceived.
 * onDataReceived starts a new result when byte 19 is 1, fills it through parseSupportInfo, and
 * passes the same object to the listener and to DeviceSettingsWriter. A packet with byte 19 equal
 * to 2 fills the page 2 fields of the object built from the earlier packet; any other value takes
 * the page 1 branch. Flags are read as raw signed bytes, and numeric values come from
 * HexUtils.bytesToIntArray.
 */
package app.device.command;

import app.core.BaseCommand;
import app.ble.callback.ResponseMarker;
import app.data.callback.InfoListener;
import app.devicesettings.DeviceSettingsWriter;
import app.health.HexUtils;
import app.health.Logger;
import com.veepoo.protocol.model.datas.FunctionSupportData;
import com.veepoo.protocol.model.enums.EFunctionStatus;

import java.util.Locale;

public class FunctionSupportResponse extends BaseCommand
{
    InfoListener listener;
    /**
     * Kept between packets so that page 1 and page 2 results end up in one object.
     */
    FunctionSupportData supportInfo;
    private void parseSupportInfo(byte[] data ){
        // A short packet changes nothing, yet onDataReceived still reports the current object.
        if (data.length < 20) {
            return ;
        }
        int[] values = HexUtils.bytesToIntArray(data);
        // byte 19 tells which of the two support packets this is
        if (data[19] == 2) {
            byte flag1 = data[1];
            byte flag2 = data[2];
            int value3 = values[3];
            byte flag4 = data[4];
            byte flag5 = data[5];
            byte flag6 = data[6];
            byte flag7 = data[7];
            byte flag8 = data[8];
            byte flag9 = data[9];
            int protocolVersion = values[10];
            byte flag12 = data[12];
            byte flag13 = data[13];
            byte flag15 = data[15];
            byte flag16 = data[16];
            byte flag17 = data[17];
            Logger.logInfo("originProtcolVersion:" + protocolVersion);
            supportInfo.setOriginProtocolVersion(protocolVersion);
            supportInfo.setPage2Byte3Value(value3);
            supportInfo.setPage2Byte1Status(flag1 == 1 ? EFunctionStatus.SUPPORT : EFunctionStatus.UNSUPPORT);
            // The byte 2 value is stored only when it is non-zero.
            if (flag2 != 0) {
                supportInfo.setPage2Byte2Value(values[2]);
            }
            supportInfo.setPage2Byte4Status(flag4 == 0 ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
            int value6 = values[6];
            supportInfo.setPage2Byte6Value(value6);
            // Example: a value of 1 at byte 6 is stored but marked UNSUPPORT; support starts at 2.
            supportInfo.setPage2Byte6Status(value6 < 2 ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
            supportInfo.setPage2Byte7Status(flag7 == 0 ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
            supportInfo.setPage2Byte9Value(values[9]);
            // Byte 9 counts as supported when it is 1, or when byte 8 is 2 or 3; other non-zero
            // cases leave its status unset.
            if (flag9 == 0) {
                supportInfo.setPage2Byte9Status(EFunctionStatus.UNSUPPORT);
            } else if (flag9 == 1 || flag8 == 3 || flag8 == 2) {
                supportInfo.setPage2Byte9Status(EFunctionStatus.SUPPORT);
            }
            // Byte 8 values other than 0 and 1 leave its page 2 status unset.
            if (flag8 == 0) {
                supportInfo.setPage2Byte8Status(EFunctionStatus.UNSUPPORT);
            } else if (flag8 == 1) {
                supportInfo.setPage2Byte8Status(EFunctionStatus.SUPPORT);
            }
            if (flag5 == 0) {
                supportInfo.setPage2Byte5Status(EFunctionStatus.UNSUPPORT);
            } else {
                supportInfo.setPage2Byte5Status(EFunctionStatus.SUPPORT);
                supportInfo.setPage2Byte5Value(values[5]);
            }
            supportInfo.setPage2Byte12Status(flag12 == 0 ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
            supportInfo.setPage2Byte15Status(flag15 == 0 ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
            supportInfo.setPage2Byte13Status(flag13 == 0 ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
            supportInfo.setPage2Byte16Status(flag16 == 0 ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
            supportInfo.setPage2Byte17Status(flag17 == 0 ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
        } else {
            int value9 = values[9];
            byte flag1 = data[1];
            byte flag2 = data[2];
            byte flag3 = data[3];
            byte flag5 = data[5];
            byte flag6 = data[6];
            byte flag7 = data[7];
            byte flag8 = data[8];
            byte flag10 = data[10];
            byte flag11 = data[11];
            byte flag12 = data[12];
            byte flag13 = data[13];
            byte flag15 = data[15];
            byte flag16 = data[16];
            byte flag17 = data[17];
            // Inverted: a 0 at byte 18 means SUPPORT.
            supportInfo.setPage1Byte18Status(data[18] == 0 ? EFunctionStatus.SUPPORT : EFunctionStatus.UNSUPPORT);
            if (data[9] != 0) {
                supportInfo.setPage1Byte9Value(value9);
            }
            supportInfo.setPage1Byte1Status(flag1 == 1 ? EFunctionStatus.SUPPORT : EFunctionStatus.UNSUPPORT);
            supportInfo.setPage1Byte2Status(flag2 == 1 ? EFunctionStatus.SUPPORT : EFunctionStatus.UNSUPPORT);
            supportInfo.setPage1Byte3Status(flag3 == 1 ? EFunctionStatus.SUPPORT : EFunctionStatus.UNSUPPORT);
            supportInfo.setPage1Byte10Status(flag10 == 1 ? EFunctionStatus.SUPPORT : EFunctionStatus.UNSUPPORT);
            supportInfo.setPage1Byte5Status(flag5 == 1 ? EFunctionStatus.SUPPORT : EFunctionStatus.UNSUPPORT);
            supportInfo.setPage1Byte6Status(flag6 == 1 ? EFunctionStatus.SUPPORT : EFunctionStatus.UNSUPPORT);
            supportInfo.setPage1Byte7Status(flag7 == 1 ? EFunctionStatus.SUPPORT : EFunctionStatus.UNSUPPORT);
            // The negative values can match only because the flag is a signed byte. 2, −2 and −3
            // also mark the extended status and 4 the type 4 status, while 1 and 3 set neither.
            if (flag8 == 2 || flag8 == 1 || flag8 == 3 || flag8 == -2 || flag8 == -3 || flag8 == 4) {
                supportInfo.setPage1Byte8Status(EFunctionStatus.SUPPORT);
                if (flag8 == 2 || flag8 == -2 || flag8 == -3) {
                    supportInfo.setPage1Byte8ExtendedStatus(EFunctionStatus.SUPPORT);
                } else if (flag8 == 4) {
                    supportInfo.setPage1Byte8Type4Status(EFunctionStatus.SUPPORT);
                }
            } else {
                supportInfo.setPage1Byte8Status(EFunctionStatus.UNSUPPORT);
                supportInfo.setPage1Byte8ExtendedStatus(EFunctionStatus.UNSUPPORT);
            }
            supportInfo.setPage1Byte11Status(flag11 == 1 ? EFunctionStatus.SUPPORT : EFunctionStatus.UNSUPPORT);
            // The language of the JVM default Locale decides whether a byte 12 value of 2 counts.
            // Example: 2 under an "fr" locale gives UNSUPPORT, while 1 or 3 give SUPPORT in any
            // locale.
            String language = Locale.getDefault().getLanguage();
            // value 2 is only supported for Chinese and English locales
            supportInfo.setPage1Byte12Status((flag12 == 0 || !(flag12 == 1 || flag12 == 3 || (flag12 == 2 && (language.equals("zh") || language.equals("en"))))) ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
            supportInfo.setPage1Byte16Status(flag16 == 1 ? EFunctionStatus.SUPPORT : EFunctionStatus.UNSUPPORT);
            // Unlike most page 1 flags, any non-zero byte 17 means SUPPORT, not just 1.
            supportInfo.setPage1Byte17Status(flag17 == 0 ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
            supportInfo.setPage1Byte13Status(flag13 == 1 ? EFunctionStatus.SUPPORT : EFunctionStatus.UNSUPPORT);
            supportInfo.setPage1Byte15Status(flag15 == 1 ? EFunctionStatus.SUPPORT : EFunctionStatus.UNSUPPORT);
        }
    }
    /**
     * Called when a response is received.
     * @param data   array of bytes containing the response data
     * @param marker marker for the response
     */
    @Override
    public void onResponse(byte[] data, ResponseMarker marker)
    {
        listener = (InfoListener)marker;
        onDataReceived(data);
    }
    @Override
    public void onDataReceived(byte[] bytes){
        // the first packet starts a fresh result
        if(bytes.length >= 20 && bytes[19] == 1){
            supportInfo = null;
        }
        // Also covers a page 2 packet arriving first, which then fills a new, otherwise empty
        // object.
        if(supportInfo==null){
            supportInfo = new FunctionSupportData();
        }
        parseSupportInfo(bytes);
        listener.onInfo(supportInfo);
        // context is inherited; the object is written to settings after every packet, including a
        // short one.
        DeviceSettingsWriter.getInstance(context).applyFunctionSupport(supportInfo);
    }


}
