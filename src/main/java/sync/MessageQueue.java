package sync;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;

import multiplayer.MultiplayerManager;
import vecmath.Vector3;

/**
 * Queues the positions of balls the local player moves by hand (ball id, then x, y, z). flush
 * sends everything queued as one unreliable message; the shot message carries the whole table.
 */
public class MessageQueue {
	static final byte TYPE = 4;

	ByteArrayOutputStream bytes;
	ObjectOutputStream out;

	public void queueBall(int ball, Vector3 position) {
		try {
			if (out == null) {
				bytes = new ByteArrayOutputStream();
				out = new ObjectOutputStream(bytes);
				out.writeByte(TYPE);
			}
			out.writeInt(ball);
			out.writeDouble(position.x);
			out.writeDouble(position.y);
			out.writeDouble(position.z);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void flush() {
		if (out != null) {
			try {
				out.close();
				MultiplayerManager.sendUnreliableData(bytes.toByteArray());
			} catch (Exception e) {
				e.printStackTrace();
			}
			out = null;
			bytes = null;
		}
	}
}
