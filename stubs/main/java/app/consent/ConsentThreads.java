// Stand-in for UMP's internal thread holder (the missing app.consent.ConsentThreads): the consent worker and the main-thread handler.
package app.consent;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

final class ConsentThreads {

    static final Executor backgroundExecutor = new ConsentExecutor("Google consent worker");

    static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ConsentThreads() {
    }
}
