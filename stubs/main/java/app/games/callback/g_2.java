// Stand-in for Play Games' suppressed-exception helper (an internal of play-services-games), obfuscated name app.games.callback.g_2.
package app.games.callback;

final class g_2 {
    private g_2() {
    }

    // Records the second throwable as suppressed by the first.
    static void a(Throwable first, Throwable second) {
        first.addSuppressed(second);
    }
}
