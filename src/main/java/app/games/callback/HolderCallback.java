/*
 * Wraps a non-null e2.c_2 holder and forwards each setResult value to its a method.
 */
package app.games.callback;

class HolderCallback extends DefaultGamesCallback {
	private final e2.c_2 resultHolder;

	HolderCallback(e2.c_2 resultHolder) {

		this.resultHolder = g2.q_2.j(resultHolder, "Holder must not be null");
	}

	final void setResult(Object obj) {
		this.resultHolder.a(obj);
	}
}
