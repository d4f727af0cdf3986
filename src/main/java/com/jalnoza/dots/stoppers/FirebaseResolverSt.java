/*
 * Implements IFirebaseResolver with empty bodies, so every analytics call is discarded, including
 * content, currency, user property and screen calls and all four sendEvent overloads.
 */
package com.jalnoza.dots.stoppers;

import com.jalnoza.dots.interfaces.IFirebaseResolver;

public class FirebaseResolverSt implements IFirebaseResolver {
    @Override
    public void sendContentEvent(String itemName, String contentId) {

    }

    @Override
    public void sendSpendVirtualCurrencyEvent(String itemName, String virtualCurrencyName, long value) {

    }

    @Override
    public void sendEarnVirtualCurrencyEvent(String virtualCurrencyName, long value) {

    }

    @Override
    public void setUserProperty(String name, String value) {

    }

    @Override
    public void setCurrentScreen(String screenName) {

    }

    @Override
    public void sendEvent(String eventName, String paramName, float eventParam) {

    }

    @Override
    public void sendEvent(String eventName, String paramName, long eventParam) {

    }

    @Override
    public void sendEvent(String eventName, String paramName, int eventParam) {

    }

    /**
     * The varargs overload ignores accountParams, so any count, including none or a null array, is
     * accepted.
     */
    @Override
    public void sendEvent(String eventName, String... accountParams) {

    }
}
