/*
 * Settings screen that keeps its own static weak reference, apart from MSActivity's, so a sign-in
 * can close it without keeping it alive.
 */
package it.zalrotia.mylib.activities;

import android.app.Activity;
import android.os.Bundle;

import it.zalrotia.mylib.base.MSActivity;

import java.lang.ref.WeakReference;

/** The settings screen; a sign-in closes it through getWActivity. */
public class APreferences extends MSActivity {
    private static WeakReference<Activity> wActivity = new WeakReference<>(null);

    public static WeakReference<Activity> getWActivity() {
        return wActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wActivity = new WeakReference<>(this);
    }
}
