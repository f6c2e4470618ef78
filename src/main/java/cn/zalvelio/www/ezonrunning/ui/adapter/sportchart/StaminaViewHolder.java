/*
 * Shows the stamina left after the activity as a number and in a stamina layout, taken from the
 * full analysis or else from the non-VIP analysis. A cover view hides the card when neither
 * analysis exists.
 */
package cn.zalvelio.www.ezonrunning.ui.adapter.sportchart;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.ezonrunning.view.TotalStaminaLayout;

import com.zalvelio.protocbuf.entity.Movement;
import com.cyrorio.lib.base.utils.NumberUtils;

public class StaminaViewHolder extends BaseChartViewHolder {

    @BindView(R.id.tv_stamina_total)
    TextView tv_stamina_total;

    @BindView(R.id.layout_stamina)
    TotalStaminaLayout layout_stamina;

    @BindView(R.id.view_cover)
    View view_cover;

    public StaminaViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected View getChartView() {
        return itemView;
    }

    @Override
    protected void onFirstBind() {

    }

    @Override
    public void bindChart(int pos) {
        Movement.WillPower stamina = null;
        if (movementData.hasAnalyzeData()) {
            Movement.EzonAnalyzeData analyzeData = movementData.getAnalyzeData();
            stamina = analyzeData.getStamina();
        } else if (movementData.hasUnVipAnalyzeData()) {
            Movement.EzonAnalyzeData analyzeData = movementData.getUnVipAnalyzeData();
            stamina = analyzeData.getStamina();
        }

        if (stamina != null) {
            tv_stamina_total.setText(NumberUtils.formatKeepOneNumber(stamina.getAfter()));
            layout_stamina.setStamina(stamina.getAfter());
        }
        // Without stamina, the old text and layout stay under the now visible cover.
        view_cover.setVisibility(stamina != null ? View.GONE : View.VISIBLE);
    }

}
