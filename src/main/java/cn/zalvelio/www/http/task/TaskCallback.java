/*
 * A single-method callback that delivers a task's result, which may be null.
 */
package cn.zalvelio.www.http.task;

import org.jetbrains.annotations.Nullable;

public interface TaskCallback {
    void onResult(@Nullable Object ret);
}
