package sync;

import java.io.Serializable;

import multiplayer.MultiplayerManager;

/**
 * Encodes the local shot while the player aims: the ball state from the power gauge, and the cue
 * input from drags. flush sends the latest one unreliably, as each replaces the one before.
 */
public class TimeoutTracker {
	static final byte STATE = 2;
	static final byte INPUT = 3;

	byte[] message;

	public void sendState(Serializable ball) {
		message = Message.encode(STATE, ball);
	}

	public void record(Serializable input) {
		message = Message.encode(INPUT, input);
	}

	public void flush() {
		if (message != null) {
			MultiplayerManager.sendUnreliableData(message);
			message = null;
		}
	}
}
