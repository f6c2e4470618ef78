/*
 * Serialises operations with a one-permit fair semaphore: each operation takes the permit on a
 * single waiter thread and gives it back when its session finishes. Because acquire blocks that
 * one thread, later operations wait in the executor's order. A session is listed while it waits
 * for the permit or holds it, so clear and clearFor can mark it cancelled. A cancelled waiter
 * returns empty at once, while a running operation sees the flag only through isCancelled.
 */
package com.garmetor.wristband2.queue;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Scheduler;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs one operation at a time, in the order of subscription. An operation waits on the queue's own
 * thread until the one before it finishes its session, then runs on an io thread.
 */
class DefaultOperationQueue implements OperationQueue {

    private final Semaphore turn = new Semaphore(1, true);
    /**
     * One thread only, so the acquire calls are made one after another in subscription order.
     */
    private final Scheduler waiter = Schedulers.from(Executors.newSingleThreadExecutor());
    private final List<Session> sessions = new CopyOnWriteArrayList<>();

    @Override
    public <T> Observable<T> execute(final Operation<T> operation) {
        // The address that the operation was queued for, so that clearFor can keep it.
        final String address = operation instanceof QueueOperation
                ? ((QueueOperation<?>) operation).wristband.getConnectedAddress() : null;
        return Observable.defer(new Callable<ObservableSource<T>>() {
            @Override
            public ObservableSource<T> call() throws Exception {
                final Session session = new Session(address);
                // Added before waiting, so clear can cancel an operation that has not started yet;
                // operations still queued behind it on the waiter thread are added only when that
                // thread reaches them.
                sessions.add(session);
                turn.acquire();
                // A session cancelled while it waited gives its permit straight back and completes
                // empty.
                if (session.isCancelled()) {
                    session.finish();
                    return Observable.empty();
                }
                // doFinally releases the permit on completion, error or disposal, and subscribeOn
                // moves the work off the waiter thread.
                return operation.toObservable(session).subscribeOn(Schedulers.io()).doFinally(new Action() {
                    @Override
                    public void run() {
                        session.finish();
                    }
                });
            }
        }).subscribeOn(waiter);
    }

    @Override
    public void clear() {
        for (Session session : sessions) {
            session.cancel();
        }
    }

    @Override
    public void clearFor(String address) {
        for (Session session : sessions) {
            // Keeps only the sessions queued for address. Sessions with a null address are
            // cancelled, and when address is null every session is cancelled.
            if (address == null || !address.equals(session.address)) {
                session.cancel();
            }
        }
    }

    private class Session implements OperationSession {
        final String address;
        private volatile boolean cancelled;
        private final AtomicBoolean finished = new AtomicBoolean();

        Session(String address) {
            this.address = address;
        }

        void cancel() {
            cancelled = true;
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }

        @Override
        public void finish() {
            // finish can be called twice, once by doFinally and once by OperationObserver; the
            // flag lets only the first call release the permit, since a second release would let
            // two operations run at once.
            if (finished.compareAndSet(false, true)) {
                sessions.remove(this);
                turn.release();
            }
        }
    }
}
