// Stand-in for an AdMob internal marker interface (obfuscated L1.F_2); it has no members.
package L1;

public interface F_2 {
}
