/*
 * Shows the remove icon on each row of the shown list and lets an item move out only if it is
 * deletable.
 */
package cn.zalvelio.www.ezonrunning.ui.listviewtouch;

import android.content.Context;

import cn.zalvelio.www.ezonrunning.R;

/**
 * The sports shown on the watch; a deletable sport can be moved to the hidden list.
 */
public class SportDelAdapter extends SportListAdapter {

    public SportDelAdapter(Context context, OnStartDragListener dragListener, OnItemMovedOutListener movedOutListener) {
        super(context, dragListener, movedOutListener);
    }

    @Override
    protected int actionIcon() {
        return R.drawable.ic_sport_menu_remove;
    }

    @Override
    protected boolean canMoveOut(SportItem item) {
        // A sport with deletable set to false gets an INVISIBLE action button, so it cannot leave
        // this list.
        return item.isDeletable();
    }
}
