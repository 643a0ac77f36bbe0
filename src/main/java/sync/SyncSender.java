package sync;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;

import multiplayer.MultiplayerManager;

/**
 * The host's sync message, sent every 500 ms until the game starts (MultiplayerManager.update). It
 * carries only its type and goes unreliably, as the next one follows soon.
 */
public class SyncSender {
	static final byte TYPE = 7;

	public void send() {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeByte(TYPE);
			out.close();
			MultiplayerManager.sendUnreliableData(bytes.toByteArray());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
