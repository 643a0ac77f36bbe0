package entity;

/**
 * Something that takes touches: a button, a slider, a list, the aiming on the table. The
 * EntityManager asks the registered entities, highest layer first, whether they take a touch that
 * goes down; the one that does gets the drags and the release of that touch.
 */
public interface Entity {

    /** The touch this entity holds is taken away before its release (the entity was removed). */
    default void onStart(EntityContext c) {
    }

    /** The held touch moved. */
    default void onDrag(EntityContext c) {
    }

    /** A touch went down: true takes it, so its drags and release come here. */
    default boolean tryBegin(EntityContext c) {
        return false;
    }

    /** Entities on higher layers are asked first. */
    default int getLayer() {
        return 0;
    }

    /** The held touch was released. */
    default void onRelease(EntityContext c) {
    }

    /** The back key: true when handled, so no lower entity is asked. */
    default boolean onBackPressed(EntityContext c) {
        return false;
    }
}
