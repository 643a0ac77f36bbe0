/*
 * Carries a sign-in response to ApiClientImpl.handleResponse, so handling happens on whichever
 * thread runs this task.
 */
package app.games.api;

import signin.internal.SignInResponse;

final class ResultDeliveryRunnable implements Runnable {
	final ApiClientImpl client;
	final SignInResponse result;

	ResultDeliveryRunnable(ApiClientImpl impl, SignInResponse signInResponse)
	{
		client = impl;
		result = signInResponse;
	}

	public final void run()
	{
		ApiClientImpl.handleResponse(client, result);
	}
}
