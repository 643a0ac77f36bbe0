// Stand-in for an AdMob ad configuration type (obfuscated A1.h_2); only named as a type.
package A1;

public class h_2 {
}
