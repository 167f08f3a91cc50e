package com.google.android.play.core.tasks;

/** Stand-in for Play Core 1.x's Task (not served): a task already done, with its result. */
public class Task<T> {
    private final T result;

    public Task(T result) { this.result = result; }

    public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        listener.onSuccess(result);
        return this;
    }

    /** A done task never fails. */
    public Task<T> addOnFailureListener(OnFailureListener listener) { return this; }
}
