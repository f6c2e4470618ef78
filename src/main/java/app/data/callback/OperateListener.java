/*
 * ResponseMarker listener receiving EOprateStauts values through its single method.
 */
package app.data.callback;

import app.ble.callback.ResponseMarker;
import com.veepoo.protocol.model.enums.EOprateStauts;

public interface OperateListener extends ResponseMarker {
    public void onOperateStatus(EOprateStauts eOprateStauts);

}
