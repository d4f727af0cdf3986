/*
 * Sends analytics: events with a named numeric parameter or string values, the current screen,
 * user properties, content selections, and virtual currency spent or earned.
 */
package com.jalnoza.dots.interfaces;

public interface IFirebaseResolver {
    /**
     * These overloads differ only in the numeric type of the value.
     */
    void sendEvent(String eventName, String paramName, long value);
    void sendEvent(String eventName, String paramName, float value);
    void sendEvent(String eventName, String paramName, int value);

    void sendEvent(String eventName, String... value);

    void setCurrentScreen(String screenName);

    void setUserProperty(String propertyName, String propertyValue);

    void sendContentEvent(String contentType, String itemID);

    void sendSpendVirtualCurrencyEvent(String item_name,String virtual_currency_name,long value);

    void sendEarnVirtualCurrencyEvent(String virtual_currency_name,long value);
}
