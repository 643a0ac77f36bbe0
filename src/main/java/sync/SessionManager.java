package sync;

import app.route.TouchHistory;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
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
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeByte(TYPE);
			out.writeInt(shot);
			out.writeObject(shotInput);
			out.writeObject(table);
			out.close();
			message = bytes.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void send() {
		if (message != null) {
			MultiplayerManager.sendReliableData(message);
			message = null;
		}
	}
}
