// Stand-in for firebase-encoders' ObjectEncoder (obfuscated R2.d_2).
package R2;

import java.io.IOException;

public interface d_2<T> {

    /** encode: writes obj through the context. */
    void a(T obj, e_2 context) throws IOException;
}
