/*
 * Callback handing over one a_2 object; it does not extend ResponseMarker.
 */
package app.data.callback;

import com.veepoo.protocol.model.datas.a_2;

public interface ResultCallback {
    void onResult(a_2 resultData);

}
