// Stand-in for UMP's internal provider of the Application (the missing app.consent.ApplicationSupplier).
package app.consent;

public interface ApplicationSupplier extends ValueProvider {
}
