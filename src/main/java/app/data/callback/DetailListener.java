/*
 * ResponseMarker listener receiving one i object through onDetail.
 */
package app.data.callback;

import app.ble.callback.ResponseMarker;
import com.veepoo.protocol.model.datas.i;

public interface DetailListener extends ResponseMarker {
    public void onDetail(i detailData);
}
