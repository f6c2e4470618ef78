/*
 * Binds one lap row of a per-lap chart: lap distance in kilometres with one decimal, a pace bar
 * scaled against the fastest lap, the lap heart rate and the altitude change. The title row shows
 * only at position 0.
 */
package cn.zalvelio.www.ezonrunning.ui.adapter;

import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.utils.PaceUtils;
import cn.zalvelio.www.ezonrunning.view.ProgressPaceView;

import com.zalvelio.protocbuf.entity.Movement;
import com.cyrorio.lib.base.utils.NumberUtils;

public class CheckinViewHolder extends RecyclerView.ViewHolder {

    private TextView tv_distance;
    private TextView tv_pace;
    private TextView tv_pace_offset;
    private View parent_title;
    private ProgressPaceView pace_progress;
    private View parent_chart_info;

    public CheckinViewHolder(View itemView) {
        super(itemView);
        parent_title = itemView.findViewById(R.id.parent_title);
        tv_distance = itemView.findViewById(R.id.tv_distance);
        tv_pace = itemView.findViewById(R.id.tv_pace);
        tv_pace_offset = itemView.findViewById(R.id.tv_pace_offset);
        pace_progress = itemView.findViewById(R.id.pace_progress);
    }

    /**
     * Bar values are speed percentages relative to the fastest pace: a lap whose speed is half the
     * fastest speed gets 50, and the average marker is placed the same way. The lap colour is read
     * as a hex string with "#" prefixed.
     */
    public void bindData(int position, Movement.MovementLap movementLap, float avgPace, float fastestPace, boolean animation) {
        int distance = movementLap.getMetres();

        parent_title.setVisibility(position == 0 ? View.VISIBLE : View.GONE);

        tv_distance.setText(NumberUtils.formatKeepOneNumber(distance / 1000f));


        String paceStr = PaceUtils.formatPaceString(movementLap.getPace());

        float fastSpeed = PaceUtils.paceToSpeed(fastestPace);
        float avgSpeed = PaceUtils.paceToSpeed(avgPace);
        float currSpeed = PaceUtils.paceToSpeed(movementLap.getPace());

        pace_progress.setProgressData((int)(100 * currSpeed / fastSpeed),
                (int)(100 * avgSpeed / fastSpeed), paceStr, Color.parseColor("#" +movementLap.getColor()), animation, true);

        // A heart rate of 0 is shown as "---".
        tv_pace.setText(movementLap.getHr() == 0 ? "---" : String.valueOf(movementLap.getHr()));
        tv_pace_offset.setText(String.valueOf(movementLap.getAltitudeGap()));
    }
}
