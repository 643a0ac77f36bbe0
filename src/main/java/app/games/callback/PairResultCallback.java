/*
 * Declares an empty subclass of m_2 that adds no members.
 */
package app.games.callback;

public class PairResultCallback extends m_2 {
}
