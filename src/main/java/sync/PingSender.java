package sync;

import app.game.GameManager;

import multiplayer.MultiplayerManager;

/**
 * Encodes the end of a local shot: MultiplayerSync.sentCount, the number of shots this side has
 * finished. send delivers it reliably.
 */
public class PingSender {
	static final byte TYPE = 8;

	byte[] message;

	public void prepare() {
		message = Message.encode(TYPE, GameManager.screenState.multiplayer.sentCount);
	}

	public void send() {
		if (message != null) {
			MultiplayerManager.sendReliableData(message);
			message = null;
		}
	}
}
