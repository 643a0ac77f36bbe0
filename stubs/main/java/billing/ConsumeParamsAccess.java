// Stand-in for a Play Billing synthetic-accessor marker (the missing billing.ConsumeParamsAccess); only ever passed as null.
package billing;

final class ConsumeParamsAccess {
}
