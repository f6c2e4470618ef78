/*
 * Shows the add icon on every row. Every item can move out, so any hidden sport can go back to the
 * shown list.
 */
package cn.zalvelio.www.ezonrunning.ui.listviewtouch;

import android.content.Context;

import cn.zalvelio.www.ezonrunning.R;

/**
 * The sports hidden from the watch; each one can be moved back to the shown list.
 */
public class SportAddAdapter extends SportListAdapter {

    public SportAddAdapter(Context context, OnStartDragListener dragListener, OnItemMovedOutListener movedOutListener) {
        super(context, dragListener, movedOutListener);
    }

    @Override
    protected int actionIcon() {
        return R.drawable.ic_sport_menu_add;
    }

    @Override
    protected boolean canMoveOut(SportItem item) {
        // Always true, so no row of this list hides its action button.
        return true;
    }
}
