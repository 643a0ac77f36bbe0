/*
 * Runs consent work on one pooled thread, which the pool may stop after 30 idle seconds and
 * recreate on demand. The thread factory calls back into createThread, which numbers each new
 * thread and keeps a weak reference to the latest one. execute compares the caller with that
 * thread.
 */
package app.consent;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

final class ConsentExecutor implements Executor {

    private final AtomicInteger threadCounter;
    private final ThreadPoolExecutor pool;
    private WeakReference lastThread;

    ConsentExecutor(String name) {
        threadCounter = new AtomicInteger(1);
        lastThread = new WeakReference(null);
        ConsentThreadFactory factory = new ConsentThreadFactory(this, "Google consent worker");
        // One core thread, at most one thread, and an unbounded queue, so submitted tasks run one
        // at a time in submission order.
        pool = new ThreadPoolExecutor(1, 1, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue(), factory);
        pool.allowCoreThreadTimeOut(true);
    }

    final Thread createThread(String name, Runnable runnable) {
        int count = threadCounter.getAndIncrement();
        StringBuilder sb = new StringBuilder();
        sb.append("Google consent worker");
        sb.append(" #");
        sb.append(count);
        Thread thread = new Thread(runnable, sb.toString());
        lastThread = new WeakReference(thread);
        return thread;
    }

    @Override
    public final void execute(Runnable runnable) {
        // Tasks submitted from the worker thread itself run inline.
        if (Thread.currentThread() == lastThread.get()) {
            runnable.run();
        } else {
            pool.execute(runnable);
        }
    }
}
