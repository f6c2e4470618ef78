/*
 * Builds the pace card: a pie of each pace level's share and a legend with one row per level,
 * showing its title and a time bar scaled to the longest level. bindChart fills the pie and then
 * rebuilds the legend, both from movementData's pace pie list. Legend row i matches list entry i,
 * while the pie drops levels below one thousandth. Clicking a row selects the matching slice
 * through toPieIndex and toggles that row's highlight. onFirstBind animates the pie and the bars
 * built by the last rebuild.
 */
package cn.zalvelio.www.ezonrunning.ui.adapter.sportchart;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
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
import cn.zalvelio.www.ezonrunning.view.PieView;
import cn.zalvelio.www.ezonrunning.view.chart.AppRouter;

import com.zalvelio.protocbuf.entity.Movement;
import com.cyrorio.lib.base.utils.DeviceUtils;
import com.cyrorio.lib.base.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shows the pace distribution as a pie chart with one clickable legend row per pace level. Rows
 * share the index of the pace pie list; pie slices skip levels under 1‰.
 */
public class PacePieViewHolder extends BaseChartViewHolder {

    @BindView(R.id.parent_chart)
    View parentChart;

    @BindView(R.id.pieView)
    PieView pieView;

    @BindView(R.id.parent_corner_rect)
    LinearLayout parentCornerRect;

    public PacePieViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected View getChartView() {
        return parentChart;
    }

    /**
     * Bars and title views of the current legend, in pace-list order; populateLevels clears and
     * refills both, and highlightLevel reads levelNames by the same index as the pace list.
     */
    private List<CornerRectView> cornerRectViews = Collections.synchronizedList(new ArrayList<>());
    private List<TextView> levelNames = Collections.synchronizedList(new ArrayList<>());
    /**
     * Field initializers run after the super constructor, so getContext() is called on an already
     * constructed base holder; both values are pixel sizes.
     */
    private int smallMargin = getContext().getResources().getDimensionPixelSize(R.dimen.dp3);
    private int padding = getContext().getResources().getDimensionPixelSize(R.dimen.dp15);

    @Override
    public void onFirstBind() {
        pieView.startShowAnimation();
        // Only bars already in cornerRectViews animate; before the first populateLevels the list
        // is empty and only the pie animates.
        for (int i = 0; i < cornerRectViews.size(); i++) {
            cornerRectViews.get(i).startAnimation();
        }
    }

    @Override
    public void bindChart(int pos) {
        bindPieChart();
        applyLayoutParams();
        populateLevels();
    }

    private int findMaxSeconds() {
        List<Movement.MovementPie> pacePieList = movementData.getPacePieList();
        int size = pacePieList.size();
        int maxSeconds = 0;
        for (int i = 0; i < size; i++) {
            Movement.MovementPie movementPie = pacePieList.get(i);
            int seconds = movementPie.getSeconds();
            maxSeconds = Math.max(seconds, maxSeconds);
        }
        // Returning 1 for an empty or all-zero list keeps the percent division in populateLevels
        // from dividing by zero; e.g. seconds 120 and 300 give 300, so the 120 row gets a 40% bar.
        return maxSeconds == 0 ? 1 : maxSeconds;
    }

    /**
     * Toggles one row's highlight and resets every other row to outlined style, using the tag to
     * mark the highlighted row. Clicking an unhighlighted row fills it with its level color and
     * white text; clicking it again finds the tag set, takes the else branch and leaves no row
     * highlighted. Expects the background to be the GradientDrawable set in populateLevels.
     */
    private void highlightLevel(int index) {
        int bgColor = ResourceUtil.getColorFromAttr(getContext(), R.attr.ezon_sport_bg_color);
        for (int i = 0; i < levelNames.size(); i++) {
            Movement.MovementPie movementPie = movementData.getPacePieList().get(i);
            int color = Color.parseColor("#" + movementPie.getColor());
            TextView textView = levelNames.get(i);
            GradientDrawable drawable = (GradientDrawable) textView.getBackground();
            if (i == index && textView.getTag() == null) {
                drawable.setColor(color);
                textView.setTextColor(Color.WHITE);
                textView.setTag(index);
            } else {
                drawable.setColor(bgColor);
                textView.setTextColor(color);
                textView.setTag(null);
            }
            textView.setBackground(drawable);
        }
    }

    /**
     * Maps a legend row to its pie entry index, or -1 if the level has no slice.
     */
    private int toPieIndex(int row) {
        // Counts earlier rows that pass the same thousandths test as updatePieData, so the count
        // equals the slice index; e.g. values 0.5, 0.0004 and 0.3 give 500, 0 and 300, so row 2
        // maps to slice 1 and row 1 to -1.
        List<Movement.MovementPie> pacePieList = movementData.getPacePieList();
        if ((int) (pacePieList.get(row).getValue() * 1000) < 1) {
            return -1;
        }
        int index = 0;
        for (int j = 0; j < row; j++) {
            if ((int) (pacePieList.get(j).getValue() * 1000) >= 1) {
                index++;
            }
        }
        return index;
    }

    private void populateLevels() {
        List<Movement.MovementPie> pacePieList = movementData.getPacePieList();
        int size = pacePieList.size();
        // Clearing the views and both lists first keeps a rebind from appending a second set of
        // rows.
        levelNames.clear();
        parentCornerRect.removeAllViews();
        cornerRectViews.clear();

        int maxSeconds = findMaxSeconds();
        for (int i = 0; i < size; i++) {
            Movement.MovementPie movementPie = pacePieList.get(i);
            // Colors are stored without a leading '#'; Color.parseColor throws
            // IllegalArgumentException on a string that is not a valid color.
            int color = Color.parseColor("#" + movementPie.getColor());

            // Inflated without a parent, so the layout params passed to addView decide the row
            // size.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_corner_rect, null);
            TextView levelName = view.findViewById(R.id.level_text);
            levelNames.add(levelName);
            CornerRectView levelValue = view.findViewById(R.id.level_value);
            levelValue.setRightTextWidth(0);
            levelName.setText(movementPie.getTitle());
            levelName.setTextColor(color);

            // Bar length is the rounded percent of the longest level; e.g. 150 of 300 seconds
            // gives 50.
            levelValue.setData(color, PaceUtils.formatTime(false, movementPie.getSeconds()), Math.round(movementPie.getSeconds() * 100f / maxSeconds));
            cornerRectViews.add(levelValue);

            GradientDrawable drawable = new GradientDrawable();
            drawable.setStroke(getContext().getResources().getDimensionPixelSize(R.dimen.dp1), color);
            drawable.setCornerRadius(getContext().getResources().getDimensionPixelSize(R.dimen.dp24));
            levelName.setBackground(drawable);

            int finalI = i;
            // A level without a slice still toggles its legend highlight but leaves the pie
            // selection unchanged.
            View.OnClickListener onClickListener = v -> {
                int pieIndex = toPieIndex(finalI);
                if (pieIndex >= 0) {
                    pieView.selectItem(pieIndex);
                }
                highlightLevel(finalI);
            };
            levelName.setOnClickListener(onClickListener);
            levelValue.setOnClickListener(onClickListener);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, i == 0 ? 0 : getContext().getResources().getDimensionPixelSize(R.dimen.dp10), 0, 0);
            parentCornerRect.addView(view, layoutParams);
        }
    }

    /**
     * Truncates each share to whole thousandths, skips levels under one thousandth, and passes the
     * rest to the pie in list order.
     */
    private void updatePieData() {
        List<Movement.MovementPie> pacePieList = movementData.getPacePieList();
        List<AppRouter> appRouters = new ArrayList<>();
        int size = pacePieList.size();

        pieView.setRatatingDegress(-90);
        int sum = 0;
        for (int i = 0; i < size; i++) {
            Movement.MovementPie movementPie = pacePieList.get(i);
            int value = (int) (movementPie.getValue() * 1000);
            if (value < 1) {
                continue;
            }
            sum += value;
            int color = Color.parseColor("#" + movementPie.getColor());
            appRouters.add(new AppRouter(value, color, movementPie.getSections(), movementPie.getTitle()));
        }

        //补齐余下的值
        if (appRouters.size() > 0) {
            // Truncation can leave the total under 1000, so the gap goes to the last kept slice;
            // e.g. 0.3337, 0.3337 and 0.3326 give 333, 333 and 332 (sum 998), and the last becomes
            // 334. With no kept slices the pie gets an empty list.
            AppRouter appRouter = appRouters.get(appRouters.size() - 1);
            appRouter.setValue(appRouter.getValue() + (1000 - sum));
        }

        List<PieView.PieEntry> pieEntries = new ArrayList<>();
        for (int i = 0; i < appRouters.size(); i++) {
            AppRouter appRouter = appRouters.get(i);
            pieEntries.add(new PieView.PieEntry(appRouter.getValue(), appRouter.getColor(), appRouter.getSections(), appRouter.getTitle(), ""));
        }

        pieView.setPieEntryList(pieEntries);

    }

    private void applyLayoutParams() {
        // A third of the screen width after padding on both sides; e.g. a 1080px screen with 45px
        // padding gives 330px.
        int width = (DeviceUtils.getScreenWidth(getContext()) - padding * 2) / 3;
        // The computed params are not applied to any view.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
        params.setMargins(0, smallMargin, 0, smallMargin);
        params.setMarginStart(smallMargin);
    }

    private void bindPieChart() {
        String name = getContext().getString(R.string.text_pace);
        pieView.setCenterText(name, pieView.getResources().getDimensionPixelSize(R.dimen.dp24));

        updatePieData();

    }
}
