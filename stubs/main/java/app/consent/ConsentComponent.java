// Stand-in for UMP's internal component (the missing app.consent.ConsentComponent); only named as a type.
package app.consent;

final class ConsentComponent {
}
