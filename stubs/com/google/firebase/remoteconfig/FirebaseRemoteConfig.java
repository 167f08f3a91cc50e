package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * Stand-in for Firebase Remote Config (not served). Defaults come from an XML resource of
 * defaultsMap/entry/key/value; fetchAndActivate activates the values that the remote side holds,
 * which setRemoteValues sets (none by default; null when the remote side can't be reached).
 */
public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    private static Map<String, String> remote = new HashMap<>();
    private final Map<String, String> defaults = new HashMap<>(), active = new HashMap<>();
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    public static FirebaseRemoteConfig getInstance() { return INSTANCE; }

    /** What the remote side holds. */
    public static void setRemoteValues(Map<String, String> values) { remote = values == null ? null : new HashMap<>(values); }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    public Task<Void> setDefaultsAsync(int resourceId) {
        defaults.clear();
        try (XmlResourceParser xml = ActivityThread.currentApplication().getResources().getXml(resourceId)) {
            String tag = null, key = null;
            for (int e = xml.getEventType(); e != XmlPullParser.END_DOCUMENT; e = xml.next()) {
                if (e == XmlPullParser.START_TAG) tag = xml.getName();
                else if (e == XmlPullParser.END_TAG) tag = null;
                else if (e == XmlPullParser.TEXT && "key".equals(tag)) key = xml.getText();
                else if (e == XmlPullParser.TEXT && "value".equals(tag)) defaults.put(key, xml.getText());
            }
        } catch (Exception e) {
            return Tasks.forException(e);
        }
        return Tasks.forResult(null);
    }

    /**
     * Returns the settings themselves, unlike Firebase, whose getInfo gives a
     * FirebaseRemoteConfigInfo holding them.
     */
    public FirebaseRemoteConfigSettings getInfo() { return settings; }

    /**
     * Ignores both intervals in the settings and fetches on every call, unlike Firebase, which
     * throttles fetches by the minimum fetch interval.
     */
    public Task<Boolean> fetchAndActivate() {
        if (remote == null) return Tasks.forException(new IOException("Rete non raggiungibile"));
        boolean changed = !active.equals(remote);
        active.clear();
        active.putAll(remote);
        return Tasks.forResult(changed);
    }

    public String getString(String key) {
        String value = active.containsKey(key) ? active.get(key) : defaults.get(key);
        return value == null ? "" : value;
    }
}
