/*
 * Same fields as TMoveInfoEx, with NumberOfChanges counting the entries of BoardChangesList; Point
 * starts as a fresh TGamePoint.
 */
package com.jalnoza.dots.objects;

public class TMoveInfoEx1 {
    public TGamePoint Point;
    public int Who;
    public int[] Gain = new int[2];
    public int[] Count = new int[2];
    public TMoveInfo[] BoardChangesList; // список изменений на поле
    public int NumberOfChanges; // количество изменений

    public TMoveInfoEx1() {
        Point = new TGamePoint();
    }
}
