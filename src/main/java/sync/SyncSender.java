package sync;

import multiplayer.MultiplayerManager;

/**
 * The host's sync message, sent every 500 ms until the game starts (MultiplayerManager.update). It
 * carries only its type and goes unreliably, as the next one follows soon.
 */
public class SyncSender {
	static final byte TYPE = 7;

	public void send() {
		MultiplayerManager.sendUnreliableData(Message.encode(TYPE));
	}
}
