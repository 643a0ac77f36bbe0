/*
 * Declares a single method that creates a ConsentFormLoader.
 */
package app.consent;

public interface ConsentFactory {
    ConsentFormLoader create();
}
