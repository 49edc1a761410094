package com.bradedex.demand.agreement;

import com.google.gson.annotations.SerializedName;

/**
 * The agreement config the server answers (commonServer/app-config/get-agreement-config/): whether
 * to show the agreement, its version and its text. A missing field keeps the value the agreement
 * starts with (shown, version "1", the bundled text).
 */
final class AgreementSwitchConfig {

    /**
     * These initializers hold because the class has a no-argument constructor for Gson to run.
     * Keys missing from the answer keep the starting values.
     */
    @SerializedName("agreement_switch")
    private boolean agreementSwitch = true;

    @SerializedName("agreement_version")
    private String agreementVersion = "1";

    @SerializedName("agreement_content")
    private String agreementContent = "";

    boolean agreementSwitch() {
        return agreementSwitch;
    }

    String agreementVersion() {
        return agreementVersion;
    }

    String agreementContent() {
        return agreementContent;
    }
}
