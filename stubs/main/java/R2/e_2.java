// Stand-in for firebase-encoders' ObjectEncoderContext (obfuscated R2.e_2); only named as a type.
package R2;

public interface e_2 {
}
