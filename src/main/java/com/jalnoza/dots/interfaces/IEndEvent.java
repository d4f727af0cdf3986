/*
 * A one-method callback run when an operation ends; IPlatformResolver.showAcceptPopup takes one.
 */
package com.jalnoza.dots.interfaces;

public interface IEndEvent {
    void onEndEvent();
}
