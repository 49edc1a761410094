package com.ixtenix.felis.legacy;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The app's age gate and consent state, as the felis libraries read it. The app supplies the
 * implementation through LegacyDependencies.
 */
public interface AgeGate {

    /**
     * value is the code sent to the servers: 1 male, 2 female, anything else undefined.
     */
    enum Gender {
        /**
         * Undefined sends 0, which the servers read as undefined like any code other than 1 and 2.
         */
        Undefined(0),
        Male(1),
        Female(2);

        private final int value;

        Gender(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    boolean isAgeGatePassed();

    boolean isGdprCountry();

    boolean haveAgeGateDefiniteResponse();

    boolean isLocalAgeGatePassed();

    boolean isUserDataVerified();

    void setAdTrackingDisabled(boolean disable);

    boolean isAgeGateForceShow();

    boolean getAdTrackingEnabledStatus();

    /**
     * Takes the ad network's name and always returns a non-null state string.
     */
    @NonNull
    String getRegulationState(@NonNull String adNetwork);

    /**
     * May be null, so callers handle a missing year of birth.
     */
    @Nullable
    Integer getYearOfBirth();

    @NonNull
    Gender getUserGender();
}
