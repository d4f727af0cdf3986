/*
 * Wraps Firebase Analytics and Remote Config for a host activity. The constructor fetches the
 * analytics instance once. Each log method builds a fresh Bundle, writes a debug line through
 * utils, and passes the bundle to that shared instance under a custom or predefined event name.
 * Remote Config starts separately through createRemoteConfig, which hands defaults and a callback
 * to a new RemoteConfigManager.
 */
package com.jalnoza.pl_firebase;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;

public class PluginFirebase {
    private Activity mActivity;
    /**
     * Logging helper built from the activity and the printLogs flag; each public method here logs
     * its inputs through it before acting.
     */
    private Utils utils;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Null until createRemoteConfig runs; a later call replaces it with a new manager, which
     * starts its own fetch when it is built.
     */
    private RemoteConfigManager mRemoteConfigManager;

    public PluginFirebase(Activity activity, boolean printLogs) {
        mActivity = activity;
        utils = new Utils(mActivity, printLogs);
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mActivity);
    }

    /**
     * The values map is used both as the Remote Config defaults and as the set of keys read back
     * after the fetch.
     */
    public void createRemoteConfig(HashMap<String, Object> values, IRemoteConfigCallbacks iRemoteConfigCallbacks){
        mRemoteConfigManager = new RemoteConfigManager(mActivity, values, iRemoteConfigCallbacks);
    }

    // Params are name/value pairs; a trailing unpaired name is ignored.
    public void logCustomEvent(String eventName, String... params) {
        utils.printLog("**logEvent(): " + eventName + " :: items.length: " + params.length);
        Bundle bundle = new Bundle();
        // Rounds the count down to an even number so params[i + 1] stays in bounds. With five
        // params, length is 4, pairs 0/1 and 2/3 are stored and params[4] is dropped. With no
        // params the loop is skipped and the event is logged with an empty bundle.
        int length = params.length - (params.length % 2);
        for (int i = 0; i < length; i += 2) {
            bundle.putString(params[i], params[i + 1]);
        }
        mFirebaseAnalytics.logEvent(eventName, bundle);
    }

    /**
     * The long, int and float overloads differ only in the Bundle put method, so the value keeps
     * its numeric type in the event; a literal 5 selects the int overload and 5L the long one.
     */
    public void logCustomEvent(String eventName, String param, long value) {
        utils.printLog("**logEvent(): " + eventName + " :: param: " + param + " :: value: " + value);
        Bundle bundle = new Bundle();
        bundle.putLong(param, value);
        mFirebaseAnalytics.logEvent(eventName, bundle);
    }

    public void logCustomEvent(String eventName, String param, int value) {
        utils.printLog("**logEvent(): " + eventName + " :: param: " + param + " :: value: " + value);
        Bundle bundle = new Bundle();
        bundle.putInt(param, value);
        mFirebaseAnalytics.logEvent(eventName, bundle);
    }

    public void logCustomEvent(String eventName, String param, float value) {
        utils.printLog("**logEvent(): " + eventName + " :: param: " + param + " :: value: " + value);
        Bundle bundle = new Bundle();
        bundle.putFloat(param, value);
        mFirebaseAnalytics.logEvent(eventName, bundle);
    }

    /**
     * Uses the predefined select-content event and keys; logSelectItem below does the same for the
     * select-item event.
     */
    public void logContentEvent(String contentTypeName, String contentTypeId) {
        utils.printLog("**logContentEvent(): " + contentTypeName + " :: " + contentTypeId);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentTypeName);
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, contentTypeId);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    public void logSelectItem(String contentType, String itemId) {
        utils.printLog("**logSelectItem(): " + contentType + " :: " + itemId);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType);
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, itemId);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_ITEM, bundle);
    }

    public void logEarnVirtualCurrencyEvent(String name, long value) {
        utils.printLog("**logEarnVirtualCurrencyEvent(): " + name + " :: " + value);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.VIRTUAL_CURRENCY_NAME, name);
        bundle.putLong(FirebaseAnalytics.Param.VALUE, value);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.EARN_VIRTUAL_CURRENCY, bundle);
    }

    public void logSpendVirtualCurrencyEvent(String itemName, String name, long value) {
        utils.printLog("**logSpendVirtualCurrencyEvent(): " + itemName + " :: " + name + " :: " + value);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName);
        bundle.putString(FirebaseAnalytics.Param.VIRTUAL_CURRENCY_NAME, name);
        bundle.putLong(FirebaseAnalytics.Param.VALUE, value);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SPEND_VIRTUAL_CURRENCY, bundle);
    }


    public void setUserProperty(String name, String value) {
        utils.printLog("**setUserProperty(): " + name + " :: " + value);
        mFirebaseAnalytics.setUserProperty(name, value);
    }

    public void setUserId(String id) {
        utils.printLog("**setUserId(): " + id);
        mFirebaseAnalytics.setUserId(id);
    }

    public void setCurrentScreen(final String screenName) {
        utils.printLog("**setScreen(): " + screenName);
        // Posts the call to the activity's UI thread so callers on any thread can use this method;
        // the screen is set later, not before this method returns.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mFirebaseAnalytics.setCurrentScreen(mActivity, screenName, null);
            }
        });
    }
}
