// Stand-in for UMP's internal consent form settings (the missing app.consent.ConsentSettings); only named as a type.
package app.consent;

public final class ConsentSettings {
}
