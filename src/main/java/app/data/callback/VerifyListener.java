/*
 * ResponseMarker listener receiving one f0 object through onVerify.
 */
package app.data.callback;

import app.ble.callback.ResponseMarker;
import com.veepoo.protocol.model.datas.f0;

public interface VerifyListener extends ResponseMarker {
    void onVerify(f0 verifyData);
}
