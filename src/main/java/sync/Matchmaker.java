package sync;

import app.game.GameManager;

import multiplayer.MultiplayerManager;

/**
 * Encodes the local slot (MultiplayerSync.localSlot), which tells the other player how far this
 * side has got between frames. Slot messages go reliably.
 */
public class Matchmaker {
	static final byte TYPE = 6;

	byte[] message;

	public void sendState() {
		message = Message.encode(TYPE, GameManager.screenState.multiplayer.localSlot);
	}

	public void flush() {
		if (message != null) {
			MultiplayerManager.sendReliableData(message);
			message = null;
		}
	}

	/**
	 * Drops a slot message that has not been sent yet.
	 */
	public void reset() {
		message = null;
	}

	/**
	 * Sends the local slot at once.
	 */
	public void broadcast() {
		sendState();
		flush();
	}

	/**
	 * Sends slot -1, the value MultiplayerSync.reset gives: this side holds no slot any more.
	 */
	public void cancel() {
		message = Message.encode(TYPE, -1);
		flush();
	}
}
