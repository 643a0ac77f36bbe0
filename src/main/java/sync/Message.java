package sync;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

/**
 * A message to the other player: its type byte, then each value, written with Java serialisation.
 */
final class Message {
	static byte[] encode(byte type, Object... values) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeByte(type);
			for (Object value : values) {
				out.writeObject(value);
			}
			out.close();
			return bytes.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
