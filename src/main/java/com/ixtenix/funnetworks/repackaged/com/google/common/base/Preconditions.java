/*
 * Guard helpers that throw IllegalArgumentException, IllegalStateException or NullPointerException
 * when a check fails and otherwise return quietly. The null and text checks hand back their input,
 * so a check can sit inside an assignment. The template overloads call format only once the check
 * has already failed, so a passing check does no string work.
 */
package com.ixtenix.funnetworks.repackaged.com.google.common.base;

import android.text.TextUtils;

/**
 * Argument and state checks; each one throws when its condition does not hold. Messages may
 * carry %s placeholders filled from the trailing arguments.
 */
public final class Preconditions {

    private Preconditions() {
    }

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkArgument(boolean expression, Object errorMessage) {
        if (!expression) {
            // String.valueOf turns a null message into the text "null" instead of failing while
            // the exception is built.
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
    }

    public static void checkArgument(boolean expression, String errorMessageTemplate, Object... errorMessageArgs) {
        if (!expression) {
            throw new IllegalArgumentException(format(errorMessageTemplate, errorMessageArgs));
        }
    }

    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    public static void checkState(boolean expression, Object errorMessage) {
        if (!expression) {
            throw new IllegalStateException(String.valueOf(errorMessage));
        }
    }

    public static void checkState(boolean expression, String errorMessageTemplate, Object... errorMessageArgs) {
        if (!expression) {
            throw new IllegalStateException(format(errorMessageTemplate, errorMessageArgs));
        }
    }

    /**
     * Returns the reference unchanged, so a caller can check and assign in one expression, such as
     * this.x = checkNotNull(x).
     */
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static <T> T checkNotNull(T reference, Object errorMessage) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }

    public static <T> T checkNotNull(T reference, String errorMessageTemplate, Object... errorMessageArgs) {
        if (reference == null) {
            throw new NullPointerException(format(errorMessageTemplate, errorMessageArgs));
        }
        return reference;
    }

    /** Checks that the text is neither null nor empty and returns it. */
    public static String hasText(String text) {
        return hasText(text, "must not be empty");
    }

    /**
     * TextUtils.isEmpty treats both null and a zero-length string as empty; a string of only
     * spaces passes and is returned.
     */
    public static String hasText(String text, Object errorMessage) {
        if (TextUtils.isEmpty(text)) {
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
        return text;
    }

    /**
     * Fills each %s in turn with the next argument, and a null template gives a null message.
     * Extra arguments go at the end in brackets, and placeholders left over stay as they are. For
     * example, "x=%s y=%s" with (1, 2, 3) gives "x=1 y=2 [3]", and with (1) gives "x=1 y=%s".
     */
    private static String format(String template, Object... args) {
        if (template == null) {
            return null;
        }
        if (args == null || args.length == 0) {
            return template;
        }
        // The capacity is only a guess of 16 characters per argument; the builder grows if the
        // text turns out longer.
        StringBuilder builder = new StringBuilder(template.length() + 16 * args.length);
        int templateStart = 0;
        int i = 0;
        while (i < args.length) {
            int placeholderStart = template.indexOf("%s", templateStart);
            if (placeholderStart == -1) {
                break;
            }
            builder.append(template, templateStart, placeholderStart);
            builder.append(args[i++]);
            // Steps past the two characters of the placeholder so the next search starts after it.
            templateStart = placeholderStart + 2;
        }
        // Copies the rest of the template after the last placeholder used, including any %s left
        // once the arguments ran out.
        builder.append(template.substring(templateStart));
        if (i < args.length) {
            builder.append(" [");
            builder.append(args[i++]);
            while (i < args.length) {
                builder.append(", ");
                builder.append(args[i++]);
            }
            builder.append(']');
        }
        return builder.toString();
    }
}
