/*
 * Start, progress and completion hooks, extended by BatchListener and DataBatchListener.
 */
package app.data.callback;

/**
 * 任务执行回调.
 */
public interface TaskCallback {

    void onStart();

    void onProgress(float progress);

    void onComplete(int successCount, String failureName, int failureCount, int totalCount);
}
