package app.games.api;

final class ResultDeliveryRunnable implements Runnable {
	final ApiClientImpl client;
	final N2.l_2 result;

	/**
	 * Holds the response so the client can handle it when this runs.
	 */
	ResultDeliveryRunnable(ApiClientImpl impl, N2.l_2 signInResponse)
	{
		client = impl;
		result = signInResponse;
	}

	public final void run()
	{
		ApiClientImpl.handleResponse(client, result);
	}
}
