/*
 * TaskCallback extension adding hooks for one i0 summary and individual h0 items.
 */
package app.data.callback;

import com.veepoo.protocol.model.datas.h0;
import com.veepoo.protocol.model.datas.i0;

public interface DataBatchListener extends TaskCallback {
    void onBatchSummary(i0 summaryData);
    void onBatchItem(h0 batchItemData);
}
