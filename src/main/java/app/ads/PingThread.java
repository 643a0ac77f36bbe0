package app.ads;

import android.net.Uri;

import java.util.Iterator;
import java.util.Map;

// This class sends a pingback with the supplied parameters in a separate thread.

final class PingThread extends Thread {

	final Map params;

	/**
	 * Each map entry becomes one query parameter on the fixed base address, and every value must
	 * be a String.
	 */
	public final void run() {
		Uri.Builder ub = Uri.parse("https://pagead2.googlesyndication.com/pagead/gen_204?id=gmob-apps").buildUpon();
		Iterator<String> i = this.params.keySet().iterator();
		while (i.hasNext()) {
			String key = i.next();
			String value = (String) this.params.get(key);
			ub.appendQueryParameter(key, value);
		}
		Beacon.send(ub.build().toString());
	}

	/**
	 * This does not start the thread; the caller must start it.
	 */
	PingThread(AdSession s, Map params) {
		this.params = params;
	}
}
