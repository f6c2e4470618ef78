/*
 * Finds a CardViewHolder for a name, and may return null.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.widget;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ItemResolver {

    @Nullable
    CardViewHolder resolve(@NotNull String name);
}
