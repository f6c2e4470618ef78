/*
 * ResponseMarker listener receiving one b_2 object; implementing it also makes the class a
 * ResponseMarker.
 */
package app.data.callback;

import app.ble.callback.ResponseMarker;
import com.veepoo.protocol.model.datas.b_2;

public interface BloodPressureListener extends ResponseMarker {
    public void onBloodPressure(b_2 bloodPressureData);

}
