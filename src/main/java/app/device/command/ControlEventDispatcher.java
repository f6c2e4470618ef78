/*
 * Routes device notification frames to FullCallback methods, with notifyOpt choosing the family of
 * checks: phone message, SOS, knock or auto-callback. Frames shorter than 20 bytes are dropped
 * before any byte is read, which keeps every fixed index below 20 in range for the predicates. The
 * class holds no state, so one instance can serve any frame.
 */
package app.device.command;

import app.data.callback.FullCallback;
import app.health.HexUtils;
import app.health.Logger;

public class ControlEventDispatcher {

    /**
     * Byte 3 of the frame decides the call: 1 calls onFinish, 2 calls onError, and any other value
     * calls nothing.
     */
    private void handlePtt(FullCallback fullCallback, int[] values) {
        Logger.logInfo("handlerPtt");
        if (values[3] == 1) {
            fullCallback.onFinish();
        } else if (values[3] == 2) {
            fullCallback.onError();
        }
    }

    /**
     * Byte 3 selects the call when byte 2 is 1: 1 calls onReset, 4 calls onStart, 2 calls onStop.
     * Because each predicate needs a different byte 3, at most one branch can match.
     */
    private void dispatchAutoCallback(FullCallback fullCallback, int[] values) {
        if (isPttStart(values)) {
            fullCallback.onReset();
        } else if (isPttCancel(values)) {
            fullCallback.onStart();
        } else if (isPttStop(values)) {
            fullCallback.onStop();
        }
    }

    public void dispatch(String notifyOpt, byte[] value, FullCallback fullCallback) {
        // Every check below reads fixed indexes up to 19, so this guard must stay ahead of them.
        if (value.length < 20) return;

        if (notifyOpt.equals("pnone_message")) {
            // A phone message needs byte 1 equal to 2 and an alert needs 3, so one frame cannot
            // match both branches.
            if (isPnoneMessage(value)) {
                fullCallback.onConnect();
            } else if (isPnoneAlert(value)) {
                fullCallback.onDisconnect();
            }
        } else if (notifyOpt.equals("sos_oprate")) {
            if (isSosTriggered(value)) {
                fullCallback.onCancel();
            }
        } else if (notifyOpt.equals("knock_notify_oprate")) {
            if (isKnockNotify(value)) {
                // Only the knock frame's byte 2 is passed on as the value.
                int[] array = HexUtils.bytesToIntArray(value);
                fullCallback.onValue(array[2]);
            }
        } else if (notifyOpt.equals("auto_callback_oprate")) {
            int[] array = HexUtils.bytesToIntArray(value);
            // Byte 1 chooses the handler: 1 goes to the auto-callback predicates, 2 to handlePtt,
            // and any other value is ignored.
            switch (array[1]) {
                case 1:
                    dispatchAutoCallback(fullCallback, array);
                    break;
                case 2:
                    handlePtt(fullCallback, array);
            }
        }
    }

    public boolean isPttStart(int[] value) {
        return value[2] == 1 && value[3] == 1;
    }

    public boolean isPttStop(int[] value) {
        return value[2] == 1 && value[3] == 2;
    }

    public boolean isPttCancel(int[] value) {
        return value[2] == 1 && value[3] == 4;
    }

    /**
     * True only when byte 1 is 2 and bytes 2 through 19 are all zero. For example, byte 1 = 2 with
     * byte 5 = 7 gives false. The array must hold at least 20 bytes.
     */
    public boolean isPnoneMessage(byte[] value) {
        boolean result = false;
        if (value[1] == 2) {
            result = true;
            for (int i = 2; i <= 19; i++) {
                if (value[i] != 0) {
                    result = false;
                    break;
                }
            }
        }
        return result;
    }

    public boolean isPnoneAlert(byte[] value) {
        return value[1] == 3;
    }

    /**
     * Matches byte 1 = 1 with byte 2 = 1, or byte 1 = 4 whatever byte 2 holds.
     */
    public boolean isSosTriggered(byte[] value) {
        if (value[1] == 1 && value[2] == 1) return true;

        return value[1] == 4;
    }

    public boolean isKnockNotify(byte[] value) {
        return value[1] == 1;
    }
}
