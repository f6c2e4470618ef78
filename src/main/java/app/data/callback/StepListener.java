/*
 * ResponseMarker listener receiving one w0 object through onStepData.
 */
package app.data.callback;

import app.ble.callback.ResponseMarker;
import com.veepoo.protocol.model.datas.w0;

public interface StepListener extends ResponseMarker {
    public void onStepData(w0 stepData);
}
