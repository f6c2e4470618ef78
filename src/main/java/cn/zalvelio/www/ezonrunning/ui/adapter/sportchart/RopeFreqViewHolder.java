/*
 * Draws one horizontal bar per consecutive-jumps lap, labelled with the lap's jump count and sized
 * and colored by its duration relative to the longest lap. bindChart rebuilds every row from
 * movementData's lap list. onFirstBind animates the bars made by the last rebuild. The lap
 * container itself serves as the chart view.
 */
package cn.zalvelio.www.ezonrunning.ui.adapter.sportchart;

import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.ezonrunning.utils.PaceUtils;
import cn.zalvelio.www.ezonrunning.utils.SportFormat;
import cn.zalvelio.www.ezonrunning.view.CornerRectView;

import com.zalvelio.protocbuf.entity.Movement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RopeFreqViewHolder extends BaseChartViewHolder {

    @BindView(R.id.parent_corner_rect)
    LinearLayout parentCornerRect;

    public RopeFreqViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected View getChartView() {
        return parentCornerRect;
    }

    private List<CornerRectView> cornerRectViews = Collections.synchronizedList(new ArrayList<>());
    /** Bars added since the holder was made. */
    private int addedViewCount;
    private int lapHeight = getContext().getResources().getDimensionPixelSize(R.dimen.dp36);

    @Override
    protected void onFirstBind() {
        for (int i = 0; i < cornerRectViews.size(); i++) {
            cornerRectViews.get(i).startAnimation();
        }
    }

    @Override
    public void bindChart(int pos) {
        populateLaps();
    }

    private void populateLaps() {
        parentCornerRect.removeAllViews();
        List<Movement.MovementConsecutiveJumpsLap> cjLapList = movementData.getCjLapList();
        int maxDuration = 0;
        for (int i = 0; i < cjLapList.size(); i++) {
            Movement.MovementConsecutiveJumpsLap movementConsecutiveJumpsLap = cjLapList.get(i);
            maxDuration = Math.max(maxDuration, movementConsecutiveJumpsLap.getDuration());
        }
        parentCornerRect.setGravity(Gravity.CENTER);

        cornerRectViews.clear();
        // Four colors chosen by duration quarter in the setData call below.
        int[] colors = new int[]{Color.parseColor("#0DCBAC"), Color.parseColor("#09B4C1"), Color.parseColor("#0488E9"), Color.parseColor("#0071FC")};

        for (int i = 0; i < cjLapList.size(); i++) {
            Movement.MovementConsecutiveJumpsLap lap = cjLapList.get(i);
            // Percent of the longest lap, rounded; e.g. 45 of 90 seconds gives 50. When every
            // duration is 0, the float division yields NaN and Math.round turns it into 0.
            int percent = Math.round(lap.getDuration() * 100f / maxDuration);


            // Inflated against the container with attachToRoot false, then added explicitly below
            // with a fixed 36dp row height.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_rope_lap, parentCornerRect, false);
            TextView levelName = view.findViewById(R.id.level_text);
            CornerRectView levelValue = view.findViewById(R.id.level_value);
            levelValue.setRightTextWidth(0);
            levelName.setText(String.valueOf(lap.getConsecutiveJumpNumber()));

            String text = PaceUtils.formatTime(false, lap.getDuration());
            // percent / 25 picks the color band, capped at 3; e.g. 60% gives band 2, while 100%
            // gives 4, which is clamped to 3.
            levelValue.setData(colors[Math.min(3, percent / 25)], text, percent);
            cornerRectViews.add(levelValue);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, lapHeight);
            layoutParams.gravity = Gravity.CENTER;
            parentCornerRect.addView(view, parentCornerRect.getChildCount(), layoutParams);
            addedViewCount++;
        }
    }
}
