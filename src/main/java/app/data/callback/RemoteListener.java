/*
 * ResponseMarker listener whose start, progress and completion hooks match TaskCallback's
 * signatures without extending it, plus hooks for a code with failure details and for single v
 * records.
 */
package app.data.callback;

import app.ble.callback.ResponseMarker;
import com.veepoo.protocol.model.datas.v;

public interface RemoteListener extends ResponseMarker {
    void onRemoteStart();

    void onRemoteProgress(float progress);

    void onRemoteCode(int code, String failureName, int failureCode);

    void onRemoteComplete(int successCount, String failureName, int failureCount, int totalCount);

    void onRemoteData(v recordData);

}
