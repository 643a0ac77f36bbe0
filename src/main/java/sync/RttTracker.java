package sync;

import multiplayer.MultiplayerManager;

/**
 * Encodes the face the local player picks (MultiplayerManager.sendPing, 0 to 4). start sends it
 * reliably.
 */
public class RttTracker {
	static final byte TYPE = 9;

	byte[] message;

	public void record(int face) {
		message = Message.encode(TYPE, face);
	}

	public void start() {
		if (message != null) {
			MultiplayerManager.sendReliableData(message);
			message = null;
		}
	}
}
