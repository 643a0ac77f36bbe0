/*
 * Holds one shared MainThreadHandlerSupplier, created at class initialization, and returns it.
 */
package app.consent;

final class MainHandlerHolder {

    private static final MainThreadHandlerSupplier instance = new MainThreadHandlerSupplier();

    static MainThreadHandlerSupplier getMainHandlerSupplier() {
        return instance;
    }
}
