// Stand-in for AdMob's native ad options (obfuscated Q1.d_2); only named as a type.
package Q1;

public class d_2 {
}
