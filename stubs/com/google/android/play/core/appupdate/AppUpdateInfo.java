package com.google.android.play.core.appupdate;

import com.google.android.play.core.install.model.UpdateAvailability;

/** Stand-in for Play Core 1.x's AppUpdateInfo (not served): an offered version, or none (0). */
public class AppUpdateInfo {
    private final int availableVersionCode;

    AppUpdateInfo(int availableVersionCode) { this.availableVersionCode = availableVersionCode; }

    public int availableVersionCode() { return availableVersionCode; }

    public int updateAvailability() {
        return availableVersionCode > 0 ? UpdateAvailability.UPDATE_AVAILABLE : UpdateAvailability.UPDATE_NOT_AVAILABLE;
    }

    /**
     * Ignores appUpdateType, unlike Play Core, which answers for each type.
     */
    public boolean isUpdateTypeAllowed(int appUpdateType) { return availableVersionCode > 0; }
}
