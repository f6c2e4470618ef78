package cn.zalvelio.www.ezonrunning.view.indicator.listener;

/**
 * Told when a tab is tapped: onTabSelect when it becomes the current tab, onTabReselect when it
 * already was.
 */
public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
