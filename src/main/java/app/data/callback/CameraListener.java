/*
 * ResponseMarker listener told each ECameraStatus value through its one method.
 */
package app.data.callback;

import app.ble.callback.ResponseMarker;
import com.veepoo.protocol.model.enums.ECameraStatus;

public interface CameraListener extends ResponseMarker {
    public void onCameraStatus(ECameraStatus eCameraStatus);

}
