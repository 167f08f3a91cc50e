package it.zalrotia.mylib.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

import it.zalrotia.mylib.R;
import it.zalrotia.mylib.bean.response.Response;

/** Messages to the user: toasts and alerts. */
public class Talk {
    public static void lToast(Context context, int message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void lToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void alert(Activity activity, String message) {
        alert(activity, null, message, null, null);
    }

    /** The server's message of a failed reply, or the connection error when no reply came. */
    public static void alert(Activity activity, Response failed) {
        alert(activity, failed == null ? activity.getString(R.string.connectionError) : failed.getMessage());
    }

    public static void alert(Activity activity, String title, int message, Runnable onOk) {
        alert(activity, title, activity.getString(message), onOk, null);
    }

    /** With onCancel the alert asks yes or no; onOk and onCancel may be null. */
    public static void alert(Activity activity, String title, String message, Runnable onOk, Runnable onCancel) {
        AlertDialog.Builder adb = new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
            .setPositiveButton(onCancel == null ? R.string.ok : R.string.yes, (d, w) -> { if (onOk != null) onOk.run(); });
        if (onCancel != null)
            adb.setNegativeButton(R.string.no, (d, w) -> onCancel.run());
        adb.show();
    }
}
