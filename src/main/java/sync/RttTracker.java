package sync;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;

import multiplayer.MultiplayerManager;

/**
 * Encodes the face the local player picks (MultiplayerManager.sendPing, 0 to 4). start sends it
 * reliably.
 */
public class RttTracker {
	static final byte TYPE = 9;

	byte[] message;

	public void record(int face) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeByte(TYPE);
			out.writeInt(face);
			out.close();
			message = bytes.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void start() {
		if (message != null) {
			MultiplayerManager.sendReliableData(message);
			message = null;
		}
	}
}
