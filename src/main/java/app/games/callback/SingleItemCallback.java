/*
 * Answers X4 by completing the task with an x2.i_2 built from the holder's first row, or with null
 * when the holder is empty; a non-zero status fails the task.
 */
package app.games.callback;

import com.google.android.gms.common.data.DataHolder;

final class SingleItemCallback extends DefaultGamesCallback {
    private final O2.j_2 task;

    SingleItemCallback(O2.j_2 taskCompletionSource) {
        this.task = taskCompletionSource;
    }

    @Override
    public final void X4(DataHolder dataHolder) {
        x2.i_2 itemConverter = null;
        int statusCode = dataHolder.getStatusCode();
        // Error statuses close the holder and return before any buffer is made.
        if (statusCode != 0) {
            q2.i_2.a(this.task, statusCode);
            dataHolder.close();
            return;
        }
        x2.f_2 dataBufferWrapper = new x2.f_2(dataHolder);
        try {
            if (dataBufferWrapper.S() > 0) {
                x2.e_2 dataRow = dataBufferWrapper.get(0);
                itemConverter = new x2.i_2(dataRow);
            }
        } catch (Throwable e) {
            try {
                dataBufferWrapper.close();
            } catch (Throwable suppressed) {
                try {
                    // The close failure is attached to the original error by reflection; if that
                    // call fails it is dropped and the original is still rethrown.
                    Throwable.class.getDeclaredMethod("addSuppressed", Throwable.class).invoke(e, suppressed);
                } catch (Exception ignored) {
                }
            }
            throw e;
        }
        dataBufferWrapper.close();
        // The buffer is already closed here, and itemConverter stays null for an empty buffer.
        this.task.c(itemConverter);
    }
}
