/*
 * Holds one side of the sport menu's two lists and lets rows be reordered and moved out. The
 * ItemTouchCallback calls onItemMove, which swaps entries step by step and tells the RecyclerView
 * about the move. Touching a row's handle calls OnStartDragListener to start the drag. Tapping the
 * action button removes the row and passes it to OnItemMovedOutListener. Subclasses decide only
 * the button icon and which items may leave. The adapter changes the list it was given in place,
 * so the caller sees reorders and removals.
 */
package cn.zalvelio.www.ezonrunning.ui.listviewtouch;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.ui.listviewtouch.callback.ItemTouchCallback;

/**
 * A list of sports of the sport-menu page: each row has a drag handle and an action button that
 * moves the sport out of this list (the listener puts it into the other list).
 */
public abstract class SportListAdapter extends RecyclerView.Adapter<SportListAdapter.SportViewHolder>
        implements ItemTouchCallback.ItemMoveAdapter {

    public interface OnStartDragListener {
        void onStartDrag(RecyclerView.ViewHolder viewHolder);
    }

    public interface OnItemMovedOutListener {
        void onItemMovedOut(int position, SportItem item);
    }

    private final Context context;
    private final OnStartDragListener dragListener;
    private final OnItemMovedOutListener movedOutListener;
    /**
     * Never null: it starts empty, and setItems replaces null with an empty list.
     */
    private List<SportItem> items = new ArrayList<>();

    protected SportListAdapter(Context context, OnStartDragListener dragListener, OnItemMovedOutListener movedOutListener) {
        this.context = context;
        this.dragListener = dragListener;
        this.movedOutListener = movedOutListener;
    }

    /**
     * The list is kept as given (not copied), so the caller's list follows the moves.
     */
    public void setItems(List<SportItem> items) {
        // A null argument becomes an empty list, so getItemCount and onItemMove never see null.
        this.items = items != null ? items : new ArrayList<>();
        notifyDataSetChanged();
    }

    public List<SportItem> getItems() {
        return items;
    }

    /**
     * Appends at the end. A list of 3 items reports an insert at position 3.
     */
    public void addItem(SportItem item) {
        items.add(item);
        notifyItemInserted(items.size() - 1);
    }

    /**
     * The icon of the row's action button: remove on the shown list, add on the hidden one.
     */
    protected abstract int actionIcon();

    /**
     * Whether the row's sport may leave this list.
     */
    protected abstract boolean canMoveOut(SportItem item);

    @NonNull
    @Override
    public SportViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // When no context was given, the parent's context inflates the row instead.
        return new SportViewHolder(LayoutInflater.from(context != null ? context : parent.getContext())
                .inflate(R.layout.item_sport_menu, parent, false));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull final SportViewHolder holder, int position) {
        SportItem item = items.get(position);
        holder.iconView.setImageResource(item.getIconRes());
        holder.nameView.setText(item.getName());
        holder.actionView.setImageResource(actionIcon());
        // INVISIBLE rather than GONE, so rows with and without the button keep the same layout.
        holder.actionView.setVisibility(canMoveOut(item) ? View.VISIBLE : View.INVISIBLE);
        holder.actionView.setOnClickListener(v -> {
            // The position is read at tap time rather than taken from bind time, because dragging
            // may have moved the row since. NO_POSITION means the row is leaving or a layout is
            // pending, so the tap is ignored.
            int index = holder.getAdapterPosition();
            if (index == RecyclerView.NO_POSITION) {
                return;
            }
            // The item is removed and the RecyclerView is told before the listener runs. The
            // listener gets the index the item had before removal.
            SportItem moved = items.remove(index);
            notifyItemRemoved(index);
            if (movedOutListener != null) {
                movedOutListener.onItemMovedOut(index, moved);
            }
        });
        holder.dragView.setOnTouchListener((v, event) -> {
            // Only ACTION_DOWN starts a drag, so a touch on the handle begins the drag at once,
            // without a long press.
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN && dragListener != null) {
                dragListener.onStartDrag(holder);
            }
            // Returning false leaves the touch unconsumed, so the view's own handling still runs.
            return false;
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // An index of -1, such as NO_POSITION from a row being removed, or one past the end makes
        // the move fail instead of throwing.
        if (fromPosition < 0 || toPosition < 0 || fromPosition >= items.size() || toPosition >= items.size()) {
            return false;
        }
        // Adjacent swaps shift the items in between by one place. Example: moving 0 to 2 in
        // [A,B,C,D] gives [B,A,C,D] and then [B,C,A,D], the single move that notifyItemMoved
        // reports.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(items, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(items, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    /**
     * Looks up the four row views once per inflated row, so binding does not search the row again.
     */
    static class SportViewHolder extends RecyclerView.ViewHolder {
        final ImageView iconView;
        final TextView nameView;
        final ImageView actionView;
        final ImageView dragView;

        SportViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_sport_icon);
            nameView = itemView.findViewById(R.id.tv_sport_name);
            actionView = itemView.findViewById(R.id.iv_sport_action);
            dragView = itemView.findViewById(R.id.iv_sport_drag);
        }
    }
}
