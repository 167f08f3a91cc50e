/*
 * Gates entry to AHome: it first checks for an immediate in-app update, then fetches Firebase
 * Remote Config, then either opens AHome or shows a blocking maintenance message.
 * checkForUpdatesAndProceed stores the available version code so the update is offered once per
 * version; every other outcome calls doFirebaseRemoteConfigInit. When the update flow returns,
 * onActivityResult with MY_REQUEST_CODE continues the same way. Completion of the config task
 * calls loadAHome, which reads the maintenance text from the "properties" JSON; the static methods
 * reach the screen through MSActivity.getWActivity(), not through this class's wActivity field.
 */
package it.zalrotia.mylib.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import it.zalrotia.mylib.R;
import it.zalrotia.mylib.base.MSActivity;
import it.zalrotia.mylib.cna.AHome;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class ASplash extends MSActivity {
    /**
     * Key looked up inside the "server" object of the "properties" config value.
     */
    private static String MANUTENZIONE = "manutenzione";
    /**
     * Passed to startUpdateFlowForResult and matched in onActivityResult.
     */
    private static int MY_REQUEST_CODE = 3009;
    public static FirebaseRemoteConfig mFirebaseRemoteConfig;
    private static WeakReference<Activity> wActivity;

    public static WeakReference<Activity> getWActivity() {
        return wActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_splash);
        wActivity = new WeakReference<>(this);

        checkForUpdatesAndProceed(this);
    }

    // fetch Firebase values
    private static void doFirebaseRemoteConfigInit() {
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // A cached config younger than 3600 s (one hour) is reused instead of fetched; a fetch
        // gives up after 10 s.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(3600).setFetchTimeoutInSeconds(10).build();

        FirebaseRemoteConfig.getInstance().setConfigSettingsAsync(configSettings);
        // The XML defaults apply when no fetched value exists, e.g. on a first launch offline.
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        Log.d("MFC", FirebaseRemoteConfig.getInstance().getInfo().toString());

        Task<Boolean> firebaseRemoteConfigTask = mFirebaseRemoteConfig.fetchAndActivate();
        // The complete listener fires once for every outcome: success, failure or cancel.
        firebaseRemoteConfigTask.addOnCompleteListener(result -> loadAHome());
    }

    public static void loadAHome() {
        // checkForMaintenance returns null when there is no maintenance text or the config cannot
        // be parsed.
        String MESSAGE = checkForMaintenance();

        // a null MESSAGE means there's no maintenance
        if (MESSAGE == null)
            openHome(null, 0);
            // show message and close activity
        else {
            // The dialog cannot be cancelled, so its only exit is the button, which finishes the
            // activity.
            AlertDialog.Builder adb = new AlertDialog.Builder(MSActivity.getWActivity().get());

            adb.setTitle(R.string.warning);
            adb.setIcon(R.drawable.outline_report_problem_24);
            adb.setMessage(MESSAGE);
            adb.setCancelable(false);
            adb.setPositiveButton(R.string.chiudi, (dialog, which) -> MSActivity.getWActivity().get().finish());

            adb.create().show();
        }
    }

    /**
     * The (dialog, which) signature fits a click listener; loadAHome passes null and 0.
     */
    private static void openHome(DialogInterface dialog, int which) {
        Activity activity = MSActivity.getWActivity().get();
        Intent it = new Intent(activity, AHome.class);

        // CLEAR_TOP removes activities above an existing AHome in the task; the splash then
        // finishes.
        it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(it);
        activity.finish();
    }

    private static void checkForUpdatesAndProceed(Activity activity) {
        AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(activity);
        com.google.android.play.core.tasks.Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

        appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
            SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(activity);
            // The available version is saved before the check, so the next launch reads it: first
            // run 0 offers the update; stored 42 with 42 available skips it; 43 available offers
            // it again.
            int ignoredVersion = spref.getInt("ignoredVersion", 0);
            int availableVersion = appUpdateInfo.availableVersionCode();
            try {
                spref.edit().putInt("ignoredVersion", availableVersion).apply();
                if (ignoredVersion < availableVersion || ignoredVersion == 0) {
                    // Only an available update of type IMMEDIATE starts the flow; anything else
                    // goes straight to the config fetch.
                    if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                        try { appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, activity, MY_REQUEST_CODE); }
                        catch (final IntentSender.SendIntentException e) { e.printStackTrace(); doFirebaseRemoteConfigInit(); }
                    } else
                        doFirebaseRemoteConfigInit();
                } else
                    doFirebaseRemoteConfigInit();
            } catch (Exception e) {
                e.printStackTrace();
                doFirebaseRemoteConfigInit();
            }
        });
        // If the update info cannot be obtained, startup continues to the config fetch.
        appUpdateInfoTask.addOnFailureListener(e -> doFirebaseRemoteConfigInit());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // resultCode is not checked, so a declined or failed update also continues to the config
        // fetch.
        if (requestCode == MY_REQUEST_CODE)
            doFirebaseRemoteConfigInit();
    }

    /**
     * Expects "properties" to hold JSON such as {"server":{"manutenzione":"text"}}; invalid JSON
     * or a missing "server" object throws JSONException, which yields null.
     */
    private static String checkForMaintenance() {
        String MESSAGE = null;

        try {
            JSONObject o = new JSONObject(mFirebaseRemoteConfig.getString("properties"));

            JSONObject s = o.getJSONObject("server");
            if (s.has(MANUTENZIONE))
                MESSAGE = s.getString(MANUTENZIONE);

            return MESSAGE;
        }
        catch (JSONException e) {
            return MESSAGE;
        }
    }
}
