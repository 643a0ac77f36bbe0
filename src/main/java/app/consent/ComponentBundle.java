/*
 * Groups a consent component, a consent module and an application module in one immutable object;
 * each is read back through a static getter that takes the bundle.
 */
package app.consent;

final class ComponentBundle {
    private final ConsentComponent first;
    private final ConsentModule second;
    private final ApplicationModule third;

    ComponentBundle(ConsentComponent component, ConsentModule module, ApplicationModule applicationModule) {
        first = component;
        second = module;
        third = applicationModule;
    }

    static ConsentComponent getFirst(ComponentBundle bundle) {
        return bundle.first;
    }

    static ConsentModule getSecond(ComponentBundle bundle) {
        return bundle.second;
    }

    static ApplicationModule getThird(ComponentBundle bundle) {
        return bundle.third;
    }
}
