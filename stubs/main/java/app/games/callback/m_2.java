// Stand-in for a Play Games callback base class (obfuscated name app.games.callback.m_2); the code uses none of its members.
package app.games.callback;

public class m_2 {
}
