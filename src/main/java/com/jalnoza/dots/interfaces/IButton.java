/*
 * Touch states a button reacts to: down, moved, up, and an off state.
 */
package com.jalnoza.dots.interfaces;

public interface IButton {
    void offState();
    void onTouchDown();
    void onTouchMoved();
    void onTouchUp();
}
