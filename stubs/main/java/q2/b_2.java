// Stand-in for Play Games' AnnotatedData (com.google.android.gms.games.AnnotatedData), obfuscated name q2.b_2: loaded data and whether it is stale.
package q2;

public final class b_2<T> {
    private final T data;
    private final boolean isStale;

    public b_2(T data, boolean isStale) {
        this.data = data;
        this.isStale = isStale;
    }
}
