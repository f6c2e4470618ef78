/*
 * Extends TaskCallback, so implementers also take its start, progress and completion hooks, and
 * adds hooks for g0, v and s0 lists plus one i0 summary.
 */
package app.data.callback;

import com.veepoo.protocol.model.datas.g0;
import com.veepoo.protocol.model.datas.i0;
import com.veepoo.protocol.model.datas.s0;
import com.veepoo.protocol.model.datas.v;
import java.util.List;

public interface BatchListener extends TaskCallback {
    public void onItems(List<g0> itemRecordList);

    public void onRecords(List<v> recordDataLis);

    public void onSummary(i0 summaryData);

    public void onSegments(List<s0> spo2List);
}
