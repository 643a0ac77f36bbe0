// Stand-in for UMP's internal dagger-style Provider (the missing app.consent.ValueProvider).
package app.consent;

public interface ValueProvider {
    Object get();
}
