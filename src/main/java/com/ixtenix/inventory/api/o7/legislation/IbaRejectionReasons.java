/*
 * Enumerates why IBA can be refused. Each constant carries a readable label, such as "No GDPR
 * Consent", which is held in reason.
 */
package com.ixtenix.inventory.api.o7.legislation;

public enum IbaRejectionReasons {
    AGE_GATE_NOT_PASSED("Fail Age Gate"),
    AGE_GATE_NOT_PASSED_OTHER_APP("Fail Age Gate Other App"),
    AGE_GATE_NOT_PASSED_SPECIFIC_LIMIT("Fail Age Gate Specific Limit"),
    NO_GDPR_CONSENT("No GDPR Consent"),
    OPT_OUT_APP("Opt Out App"),
    OPT_OUT_SYSTEM("Opt Out System"),
    OTHER("Other");

    private String reason;

    IbaRejectionReasons(String reason) {
        this.reason = reason;
    }
}
