// Stand-in for Google Play services' BaseImplementation.ApiMethodImpl (com.google.android.gms.common.api.internal): an API call run against a client that keeps its result.
package com.google.android.gms.common.api.internal;

import android.os.RemoteException;

import api.Api;
import api.GoogleApiClient;
import api.Result;

import com.google.android.gms.common.api.Status;

// Nothing here runs the call on a connected client (there is no Play services process), so the api and
// client are not kept.
public abstract class ApiMethodImpl {
    private Result result;

    protected ApiMethodImpl(Api<?> api, GoogleApiClient client) {
    }

    // The result holder's entry point.
    public abstract void setResult(Object result);

    public void setResult(Result result) {
        this.result = result;
    }

    protected abstract Result createFailedResult(Status status);

    protected abstract void doExecute(Api.AnyClient client) throws RemoteException;
}
