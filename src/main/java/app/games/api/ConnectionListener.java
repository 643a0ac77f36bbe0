/*
 * Notified when a connection opens, with a hint bundle, or when it is suspended.
 */
package app.games.api;

import android.os.Bundle;

public interface ConnectionListener
{
	void onConnected(Bundle hint);

	void onConnectionSuspended(int reason);
}
