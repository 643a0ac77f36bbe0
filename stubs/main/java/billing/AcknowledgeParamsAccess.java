// Stand-in for a Play Billing synthetic-accessor marker (the missing billing.AcknowledgeParamsAccess); only ever passed as null.
package billing;

final class AcknowledgeParamsAccess {
}
