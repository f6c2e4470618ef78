package cn.zalvelio.www.ezonrunning.view.indicator.listener;

/**
 * One tab of a CommonTabLayout: its title and the icons shown when it is selected or not (0 for
 * none).
 */
public interface ITabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
