package sync;

import multiplayer.MultiplayerManager;

/**
 * Encodes the local player's target selection (locked flag and selected target) for the other
 * player. flush sends the latest one unreliably, as each selection replaces the one before.
 */
public class InviteTracker {
	static final byte TYPE = 1;

	byte[] message;

	public void syncSelection(boolean locked, int target) {
		message = Message.encode(TYPE, locked, target);
	}

	public void flush() {
		if (message != null) {
			MultiplayerManager.sendUnreliableData(message);
			message = null;
		}
	}
}
