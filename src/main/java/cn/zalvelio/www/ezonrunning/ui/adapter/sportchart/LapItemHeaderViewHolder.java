/*
 * Header row for the lap table: it has no chart and only sets the column titles. Sport types 5, 4
 * and 17 get a state title and a metre title from resources; every other type gets a laps title
 * and keeps whatever metre text the layout holds.
 */
package cn.zalvelio.www.ezonrunning.ui.adapter.sportchart;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.zalvelio.www.ezonrunning.common.R;

/**
 * lap数据
 */

public class LapItemHeaderViewHolder extends BaseChartViewHolder {

    @BindView(R.id.tv_lap_item_state)
    TextView tv_state;
    @BindView(R.id.tv_lap_item_metre)
    TextView tv_metre;
    @BindView(R.id.tv_lap_introduce)
    TextView tv_lap;

    public LapItemHeaderViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected View getChartView() {
        // Returns null because this row has no chart.
        return null;
    }

    @Override
    public void bindChart(int position) {
        parentIntroduce.setVisibility(View.VISIBLE);
        tv_lap.setText(getContext().getResources().getString(R.string.text_data_checkin));
        if (!(movementEntity.getSportType() == 5 || movementEntity.getSportType() == 4 || movementEntity.getSportType() == 17)) {
            tv_state.setText(R.string.number_turns);
        } else {
            tv_state.setText(R.string.com_state);
            tv_metre.setText(getContext().getResources().getString(R.string.com_gen_text274_metre));
        }
    }
}
