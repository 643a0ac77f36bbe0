/*
 * Delegates thread creation to ConsentExecutor.createThread so the executor can number and track
 * each pool thread; threadName is a fixed string, not the constructor's name argument.
 */
package app.consent;

import java.util.concurrent.ThreadFactory;

public final class ConsentThreadFactory implements ThreadFactory {

    public final ConsentExecutor executor;
    public final String threadName;

    public ConsentThreadFactory(ConsentExecutor executor, String name) {
        this.executor = executor;
        threadName = "Google consent worker";
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        return executor.createThread(threadName, runnable);
    }
}
