/*
 * Implements IFirebaseResolver by passing every call unchanged to one PluginFirebase built from
 * the given Activity. Each sendEvent overload goes to the logCustomEvent overload with the
 * matching value type. Content, virtual-currency, user-property and screen calls each map one to
 * one to a plugin method. The class keeps no state besides the plugin and checks no arguments, so
 * null or empty values reach the plugin exactly as given.
 */
package com.jalnoza.dots;

import android.app.Activity;

import com.jalnoza.dots.interfaces.IFirebaseResolver;
import com.jalnoza.pl_firebase.PluginFirebase;

public class FirebaseResolver implements IFirebaseResolver {
    private PluginFirebase mPluginFirebase;

    public FirebaseResolver(Activity activity){
        // The plugin is built once per resolver, and every call below uses that same instance.
        mPluginFirebase = new PluginFirebase(activity, false);
    }

    @Override
    public void sendEvent(String event, String... params) {
        mPluginFirebase.logCustomEvent(event, params);
    }

    @Override
    public void sendEvent(String event, String key, long value) {
        // The long, int and float overloads differ only in which plugin overload Java selects for
        // the value.
        mPluginFirebase.logCustomEvent(event, key, value);
    }

    @Override
    public void sendEvent(String event, String key, int value) {
        mPluginFirebase.logCustomEvent(event, key, value);
    }

    @Override
    public void sendEvent(String event, String key, float value) {
        mPluginFirebase.logCustomEvent(event, key, value);
    }

    @Override
    public void sendContentEvent(String type, String id) {
        mPluginFirebase.logContentEvent(type, id);
    }

    @Override
    public void sendEarnVirtualCurrencyEvent(String itemName, long amount) {
        mPluginFirebase.logEarnVirtualCurrencyEvent(itemName, amount);
    }

    @Override
    public void sendSpendVirtualCurrencyEvent(String itemName, String currencyName, long amount) {
        mPluginFirebase.logSpendVirtualCurrencyEvent(itemName, currencyName, amount);
    }

    @Override
    public void setUserProperty(String userProperty, String value) {
        mPluginFirebase.setUserProperty(userProperty, value);
    }

    @Override
    public void setCurrentScreen(String screen) {
        mPluginFirebase.setCurrentScreen(screen);
    }
}
