// Stand-in for AdMob's video options (obfuscated D1.e_2); only named as a type.
package D1;

public class e_2 {
}
