// Stand-in for Google Play services' AvailabilityException (com.google.android.gms.common.api.AvailabilityException), obfuscated name d2.c_2: the connection result of each API checked.
package d2;

import android.util.ArrayMap;

import app.games.api.ApiKey;

public final class c_2 extends Exception {
    private final ArrayMap<ApiKey<?>, c2.b_2> results;

    public c_2(ArrayMap<ApiKey<?>, c2.b_2> results) {
        this.results = results;
    }
}
