/*
 * Robolectric tests of the splash screen's start-up choices. They use FirebaseRemoteConfig's
 * remote values and AppUpdateManager's offered update, both set by the test. With no special
 * values it opens AHome once, even when the fetch fails. A maintenance message shows a dialog and
 * opens nothing. An offered update runs the update flow first and opens AHome only after its
 * result.
 */
package it.zalrotia.mylib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import it.zalrotia.mylib.activities.ASplash;
import it.zalrotia.mylib.cna.AHome;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ASplashTest {
    @After
    public void reset() {
        // Both static controls go back to empty values and no update, so no test inherits
        // another's setup.
        FirebaseRemoteConfig.setRemoteValues(Map.of());
        AppUpdateManager.offerUpdate(0);
    }

    private ShadowActivity start() {
        ShadowActivity splash = shadowOf(Robolectric.setupActivity(ASplash.class));
        // Running the main looper delivers the posted config and update callbacks before the test
        // checks what was started.
        shadowOf(Looper.getMainLooper()).idle();
        return splash;
    }

    @Test
    public void opensHomeOnce() {
        ShadowActivity splash = start();
        assertEquals(AHome.class.getName(), splash.getNextStartedActivity().getComponent().getClassName());
        // A second call gives null, proving AHome is started exactly once.
        assertNull(splash.getNextStartedActivity());
    }

    @Test
    public void opensHomeOnceWhenTheFetchFails() {
        // Null remote values make the fetch fail, and the same single start of AHome is expected.
        FirebaseRemoteConfig.setRemoteValues(null);
        opensHomeOnce();
    }

    @Test
    public void showsMaintenanceAndOpensNothing() {
        // A "manutenzione" text under "server" in the "properties" JSON is shown as the dialog
        // message, and nothing is started.
        FirebaseRemoteConfig.setRemoteValues(Map.of("properties", "{\"server\":{\"manutenzione\":\"Servizio sospeso\"}}"));
        ShadowActivity splash = start();
        assertEquals("Servizio sospeso", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertNull(splash.getNextStartedActivity());
    }

    @Test
    public void goesOnAfterTheUpdateFlow() {
        AppUpdateManager.offerUpdate(43);
        ShadowActivity splash = start();
        ShadowActivity.IntentForResult update = splash.getNextStartedActivityForResult();
        assertEquals(3009, update.requestCode);
        // Besides the for-result launch, a single ACTION_VIEW intent is started, and AHome is not
        // opened yet.
        assertEquals(Intent.ACTION_VIEW, splash.getNextStartedActivity().getAction());
        assertNull(splash.getNextStartedActivity());
        // Handing back RESULT_CANCELED for the update request is what lets the splash go on to
        // AHome.
        splash.receiveResult(update.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AHome.class.getName(), splash.getNextStartedActivity().getComponent().getClassName());
    }
}
