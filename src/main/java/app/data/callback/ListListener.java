package app.data.callback;

import app.ble.callback.ResponseMarker;
import com.veepoo.protocol.model.datas.d_2;
import java.util.List;

/**
 * Delivers a whole list of d_2 records in one call.
 */
public interface ListListener extends ResponseMarker {
    public void onList(List<d_2> timeRecordlist);
}
