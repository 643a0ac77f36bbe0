package sync;

import app.game.GameManager;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;

import multiplayer.MultiplayerManager;

/**
 * Encodes the local slot (MultiplayerSync.localSlot), which tells the other player how far this
 * side has got between frames. Slot messages go reliably.
 */
public class Matchmaker {
	static final byte TYPE = 6;

	byte[] message;

	public void sendState() {
		message = encode(GameManager.screenState.multiplayer.localSlot);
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
		message = encode(-1);
		flush();
	}

	byte[] encode(int slot) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeByte(TYPE);
			out.writeInt(slot);
			out.close();
			return bytes.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
