/*
 * Turns two callbacks into results for an O2.j_2 task: U0 builds a conflict from two buffer rows
 * plus three n2.a_2 holders, and a1 pairs one row with a holder and maps its status to success or
 * failure. In both, the buffer wrapper is closed whether conversion succeeds or throws, and the
 * task is completed only after that close.
 */
package app.games.callback;

import com.google.android.gms.common.data.DataHolder;

final class MultiDataCallback extends DefaultGamesCallback {
    private final O2.j_2 task;

    MultiDataCallback(O2.j_2 task) {
        this.task = task;
    }

    @Override
    public final void U0(DataHolder holder, String str, n2.a_2 callback, n2.a_2 callback2, n2.a_2 callback3) {
        x2.f_2 dataBufferWrapper = new x2.f_2(holder);
        x2.d_2 convertedPair = null;
        x2.d_2 convertedPair2 = null;
        try {
            // Fewer than two rows, a null string or a null third holder completes the task with
            // null; one row gives null even when str is set.
            if (dataBufferWrapper.S() < 2 || str == null || callback3 == null) {
                this.task.c(null);
            } else {
                x2.i_2 itemConverter = new x2.i_2(dataBufferWrapper.get(0));
                x2.c_2 valueConverter = new x2.c_2(callback);
                convertedPair = new x2.d_2(itemConverter, valueConverter);
                x2.i_2 itemConverter2 = new x2.i_2(dataBufferWrapper.get(1));
                x2.c_2 valueConverter2 = new x2.c_2(callback2);
                convertedPair2 = new x2.d_2(itemConverter2, valueConverter2);
            }
        } catch (Throwable e) {
            try {
                dataBufferWrapper.close();
            } catch (Throwable suppressed) {
                g_2.a(e, suppressed);
            }
            throw e;
        }
        dataBufferWrapper.close();
        // The incomplete case has already been answered with a null result.
        if (convertedPair2 == null) {
            return;
        }
        x2.c_2 valueConverter3 = new x2.c_2(callback3);
        // The conflict joins the first row's pair, the string, the second row's pair and the third
        // holder.
        q2.r_2.b_2 conflict = new q2.r_2.b_2(convertedPair, str, convertedPair2, valueConverter3);
        this.task.c(new q2.r_2.a_2<>(null, conflict));
    }

    @Override
    public final void a1(DataHolder dataHolder, n2.a_2 callback) {
        int statusCode = dataHolder.getStatusCode();
        x2.d_2 convertedPair = null;
        x2.f_2 dataBufferWrapper = new x2.f_2(dataHolder);
        try {
            if (dataBufferWrapper.S() > 0) {
                x2.i_2 itemConverter = new x2.i_2(dataBufferWrapper.get(0));
                x2.c_2 valueConverter = new x2.c_2(callback);
                convertedPair = new x2.d_2(itemConverter, valueConverter);
            }
        } catch (Throwable e) {
            try {
                dataBufferWrapper.close();
            } catch (Throwable suppressed) {
                g_2.a(e, suppressed);
            }
            throw e;
        }
        dataBufferWrapper.close();
        // Status 0 succeeds, with a null pair when the buffer was empty.
        if (statusCode == 0) {
            this.task.c(new q2.r_2.a_2<>(convertedPair, null));
        } else if (statusCode != 4002 || convertedPair == null || (convertedPair.j0()) == null) {
            q2.i_2.a(this.task, statusCode);
        } else {
            // For 4002 with such a value, the task fails through b with that value attached.
            this.task.b(new q2.r_2.c_2(q2.h_2.b(4002), convertedPair.j0()));
        }
    }
}
