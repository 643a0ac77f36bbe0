// Stand-in for AdMob's video controller type (obfuscated I1.Q0_2); only named as a type.
package I1;

public class Q0_2 {
}
