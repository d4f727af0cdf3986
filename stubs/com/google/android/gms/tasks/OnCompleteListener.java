/*
 * Stand-in for the Google Play services Tasks API (see Task).
 */
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
