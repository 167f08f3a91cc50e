package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;

import com.google.android.play.core.tasks.Task;

/**
 * Stand-in for Play Core 1.x's AppUpdateManager (not served): a store that answers "no update"
 * unless a test's own call to offerUpdate offers one.
 */
public class AppUpdateManager {
    private static int offeredVersionCode;
    private final Context context;

    AppUpdateManager(Context context) { this.context = context; }

    public static void offerUpdate(int versionCode) { offeredVersionCode = versionCode; }

    public Task<AppUpdateInfo> getAppUpdateInfo() { return new Task<>(new AppUpdateInfo(offeredVersionCode)); }

    /** Opens the store's page of this app, whose result comes back under requestCode. */
    public boolean startUpdateFlowForResult(AppUpdateInfo info, int appUpdateType, Activity activity, int requestCode)
            throws IntentSender.SendIntentException {
        activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())), requestCode);
        return true;
    }
}
