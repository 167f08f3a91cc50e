package com.google.android.play.core.tasks;

/** Stand-in for Play Core 1.x's OnSuccessListener (not served). */
public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
