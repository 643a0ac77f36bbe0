// Stand-in for Play Games' task-failure helper (an internal of play-services-games), obfuscated name q2.i_2.
package q2;

import com.google.android.gms.common.api.ApiException;

public final class i_2 {
    private i_2() {
    }

    // Fails the task with the ApiException for a games status code.
    public static void a(O2.j_2<?> source, int statusCode) {
        source.b(new ApiException(h_2.b(statusCode)));
    }
}
