/*
 * Chart row for altitude gain and loss. It reads the first two altitude pie entries from the bound
 * movement data and passes the DispersionView their whole-number values, their absolute
 * difference, and each value as a fraction of the larger one.
 */
package cn.zalvelio.www.ezonrunning.ui.adapter.sportchart;

import android.view.View;

import butterknife.BindView;

import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.ezonrunning.view.DispersionView;

import com.zalvelio.protocbuf.entity.Movement;

import java.util.List;

public class AlitPieViewHolder extends BaseChartViewHolder {


    @BindView(R.id.parent_chart)
    View parentChart;
    @BindView(R.id.altiView)
    DispersionView altiView;

    public AlitPieViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected View getChartView() {
        return parentChart;
    }

    @Override
    public void bindChart(int position) {
        // Turns the intro icon back on, because bindData hides it in updateIntroduce just before
        // it calls bindChart.
        ivIntroduce.setVisibility(View.VISIBLE);
        List<Movement.MovementPie> listAltitudePie = movementData.getAltitudePieList();
        // The list needs at least two entries, or get throws. Entry 0 is read as ascent and entry
        // 1 as descent.
        float up = listAltitudePie.get(0).getValue();//上升
        float down = listAltitudePie.get(1).getValue();//下降
        // If both values are 0, max is 0 and the ratios below are set to 0.
        float max = Math.max(up, down);
        // For up 120.7 and down 80, the view gets 120, 80, 40 and ratios 1.0 and about 0.66. The
        // int casts truncate toward zero.
        altiView.setValues((int) up,
                (int) down,
                (int) Math.abs(up - down),
                max == 0 ? 0f : up / max, max == 0 ? 0f : down / max);
    }

}
