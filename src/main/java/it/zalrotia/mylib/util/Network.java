/*
 * Checks the active network before a request and shows a long toast when there is none.
 */
package it.zalrotia.mylib.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import it.zalrotia.mylib.R;
import it.zalrotia.mylib.control.Talk;

public class Network {
    /** True with a connection; else tells the user and gives false. */
    public static boolean checkStatusWithDialog(Activity activity) {
        // getActiveNetworkInfo is null with no active network, and the null check keeps that case
        // on the toast path instead of throwing.
        NetworkInfo info = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (info != null && info.isConnected())
            return true;
        Talk.lToast(activity, R.string.connectionError);
        return false;
    }
}
