/*
 * Lets a user change the password on first access. doChange sends a chpwd request with the
 * username and token taken from the starting intent and the typed password. On success it shows
 * the server's message, opens the activity given in fwdClass if there is one, and closes. On
 * failure it shows an alert and the screen stays open.
 */
package it.zalrotia.mylib.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import it.zalrotia.mylib.R;
import it.zalrotia.mylib.base.MSActivity;
import it.zalrotia.mylib.bean.response.OKResponse;
import it.zalrotia.mylib.bean.response.Response;
import it.zalrotia.mylib.control.Talk;
import it.zalrotia.mylib.control.interactor.Interactor;

/** The password change of a first access; extras username, token and maybe fwdClass. */
public class AChangePassword extends MSActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_password);
    }

    public void doChange(View view) {
        Uri.Builder builder = new Uri.Builder().appendQueryParameter("ac", "chpwd")
            .appendQueryParameter("username", getIntent().getStringExtra("username"))
            .appendQueryParameter("token", getIntent().getStringExtra("token"))
            .appendQueryParameter("password", ((EditText) findViewById(R.id.password)).getText().toString());
        // The request runs on the calling thread, the click handler's main thread; MSActivity
        // relaxes the thread policy so this is allowed.
        Response response = Interactor.getNewSSL(builder, this);
        // A null response, meaning no reply came, also fails this test, and Talk.alert then shows
        // the connection error.
        if (!(response instanceof OKResponse)) {
            Talk.alert(this, response);
            return;
        }
        Talk.lToast(this, response.getMessage());
        // fwdClass must have been put as a Class object, since the extra is cast straight to
        // Class.
        if (getIntent().hasExtra("fwdClass"))
            startActivity(new Intent(this, (Class<?>) getIntent().getSerializableExtra("fwdClass")));
        finish();
    }
}
