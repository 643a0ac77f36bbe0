// Stand-in for a Play Billing synthetic-accessor marker (the missing billing.ConsumeParamsBuilderAccess); only ever passed as null.
package billing;

final class ConsumeParamsBuilderAccess {
}
