/*
 * Plain holder for four public int edges: Top, Bottom, Left, Right.
 */
package com.jalnoza.dots.objects;

public class TGameRect {
    public int Top, Bottom, Left, Right;
}
