/*
 * Callbacks the host platform delivers to the game: coded messages, thread requests, focus and
 * lifecycle changes, and dynamic link results as a link string or a property map.
 */
package com.jalnoza.dots.interfaces;

import java.util.HashMap;

public interface IPlatformManager {
    void globalMessage(int codeTask, String value);
    void newThread();
    void onWindowFocusChanged(boolean hasFocus);
    void onDestroy();
    void onPause();

    void onDynamicLinkComplete(String deepLink);
    void onDynamicLinkDataComplete(HashMap<String, Object> properties);
}
