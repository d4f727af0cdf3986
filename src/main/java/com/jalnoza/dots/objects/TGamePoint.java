package com.jalnoza.dots.objects;

/**
 * A dot on the board: its cell and the player (colour) who owns it.
 */
public class TGamePoint {
    public int x;
    public int y;
    public int color;

    public TGamePoint() {
    }

    public TGamePoint(int x, int y, int color) {
        this.x = x;
        this.y = y;
        this.color = color;
    }
}
