package sync;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;

import multiplayer.MultiplayerManager;

/**
 * Encodes the local player's target selection (locked flag and selected target) for the other
 * player. flush sends the latest one unreliably, as each selection replaces the one before.
 */
public class InviteTracker {
	static final byte TYPE = 1;

	byte[] message;

	public void syncSelection(boolean locked, int target) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeByte(TYPE);
			out.writeBoolean(locked);
			out.writeInt(target);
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
