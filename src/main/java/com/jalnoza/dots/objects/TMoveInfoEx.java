/*
 * Groups a point, the Who value, two-element Gain and Count arrays, a BoardChangesList and
 * NumberOfChanges; Point starts allocated.
 */
package com.jalnoza.dots.objects;

public class TMoveInfoEx {
    public TGamePoint Point;
    public int Who;
    public int[] Gain = new int[2];
    public int[] Count = new int[2];
    public TMoveInfo[] BoardChangesList;
    public int NumberOfChanges;

    public TMoveInfoEx() {
        Point = new TGamePoint();
    }
}
