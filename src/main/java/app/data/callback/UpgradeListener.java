/*
 * ResponseMarker listener whose start, progress and completion hooks match TaskCallback's
 * signatures, plus one taking an s0 object.
 */
package app.data.callback;

import app.ble.callback.ResponseMarker;
import com.veepoo.protocol.model.datas.s0;

public interface UpgradeListener extends ResponseMarker {
    void onUpgradeStart();
    void onUpgradeProgress(float progress);
    void onUpgradeComplete(int successCount, String failureName, int failureCount, int totalCount);
    void onUpgradeInfo(s0 upgradeData);
}
