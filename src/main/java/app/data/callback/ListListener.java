package app.data.callback;

import app.ble.callback.ResponseMarker;
import com.veepoo.protocol.model.datas.TimeRecord;
import java.util.List;

/**
 * Delivers a whole list of TimeRecord records in one call.
 */
public interface ListListener extends ResponseMarker {
    public void onList(List<TimeRecord> timeRecordlist);
}
