package com.zalvelio.sportwatch.ble.util;

public interface RetryListener {
    void onRetry();          // 重试通知（只在 retryCount > 0 时调用）

    boolean shouldContinue();       // 是否继续重试的条件判断

    void onAttemptSucceeded();            // 每次执行完 doWork 后调用

    void onAttemptStart();     // 每次尝试开始前调用

    /**
     * Called after every result, whether it succeeded or failed.
     */
    void onAttemptDone();

    void onFinalFailure();              // 最终失败后调用
}
