// Stand-in for Google Play services' OnCompleteListener (com.google.android.gms.tasks.OnCompleteListener), obfuscated name O2.e_2.
package O2;

public interface e_2<TResult> {
    void a(i_2<TResult> task);
}
