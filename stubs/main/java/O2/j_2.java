// Stand-in for Google Play services' TaskCompletionSource (com.google.android.gms.tasks.TaskCompletionSource), obfuscated name O2.j_2.
package O2;

public final class j_2<TResult> {
    private final i_2<TResult> task = new i_2<>();

    // getTask
    public i_2<TResult> a() {
        return this.task;
    }

    // setResult
    public void c(TResult result) {
        this.task.complete(result, null);
    }

    // setException
    public void b(Exception exception) {
        this.task.complete(null, exception);
    }
}
