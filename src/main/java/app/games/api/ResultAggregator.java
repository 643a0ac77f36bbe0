/*
 * Counts down pending per-key results and, at zero, completes the callback with the results if any
 * failed, otherwise with the messages.
 */
package app.games.api;

import android.util.ArrayMap;

import java.util.Map;
import java.util.Set;

public final class ResultAggregator
{

	private ArrayMap<ApiKey<?>, c2.b_2> results;
	private ArrayMap<ApiKey<?>, String> errorMessages;
	private O2.j_2<Map<ApiKey<?>, String>> callback;
	private int pendingCount;
	private boolean hasFailures;

	public final Set<ApiKey<?>> getApiKeys()
	{
		return results.keySet();
	}

	public final void addResult(ApiKey<?> key, c2.b_2 result, String errorMessage) 
	{
		results.put(key, result);
		errorMessages.put(key, errorMessage);
		// A repeated key overwrites its entry but still counts. Calls past zero drive the count
		// negative, so completion fires at most once.
		pendingCount--;

		if (!result.P0()) hasFailures = true;

		if (pendingCount == 0)
		{
			if (hasFailures)
			{
				d2.c_2 exception = new d2.c_2(results);
				callback.b(exception);
			} else
			{
				callback.c(errorMessages);
			}
		}
	}

}
