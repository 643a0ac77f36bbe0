// Stand-in for Play Games' PlayersClient (com.google.android.gms.games.PlayersClient).
package com.google.android.gms.games;

import O2.i_2;
import O2.j_2;

import q2.k_2;

public final class PlayersClient {
    // getCurrentPlayer: there is no Play Games service to ask, so the task fails with API_NOT_CONNECTED.
    public i_2<k_2> f() {
        j_2<k_2> source = new j_2<>();
        q2.i_2.a(source, 17);
        return source.a();
    }
}
