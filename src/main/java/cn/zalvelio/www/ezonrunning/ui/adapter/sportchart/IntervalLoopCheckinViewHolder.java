/*
 * Fills one interval lap row from fillInfo, which the base holder supplies with the lap, its
 * segment number and a lap duration. The columns line up with the header row. The same sport-type
 * rules therefore decide whether the first column shows and what the second column holds.
 */
package cn.zalvelio.www.ezonrunning.ui.adapter.sportchart;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.ezonrunning.manager.sport.SportConstants;
import cn.zalvelio.www.ezonrunning.utils.PaceUtils;
import cn.zalvelio.www.ezonrunning.utils.SportFormat;

public class IntervalLoopCheckinViewHolder extends BaseChartViewHolder {
    @BindView(R.id.tv_first)
    TextView tv_first;

    @BindView(R.id.tv_second)
    TextView tv_second;

    @BindView(R.id.tv_third)
    TextView tv_third;

    @BindView(R.id.tv_four)
    TextView tv_four;

    public IntervalLoopCheckinViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected View getChartView() {
        return null;
    }

    @Override
    public void bindChart(int position) {
        tv_first.setVisibility(movementEntity.getSportType() == SportConstants.SPORT_INDEX_19 ? View.VISIBLE : View.GONE);
        // For SPORT_INDEX_19 the first column is the lap group; SPORT_INDEX_20 replaces it with
        // the segment number.
        tv_first.setText(String.valueOf(fillInfo.intervalLap.getLapGroup()));
        if (movementEntity.getSportType() == SportConstants.SPORT_INDEX_20) {
            tv_first.setVisibility(View.VISIBLE);
            tv_first.setText(String.valueOf(fillInfo.segment));



            tv_second.setText(PaceUtils.formatTime(false, fillInfo.lapDuration));
            tv_third.setText(PaceUtils.formatTime(false, fillInfo.intervalLap.getDuration()));
            int hr = fillInfo.intervalLap.getHr();
            // Only SPORT_INDEX_20 shows a heart rate below 40 as "--": 39 becomes "--" and 40
            // becomes "40". Other types print the raw value, 0 included.
            tv_four.setText( hr < 40 ? "--" : String.valueOf(hr));
        } else {
            tv_second.setText(String.valueOf(fillInfo.segment));
            tv_third.setText(PaceUtils.formatTime(false, fillInfo.intervalLap.getDuration()));
            tv_four.setText(String.valueOf(fillInfo.intervalLap.getHr()));
        }
    }
}
