/*
 * Stand-in for Google Play Games services v2, which can't be had here (see PlayGames). Only the members the project
 * calls.
 */
package com.google.android.gms.games;

public class AnnotatedData<T> {
    private final T data;

    AnnotatedData(T data) {
        this.data = data;
    }

    public T get() {
        return data;
    }
}
