package sync;

import app.route.TouchHistory;

import java.io.Serializable;

import multiplayer.MultiplayerManager;

/**
 * Encodes a shot for the other player: its index, the shot input and the table it starts from.
 * send delivers it reliably.
 */
public class SessionManager {
	static final byte TYPE = 5;

	byte[] message;

	public void write(int shot, Serializable shotInput, TouchHistory table) {
		message = Message.encode(TYPE, shot, shotInput, table);
	}

	public void send() {
		if (message != null) {
			MultiplayerManager.sendReliableData(message);
			message = null;
		}
	}
}
