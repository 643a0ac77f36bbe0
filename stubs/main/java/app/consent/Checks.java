// Stand-in for dagger's Preconditions as UMP uses it (the missing app.consent.Checks).
package app.consent;

final class Checks {

    private Checks() {
    }

    static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return reference;
    }
}
