/*
 * Stand-in for Firebase Remote Config, a hosted Google service that can't be had here: there is no
 * server, so a fetch activates nothing new and every value is its default. Only the members the
 * project calls.
 */
package com.google.firebase.remoteconfig.internal;

public class ConfigFetchHandler {
    public static final long DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS = 12 * 60 * 60;
}
