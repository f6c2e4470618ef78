/*
 * Lets ItemTouchHelper reorder rows by dragging up or down only. Each move is handed to an
 * ItemMoveAdapter, which changes the data and reports whether the move happened. Drags start only
 * when someone calls the helper's startDrag, here from the row handle's touch listener.
 */
package cn.zalvelio.www.ezonrunning.ui.listviewtouch.callback;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Reorders a list by dragging rows up and down; dragging is started by the row's handle (no
 * long press), and rows cannot be swiped away.
 */
public class ItemTouchCallback extends ItemTouchHelper.Callback {

    public interface ItemMoveAdapter {
        boolean onItemMove(int fromPosition, int toPosition);
    }

    private final ItemMoveAdapter adapter;

    public ItemTouchCallback(ItemMoveAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Drag flags are up and down, and the swipe flags are 0, so rows never move sideways.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        // Returns false when no adapter is set or the adapter refuses the move. A position of -1
        // from a row being removed is refused by the adapter's bounds check.
        return adapter != null && adapter.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // false, so a long press never starts a drag; only an explicit startDrag call does.
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }
}
