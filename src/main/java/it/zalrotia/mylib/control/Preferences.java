package it.zalrotia.mylib.control;

public class Preferences {
    /** The preferred library codes, from prefLibs, comma-separated. */
    public static String[] getPrefLibs() {
        String libs = Profile.getPreferences().getString("prefLibs", "");
        return libs.isEmpty() ? new String[0] : libs.split(",");
    }
}
