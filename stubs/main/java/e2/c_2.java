// Stand-in for Google Play services' BaseImplementation.ResultHolder (com.google.android.gms.common.api.internal), obfuscated name e2.c_2.
package e2;

public interface c_2 {
    // setResult
    void a(Object result);
}
