package sync;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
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
		encode(STATE, ball);
	}

	public void record(Serializable input) {
		encode(INPUT, input);
	}

	void encode(byte type, Serializable value) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeByte(type);
			out.writeObject(value);
			out.close();
			message = bytes.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void flush() {
		if (message != null) {
			MultiplayerManager.sendUnreliableData(message);
			message = null;
		}
	}
}
