/*
 * Fills one lap row from fillInfo.intervalLap with a state label, distance, duration, heart rate
 * and pace. The state label is a swim stroke name for sport types 5, 4 and 17; for other types it
 * is an intensity label, a fixed label for intensities 39 to 42, or M or A with the one-based row
 * number. Missing values, meaning zero or an empty pace string, show as three dashes.
 */
package cn.zalvelio.www.ezonrunning.ui.adapter.sportchart;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.ezonrunning.utils.PaceUtils;

import com.zalvelio.protocbuf.entity.Movement;
import com.cyrorio.lib.base.utils.DateUtils;

/**
 * lap数据
 */

public class LapItemViewHolder extends BaseChartViewHolder {

    @BindView(R.id.tv_lap_item_state)
    TextView tv_state;
    @BindView(R.id.tv_lap_item_metre)
    TextView tv_metre;
    @BindView(R.id.tv_lap_item_time)
    TextView tv_time;
    @BindView(R.id.tv_lap_item_hr)
    TextView tv_hr;
    @BindView(R.id.tv_lap_item_pace)
    TextView tv_pace;


    public LapItemViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected View getChartView() {
        return null;
    }

    /**
     * Maps intensity codes 1 to 4 to text labels; any other code yields an empty string, which
     * bindChart treats as no label.
     */
    private String intensityText(int intensityValue) {
        String state = "";
        if (intensityValue == 2) {
            state = "热身";
        } else if (intensityValue == 4) {
            state = "恢复";
        } else if (intensityValue == 3) {
            state = "放松";
        } else if (intensityValue == 1) {
            state = "休息";
        }
        return state;
    }

    /**
     * Maps stroke codes 1, 2, 3, 5 and 6 to names; 4 and any other code yield an empty string,
     * shown as dashes.
     */
    private String swimStrokeText(int swimStrokeValue) {
        String swimstroke = "";
        if (swimStrokeValue == 3) {
            swimstroke = "蛙泳";
        } else if (swimStrokeValue == 1) {
            swimstroke = "自由泳";
        } else if (swimStrokeValue == 2) {
            swimstroke = "仰泳";
        } else if (swimStrokeValue == 5) {
            swimstroke = "蝶泳";
        } else if (swimStrokeValue == 6) {
            swimstroke = "混合泳";
        }
        return swimstroke;
    }

    /**
     * Intensity codes 39 to 42 share one label when no specific label exists.
     */
    private boolean isWorkoutType(int intensityValue) {
        return intensityValue == 39 ||
                intensityValue == 40 ||
                intensityValue == 41 ||
                intensityValue == 42;
    }

    @Override
    public void bindChart(int position) {
        // Read once and used only for the non-swim state label.
        int intensityValue = fillInfo.intervalLap.getIntensityValue();
        // All five columns are reset to gray on every bind, so no colour from an earlier bind
        // stays.
        tv_state.setTextColor(getContext().getResources().getColor(R.color.gray_808080));
        tv_metre.setTextColor(getContext().getResources().getColor(R.color.gray_808080));
        tv_time.setTextColor(getContext().getResources().getColor(R.color.gray_808080));
        tv_hr.setTextColor(getContext().getResources().getColor(R.color.gray_808080));
        tv_pace.setTextColor(getContext().getResources().getColor(R.color.gray_808080));
        String state = "";
        if (movementEntity.getSportType() == 5 || movementEntity.getSportType() == 4 || movementEntity.getSportType() == 17) {
            state = swimStrokeText(fillInfo.intervalLap.getSwimStrokeValue());
            tv_state.setText(TextUtils.isEmpty(state)? "---":state);
        } else {
            state = intensityText(intensityValue);
            if (!TextUtils.isEmpty(state)) {
                tv_state.setText(state);
            } else if (isWorkoutType(intensityValue)) {
                tv_state.setText("运动");
            } else {
                // 手动记圈为 M，自动记圈为 A
                state = fillInfo.intervalLap.getSignType() == Movement.LapSignType.Sign_manual ? "M" : "A";
                // position is zero-based, so a manual lap at position 2 reads M3.
                state += (position+1);
                tv_state.setText(state);
            }
        }
        int metre = fillInfo.intervalLap.getMetres();

        // Zero duration, metres or heart rate are shown as ---, as is an empty pace string.
        tv_time.setText(fillInfo.intervalLap.getDuration() == 0 ? "---" : DateUtils.convertTime(fillInfo.intervalLap.getDuration()));
        tv_metre.setText(metre == 0 ? "---" : String.valueOf(metre));
        String pace = PaceUtils.formatPaceString(fillInfo.intervalLap.getPace());
        tv_pace.setText(TextUtils.isEmpty(pace) ? "---" : pace);
        tv_hr.setText(fillInfo.intervalLap.getHr() == 0 ? "---" : String.valueOf(fillInfo.intervalLap.getHr()));
    }
}
