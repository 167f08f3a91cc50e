package it.zalrotia.andlib;

import android.util.Log;

/** Stand-in for the maker's andlib: logs errors under one tag. */
public class SLog {
    public static void e(String message) { Log.e("mylib", message); }

    public static void e(String message, Throwable t) { Log.e("mylib", message, t); }
}
