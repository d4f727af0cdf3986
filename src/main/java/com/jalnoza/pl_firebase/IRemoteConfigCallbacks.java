package com.jalnoza.pl_firebase;

import java.util.HashMap;

/**
 * Remote config values, by key, once fetched and activated.
 */
public interface IRemoteConfigCallbacks {
    void fetchCompleted(HashMap<String, Integer> values);
}
