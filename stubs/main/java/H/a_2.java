// Stand-in for androidx.work's ConstraintListener (obfuscated H.a_2).
package H;

public interface a_2<T> {

    /** onConstraintChanged. */
    void a(T newValue);
}
