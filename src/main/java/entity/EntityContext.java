package entity;

import vecmath.Vector3;

/**
 * One pointer's touch. Screen positions are UI pixels as the UI camera draws them (x from the
 * left, y up from the bottom, like TableLayout's metrics); table positions are in the board
 * camera's world units.
 */
public class EntityContext {
    public int pointerId;
    /** Screen position now, at touch down, and at the event before this one. */
    public Vector3 current = new Vector3();
    public Vector3 origin = new Vector3();
    public Vector3 start = new Vector3();
    /** Table position now, at touch down, and at the event before this one. */
    public Vector3 center = new Vector3();
    public Vector3 previous = new Vector3();
    public Vector3 other = new Vector3();
    /** The entity that took the touch; an entity may hand the touch on by setting it. */
    public Entity holder;
}
