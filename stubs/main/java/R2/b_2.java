// Stand-in for firebase-encoders' EncodingException (obfuscated R2.b_2).
package R2;

public final class b_2 extends RuntimeException {

    public b_2(String message) {
        super(message);
    }
}
