/*
 * ResponseMarker listener receiving one c_2 object through onExercise.
 */
package app.data.callback;

import app.ble.callback.ResponseMarker;
import com.veepoo.protocol.model.datas.c_2;

public interface ExerciseListener extends ResponseMarker {
    public void onExercise(c_2 exerciseData);
}
