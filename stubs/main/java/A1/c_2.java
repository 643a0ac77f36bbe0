// Stand-in for an AdMob ad configuration type (obfuscated A1.c_2); only named as a type.
package A1;

public class c_2 {
}
