/*
 * Handlers for up to five popup buttons, one method for each.
 */
package com.jalnoza.dots.interfaces;

public interface IPopup {
    void onBtn1();
    void onBtn2();
    void onBtn3();
    void onBtn4();
    void onBtn5();
}
