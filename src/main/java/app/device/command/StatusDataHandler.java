/*
 * Sends status commands on connection events and turns status packets into an f_2 object for the
 * listener. Connect and disconnect each send their own CommandCodes value through
 * BaseCommand.sendCommand. onResponse stores the marker as a ReceiveListener, then processPacket
 * reads the work mode from byte 4 and passes the result on.
 */
package app.device.command;

import app.core.BaseCommand;
import app.ble.callback.ResponseMarker;
import app.data.callback.ReceiveListener;
import app.protocol.CommandCodes;

import com.inuker.bluetooth.library.BluetoothClient;
import com.veepoo.protocol.model.datas.f_2;

public class StatusDataHandler extends BaseCommand {

    private ReceiveListener listener;

    /**
     * super.onConnect runs before the status command is sent; onDisconnect does not call its super
     * method.
     */
    @Override
    public void onConnect(BluetoothClient client, String mac, com.inuker.bluetooth.library.i.j.f_2 code) {
        super.onConnect(client, mac, code);
        super.sendCommand(CommandCodes.STATUS_ON_CONNECT, client, mac, code);
    }

    @Override
    public void onDisconnect(BluetoothClient client, String mac, com.inuker.bluetooth.library.i.j.f_2 code) {
        super.sendCommand(CommandCodes.STATUS_ON_DISCONNECT, client, mac, code);
    }

    @Override
    public void onResponse(byte[] value, ResponseMarker marker) {
        // The listener must be set before processPacket, which uses it without a null check.
        listener = (ReceiveListener) marker;
        processPacket(value);
    }

    /**
     * Mode bytes 0 to 4 map to themselves; anything else, including signed values such as 0xFF
     * read as -1, maps to 0.
     */
    private int normalizeMode(byte workMode) {
        switch (workMode) {
            case 0x00:
                return 0;
            case 0x01:
                return 1;
            case 0x02:
                return 2;
            case 0x03:
                return 3;
            case 0x04:
                return 4;
            default:
                return 0;
        }
    }

    private f_2 parseStatus(byte[] values) {
        f_2 status = new f_2();
        // Packets under 5 bytes return a fresh object on which b is never called.
        if (values.length < 5) {
            return status;
        }

        byte reserve = values[1];

        byte handleState = values[2];

        byte frequency = values[3];

        byte workMode = values[4];

        status.b(normalizeMode(workMode));
        return status;
    }

    @Override
    public void processPacket(byte[] values) {
        // BaseCommand's handling runs before parsing and notifying the listener.
        super.processPacket(values);
        f_2 status = parseStatus(values);
        listener.onReceive(status);
    }
}
