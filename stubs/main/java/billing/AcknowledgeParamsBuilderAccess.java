// Stand-in for a Play Billing synthetic-accessor marker (the missing billing.AcknowledgeParamsBuilderAccess); only ever passed as null.
package billing;

final class AcknowledgeParamsBuilderAccess {
}
