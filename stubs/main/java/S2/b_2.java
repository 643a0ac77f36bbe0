// Stand-in for firebase-encoders' EncoderConfig (obfuscated S2.b_2).
package S2;

public interface b_2<T extends b_2<T>> {

    /** registerEncoder. */
    <U> T a(Class<U> type, R2.d_2<? super U> encoder);
}
