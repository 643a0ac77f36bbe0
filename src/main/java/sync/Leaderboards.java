package sync;

/**
 * MultiplayerManager holds one of these beside its other message encoders; nothing sends through
 * it, so it has no members.
 */
public class Leaderboards {
}
