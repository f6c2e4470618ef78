/*
 * Fills three progress-text views with a workout's aerobic, anaerobic and average training-effect
 * values, or shows a cover view when there are none. The first bind and every later bind both run
 * bindTrainingEffect, which reads the inherited movementData.
 */
package cn.zalvelio.www.ezonrunning.ui.adapter.sportchart;

import android.view.View;

import androidx.annotation.NonNull;

import butterknife.BindView;

import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.ezonrunning.view.ProgressTextView;

import com.zalvelio.protocbuf.entity.Movement;
import com.cyrorio.lib.base.utils.NumberUtils;
import com.cyrorio.lib.base.utils.ResourceUtil;

public class TEViewHolder extends BaseChartViewHolder {
    @BindView(R.id.view_cover)
    View view_cover;

    @BindView(R.id.sv_hasOxygen)
    ProgressTextView sv_hasOxygen;
    @BindView(R.id.sv_together)
    ProgressTextView sv_together;
    @BindView(R.id.sv_noOxygen)
    ProgressTextView sv_noOxygen;

    public TEViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    protected View getChartView() {
        return itemView;
    }

    @Override
    protected void onFirstBind() {
        bindTrainingEffect();
    }

    @Override
    public void bindChart(int position) {
        bindTrainingEffect();
    }

    private void bindTrainingEffect() {
        Movement.EzonAnalyzeData analyzeData;
        Movement.TrainingEffect trainingEffect = null;
        // Full analysis data wins over the non-VIP variant; when neither is present,
        // trainingEffect stays null.
        if (movementData.hasAnalyzeData()) {
            analyzeData = movementData.getAnalyzeData();
            trainingEffect = analyzeData.getTrainingEffectData();
        } else if (movementData.hasUnVipAnalyzeData()) {
            analyzeData = movementData.getUnVipAnalyzeData();
            trainingEffect = analyzeData.getTrainingEffectData();
        }

        if (trainingEffect != null) {
            // Values below 0.1 are shown as 0, so tiny readings render as an empty bar.
            float aerobicTE = trainingEffect.getAerobicTe() < 0.1f ? 0 : trainingEffect.getAerobicTe();
            float anaerobicTE = trainingEffect.getAnaerobicTe() < 0.1f ? 0 : trainingEffect.getAnaerobicTe();
            float avgTe = trainingEffect.getAvgTe() < 0.1f ? 0 : trainingEffect.getAvgTe();

            sv_hasOxygen.setTexts(NumberUtils.formatKeepOneNumber(aerobicTE), ResourceUtil.getString(itemView.getContext(), R.string.com_have_oxy));
            // Progress is the value as a percentage of 6, truncated to int: 3.0 gives 50, and 4.7
            // gives 78.33, which becomes 78.
            int hasOxygenProgress = (int) (aerobicTE / 6f * 100);
            sv_hasOxygen.setProgress(hasOxygenProgress);

            sv_noOxygen.setTexts(NumberUtils.formatKeepOneNumber(anaerobicTE), ResourceUtil.getString(itemView.getContext(), R.string.com_no_oxy));
            int weightNoOxygenProgress = (int) (anaerobicTE / 6f * 100);
            sv_noOxygen.setProgress(weightNoOxygenProgress);

            sv_together.setTexts(NumberUtils.formatKeepOneNumber(avgTe), ResourceUtil.getString(itemView.getContext(), R.string.text_te));
            int togetherProgress = (int) (avgTe / 6f * 100);
            sv_together.setProgress(togetherProgress);
        }

        // When no training-effect data is found the cover hides the bars, which keep whatever they
        // showed before.
        view_cover.setVisibility(trainingEffect != null ? View.GONE : View.VISIBLE);
    }
}
