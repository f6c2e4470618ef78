package cn.zalvelio.www.ezonrunning.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * TabLayout whose tabs show their titles in a larger size when selected and a smaller one when not
 * (setTextSizes, in pixels; 0 keeps the tab's default size).
 */
public class CustomTabLayout extends TabLayout {

    private float selectedTextSize;
    private float unselectedTextSize;

    public CustomTabLayout(Context context) {
        super(context);
    }

    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTextSizes(float selectedTextSize, float unselectedTextSize) {
        this.selectedTextSize = selectedTextSize;
        this.unselectedTextSize = unselectedTextSize;
        applyTextSizes();
    }

    /**
     * Sets the pager's pages up as tabs, each with a text view that takes the selected and
     * unselected sizes.
     */
    public void setupWithViewPagerNew(ViewPager viewPager) {
        setupWithViewPager(viewPager);
        for (int i = 0; i < getTabCount(); i++) {
            Tab tab = getTabAt(i);
            if (tab == null) {
                continue;
            }
            TextView textView = new TextView(getContext());
            textView.setGravity(Gravity.CENTER);
            textView.setText(tab.getText());
            textView.setTextColor(getTabTextColors());
            tab.setCustomView(textView);
        }
        addOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                applyTextSizes();
            }

            @Override
            public void onTabUnselected(Tab tab) {
                applyTextSizes();
            }

            @Override
            public void onTabReselected(Tab tab) {
            }
        });
        applyTextSizes();
    }

    private void applyTextSizes() {
        for (int i = 0; i < getTabCount(); i++) {
            Tab tab = getTabAt(i);
            if (tab == null || !(tab.getCustomView() instanceof TextView)) {
                continue;
            }
            TextView textView = (TextView) tab.getCustomView();
            float size = tab.isSelected() ? selectedTextSize : unselectedTextSize;
            if (size > 0) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            }
            textView.setSelected(tab.isSelected());
            textView.getPaint().setFakeBoldText(tab.isSelected());
        }
    }
}
