/*
 * Completes the task with null when y5 reports status 0 or 3003, and otherwise fails it through
 * q2.i_2.a with that status.
 */
package app.games.callback;

final class SignOutCallback extends DefaultGamesCallback {
    private final O2.j_2 task;

    SignOutCallback(O2.j_2 taskCompletionSource) {
        this.task = taskCompletionSource;
    }

    @Override
    public final void y5(int i, String str) {
        if (i == 0 || i == 3003) {
            this.task.c(null);
        } else {
            q2.i_2.a(this.task, i);
        }
    }
}
