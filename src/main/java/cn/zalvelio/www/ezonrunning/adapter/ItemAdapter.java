/*
 * Base for per-item view setup: a subclass supplies the layout and view holder, while view type,
 * position mapping and item count default to pass-through values.
 */
package cn.zalvelio.www.ezonrunning.adapter;

import android.view.View;

import org.jetbrains.annotations.NotNull;

public abstract class ItemAdapter<T> {
    public abstract int layoutId(int position);

    @NotNull
    public abstract BaseViewHolder<T> createViewHolder(@NotNull View view, int id);

    public int viewType(int position) {
        return 0;
    }

    public int getPosition(int position) {
        return position;
    }

    public int getItemCount(int size) {
        return size;
    }
}
