/*
 * Passes a session's lactate threshold heart-rate range to LactateView as a two-value list, lower
 * bound first and upper bound second. The range is read from movementData. analyzeData is
 * preferred, with unVipAnalyzeData as the fallback.
 */
package cn.zalvelio.www.ezonrunning.ui.adapter.sportchart;

import android.view.View;

import butterknife.BindView;

import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.ezonrunning.view.LactateView;

import com.zalvelio.protocbuf.entity.Movement;

import java.util.ArrayList;
import java.util.List;

public class LactateViewHolder extends BaseChartViewHolder {
    
    @BindView(R.id.lactateView)
    LactateView lactateView;
    
    public LactateViewHolder(View itemView) {
        super(itemView);
    }
    
    @Override
    protected View getChartView() {
        // The whole row is returned as the chart view.
        return itemView;
    }
    
    @Override
    public void bindChart(int position) {
        lactateView.setLineColor(R.color.bg_progress_color);
        Movement.EzonAnalyzeData analyzeData = null;
        Movement.LactateThresholdHeartRate ltHeartRate = null;
        // When both sources are present, analyzeData is used.
        if(movementData.hasAnalyzeData()){
            analyzeData = movementData.getAnalyzeData();
            ltHeartRate = analyzeData.getLtHeartRate();
        }else if(movementData.hasUnVipAnalyzeData()){
            analyzeData = movementData.getUnVipAnalyzeData();
            ltHeartRate = analyzeData.getLtHeartRate();
        }
        
        // setList is called only when a threshold record was read; otherwise this method leaves
        // the view's list unchanged. The bounds are widened to float, so 155 and 170 become
        // [155.0, 170.0].
        if(ltHeartRate != null) {
            List<Float> list = new ArrayList<>();
            list.add((float) ltHeartRate.getLactateThresholdHeartRateDown());
            list.add((float) ltHeartRate.getLactateThresholdHeartRateUp());
            lactateView.setList(list);
        }
        
    }
}
