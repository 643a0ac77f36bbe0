// Stand-in for Google Play services' ApiException (com.google.android.gms.common.api.ApiException): a failed call and its status.
package com.google.android.gms.common.api;

public class ApiException extends Exception {
    protected final Status status;

    public ApiException(Status status) {
        super(status.getStatusCode() + ": ");
        this.status = status;
    }
}
