/*
 * Defines a lock-screen display base whose constructor and four value-update callbacks do nothing
 * unless a subclass overrides them.
 */
package cn.zalvelio.www.ezonrunning.ui.viewh;

import android.app.Activity;
import android.view.View;

public abstract class BaseLockScreenData {
    public BaseLockScreenData(Activity activty,View view){}
    public void viewPace(String pace){}
    public void viewDistance(String distance){}
    public void viewTime(String time){}
    public void viewStatus(boolean isActivity){}
}
