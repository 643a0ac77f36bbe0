// Stand-in for firebase-encoders' ValueEncoder (obfuscated R2.f_2); only named as a type.
package R2;

public interface f_2<T> {
}
