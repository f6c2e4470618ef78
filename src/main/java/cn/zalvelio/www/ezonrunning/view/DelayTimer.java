package cn.zalvelio.www.ezonrunning.view;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * Item animator whose add, change, move and remove animations all last the time given to delay.
 */
public class DelayTimer extends DefaultItemAnimator {

    /**
     * Makes every item animation last millis.
     */
    public void delay(long millis) {
        setAddDuration(millis);
        setChangeDuration(millis);
        setMoveDuration(millis);
        setRemoveDuration(millis);
    }
}
