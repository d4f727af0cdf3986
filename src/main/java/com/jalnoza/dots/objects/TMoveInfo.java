/*
 * Pairs a board point with a byte BoardValue; Point is pre-allocated.
 */
package com.jalnoza.dots.objects;

public class TMoveInfo {
    public TGamePoint Point;
    public byte BoardValue;

    public TMoveInfo() {
        Point = new TGamePoint();
    }
}
