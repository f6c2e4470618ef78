/*
 * ViewPager page listener with empty scroll callbacks, leaving only onPageSelected for subclasses
 * to implement.
 */
package cn.zalvelio.www.ezonrunning.adapter;

import androidx.viewpager.widget.ViewPager;

public abstract class PageChangeListener implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public abstract void onPageSelected(int position);
}
