// Stand-in for UMP's internal synthetic-accessor marker (the missing app.consent.ResponseStateBuilder); only named as a type.
package app.consent;

final class ResponseStateBuilder {
}
