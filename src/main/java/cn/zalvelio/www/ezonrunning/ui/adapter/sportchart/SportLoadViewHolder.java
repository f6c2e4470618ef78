/*
 * Shows the recent sport-load trend as a status word, a description and an icon. onFirstBind and
 * bindChart do the same work. They take the sport-load model from the full analysis if present,
 * otherwise from the non-VIP analysis, and pick texts and icon from its change value. Values 1, 2
 * and 3 map to the smaller, suitable and larger states, and any other value shows the no-data text
 * and icon.
 */
package cn.zalvelio.www.ezonrunning.ui.adapter.sportchart;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.zalvelio.www.ezonrunning.common.R;

import com.zalvelio.protocbuf.entity.Movement;

public class SportLoadViewHolder extends BaseChartViewHolder {

    @BindView(R.id.iv_status)
    ImageView iv_status;
    @BindView(R.id.tv_status)
    TextView tv_status;
    @BindView(R.id.tv_status_des)
    TextView tv_status_des;

    public SportLoadViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected View getChartView() {
        return itemView;
    }

    @Override
    protected void onFirstBind() {
        bindSportLoad();
    }

    @Override
    public void bindChart(int pos) {
        bindSportLoad();
    }

    private void bindSportLoad() {

        // Stays null when neither analysis is present, and the three views then keep whatever they
        // showed before.
        Movement.SportsLoadModel sportLoadData = null;
        // The full analysis wins when both analyses are present.
        if (movementData.hasAnalyzeData()) {
            Movement.EzonAnalyzeData analyzeData = movementData.getAnalyzeData();
            sportLoadData = analyzeData.getSportLoadData();
        } else if (movementData.hasUnVipAnalyzeData()) {
            Movement.EzonAnalyzeData analyzeData = movementData.getUnVipAnalyzeData();
            sportLoadData = analyzeData.getSportLoadData();
        }

        if (sportLoadData != null) {
            if (sportLoadData.getRecentlySportLoadChangeValue() == 1) {
                tv_status.setText(R.string.smaller);
                tv_status_des.setText(R.string.tip_train);
                iv_status.setImageResource(R.mipmap.ic_sport_load_less);
            } else if (sportLoadData.getRecentlySportLoadChangeValue() == 2) {
                tv_status.setText(R.string.suitable);
                tv_status_des.setText(R.string.best_train_state);
                iv_status.setImageResource(R.mipmap.ic_sport_load_nice);
            } else if (sportLoadData.getRecentlySportLoadChangeValue() == 3) {
                tv_status.setText(R.string.larger);
                tv_status_des.setText(R.string.care_injure);
                iv_status.setImageResource(R.mipmap.ic_sport_load_larger);
            } else {

                if (sportLoadData.getRecentlySportLoadChangeValue() == 4
                        || sportLoadData.getRecentlySportLoadChangeValue() != 5) {
                    tv_status.setText(R.string.text_no);
                    tv_status_des.setText(R.string.cal_two_sport);
                } else {
                    tv_status.setText(R.string.text_no);
                    tv_status_des.setText(R.string.cal_one_sport);
                }

                // Both no-data descriptions share this icon.
                iv_status.setImageResource(R.mipmap.ic_sport_load_nodata);
            }
        }
    }
}
