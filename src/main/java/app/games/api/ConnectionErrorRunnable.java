/*
 * Deferred task that, when run, reports an error built with code 4 to the client's auth callbacks.
 */
package app.games.api;

final class ConnectionErrorRunnable implements Runnable {
    final ApiClientImpl client;

    ConnectionErrorRunnable(ApiClientImpl impl)
    {
        client = impl;
    }

    public final void run()
    {
        ApiClientImpl.getAuthCallbacks(client).onError(new c2.b_2(4));
    }
}
