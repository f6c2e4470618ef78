/*
 * Shows step-frequency levels in a StepView, with the titles and times of the first three levels
 * in a fixed three-slot legend. bindChart hands the whole step pie list to the view and fills the
 * legend from the same list. ensureBound only asks the StepView to lay itself out again.
 */
package cn.zalvelio.www.ezonrunning.ui.adapter.sportchart;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.ezonrunning.utils.PaceUtils;
import cn.zalvelio.www.ezonrunning.utils.SportFormat;
import cn.zalvelio.www.ezonrunning.view.StepView;

import com.zalvelio.protocbuf.entity.Movement;

import java.util.List;

public class StepPieViewHolder extends BaseChartViewHolder {

    @BindView(R.id.stepView)
    StepView stepView;

    @BindView(R.id.parent_chart)
    View parentChart;

    @BindView(R.id.text1_value)
    TextView text1Value;
    @BindView(R.id.text1_name)
    TextView text1Name;
    @BindView(R.id.text2_value)
    TextView text2Value;
    @BindView(R.id.text2_name)
    TextView text2Name;
    @BindView(R.id.text3_value)
    TextView text3Value;
    @BindView(R.id.text3_name)
    TextView text3Name;

    public StepPieViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected View getChartView() {
        return parentChart;
    }

    @Override
    public void ensureBound() {
        stepView.scheduleLayout();
    }

    @Override
    public void bindChart(int pos) {
        stepView.setDatas(movementData.getStepPieList());

        List<Movement.MovementPie> stepPieList = movementData.getStepPieList();
        bindLegend(stepPieList);
    }

    /**
     * Fills slot n only when the list has more than n entries. Slots past the list's end keep
     * their earlier text, and entries past the third appear only in the StepView.
     */
    private void bindLegend(List<Movement.MovementPie> stepPieList) {
        if (stepPieList.size() > 0) {
            text1Name.setText(stepPieList.get(0).getTitle());
            text1Value.setText(PaceUtils.formatTime(false, stepPieList.get(0).getSeconds()));
        }
        if (stepPieList.size() > 1) {
            text2Name.setText(stepPieList.get(1).getTitle());
            text2Value.setText(PaceUtils.formatTime(false, stepPieList.get(1).getSeconds()));
        }
        if (stepPieList.size() > 2) {
            text3Name.setText(stepPieList.get(2).getTitle());
            text3Value.setText(PaceUtils.formatTime(false, stepPieList.get(2).getSeconds()));
        }
    }

}
