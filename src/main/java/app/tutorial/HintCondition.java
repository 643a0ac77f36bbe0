package app.tutorial;

/**
 * When a TutorialHint shows and goes. TutorialHint.update asks these every frame, in the order
 * exhaust, arm, reset, consume, cancel; TutorialHints.render skips a queued hint while it is
 * suppressed.
 */
public interface HintCondition {

    /** The situation the hint explains has come up; the hint shows if its count is down to 0. */
    boolean shouldArm();

    /** The player went on without doing what the hint explains: the count goes down by one. */
    boolean shouldConsume();

    /** The count drops to 0 at once, for this run only, so the hint shows when it next arms. */
    boolean shouldExhaust();

    /** The player did what the hint explains: the count goes back to its full value. */
    boolean shouldReset();

    /** The situation has passed, so the armed hint is dropped. */
    boolean shouldCancel();

    /** The hint stays queued but is not drawn. */
    boolean isSuppressed();
}
