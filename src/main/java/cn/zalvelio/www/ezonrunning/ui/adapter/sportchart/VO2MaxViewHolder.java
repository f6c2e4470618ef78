/*
 * Shows a workout's vdot value and rate index in a Vo2MaxLayout, taken from full analysis data or
 * else from the non-VIP variant. onFirstBind asks the layout to play once it is laid out.
 * bindChart sets the value with animation, or statically when the inherited bound flag is set.
 */
package cn.zalvelio.www.ezonrunning.ui.adapter.sportchart;

import android.view.View;

import androidx.annotation.NonNull;

import butterknife.BindView;

import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.ezonrunning.view.Vo2MaxLayout;

import com.zalvelio.protocbuf.entity.Movement;
import com.cyrorio.lib.base.utils.NumberUtils;

public class VO2MaxViewHolder extends BaseChartViewHolder {
    @BindView(R.id.vo2maxLayout)
    Vo2MaxLayout vo2maxLayout;

    public VO2MaxViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    protected View getChartView() {
        return itemView;
    }

    @Override
    protected void onFirstBind() {
        vo2maxLayout.playWhenLaidOut();
    }

    @Override
    public void bindChart(int position) {
        Movement.EzonAnalyzeData analyzeData;
        Movement.RunPower runPower = null;

        if (movementData.hasAnalyzeData()) {
            analyzeData = movementData.getAnalyzeData();
            runPower = analyzeData.getVdot();
        } else if (movementData.hasUnVipAnalyzeData()) {
            analyzeData = movementData.getUnVipAnalyzeData();
            runPower = analyzeData.getVdot();
        }

        // With no vdot data, the layout keeps its previous value.
        if (runPower != null) {
            if (bound) {
                vo2maxLayout.setValueStatic(NumberUtils.keepOneNumber(runPower.getValue()), runPower.getRateIdx());
            } else {
                vo2maxLayout.setValueAnimated(NumberUtils.keepOneNumber(runPower.getValue()), runPower.getRateIdx());
            }
        }
    }
}
