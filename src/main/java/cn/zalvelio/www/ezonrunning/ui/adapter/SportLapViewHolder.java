/*
 * Binds one lap row: distance, duration, heart rate, altitude gap, a lap label and a pace bar. In
 * SPORT_INDEX_07 mode the bar is labelled with speed in km/h and the column title says speed; in
 * other modes it shows the formatted pace. When timing points are shown, the holder listens for
 * the bar's draw-done event to place the average-pace label.
 */
package cn.zalvelio.www.ezonrunning.ui.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.ezonrunning.manager.sport.SportConstants;
import cn.zalvelio.www.ezonrunning.utils.PaceUtils;
import cn.zalvelio.www.ezonrunning.utils.SportFormat;
import cn.zalvelio.www.ezonrunning.view.ProgressPaceView;

import com.zalvelio.protocbuf.entity.Movement;
import com.cyrorio.lib.base.utils.DateUtils;
import com.cyrorio.lib.base.utils.NumberUtils;
import com.cyrorio.lib.base.utils.ResourceUtil;

public class SportLapViewHolder extends RecyclerView.ViewHolder implements ProgressPaceView.ProgressPaceListener {

    private View parentTitle;
    private TextView distanceText;
    private TextView heartRateText;
    private TextView titlePaceText;
    private TextView durationText;
    private TextView paceOffsetText;
    private TextView avgPaceText;
    private TextView orderText;
    private ProgressPaceView paceProgress;
    /**
     * Fixed at construction; SPORT_INDEX_07 switches the labels from pace to speed.
     */
    private int paceMode;

    public SportLapViewHolder(View view,int paceMode) {
        super(view);
        parentTitle = view.findViewById(R.id.parent_title);
        distanceText = view.findViewById(R.id.tv_distance);
        heartRateText = view.findViewById(R.id.tv_hr);
        titlePaceText = view.findViewById(R.id.tv_title_pace);
        durationText = view.findViewById(R.id.tv_duration);
        paceOffsetText = view.findViewById(R.id.tv_pace_offset);
        avgPaceText = view.findViewById(R.id.tv_avg_pace);
        orderText = view.findViewById(R.id.tv_order);
        paceProgress = view.findViewById(R.id.pace_progress);
        this.paceMode = paceMode;
    }

    @Override
    public void onDrawDone(float progress) {
        if (paceProgress != null) {
            float width = paceProgress.getMeasuredWidth() * progress;
            int offset = (int)avgPaceText.getPaint().measureText(
                    ResourceUtil.getString(itemView.getContext(), R.string.com_avg_pace)) / 2;
            avgPaceText.setPadding(0, 0, (int)Math.max(0, width - offset), 0);
        }
        paceProgress.postInvalidate();
    }

    public void bind(int position, Movement.MovementLap item, float avgPace, float longestBarValue, float maxBarValue, boolean showLocation, boolean showTimingPoint) {
        String default_val = "---";
        int metres = item.getMetres();
        int duration = item.getDuration();
        // A zero duration shows "---"; heart rate uses the same placeholder when it is zero.
        durationText.setText(duration == 0 ? default_val : DateUtils.convertTime(item.getDuration()));
        // Only the first row shows the column header.
        parentTitle.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        distanceText.setText(NumberUtils.formatKMKeepOneNumber(metres));
        String formatPace = PaceUtils.formatPaceString(item.getPace());
        float pace = item.getPace();
        if(paceMode == SportConstants.SPORT_INDEX_07) {
            String varSpeed = "";
            int progress = 0;
            // Speed text and progress are filled only when the speed truncates to at least 1;
            // otherwise the bar gets 0 and an empty label. Progress is pace as a percentage of
            // maxBarValue.
            if ((int)PaceUtils.paceToSpeed(pace) > 0) {
                varSpeed = NumberUtils.formatKeepOneNumber(PaceUtils.paceToSpeed(pace)) + "km/h";
                progress = (int) (pace * 100 / maxBarValue);
            }

            // The colour must be a hex string that Color.parseColor accepts after "#", or it
            // throws IllegalArgumentException. The last argument marks the lap whose pace equals
            // longestBarValue.
            paceProgress.setProgressData(progress,
                    (int) (avgPace * 100 / maxBarValue), varSpeed, Color.parseColor("#" + item.getColor()), showLocation, pace == longestBarValue);
        }else{
            // Paces of 60 or more scale to a percentage of maxBarValue, e.g. 300 against 600 gives
            // 50; anything lower gets the fixed minimum of 3.
            int progress = pace>=60?(int) (pace * 100 / maxBarValue):3;  //pace不足1分钟时只显示最小进度（保护）
            paceProgress.setProgressData(progress,
                    (int) (avgPace * 100 / maxBarValue), formatPace, Color.parseColor("#" + item.getColor()), showLocation, pace == longestBarValue);
        }
        heartRateText.setText(item.getHr() != 0 ? String.valueOf(item.getHr()) : default_val);
        // The label is M for manually marked laps and A otherwise, followed by the 1-based
        // position, e.g. a manual lap at position 0 gives M1.
        orderText.setText(new StringBuilder().append(item.getSignType() == Movement.LapSignType.Sign_manual ? "M" : "A").append(position + 1).toString());
        paceOffsetText.setText((item.getAltitudeGap() + ""));
        // With timing points on, the bar reports draw completion to onDrawDone, and the label text
        // is set so onDrawDone can measure it.
        if (showTimingPoint) {
            paceProgress.setOnDrawDoneListener(this);
            avgPaceText.setVisibility(View.GONE);
            avgPaceText.setText(R.string.com_avg_pace);
        } else {
            avgPaceText.setVisibility(View.GONE);
        }
        titlePaceText.setText(paceMode == SportConstants.SPORT_INDEX_07?R.string.text_speed:R.string.text_pace);
    }
}
