// Stand-in for UMP's internal module (the missing app.consent.ConsentModule); only named as a type.
package app.consent;

final class ConsentModule {
}
