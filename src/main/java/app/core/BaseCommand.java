/*
 * Defines, as overridable methods that only log, every request and answer step a watch command can
 * take, and gives subclasses one shared way to send. A request arrives with the BluetoothClient,
 * the watch's mac and the f_2 that hears the write result; an overriding method builds its bytes
 * and passes them, with the same three objects, to sendCommand. Answers enter through onResponse,
 * and the single-packet methods below are the steps a command forwards them to. Every base method
 * writes one log line through Logger, tagged with the runtime class name, so a call that no
 * subclass handles still shows up.
 */
package app.core;

import android.content.Context;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.i.j.f_2;
import com.veepoo.protocol.model.datas.j0;
import com.veepoo.protocol.model.datas.u;
import com.veepoo.protocol.model.enums.ELanguage;

import java.util.List;

import app.bean.param.BpSetting;
import app.bean.param.CheckWearSetting;
import app.bean.param.CountDownSetting;
import app.bean.param.FunctionStatusSetting;
import app.bean.param.HeartWarningSetting;
import app.bean.param.LongSeatSetting;
import app.bean.param.MultiAlarmData;
import app.bean.param.NightTurnWristSetting;
import app.bean.param.ScreenSetting;
import app.bean.param.SocialMsgSetting;
import app.bean.param.TimeInfo;
import app.bean.param.WomenSetting;
import app.ble.callback.ResponseMarker;
import app.data.callback.ScanListener;
import app.health.HexUtils;
import app.health.Logger;
import app.protocol.CommandCodes;

/**
 * Base of the watch's commands. A command overrides the request it builds (each request method
 * here is one operation of the watch, which a subclass answers by building its packet and sending
 * it with sendCommand after calling the base method) and onResponse, which gets each packet that
 * ResponseParser assigns to the command's operation together with the listener registered for it.
 * The base methods only log; an operation that a command does not override sends nothing.
 */
public class BaseCommand {

    /**
     * The application context, taken from WatchManager, which sets it before any command is
     * created; CommandFactory.init sets it again for the commands it registers.
     */
    protected Context context = WatchManager.appContext;

    /**
     * Writes one packet to the watch's write characteristic; response hears the write result.
     */
    public void sendCommand(byte[] data, BluetoothClient client, String mac, f_2 response) {
        // Logging comes before the write, so every packet a command sends appears in the log as
        // hex even if the write then fails.
        Logger.logInfo(getClass().getSimpleName() + " send=" + HexUtils.bytesToHex(data));
        // The service and characteristic are always CommandCodes.SERVICE_UUID and WRITE_UUID; the
        // outcome reaches only response, not this method.
        client.write(mac, CommandCodes.SERVICE_UUID, CommandCodes.WRITE_UUID, data, response);
    }

    /**
     * One answer of the watch, with the listener registered for this command's operation.
     */
    public void onResponse(byte[] data, ResponseMarker marker) {
        // The base neither reads the packet nor calls the marker, so a command that needs the
        // answer must override this.
        logReceived("onResponse", data);
    }

    // The answer packet, as each command passes it on from onResponse.

    public void onDataReceived(byte[] data) {
        // These nine methods share one shape: the base only logs the packet under the method's own
        // name, so the log shows which step a command forwarded to.
        logReceived("onDataReceived", data);
    }

    public void handleData(byte[] data) {
        logReceived("handleData", data);
    }

    public void processData(byte[] data) {
        logReceived("processData", data);
    }

    public void parse(byte[] data) {
        logReceived("parse", data);
    }

    public void handleResult(byte[] data) {
        logReceived("handleResult", data);
    }

    public void processPacket(byte[] data) {
        logReceived("processPacket", data);
    }

    public void onReceive(byte[] data) {
        logReceived("onReceive", data);
    }

    public void onPacket(byte[] data) {
        logReceived("onPacket", data);
    }

    // Requests without arguments.

    public void onConnect(BluetoothClient client, String mac, f_2 response) {
        // Requests without arguments: the base ignores client and response and logs only the mac,
        // so nothing is written to the watch unless a subclass overrides the method.
        logRequest("onConnect", mac);
    }

    public void onDisconnect(BluetoothClient client, String mac, f_2 response) {
        logRequest("onDisconnect", mac);
    }

    public void onConnected(BluetoothClient client, String mac, f_2 response) {
        logRequest("onConnected", mac);
    }

    public void onDisconnected(BluetoothClient client, String mac, f_2 response) {
        logRequest("onDisconnected", mac);
    }

    public void onSessionStart(BluetoothClient client, String mac, f_2 response) {
        logRequest("onSessionStart", mac);
    }

    public void enableSensorNotify(BluetoothClient client, String mac, f_2 response) {
        logRequest("enableSensorNotify", mac);
    }

    public void enableSportNotify(BluetoothClient client, String mac, f_2 response) {
        logRequest("enableSportNotify", mac);
    }

    public void readLanguage(BluetoothClient client, String mac, f_2 response) {
        logRequest("readLanguage", mac);
    }

    public void readBrand(BluetoothClient client, String mac, f_2 response) {
        logRequest("readBrand", mac);
    }

    public void requestConfig(BluetoothClient client, String mac, f_2 response) {
        logRequest("requestConfig", mac);
    }

    // Requests with arguments.

    public void onConnectStatus(BluetoothClient client, String mac, f_2 response, boolean open) {
        // From here on the base ignores the extra arguments as well; only the operation name and
        // the mac reach the log.
        logRequest("onConnectStatus", mac);
    }

    public void checkWear(BluetoothClient client, String mac, f_2 response, CheckWearSetting setting) {
        logRequest("checkWear", mac);
    }

    public void sendSetting(BluetoothClient client, String mac, f_2 response, int style) {
        logRequest("sendSetting", mac);
    }

    public void startWrite(BluetoothClient client, String mac, f_2 response, int value) {
        logRequest("startWrite", mac);
    }

    public void writeConfig(BluetoothClient client, String mac, f_2 response, FunctionStatusSetting setting) {
        logRequest("writeConfig", mac);
    }

    public void setScreenLight(BluetoothClient client, String mac, f_2 response, ScreenSetting setting) {
        logRequest("setScreenLight", mac);
    }

    public void sendStatus(BluetoothClient client, String mac, f_2 response, u status) {
        logRequest("sendStatus", mac);
    }

    public void sendRequest(BluetoothClient client, String mac, f_2 response, SocialMsgSetting setting) {
        logRequest("sendRequest", mac);
    }

    public void writeAlarm(BluetoothClient client, String mac, f_2 response, MultiAlarmData alarm) {
        logRequest("writeAlarm", mac);
    }

    /**
     * Both the alarm list and the ScanListener are ignored here, so the listener is never called
     * unless a subclass calls it.
     */
    public void writeAlarmList(BluetoothClient client, String mac, f_2 response, List<MultiAlarmData> alarms, ScanListener listener) {
        logRequest("writeAlarmList", mac);
    }

    public void sendCountDown(BluetoothClient client, String mac, f_2 response, CountDownSetting setting) {
        logRequest("sendCountDown", mac);
    }

    public void setLanguage(BluetoothClient client, String mac, f_2 response, ELanguage language) {
        logRequest("setLanguage", mac);
    }

    /**
     * None of the password, the 12/24-hour flag or the TimeInfo is logged, only the mac.
     */
    public void setPassword(BluetoothClient client, String mac, f_2 response, String password, boolean is24Hour, TimeInfo time) {
        logRequest("setPassword", mac);
    }

    /**
     * Even raw bytes are not written by the base; an override has to pass them to sendCommand
     * itself.
     */
    public void sendRaw(BluetoothClient client, String mac, f_2 response, byte[] data) {
        logRequest("sendRaw", mac);
    }

    public void setWomenStatus(BluetoothClient client, String mac, f_2 response, WomenSetting setting) {
        logRequest("setWomenStatus", mac);
    }

    public void startMeasure(BluetoothClient client, String mac, f_2 response, BpSetting setting) {
        logRequest("startMeasure", mac);
    }

    public void writeWarningCommand(BluetoothClient client, String mac, f_2 response, HeartWarningSetting setting) {
        logRequest("writeWarningCommand", mac);
    }

    public void writeSetting(BluetoothClient client, String mac, f_2 response, NightTurnWristSetting setting) {
        logRequest("writeSetting", mac);
    }

    public void setLongSeat(BluetoothClient client, String mac, f_2 response, LongSeatSetting setting) {
        logRequest("setLongSeat", mac);
    }

    /**
     * The j0 value goes unused here; the base only logs the mac.
     */
    public void setUserInfo(BluetoothClient client, String mac, f_2 response, j0 userInfo) {
        logRequest("setUserInfo", mac);
    }

    private void logRequest(String operation, String mac) {
        // getClass() gives the subclass name, e.g. a subclass named PasswordCommand logs
        // "PasswordCommand.setPassword,mac=" followed by the mac.
        Logger.logInfo(getClass().getSimpleName() + "." + operation + ",mac=" + mac);
    }

    private void logReceived(String step, byte[] data) {
        // Same format as logRequest, with the hex of the packet in place of the mac.
        Logger.logInfo(getClass().getSimpleName() + "." + step + ",value=" + HexUtils.bytesToHex(data));
    }
}
