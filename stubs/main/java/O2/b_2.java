// Stand-in for Google Play services' Continuation (com.google.android.gms.tasks.Continuation), obfuscated name O2.b_2.
package O2;

public interface b_2<TResult, TContinuationResult> {
    TContinuationResult a(i_2<TResult> task) throws Exception;
}
