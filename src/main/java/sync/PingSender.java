package sync;

import app.game.GameManager;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;

import multiplayer.MultiplayerManager;

/**
 * Encodes the end of a local shot: MultiplayerSync.sentCount, the number of shots this side has
 * finished. send delivers it reliably.
 */
public class PingSender {
	static final byte TYPE = 8;

	byte[] message;

	public void prepare() {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeByte(TYPE);
			out.writeInt(GameManager.screenState.multiplayer.sentCount);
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
