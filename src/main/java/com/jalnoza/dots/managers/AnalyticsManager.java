/*
 * Wraps another analytics backend of the same interface and sends every call on to it, logging
 * most of them first. onEvent turns game-level AnalyticsEvent values into named events with at
 * most one string parameter. setUserProperty(IUserProperty) lets the enums below supply both the
 * property name and its value.
 */
package com.jalnoza.dots.managers;

import com.jalnoza.dots.Utils;
import com.jalnoza.dots.enums.AnalyticsEvent;
import com.jalnoza.dots.interfaces.IFirebaseResolver;

public class AnalyticsManager implements IFirebaseResolver {

    private IFirebaseResolver firebaseResolver;

    private boolean sendBluetoothStartBattle = false;
    private boolean sendBluetoothEndBattle = false;

    public AnalyticsManager(IFirebaseResolver firebaseResolver) {
        this.firebaseResolver = firebaseResolver;
    }

    public void onEvent(Object... param) {
        // param[0] must be an AnalyticsEvent. For the cases that read it, param[1] must be a
        // String or null; null becomes an empty string, and any other type fails the cast. Events
        // not listed fall through to default and are dropped.
        AnalyticsEvent name = (AnalyticsEvent) param[0];

        switch (name) {
            case SCENE_NAME:
                String sceneName = param[1] != null ? (String) param[1] : "";
                setCurrentScreen(sceneName);
                break;
            case GAME_MODE:
                String mode = param[1] != null ? (String) param[1] : "";
                sendEvent("game_mode", "mode", mode);
                break;
            case ONLINE_GAME_START:
                String index = param[1] != null ? (String) param[1] : "";
                sendEvent("online_game_start", "index", index);
                break;
            case ONLINE_GAME_STATUS_CODE:
                String code = param[1] != null ? (String) param[1] : "";
                sendEvent("online_game_status_code", "code", code);
                break;
            case ONLINE_GAME_LEAVE_GAME:
                // This event carries no parameters, so param[1] is never read here.
                sendEvent("online_game_leave_game");
                break;

            default:
                break;
        }
    }

    /**
     * The value comes from toString, which for the enums below is the constant name, since none of
     * them override it. For example, SolvencyUser.WHALE sends ("solvency_type", "WHALE").
     */
    public void setUserProperty(IUserProperty property) {
        Utils.printLog(">>>>>setUserProperty: " + property.getPropertyName() + " :: " + property.toString());
        setUserProperty(property.getPropertyName(), property.toString());
    }

    @Override
    public void sendEvent(String eventName, String... param) {
        Utils.printLog(">>>>>sendEvent: " + eventName);
        // param is read as name/value pairs. The bound drops a trailing odd element from logging
        // only: with 5 params the bound is 4, so pairs (0,1) and (2,3) are logged, but all 5 are
        // still forwarded below.
        for (int i = 0; i < param.length - param.length % 2; i += 2) {
            Utils.printLog(">>>>>" + param[i] + " :: " + param[i + 1]);
        }
        firebaseResolver.sendEvent(eventName, param);
    }

    @Override
    public void sendEvent(String eventName, String paramName, long param) {
        Utils.printLog(">>>>>sendEvent: " + eventName + " :: " + paramName + " :: " + param);
        firebaseResolver.sendEvent(eventName, paramName, param);
    }

    @Override
    public void sendEvent(String eventName, String paramName, int param) {
        Utils.printLog(">>>>>sendEvent: " + eventName + " :: " + paramName + " :: " + param);
        firebaseResolver.sendEvent(eventName, paramName, param);
    }

    @Override
    public void sendEvent(String eventName, String paramName, float param) {
        Utils.printLog(">>>>>sendEvent: " + eventName + " :: " + paramName + " :: " + param);
        firebaseResolver.sendEvent(eventName, paramName, param);
    }

    @Override
    public void sendContentEvent(String contentType, String itemId) {
        Utils.printLog(">>>>>contentEvent: " + contentType + ", " + itemId);
        firebaseResolver.sendContentEvent(contentType, itemId);
    }

    /**
     * Unlike sendEvent, the two currency events forward without logging.
     */
    @Override
    public void sendEarnVirtualCurrencyEvent(String virtualCurrencyName, long value) {
        firebaseResolver.sendEarnVirtualCurrencyEvent(virtualCurrencyName, value);
    }

    @Override
    public void sendSpendVirtualCurrencyEvent(String itemName, String virtualCurrencyName, long value) {
        firebaseResolver.sendSpendVirtualCurrencyEvent(itemName, virtualCurrencyName, value);
    }

    @Override
    public void setUserProperty(String name, String value) {
        firebaseResolver.setUserProperty(name, value);
    }

    @Override
    public void setCurrentScreen(String screenName) {
        firebaseResolver.setCurrentScreen(screenName);
    }

    /**
     * Implemented by enums in which every constant shares its enum's property name and differs
     * only in the value it reports.
     */
    public interface IUserProperty {
        String getPropertyName();
    }

    public enum NewOldUser implements IUserProperty {
        NEW_USER, OLD_USER, NEW_USER_GLOBAL;

        @Override
        public String getPropertyName() {
            return "new_old";
        }
    }

    public enum PlayPassUser implements IUserProperty {
        PLAY_PASS_USER, NO_PLAY_PASS_USER;

        @Override
        public String getPropertyName() {
            return "play_pass";
        }
    }

    public enum SolvencyUser implements IUserProperty {
        NOT_PAYING, MINNOW, DOLPHIN, WHALE;

        @Override
        public String getPropertyName() {
            return "solvency_type";
        }
    }
}
