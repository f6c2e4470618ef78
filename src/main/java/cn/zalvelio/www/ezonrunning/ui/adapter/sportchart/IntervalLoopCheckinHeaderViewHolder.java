/*
 * Fills the header row above the interval lap rows. On each bind it shows the divider and the
 * introduction area, sets the column labels and turns every header text gray. The first, group
 * column appears only for SPORT_INDEX_19 and SPORT_INDEX_20. SPORT_INDEX_20 also relabels the
 * second and third columns as lap duration and total duration.
 */
package cn.zalvelio.www.ezonrunning.ui.adapter.sportchart;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.ezonrunning.manager.sport.SportConstants;

import com.cyrorio.lib.base.utils.ResourceUtil;

public class IntervalLoopCheckinHeaderViewHolder extends BaseChartViewHolder {
    @BindView(R.id.tv_first)
    TextView tv_first;

    @BindView(R.id.tv_second)
    TextView tv_second;

    @BindView(R.id.tv_third)
    TextView tv_third;

    @BindView(R.id.tv_four)
    TextView tv_four;

    @BindView(R.id.view_divider)
    View view_divider;

    public IntervalLoopCheckinHeaderViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected View getChartView() {
        return null;
    }

    @Override
    public void bindChart(int position) {
        view_divider.setVisibility(View.VISIBLE);
        parentIntroduce.setVisibility(View.VISIBLE);
        // Visibility is first set for SPORT_INDEX_19 only. The SPORT_INDEX_20 branch below turns
        // the column back on, so both types show it and every other type hides it.
        tv_first.setVisibility(movementEntity.getSportType() == SportConstants.SPORT_INDEX_19 ? View.VISIBLE : View.GONE);
        tv_first.setText(R.string.com_group);

        if (movementEntity.getSportType() == SportConstants.SPORT_INDEX_20) {
            tv_first.setVisibility(View.VISIBLE);
            tv_second.setText(R.string.text_lap_duration);
            tv_third.setText(R.string.text_data_total_duration);
        } else {
            tv_second.setText(R.string.text_data_checkin);
            tv_third.setText(R.string.text_duration);
        }
        tv_four.setText(R.string.text_hr);

        // Colours are set on every bind, so a recycled header always gets ezon_text_gray resolved
        // from the holder's context.
        tv_first.setTextColor(ResourceUtil.getColorFromAttr(getContext(), R.attr.ezon_text_gray));
        tv_second.setTextColor(ResourceUtil.getColorFromAttr(getContext(), R.attr.ezon_text_gray));
        tv_third.setTextColor(ResourceUtil.getColorFromAttr(getContext(), R.attr.ezon_text_gray));
        tv_four.setTextColor(ResourceUtil.getColorFromAttr(getContext(), R.attr.ezon_text_gray));

    }
}
