package multiplayer;

/**
 * Base of the platform multiplayer services; PlayServicesMultiplayer (Google Play) is the only one.
 * It holds no state of its own.
 */
public abstract class MultiplayerBase {
}
