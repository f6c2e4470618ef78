/*
 * Fills a simple sport panel inside the given container. The constructor finds the views by id,
 * hides both side panels and shows the center field. bindSportData then writes the elapsed time to
 * the main field and the calories to the center field. setCount swaps the small placeholder in the
 * value field for a large number and can show the heart icon; reset puts the placeholder back.
 */
package cn.zalvelio.www.ezonrunning.manager.dataview;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.ezonrunning.manager.entity.AppSportDataInfo;
import cn.zalvelio.www.ezonrunning.utils.HeartRateZones;
import cn.zalvelio.www.ezonrunning.utils.SportFormat;

import com.cyrorio.lib.base.app.LibApplication;
import com.cyrorio.lib.base.utils.DateUtils;

public class BasicSportDataViewer extends BaseSportDataViewer {

    private TextView leftText;
    private TextView rightText;
    private TextView mainText;
    private TextView mainSubText;
    private TextView centerText;
    private TextView centerUnitText;
    private TextView centerSubText;
    private TextView valueText;
    private TextView valueUnitText;
    private View leftParent;
    private View rightParent;
    private ImageView heartImage;
    /**
     * Set once in the constructor from SportFormat.getTargetHeartRate(); setCount uses it as the
     * top of the ten-wide range that shows the heart icon.
     */
    private int lastStep = 0;


    public BasicSportDataViewer(ViewGroup viewContainer, HeartRateZones heartRateZone, int lightRed, int customColorDefault) {
        leftText = viewContainer.findViewById(R.id.tv_left);
        leftParent = viewContainer.findViewById(R.id.parentLeft);
        rightParent = viewContainer.findViewById(R.id.parentRight);
        rightText = viewContainer.findViewById(R.id.tv_right);
        mainText = viewContainer.findViewById(R.id.tv_main);
        mainSubText = viewContainer.findViewById(R.id.tv_main_sub);
        centerText = viewContainer.findViewById(R.id.tv_center);
        centerUnitText = viewContainer.findViewById(R.id.tv_centerUnit);
        centerSubText = viewContainer.findViewById(R.id.tv_center_sub);
        valueText = viewContainer.findViewById(R.id.tv_value);
        valueUnitText = viewContainer.findViewById(R.id.tv_valueUnit);
        heartImage = viewContainer.findViewById(R.id.iv_yi_hr);

        // The value field starts as a small placeholder string and stays that way until setCount
        // first supplies a number.
        valueText.setText(LibApplication.getString(R.string.com_gen_text372));
        valueText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

        mainText.setText("00:00");
        // getDimensionPixelSize already turns the dimension into pixels, so the size is applied in
        // PX; applying it in SP would scale it a second time.
        mainText.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewContainer.getContext().getResources().getDimensionPixelSize(R.dimen.dp64));

        // This layout uses only the main and center fields, so the side panels and their texts
        // stay hidden.
        leftParent.setVisibility(View.GONE);
        rightParent.setVisibility(View.GONE);

        leftText.setVisibility(View.GONE);
        rightText.setVisibility(View.GONE);
        centerText.setVisibility(View.VISIBLE);
        this.lastStep = SportFormat.getTargetHeartRate();
    }

    @Override
    public void reset() {
        // Restores the state the constructor set up: placeholder text at 12sp, with no heart icon
        // and no unit.
        valueText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        valueText.setText(LibApplication.getString(R.string.com_gen_text372));
        heartImage.setVisibility(View.GONE);
        valueUnitText.setVisibility(View.GONE);
    }

    @Override
    public void setCount(int count) {
        // Numbers use a much larger size than the 12sp placeholder; reset switches back.
        valueText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
        // The icon shows only for counts from lastStep - 10 up to lastStep inclusive. For example,
        // with a target of 150, counts 140 to 150 show it, while 139 and 151 hide it.
        boolean isShow = count <= this.lastStep && count >= (this.lastStep - 10);
        heartImage.setVisibility(isShow ? View.VISIBLE : View.GONE);
        valueText.setText(count + "");
        valueUnitText.setVisibility(View.VISIBLE);
    }

    @Override
    public void bindSportData(AppSportDataInfo appSportDataInfo) {
        mainText.setText(DateUtils.convertTime(appSportDataInfo.getTime()));
        mainSubText.setText(LibApplication.getString(R.string.text_duration));
        // The int cast drops the fraction rather than rounding, so 12.9 kcal shows as "12".
        centerText.setText((int)appSportDataInfo.getKcal() + "");
        centerUnitText.setText("kcal");
        centerSubText.setText(LibApplication.getString(R.string.com_gen_text182));
    }
}
