/*
 * Interface an operation uses to learn whether its turn was cancelled and to end that turn.
 */
package com.garmetor.wristband2.queue;

/**
 * An operation's turn in the queue. finish hands the turn to the next operation (only the first
 * call counts); a cancelled session's writes are dropped.
 */
public interface OperationSession {

    boolean isCancelled();

    void finish();
}
