/*
 * Callback that reports a list of picked paths and whether the pick succeeded.
 */
package cn.zalvelio.www.ezonrunning.proxy;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface PickListener {
    void onPick(@NotNull List<String> paths, boolean success);
}
