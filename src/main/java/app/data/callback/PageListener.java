/*
 * Callback receiving a whole list of p objects; it does not extend ResponseMarker.
 */
package app.data.callback;

import com.veepoo.protocol.model.datas.p;
import java.util.List;

public interface PageListener {
    void onPage(List<p> pageDataList);
}
