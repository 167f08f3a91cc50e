package com.google.firebase.crashlytics;

import android.util.Log;

/** Stand-in for Firebase Crashlytics (not served): logs the keys and the exceptions that it is given. */
public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() { return INSTANCE; }

    public void setCustomKey(String key, String value) { Log.i("FirebaseCrashlytics", key + "=" + value); }

    public void recordException(Throwable e) { Log.e("FirebaseCrashlytics", "non-fatal", e); }
}
