/*
 * Callback set spanning start, i0 summary, h0 items, p0 info, float progress and finish; it
 * extends no other interface.
 */
package app.data.callback;

import com.veepoo.protocol.model.datas.h0;
import com.veepoo.protocol.model.datas.i0;
import com.veepoo.protocol.model.datas.p0;

public interface OtaCallback {

    void onOtaStart();
    void onOtaSummary(i0 summaryData);
    void onOtaBatchItem(h0 batchItemData);

    void onOtaFinish();
    void onOtaFirmwareInfo(p0 firmwareInfo);
    void onProgress(float progress);
}
