/*
 * A single task to run after a delay, invoked through run.
 */
package com.jalnoza.dots.interfaces;

public  interface IPostDelay {
    void run();
}
