/*
 * Checked exception for parameter problems; each constructor only forwards its message, cause or
 * flags to Exception and adds no state.
 */
package com.quanorix.android.game.core.open.exception;

public class ParametersException extends Exception {
    public ParametersException() {
        super();
    }

    public ParametersException(String message) {
        super(message);
    }

    public ParametersException(String message, Throwable cause) {
        super(message, cause);
    }

    public ParametersException(Throwable cause) {
        super(cause);
    }

    /**
     * Lets subclasses turn off suppression or stack-trace capture.
     */
    protected ParametersException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
