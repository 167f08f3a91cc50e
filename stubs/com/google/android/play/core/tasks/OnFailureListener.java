package com.google.android.play.core.tasks;

/** Stand-in for Play Core 1.x's OnFailureListener (not served). */
public interface OnFailureListener {
    void onFailure(Exception e);
}
