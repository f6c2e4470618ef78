package cn.zalvelio.www.ezonrunning.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.ezonrunning.view.indicator.listener.ITabEntity;
import cn.zalvelio.www.ezonrunning.view.indicator.listener.OnTabSelectListener;

import com.cyrorio.lib.base.utils.ResourceUtil;

/**
 * A row of equally wide tabs, one per ITabEntity, with a line under the current one. Tapping a tab
 * makes it current and tells the OnTabSelectListener.
 */
public class CommonTabLayout extends LinearLayout {

    private final List<ITabEntity> tabEntities = new ArrayList<>();
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float indicatorHeight;
    private int currentTab = 0;
    private OnTabSelectListener listener;
    private final int selectedColor;
    private final int unselectedColor;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        indicatorHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        selectedColor = ResourceUtil.getColorFromAttr(context, R.attr.ezon_title_text_color);
        unselectedColor = ResourceUtil.getColorFromAttr(context, R.attr.ezon_text_gray);
        indicatorPaint.setColor(ResourceUtil.getColorFromAttr(context, R.attr.ezon_sport_btn_top));
    }

    /**
     * Replaces the tabs; the first one becomes current.
     */
    public void setTabData(ArrayList<ITabEntity> tabEntities) {
        this.tabEntities.clear();
        this.tabEntities.addAll(tabEntities);
        currentTab = 0;
        removeAllViews();
        for (int i = 0; i < this.tabEntities.size(); i++) {
            final int position = i;
            TextView tabView = new TextView(getContext());
            tabView.setGravity(Gravity.CENTER);
            tabView.setText(this.tabEntities.get(i).getTabTitle());
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
            tabView.setPadding(0, padding, 0, padding);
            tabView.setOnClickListener(v -> onTabClick(position));
            addView(tabView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        updateTabs();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }


    /**
     * Makes the tab at position current, without telling the listener.
     */
    public void setCurrentTab(int position) {
        if (position < 0 || position >= tabEntities.size()) {
            return;
        }
        currentTab = position;
        updateTabs();
    }

    private void onTabClick(int position) {
        if (position == currentTab) {
            if (listener != null) {
                listener.onTabReselect(position);
            }
            return;
        }
        setCurrentTab(position);
        if (listener != null) {
            listener.onTabSelect(position);
        }
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tabView = (TextView) getChildAt(i);
            boolean selected = i == currentTab;
            tabView.setTextColor(selected ? selectedColor : unselectedColor);
            tabView.getPaint().setFakeBoldText(selected);
            ITabEntity entity = tabEntities.get(i);
            int icon = selected ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon();
            tabView.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (currentTab < getChildCount()) {
            View tab = getChildAt(currentTab);
            canvas.drawRect(tab.getLeft(), getHeight() - indicatorHeight, tab.getRight(), getHeight(), indicatorPaint);
        }
    }
}
