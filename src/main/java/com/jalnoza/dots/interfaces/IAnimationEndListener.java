/*
 * A one-method callback run when an animation finishes.
 */
package com.jalnoza.dots.interfaces;

public interface IAnimationEndListener {
    void OnEndAnimation();
}
