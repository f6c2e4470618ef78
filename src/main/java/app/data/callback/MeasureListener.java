/*
 * ResponseMarker listener with four hooks: a no-argument start, float progress, a v0 list and a
 * single u0 result.
 */
package app.data.callback;

import app.ble.callback.ResponseMarker;
import com.veepoo.protocol.model.datas.u0;
import com.veepoo.protocol.model.datas.v0;
import java.util.List;

public interface MeasureListener extends ResponseMarker {
    public void onMeasureResult(u0 measureResult);

    public void onMeasureStart();
    public void onMeasureProgress(float progress);
    public void onMeasureList(List<v0> list);
}
