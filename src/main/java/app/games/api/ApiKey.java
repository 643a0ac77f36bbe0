/*
 * Identifies an API together with its options and an account name, so the combination can serve as
 * a map key, as in ResultAggregator's maps.
 */
package app.games.api;

import api.Api;

public final class ApiKey<O extends Api.ApiOptions>
{
	private final Api<O> api;
	private final O options;
	private final String accountName;
	private final int hash;

	private ApiKey(Api<O> api, O options, String accountName)
	{
		this.api = api;
		this.options = options;
		this.accountName = accountName;
		// Computed once from the same three fields that equals compares, then returned unchanged
		// by hashCode.
		hash = g2.o_2.c(api, options, accountName);
	}

	public static <O extends Api.ApiOptions> ApiKey<O> create(Api<O> api, O options, String accountName)
	{
		return new ApiKey<>(api, options, accountName);
	}

	public final String getApiName() {
		return api.getName();
	}

    public final boolean equals(Object obj)
	{
		if (obj == null)
		{
			return false;
		}
		if (obj == this)
		{
			return true;
		}
		if (!(obj instanceof ApiKey))
		{
			return false;
		}
		ApiKey k = (ApiKey) obj;
		return g2.o_2.b(api, k.api) && g2.o_2.b(options, k.options) && g2.o_2.b(accountName, k.accountName);
	}

	public final int hashCode()
	{
		return hash;
	}
}
