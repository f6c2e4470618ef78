/*
 * Decodes one 20-byte ECG summary notification into an n object with start and end times, a heart
 * rate and a flag. It passes the n to a NotifyListener when its a() value is non-null, and signals
 * the end of the list with onNotifyEvent.
 */
package app.device.command;

import app.ble.callback.ResponseMarker;
import app.core.BaseCommand;
import app.data.callback.NotifyListener;
import app.health.DateUtil;
import app.health.HexUtils;

import com.veepoo.protocol.model.datas.n;
import com.veepoo.protocol.model.datas.x0;

public class EcgSummaryHandler extends BaseCommand {
    NotifyListener ecgResultListener;

    private n parseEcgResult(byte[] item) {
        n ecg = new n();
        x0 startTime = new x0();
        x0 endTime = new x0();

        int[] data = HexUtils.bytesToIntArray(item);

        startTime.y(x0.p());
        startTime.w(data[4]);
        startTime.t(data[5]);
        startTime.u(data[6]);
        startTime.v(data[7]);

        endTime.y(x0.p());
        endTime.w(data[10]);
        endTime.t(data[11]);
        endTime.u(data[12]);
        endTime.v(data[13]);

        // An invalid start or end time returns the n with none of its fields set here.
        if (!DateUtil.isValidDateTimeMinute(startTime.e())) {
            return ecg;
        }
        if (!DateUtil.isValidDateTimeMinute(endTime.e())) {
            return ecg;
        }

        int heartRate = data[14];
        // Any nonzero byte 15 counts as true.
        boolean isValid = data[15] != 0x00;

        ecg.d(startTime);
        ecg.e(endTime);
        ecg.c(heartRate);
        ecg.b(isValid);

        return ecg;
    }

    @Override
    public void onResponse(byte[] data, ResponseMarker marker) {
        ecgResultListener = (NotifyListener) marker;
        parse(data);
    }

    @Override
    public void parse(byte[] data) {
        super.parse(data);

        if (data.length < 20) return;

        byte count = data[1];
        byte current = data[2];
        byte max = data[3];

        n ecg = parseEcgResult(data);
        if (ecg.a() != null) {
            ecgResultListener.onNotify(count, ecg);
        }

        // Bytes are signed, hence the (byte) casts: the list ends when current equals max and both
        // are 0xFF or 0, or when count is 0.
        if ((current == max && max == (byte) 0xff) ||
                (current == max && max == (byte) 0) ||
                (count == 0)
        ) {
            ecgResultListener.onNotifyEvent();
            return;
        }
    }
}
