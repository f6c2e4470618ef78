/*
 * Shows a workout's heart-rate zones as a pie chart, with one labelled duration bar per zone and a
 * three-tab strip that compares zone times against figures fetched through MovementSyncManager.
 * bindChart drives the setup: it fills the pie from movementData, builds the tabs, registers for
 * and requests the comparison, then builds the rows. onCompareResult stores the near and same-age
 * second lists, which onTabSelect later reads to rescale the bars and to decide which rows grow or
 * shrink. Row visibility changes run through prepareAnimation, which sorts rows into two view
 * lists that the expand and collapse animators step through by height.
 */
package cn.zalvelio.www.ezonrunning.ui.adapter.sportchart;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.ezonrunning.utils.PaceUtils;
import cn.zalvelio.www.ezonrunning.utils.SportFormat;
import cn.zalvelio.www.ezonrunning.view.CornerRectView;
import cn.zalvelio.www.ezonrunning.view.PieView;
import cn.zalvelio.www.ezonrunning.view.indicator.CommonTabLayout;
import cn.zalvelio.www.ezonrunning.view.indicator.listener.ITabEntity;
import cn.zalvelio.www.ezonrunning.view.indicator.listener.OnTabSelectListener;
import cn.zalvelio.www.ezonrunning.view.indicator.listener.TabEntity;
import cn.zalvelio.www.ezonrunning.view.chart.AppRouter;
import cn.zalvelio.www.http.MovementSyncManager;

import com.zalvelio.protocbuf.entity.Movement;
import com.cyrorio.lib.base.app.LibApplication;
import com.cyrorio.lib.base.common.EventTracker;
import com.cyrorio.lib.base.utils.ResourceUtil;
import com.cyrorio.lib.base.widget.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HrPieViewHolder extends BaseChartViewHolder implements MovementSyncManager.MovementCompareListener,
        OnTabSelectListener {


    @BindView(R.id.hr_indicator_layout) CommonTabLayout hr_indicator_layout;

    @BindView(R.id.pieView) PieView pieView;

    @BindView(R.id.parent_chart) View parentChart;

    @BindView(R.id.parent_corner_rect) LinearLayout parentCornerRect;

    //根据心率区间段，动态生成
    private List<CornerRectView> cornerRectViews = Collections.synchronizedList(new ArrayList<CornerRectView>());
    /**
     * One label and one bar are added per pie in buildCornerRects, so index i in either list
     * matches pie i.
     */
    private List<TextView> levelTextViews = Collections.synchronizedList(new ArrayList<TextView>());

    /**
     * Kept so prepareAnimation can stop a run still in progress before starting new ones.
     */
    private ObjectAnimator expandAnimator, collapseAnimator;

    //普通模式展开后要变成的等高
    private int itemHeight;

    //点Tab时，tab位置
    private int selectedTab = -1;
    //是否允许播放距离变化动画
    private boolean animateTabChange = true;

    /**
     * Maps a pie's position in getHrPieList, as a string, to its slice position in the PieView;
     * zones skipped for being under one thousandth have no entry.
     */
    private Map<String, Integer> indexMap = new HashMap<>();

    /**
     * Filled by prepareAnimation with rows now at height 0 that should be shown; animateExpand
     * grows them, and setItemHeights(true) sets them to itemHeight.
     */
    private List<View> collapsedViews = Collections.synchronizedList(new ArrayList<View>());
    /**
     * Rows now visible whose seconds are zero on both the own and the target tab; animateCollapse
     * shrinks them to 0.
     */
    private List<View> expandedViews = Collections.synchronizedList(new ArrayList<View>());

    /**
     * Own seconds per pie index, refilled by buildCornerRects.
     */
    private List<Integer> secondsList = new ArrayList<>();
    /**
     * Comparison seconds per pie index from onCompareResult; these lists are empty until a type 0
     * result arrives and may be shorter than the pie list, so every reader checks the index first.
     */
    private List<Integer> nearSecondsList = new ArrayList<>();
    private List<Integer> ageSecondsList = new ArrayList<>();

    /**
     * Row-to-pie index for updateCornerRectValues; buildCornerRects appends i for every pie, so
     * row i maps to pie i.
     */
    private List<Integer> indexList = new ArrayList<>();

    public HrPieViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * With expand true, every row in collapsedViews gets itemHeight; with false, every row in
     * expandedViews gets 0, followed by a relayout. Used both as the end state of each animation
     * and as the instant path when tab changes are not animated.
     */
    private void setItemHeights(boolean expand) {
        List<View> views = expand ? collapsedViews : expandedViews;
        for (int i = 0; i < views.size(); i++) {
            LinearLayout item = (LinearLayout) views.get(i);
            item.getLayoutParams().height = expand ? itemHeight : 0;
        }
        parentCornerRect.requestLayout();
    }

    private void updateCenterText() {
        String headText = getContext().getResources().getString(R.string.text_hr);
        int hourSize = pieView.getResources().getDimensionPixelSize(R.dimen.dp24);
        pieView.setCenterText(headText, hourSize);
    }

    /**
     * Rescales each bar to the near (isNear) or same-age seconds, falling back to the row's own
     * seconds when the comparison list has no entry for it. The percentage uses the shared maximum
     * from getMaxSeconds, e.g. 300 s against a maximum of 600 s gives 50.
     */
    private void updateCornerRectValues(boolean isNear, boolean isAnimate) {


        int maxValue = getMaxSeconds();

        for (int i = 0; i < cornerRectViews.size(); i++) {
            int index = indexList.get(i);
            int seconds = secondsList.get(index);
            if (isNear && index < nearSecondsList.size()) {
                seconds = nearSecondsList.get(index);
            } else if (!isNear && index < ageSecondsList.size()) {
                seconds = ageSecondsList.get(index);
            }

            cornerRectViews.get(i).showProgressText((float) (seconds * 100) / maxValue, PaceUtils.formatTime(false, seconds), isAnimate);
        }
    }

    /**
     * Shrinks expandedViews one after another, from the last row to the first.
     */
    private void animateCollapse() {

        int expandedSize = expandedViews.size();

        if (expandedSize == 0) {
            return;
        }

        // The animated value runs from just under the row count down to 0; its integer part picks
        // the row and its fraction sets that row's share of itemHeight. The 0.01 keeps the start
        // value's integer part inside the list, e.g. 3 rows start at 2.99.
        collapseAnimator = ObjectAnimator.ofFloat(this, "ObjectAnimatorHeight", 0f+expandedSize - 0.01f,  0f);

        collapseAnimator.setInterpolator(new LinearInterpolator());
        collapseAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Frames rarely land on exact heights, so the end callback forces every collapsing
                // row to 0.
                setItemHeights(false);
            }
        });
        collapseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                if (expandedViews.size() > 0) {
                    float ffff = (float) animation.getAnimatedValue();
                    int showItem = (int) ffff;
                    if (showItem >= expandedViews.size()) {
                        showItem = expandedViews.size() - 1;
                    }
                    if (showItem % 1 == 0 && showItem <= expandedViews.size()-2) {
                        // Zeroes the row after the current one, so a row passed over between
                        // frames does not keep a partial height.
                        expandedViews.get(showItem + 1).getLayoutParams().height = 0;
                    }
                    // A value of 1.5 gives row 1 half of itemHeight.
                    expandedViews.get(showItem).getLayoutParams().height = (int) (itemHeight * (ffff % 1.0f));
                    parentCornerRect.requestLayout();
                }
            }
        });
        // 60 ms per row with a 250 ms floor: 3 rows take 250 ms, 6 rows take 360 ms.
        collapseAnimator.setDuration(Math.max(250, expandedViews.size() * 60));
        collapseAnimator.start();

    }

    private void animateExpand() {


        int collapsedSize = collapsedViews.size();

        if (collapsedSize == 0) {
            return;
        }
        // Mirror of animateCollapse: the value climbs from 0 to just under the row count, opening
        // rows first to last. The final frame leaves the last row at 99% until the end callback
        // sets every row to itemHeight.
        expandAnimator = ObjectAnimator.ofFloat(this, "ObjectAnimatorHeight", 0f, 0f+collapsedSize - 0.01f);
        expandAnimator.setInterpolator(new LinearInterpolator());
        expandAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setItemHeights(true);
            }
        });
        expandAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float ffff = (float) animation.getAnimatedValue();
                int showItem = (int) ffff;
                if (showItem >= collapsedViews.size()) {
                    showItem = collapsedViews.size() - 1;
                }
                if (showItem % 1 == 0 && showItem > 0) {
                    // Fills in the previous row completely in case the frames skipped past its
                    // end.
                    collapsedViews.get(showItem - 1).getLayoutParams().height = itemHeight;
                }
                collapsedViews.get(showItem).getLayoutParams().height = (int) (itemHeight * (ffff % 1.0f));
                parentCornerRect.requestLayout();
            }
        });

        expandAnimator.setDuration(Math.max(250, collapsedViews.size() * 60));

        expandAnimator.start();

    }

    /**
     * Runs each bar's reverseAnimation; the tab 0 path calls this.
     */
    private void resetCornerRects() {
        for (int i = 0; i < cornerRectViews.size(); i++) {
            cornerRectViews.get(i).reverseAnimation();
        }
    }

    /**
     * Builds slices in thousandths of the whole by truncating each zone's fraction. Zones under
     * one thousandth are left out and get no indexMap entry, so indexMap bridges pie indexes to
     * slice positions.
     */
    private void loadPieData() {
        indexMap.clear();
        List<Movement.MovementPie> pies = movementData.getHrPieList();
        List<AppRouter> cValues = new ArrayList<>();
        int len = pies.size();

        //默认饼图第一块绘制在最上方
        pieView.setRatatingDegress(-90);

        int num = 0;

        int totalValue = 0;
        for (int i = 0; i < len; i++) {
            Movement.MovementPie pie = pies.get(i);
            int ratio = (int) (1000f * pie.getValue());
            //忽略占比不足千分之一的等级
            if (ratio < 1) {
                continue;
            }

            totalValue += ratio;

            int deaticolor = Color.parseColor("#" + pie.getColor());
            AppRouter value = new AppRouter(ratio, deaticolor, pie.getSections(), pie.getTitle());
            cValues.add(value);

            indexMap.put(String.valueOf(i), num++);
        }

        //统计总分不一定是1000，相差的差值放到最后一块显示
        AppRouter last = cValues.get(cValues.size() - 1);
        // Truncation can leave the sum short: 0.3333, 0.3333 and 0.3334 give 333 each, a total of
        // 999, so the last slice becomes 334 and the slices fill the circle.
        last.setValue(last.getValue() + (1000 - totalValue));


        List<PieView.PieEntry> list = new ArrayList<>();

        len = cValues.size();
        for (int i = 0; i < len; i++) {
            AppRouter value = cValues.get(i);
            list.add(new PieView.PieEntry(value.getValue(), value.getColor(), value.getSections(), value.getTitle(), "bpm"));
        }

        pieView.setPieEntryList(list);
    }

    /**
     * Largest seconds across the own, near and same-age values of every zone, so all three tabs
     * share one scale; comparison entries beyond the pie count are never read.
     */
    private int getMaxSeconds() {
        List<Movement.MovementPie> pies = movementData.getHrPieList();
        int len = pies.size();
        int maxValue = 0;
        for (int i = 0; i < len; i++) {
            Movement.MovementPie pie = pies.get(i);
            maxValue = Math.max(pie.getSeconds(), maxValue);
            if (i < nearSecondsList.size()) {
                maxValue = Math.max(nearSecondsList.get(i), maxValue);
            }
            if (i < ageSecondsList.size()) {
                maxValue = Math.max(ageSecondsList.get(i), maxValue);
            }
        }
        return maxValue;
    }

    /**
     * Fills the tapped label with its zone color and white text, and tags it. A second tap on the
     * tagged label, like every other label, returns to the outline style with the background
     * attribute color and zone-colored text, so taps toggle.
     */
    private void highlightSelectedLevel(int selectPos) {
        int textColor = ResourceUtil.getColorFromAttr(getContext(), R.attr.ezon_sport_bg_color);
        for (int i = 0; i < levelTextViews.size(); i++) {
            Movement.MovementPie pie = movementData.getHrPieList().get(i);
            int deactivitycolor = Color.parseColor("#" + pie.getColor());
            TextView tv = levelTextViews.get(i);
            GradientDrawable mStroeAndSolidColor = (GradientDrawable) tv.getBackground();
            if (i == selectPos && tv.getTag() == null) {
                mStroeAndSolidColor.setColor(deactivitycolor);
                tv.setTextColor(Color.WHITE);
                tv.setTag(selectPos);
            } else {
                mStroeAndSolidColor.setColor(textColor);
                tv.setTextColor(deactivitycolor);
                tv.setTag(null);
            }
            tv.setBackground(mStroeAndSolidColor);
        }
    }

    /**
     * Recreates one row per pie in pie order, refilling secondsList, indexList and both view
     * lists.
     */
    private void buildCornerRects() {
        parentCornerRect.removeAllViews();
        List<Movement.MovementPie> pies = movementData.getHrPieList();
        final int len = pies.size();

        secondsList.clear();
        indexList.clear();

        for (int i = 0; i < parentCornerRect.getChildCount() - 1; i++) {
            View view = parentCornerRect.getChildAt(i);
            parentCornerRect.removeView(view);
        }

        parentCornerRect.setGravity(Gravity.CENTER);

        levelTextViews.clear();
        cornerRectViews.clear();

        int children = 0;

        int targetHeight = getContext().getResources().getDimensionPixelSize(R.dimen.dp36);

        int maxValue = getMaxSeconds();

        for (int i = 0; i < len; i++) {
            final Movement.MovementPie pie = pies.get(i);
            secondsList.add(pie.getSeconds());

            int selectedSeconds = pie.getSeconds();
            int starryTotalSeconds = pie.getSeconds();
            if (i < nearSecondsList.size()) {
                starryTotalSeconds = Math.max(nearSecondsList.get(i), starryTotalSeconds);
            }
            if (i < ageSecondsList.size()) {
                starryTotalSeconds = Math.max(ageSecondsList.get(i), starryTotalSeconds);
            }

            String color = "#" + pie.getColor();
            //转换
            int deaticolor = Color.parseColor(color);

            View item = LayoutInflater.from(getContext()).inflate(R.layout.item_corner_rect, null);
            TextView levelText = item.findViewById(R.id.level_text);
            levelTextViews.add(levelText);
            CornerRectView levelValue = item.findViewById(R.id.level_value);
            levelText.setText(pie.getTitle());
            levelText.setTextColor(deaticolor);
            // The percentage uses integer division before rounding, e.g. 250 s of a 600 s maximum
            // gives 41.
            levelValue.setData(deaticolor, PaceUtils.formatTime(false, pie.getSeconds()), Math.round(pie.getSeconds() * 100 / maxValue));
            cornerRectViews.add(levelValue);

            GradientDrawable mStroeAndSolidColor = new GradientDrawable();
            mStroeAndSolidColor.setStroke(getContext().getResources().getDimensionPixelSize(R.dimen.dp1), deaticolor);
            mStroeAndSolidColor.setCornerRadius(getContext().getResources().getDimensionPixelSize(R.dimen.dp24));
            levelText.setBackground(mStroeAndSolidColor);

            final int index = i;
            final int childIndex = children;
            //按钮点击
            View.OnClickListener l = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Zones with a zero value do nothing; the others select their slice, or -2
                    // when the zone has no slice, then toggle the label highlight.
                    if (pie.getValue() == 0) {
                        return;
                    }
                    if (indexMap.containsKey(String.valueOf(index))) {
                        int pos = indexMap.get(String.valueOf(index));
                        pieView.selectItem(pos);
                    } else {
                        pieView.selectItem(-2);
                    }
                    //level 按钮状态改变
                    highlightSelectedLevel(childIndex);
                }
            };

            levelText.setOnClickListener(l);
            levelValue.setOnClickListener(l);

            // starryTotalSeconds is never below the row's own seconds. So on tab 0, or with no tab
            // chosen yet, this hides rows with no own seconds; on tabs 1 and 2 it hides rows whose
            // own and both comparison values are all zero.
            final LinearLayout.LayoutParams param;
            // 按当前tab及各项时长判断该项是否隐藏
            if (((selectedSeconds == 0 || starryTotalSeconds == 0) && selectedTab < 1) || (selectedSeconds == 0 && starryTotalSeconds == 0 && selectedTab >= 1)) {
                //隐藏
                param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Visibility is tracked by height: prepareAnimation treats a height of 0 as
                // hidden.
                param.height = 0;
                item.setTag("KEY_GONE");
            } else {
                param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, targetHeight);
            }
            param.gravity = Gravity.CENTER;
            // Appending at the end keeps child index equal to pie index, which prepareAnimation
            // relies on.
            parentCornerRect.addView(item, parentCornerRect.getChildCount(), param);
            indexList.add(i);
            children++;
        }
    }

    //动画之前的准备工作，收集View
    private void prepareAnimation(int pos) {
        // Sorting starts fresh for each tab change.
        collapsedViews.clear();
        expandedViews.clear();
        //reset
        if (expandAnimator != null && expandAnimator.isRunning()) {
            // Listeners are removed first because end() jumps to the final value; otherwise it
            // would call back into the lists just cleared and apply end heights from an outdated
            // run.
            expandAnimator.removeAllListeners();
            expandAnimator.removeAllUpdateListeners();
            expandAnimator.end();
            expandAnimator.cancel();
            expandAnimator = null;
        }

        if (collapseAnimator != null && collapseAnimator.isRunning()) {
            collapseAnimator.removeAllListeners();
            collapseAnimator.removeAllUpdateListeners();
            collapseAnimator.end();
            collapseAnimator.cancel();
            collapseAnimator = null;
        }

        // Per row, the target is own seconds for tab 0, near for tab 1, same-age for tab 2, and
        // own when the comparison list lacks the index. Rows that are zero on both own and target
        // go to expandedViews if visible; the rest go to collapsedViews if hidden; rows already in
        // the right state are skipped.
        for (int i = 0; i < parentCornerRect.getChildCount(); i++) {
            View item = parentCornerRect.getChildAt(i);

            int seconds = 0;
            int targetSeconds = 0;
            if (secondsList.size() > 0 && i <= secondsList.size() - 1) {
                seconds = secondsList.get(i);
            }
            if (pos > 0) {
                if (pos == 1) {
                    if (nearSecondsList.size() > 0 && i <= nearSecondsList.size() - 1) {
                        targetSeconds = nearSecondsList.get(i);
                    } else {
                        targetSeconds = seconds;
                    }
                } else {
                    if (ageSecondsList.size() > 0 && i <= ageSecondsList.size() - 1) {
                        targetSeconds = ageSecondsList.get(i);
                    } else {
                        targetSeconds = seconds;
                    }
                }
            } else {
                targetSeconds = seconds;
            }

            if (seconds == 0 && targetSeconds == 0) {
                if (item.getLayoutParams().height == 0) {
                    continue;
                }
                expandedViews.add(item);
            } else {
                if (item.getLayoutParams().height != 0) {
                    continue;
                }
                collapsedViews.add(item);
            }
        }

        // Both run together, one opening rows and one closing them.
        animateExpand();
        animateCollapse();
    }

    /**
     * true hides the tab strip and false shows it; the null check covers calls before the views
     * are bound or after unbind.
     */
    public void setIndicatorVisible(boolean visiable){
        if (null != hr_indicator_layout) {
            hr_indicator_layout.setVisibility(visiable ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Only type 0 results are stored, after which the holder unregisters; other types leave it
     * registered. The lists are replaced, not merged.
     */
    @Override
    public void onCompareResult(int type, Movement.MovementCompareResponse response) {
        if (type == 0) {
            nearSecondsList.clear();
            nearSecondsList.addAll(response.getNearListList());

            ageSecondsList.clear();
            ageSecondsList.addAll(response.getAgeListList());

            //只接收一次结果
            MovementSyncManager.getInstance().removeCompareListener(this);
        }
    }

    @Override
    protected View getChartView() {
        return parentChart;
    }

    @Override
    protected void onFirstBind() {
        // Starts the pie and bar show animations.
        pieView.startShowAnimation();
        for (int i = 0; i < cornerRectViews.size(); i++) {
            cornerRectViews.get(i).startAnimation();
        }
    }

    @Override
    public void bindChart(int pos) {
        // Comparison results arrive through onCompareResult, so the rows built below use whatever
        // near and same-age lists were stored before this call.
        updateCenterText();

        loadPieData();

        ArrayList<ITabEntity> tabEntities = new ArrayList<>();
        hr_indicator_layout.setOnTabSelectListener(this);
        // Tab positions 0, 1 and 2 map to this workout, near and same-age, as onTabSelect expects.
        String[] tabTitles = new String[] { LibApplication.getResString(R.string.text_this),
                LibApplication.getResString(R.string.text_near),
                LibApplication.getResString(R.string.text_same) };

        for (String tabTitle : tabTitles) {
            tabEntities.add(new TabEntity(tabTitle.toString(), R.mipmap.ezon_ic, R.mipmap.ezon_ic));
        }
        hr_indicator_layout.setTabData(tabEntities);
        // Restores the last chosen tab, or the first when none was chosen.
        hr_indicator_layout.setCurrentTab(selectedTab == -1 ? 0 : selectedTab);

        //注册一次监听
        MovementSyncManager.getInstance().addCompareListener(this);
        MovementSyncManager.getInstance().requestMovementCompare();

        // The same dp36 height that visible rows get in buildCornerRects.
        itemHeight = getContext().getResources().getDimensionPixelSize(R.dimen.dp36);

        //产生具体数值UI
        buildCornerRects();

        //tab点击
        if (selectedTab != -1) {
            // Turned off only around this replay, so values and heights change without animation.
            animateTabChange = false;
            onTabSelect(selectedTab);
            animateTabChange = true;
        }
    }

    @Override
    public void onTabSelect(int position) {

        // selectedTab is stored before the data check, so a tab whose list is still empty is
        // remembered and retried by the next bindChart.
        selectedTab = position;

        if (position == 0) {
            resetCornerRects();
            EventTracker.trackMovementDetailThisOne();

        }
        if (position == 1) {

            // Missing comparison data triggers a new request and a toast and leaves rows and
            // heights untouched.
            if (nearSecondsList.size() == 0) {
                //再次重新请求
                MovementSyncManager.getInstance().requestMovementCompare();

                ToastUtils.show(R.string.com_last_hr_loading);
                return;
            }

            updateCornerRectValues(true, animateTabChange);

            EventTracker.trackMovementDetailNearFuture();

        }
        if (position == 2) {
            if (ageSecondsList.size() == 0) {
                //重新获取
                MovementSyncManager.getInstance().requestMovementCompare();

                ToastUtils.show(R.string.com_near_hr_loading);
                return;
            }
            updateCornerRectValues(false, animateTabChange);

            EventTracker.trackMovementDetailSameAge();

        }

        // Without animation, heights come from the view lists of the last prepareAnimation through
        // setItemHeights.
        if (animateTabChange) {
            prepareAnimation(position);
        } else {
            //直接更新View高度
            setItemHeights(selectedTab != 0);
        }
    }

    /**
     * ObjectAnimator resolves the property name ObjectAnimatorHeight to this setter by reflection,
     * so renaming it breaks both animators.
     */
    public void setObjectAnimatorHeight(float height) {
        //供属性动画按名称调用，实际高度在更新监听中处理
    }

    @Override
    public void onTabReselect(int position) {

    }
}
