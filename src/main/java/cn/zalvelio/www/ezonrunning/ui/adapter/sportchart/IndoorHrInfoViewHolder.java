/*
 * Fills the summary tiles of an indoor session row from movementEntity and movementData, which the
 * base holder provides. bindChart fills the top row in a first pass: reps and duration for
 * SPORT_INDEX_26, duration and average heart rate for every other type. Calories then always go
 * into tile 3. A second pass decides whether the second row is shown, and for SPORT_INDEX_14 it
 * also overwrites tile 2. The second pass must run after the first.
 */
package cn.zalvelio.www.ezonrunning.ui.adapter.sportchart;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.zalvelio.www.ble.device.EzonWatchUtils;
import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.ezonrunning.manager.sport.SportConstants;
import cn.zalvelio.www.ezonrunning.utils.PaceUtils;
import cn.zalvelio.www.ezonrunning.utils.SportFormat;
import cn.zalvelio.www.http.UserCacheManager;

import com.cyrorio.lib.base.utils.DateUtils;
import com.cyrorio.lib.base.utils.NumberUtils;
import com.cyrorio.lib.base.utils.ResourceUtil;

/**
 * Summary tiles for an indoor session, with up to three tiles in the first row and three in a
 * second row. Which metric lands in which tile depends on the sport type. The view holder is
 * reused, so a tile that a branch does not fill is cleared.
 */
public class IndoorHrInfoViewHolder extends BaseChartViewHolder {
    @BindView(R.id.parent_view)
    LinearLayout parent_view;

    @BindView(R.id.text1_value)
    TextView text1_value;

    @BindView(R.id.text1_name)
    TextView text1_name;

    @BindView(R.id.text2_value)
    TextView text2_value;

    @BindView(R.id.text2_name)
    TextView text2_name;

    @BindView(R.id.text3_value)
    TextView text3_value;

    @BindView(R.id.text3_name)
    TextView text3_name;

    /**
     * Second row holding tiles 4 to 6. bindChart makes it visible for SPORT_INDEX_14, 16, 17 and
     * 26 and gone for every other type.
     */
    @BindView(R.id.parent_view2)
    LinearLayout parent_view2;

    @BindView(R.id.text4_value)
    TextView text4_value;

    @BindView(R.id.text4_name)
    TextView text4_name;

    @BindView(R.id.text5_value)
    TextView text5_value;

    @BindView(R.id.text5_name)
    TextView text5_name;

    @BindView(R.id.text6_value)
    TextView text6_value;

    @BindView(R.id.text6_name)
    TextView text6_name;

    /**
     * Icons beside each tile, numbered like the text views. Each is set either from a theme
     * attribute through ResourceUtil or from a fixed mipmap.
     */
    @BindView(R.id.iv_text1)
    ImageView iv_text1;
    @BindView(R.id.iv_text2)
    ImageView iv_text2;
    @BindView(R.id.iv_text3)
    ImageView iv_text3;
    @BindView(R.id.iv_text4)
    ImageView iv_text4;
    @BindView(R.id.iv_text5)
    ImageView iv_text5;
    @BindView(R.id.iv_text6)
    ImageView iv_text6;

    public IndoorHrInfoViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected View getChartView() {
        // Returns null; this row is made only of text tiles and icons.
        return null;
    }

    /**
     * Resets all three views of one tile. The null drawable removes the icon rather than leaving
     * the image from the last bind.
     */
    private void clearTile(TextView value, TextView name, ImageView icon) {
        value.setText("");
        name.setText("");
        icon.setImageDrawable(null);
    }

    @Override
    public void bindChart(int position) {
        // Top row: SPORT_INDEX_26 puts the rep count, read from getTotalSteps, in tile 1 and
        // duration in tile 2.
        if (movementEntity.getSportType() == SportConstants.SPORT_INDEX_26) {
            text1_name.setText(R.string.text_common_reps);
            iv_text1.setImageResource(R.mipmap.ic_rope_num);
            text1_value.setText(String.valueOf(movementEntity.getTotalSteps()));
            text2_name.setText(R.string.text_duration);
            iv_text2.setImageResource(ResourceUtil.getColorResIdFromAttr(itemView.getContext(), R.attr.ic_time));
            text2_value.setText(DateUtils.convertTime(movementEntity.getDuration()));
        } else {
            text1_name.setText(R.string.text_duration);
            iv_text1.setImageResource(ResourceUtil.getColorResIdFromAttr(itemView.getContext(), R.attr.ic_time));
            text1_value.setText(DateUtils.convertTime(movementEntity.getDuration()));
            text2_name.setText(R.string.text_hr);
            iv_text2.setImageResource(ResourceUtil.getColorResIdFromAttr(itemView.getContext(), R.attr.ic_hr));
            // An average heart rate of 0 shows as "---"; otherwise 142, for example, becomes "142
            // bpm".
            text2_value.setText(movementEntity.getAvgHeartRate() == 0 ? "---" : movementEntity.getAvgHeartRate() + " bpm");
        }
        // Tile 3 is calories for every sport type.
        text3_name.setText(R.string.text_kcal);
        iv_text3.setImageResource(ResourceUtil.getColorResIdFromAttr(getContext(), R.attr.ic_cal));
        SpannableString spannableString = new SpannableString(movementEntity.getTotalKcals() + " kcal");
        int textSize = getContext().getResources().getDimensionPixelSize(R.dimen.dp12);
        // Only the unit is shrunk. For 250 kcal the text "250 kcal" has length 8, so the span
        // covers indices 4 to 8, the letters "kcal", drawn at the dp12 size while the number keeps
        // the view's own size. The offset 4 matches the length of "kcal", so changing the unit
        // text means changing it too.
        spannableString.setSpan(new AbsoluteSizeSpan(textSize), spannableString.length() - 4, spannableString.length(),
            Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        text3_value.setText(spannableString);

        // The outer test admits 14, 16 and 17; the inner test below then separates 14 from 16 and
        // 17.
        if (movementEntity.getSportType() == SportConstants.SPORT_INDEX_14 ||
            movementEntity.getSportType() == SportConstants.SPORT_INDEX_16 ||
            movementEntity.getSportType() == SportConstants.SPORT_INDEX_17) {
            parent_view2.setVisibility(View.VISIBLE);
            if (movementEntity.getSportType() != SportConstants.SPORT_INDEX_16 && movementEntity.getSportType() != SportConstants.SPORT_INDEX_17) {
                // SPORT_INDEX_14 only: tile 2 is overwritten with distance, replacing the heart
                // rate from the top-row pass, and heart rate moves to tile 4.
                text2_value.setText(NumberUtils.formatKMKeepTwoNumber(movementEntity.getTotalMetres()) + "km");
                text2_name.setText(R.string.text_distance);
                iv_text2.setImageResource(ResourceUtil.getColorResIdFromAttr(itemView.getContext(), R.attr.ic_distance));

                text4_value.setText(movementEntity.getAvgHeartRate() == 0 ? "---" : movementEntity.getAvgHeartRate() + " bpm");
                text4_name.setText(R.string.text_hr);
                iv_text4.setImageResource(ResourceUtil.getColorResIdFromAttr(itemView.getContext(), R.attr.ic_hr));
                // On devices of the 819 type, tile 5 shows steps and tile 6 is cleared. On
                // other devices tile 5 shows pace and tile 6 shows steps.
                if(EzonWatchUtils.is819Type(UserCacheManager.getInstance().getTypeName(movementEntity.getDeviceTypeId()))){
                    text5_value.setText(String.valueOf(movementEntity.getTotalSteps()));
                    text5_name.setText(R.string.text_total_step);
                    iv_text5.setImageResource(ResourceUtil.getColorResIdFromAttr(itemView.getContext(), R.attr.ic_step));
                    clearTile(text6_value, text6_name, iv_text6);
                }else {
                    text5_value.setText(PaceUtils.formatPaceString(movementEntity.getAvgPace()));
                    text5_name.setText(R.string.text_pace);
                    iv_text5.setImageResource(ResourceUtil.getColorResIdFromAttr(itemView.getContext(), R.attr.ic_pace));
                    text6_value.setText(String.valueOf(movementEntity.getTotalSteps()));
                    text6_name.setText(R.string.text_total_step);
                    iv_text6.setImageResource(ResourceUtil.getColorResIdFromAttr(itemView.getContext(), R.attr.ic_step));
                }

            } else {
                // SPORT_INDEX_16 and 17 keep heart rate in tile 2 from the top row, show total
                // steps in tile 4 and empty tiles 5 and 6.
                text4_value.setText(String.valueOf(movementEntity.getTotalSteps()));
                text4_name.setText(R.string.text_total_step);
                iv_text4.setImageResource(ResourceUtil.getColorResIdFromAttr(itemView.getContext(), R.attr.ic_step));
                clearTile(text5_value, text5_name, iv_text5);
                clearTile(text6_value, text6_name, iv_text6);
            }
        } else if (movementEntity.getSportType() == SportConstants.SPORT_INDEX_26) {
            parent_view2.setVisibility(View.VISIBLE);
            // Tile 4 shows getAvgPace as a plain number under the text_max_contine_jump label, and
            // tile 5 shows movementData.getSuspendCnt(). Tile 6 is emptied.
            text4_value.setText(String.valueOf(movementEntity.getAvgPace()));
            text4_name.setText(R.string.text_max_contine_jump);
            iv_text4.setImageResource(R.mipmap.night_icon_rope_max);

            text5_value.setText(String.valueOf(movementData.getSuspendCnt()));
            text5_name.setText(R.string.text_jump_fail);
            iv_text5.setImageResource(R.mipmap.ic_data_rope_break);
            clearTile(text6_value, text6_name, iv_text6);
        } else {
            // The second row's tiles are hidden here but not emptied. A later bind that shows the
            // row rewrites them.
            parent_view2.setVisibility(View.GONE);
        }



    }
}
