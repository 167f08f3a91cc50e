package com.google.firebase.remoteconfig;

/** Stand-in for Firebase Remote Config's settings (not served): holds the two intervals. */
public class FirebaseRemoteConfigSettings {
    final long minimumFetchInterval, fetchTimeout;

    FirebaseRemoteConfigSettings(Builder b) { minimumFetchInterval = b.minimumFetchInterval; fetchTimeout = b.fetchTimeout; }

    @Override
    public String toString() { return "minimumFetchInterval=" + minimumFetchInterval + "s fetchTimeout=" + fetchTimeout + "s"; }

    public static class Builder {
        long minimumFetchInterval = 43200, fetchTimeout = 60;

        /**
         * Neither setter rejects a negative value, unlike Firebase, whose setters throw
         * IllegalArgumentException.
         */
        public Builder setMinimumFetchIntervalInSeconds(long seconds) { minimumFetchInterval = seconds; return this; }

        public Builder setFetchTimeoutInSeconds(long seconds) { fetchTimeout = seconds; return this; }

        public FirebaseRemoteConfigSettings build() { return new FirebaseRemoteConfigSettings(this); }
    }
}
