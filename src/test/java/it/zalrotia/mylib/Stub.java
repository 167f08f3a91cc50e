/*
 * Base for Robolectric tests. Before each test it starts a LibraryServer with the sample data on a
 * free port and stores its URL as the serverURL preference; after each test it stops the server.
 * signIn stores a ciphered user and token as the signed-in user, and idle runs whatever is queued
 * on the main looper.
 */
package it.zalrotia.mylib;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import it.zalrotia.mylib.control.Credentials;
import it.zalrotia.mylib.control.Profile;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubserver.LibraryServer;

/** The stub server with the sample data for each test, and its signed-in user. */
abstract class Stub {
    LibraryServer server;

    @Before
    public void startServer() throws Exception {
        server = new LibraryServer("stubs/sample.json", 0);
        Profile.getPreferences().edit().putString("serverURL", server.url()).commit();
        // With Runnable::run as the executor, each AsyncTask's background work runs at once on the
        // thread that starts it, and idle() then delivers the posted results.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static void signIn(String user, String token) {
        Profile.getPreferences().edit().putString("USR", Credentials.cipher(user)).putString("TOKEN", Credentials.cipher(token)).commit();
    }

    static void signIn() {
        signIn("mario", "t-mario-7f3a");
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
