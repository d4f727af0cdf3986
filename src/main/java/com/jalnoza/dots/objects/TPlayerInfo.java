/*
 * Color, Count and Gain start at 0; Name starts empty and is package-private.
 */
package com.jalnoza.dots.objects;

public class TPlayerInfo {
    String Name = "";
    public int Color = 0;
    public int Count = 0;
    public int Gain = 0;
}
