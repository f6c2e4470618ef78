/*
 * ResponseMarker listener with three hooks, each taking one object of a different type: q, p or o.
 */
package app.data.callback;

import app.ble.callback.ResponseMarker;
import com.veepoo.protocol.model.datas.o;
import com.veepoo.protocol.model.datas.p;
import com.veepoo.protocol.model.datas.q;

public interface MultiListener extends ResponseMarker {
    void onMultiData(q multiData);

    void onPageData(p pageData);

    void onExtraData(o extraData);
}
