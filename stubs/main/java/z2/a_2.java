// Stand-in for a Play Games model class passed to IGamesCallbacks (obfuscated name z2.a_2); the code uses none of its members.
package z2;

public final class a_2 {
}
