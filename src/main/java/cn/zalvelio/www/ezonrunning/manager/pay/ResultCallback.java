package cn.zalvelio.www.ezonrunning.manager.pay;

/**
 * 结果回调接口
 *
 * @param <T>
 */
public interface ResultCallback<T> {
    /**
     * Called once with the outcome of the operation.
     */
    public void onResult(T result);
}
