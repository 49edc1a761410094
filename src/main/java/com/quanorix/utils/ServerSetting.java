package com.quanorix.utils;

/**
 * The one setting for the servers of the front door (ad and agreement config, events, customer
 * service, hot update): their base URL. It points at this machine; the system property
 * "frontdoor.server" moves it (tests point it at their local server).
 */
public final class ServerSetting {

    public static final String PROPERTY = "frontdoor.server";

    private static final String DEFAULT = "http://127.0.0.1:8080/";

    private ServerSetting() {
    }

    /** The base URL, always ending with '/'. */
    public static String base() {
        String base = System.getProperty(PROPERTY, DEFAULT);
        return base.endsWith("/") ? base : base + "/";
    }
}
