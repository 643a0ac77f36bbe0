/*
 * Holds one shared BackgroundExecutorSupplier, created at class initialization, and returns it to
 * callers.
 */
package app.consent;

final class BackgroundExecutorHolder {

    private static final BackgroundExecutorSupplier instance = new BackgroundExecutorSupplier();

    static BackgroundExecutorSupplier getBackgroundExecutorSupplier() {
        return instance;
    }
}
