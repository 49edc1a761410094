package com.quanorix.android.game.core.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method that receives the listed event keys.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface BradeDexEventSubscribe {
    /**
     * One method can listen for several event keys.
     */
    int[] event();
}
