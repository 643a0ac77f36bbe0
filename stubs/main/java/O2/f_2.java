// Stand-in for Google Play services' OnFailureListener (com.google.android.gms.tasks.OnFailureListener), obfuscated name O2.f_2.
package O2;

public interface f_2 {
    void e(Exception e);
}
