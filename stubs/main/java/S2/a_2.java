// Stand-in for firebase-encoders' Configurator (obfuscated S2.a_2).
package S2;

public interface a_2 {

    /** configure: registers encoders on the config. */
    void a(b_2<?> config);
}
