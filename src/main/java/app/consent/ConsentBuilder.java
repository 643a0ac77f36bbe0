/*
 * Declares a step that takes ConsentSettings and returns the builder, and a build step that
 * produces a ConsentFactory.
 */
package app.consent;

public interface ConsentBuilder {
    ConsentBuilder withConfig(ConsentSettings config);

    ConsentFactory build();
}
