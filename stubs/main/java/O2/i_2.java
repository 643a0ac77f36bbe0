// Stand-in for Google Play services' Task (com.google.android.gms.tasks.Task), obfuscated name O2.i_2: completes once, keeps its result or exception and calls its listeners.
package O2;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

// Listeners run on the thread that completes the task, or at once when it is already complete.
public final class i_2<TResult> {
    private final Object lock = new Object();
    private final List<e_2<TResult>> listeners = new ArrayList<>();
    private boolean complete;
    private TResult result;
    private Exception exception;

    i_2() {
    }

    // addOnCompleteListener
    public i_2<TResult> b(e_2<TResult> listener) {
        synchronized (this.lock) {
            if (!this.complete) {
                this.listeners.add(listener);
                return this;
            }
        }
        listener.a(this);
        return this;
    }

    // addOnCompleteListener(Activity, ...): the activity only scopes the listener to its lifetime in Play
    // services; here the listener is added as by b.
    public i_2<TResult> c(Activity activity, e_2<TResult> listener) {
        return b(listener);
    }

    // addOnFailureListener
    public i_2<TResult> e(final f_2 listener) {
        return b(new e_2<TResult>() {
            @Override
            public void a(i_2<TResult> task) {
                if (task.exception != null) {
                    listener.e(task.exception);
                }
            }
        });
    }

    // continueWithTask: the returned task completes as the task the continuation gives back.
    public <R> i_2<R> i(final b_2<TResult, i_2<R>> continuation) {
        final j_2<R> next = new j_2<>();
        b(new e_2<TResult>() {
            @Override
            public void a(i_2<TResult> task) {
                i_2<R> inner;
                try {
                    inner = continuation.a(task);
                } catch (Exception e) {
                    next.b(e);
                    return;
                }
                if (inner == null) {
                    next.b(new NullPointerException("Continuation returned null"));
                    return;
                }
                inner.b(new e_2<R>() {
                    @Override
                    public void a(i_2<R> done) {
                        if (done.exception != null) {
                            next.b(done.exception);
                        } else {
                            next.c(done.result);
                        }
                    }
                });
            }
        });
        return next.a();
    }

    // getResult
    public TResult l() {
        synchronized (this.lock) {
            if (!this.complete) {
                throw new IllegalStateException("Task is not yet complete");
            }
            if (this.exception != null) {
                throw new RuntimeException(this.exception);
            }
            return this.result;
        }
    }

    // isSuccessful
    public boolean o() {
        synchronized (this.lock) {
            return this.complete && this.exception == null;
        }
    }

    void complete(TResult result, Exception exception) {
        List<e_2<TResult>> toCall;
        synchronized (this.lock) {
            if (this.complete) {
                throw new IllegalStateException("Task is already complete");
            }
            this.complete = true;
            this.result = result;
            this.exception = exception;
            toCall = new ArrayList<>(this.listeners);
            this.listeners.clear();
        }
        for (e_2<TResult> listener : toCall) {
            listener.a(this);
        }
    }
}
