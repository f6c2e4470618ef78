/*
 * Turns the shared layout into a plain timer for indoor sessions. The constructor restyles the
 * main text field as a large clock starting at "00:00" and hides both side fields. viewTime is the
 * only update that changes anything; every other override here is empty.
 */
package cn.zalvelio.www.ezonrunning.manager.dataview;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.manager.entity.StepTimeData;
import cn.zalvelio.www.gpslib.entity.LocationHolder;

import com.cyrorio.lib.base.utils.DateUtils;
import com.cyrorio.lib.base.utils.TypeFaceUtils;

public class IndoorSportDataViewer extends DataViewerAdapter {

    private TextView tv_left;
    private TextView tv_right;
    private TextView tv_time;

    /**
     * The text size is set in raw pixels because getDimensionPixelSize already turns dp80 into
     * pixels, and passing it as dp or sp would scale it twice. INVISIBLE rather than GONE keeps
     * the side fields' space, so the clock does not shift.
     */
    public IndoorSportDataViewer(ViewGroup view) {
        tv_left = view.findViewById(R.id.tv_left);
        tv_right = view.findViewById(R.id.tv_right);
        tv_time = view.findViewById(R.id.tv_main);
        tv_time.setText("00:00");
        TypeFaceUtils.loadTypeface(tv_time, "font/text_main.otf");
        tv_time.setTextSize(TypedValue.COMPLEX_UNIT_PX,view.getContext().getResources().getDimensionPixelSize(R.dimen.dp80));
        tv_left.setVisibility(View.INVISIBLE);
        tv_right.setVisibility(View.INVISIBLE);
    }

    /**
     * Location, step, distance, pace and log updates are ignored here, and so is clear, so the
     * clock keeps its last value.
     */
    @Override
    public void viewCurrLocation(LocationHolder locationHolder) {
    }

    @Override
    public void viewLastLocation(LocationHolder locationHolder) {

    }

    @Override
    public void viewNewLocation(LocationHolder locationHolder) {

    }

    @Override
    public void viewStep(StepTimeData timeData) {

    }

    @Override
    public void viewAvgStep(int step) {

    }

    @Override
    public void viewTime(int time) {
        // DateUtils.convertTime formats the value; the "00:00" set in the constructor stays until
        // the first call.
        tv_time.setText(DateUtils.convertTime(time));
    }

    @Override
    public void viewLog(String log) {

    }

    @Override
    public void viewDistance(float sportDistance, float lineDistance) {

    }

    @Override
    public void viewPace(String pace, float paceValue) {

    }

    @Override
    public void clear() {

    }
}
