/*
 * A callback fired once a timed wait ends.
 */
package com.jalnoza.dots.interfaces;

public interface IWaitForSeconds {

    void  OnEndWait();
}
