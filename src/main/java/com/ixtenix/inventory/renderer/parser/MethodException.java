package com.ixtenix.inventory.renderer.parser;

/**
 * A call from a renderer view (a plugin scheme URI) that names a known method but cannot be run
 * with the arguments it carries.
 */
public class MethodException extends Exception {

    public MethodException(String message) {
        super(message);
    }
}
