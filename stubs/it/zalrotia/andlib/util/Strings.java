package it.zalrotia.andlib.util;

import java.io.IOException;
import java.io.InputStream;

/** Stand-in for the maker's andlib: text helpers. */
public class Strings {
    public static final String UTF8 = "UTF-8";

    public static boolean isBlank(String s) { return s == null || s.trim().isEmpty(); }

    public static String fetchFromStream(InputStream in, String charset) throws IOException {
        try (in) { return new String(in.readAllBytes(), charset); }
    }
}
