/*
 * Lists the user's digital lending history. It sends a stomlol request with the stored credentials
 * and binds the MOV array of an OK reply to a plain ListView through DStorico. Without credentials
 * it opens the login screen and leaves the list empty.
 */
package it.zalrotia.mylib.activities;

import android.net.Uri;
import android.os.Bundle;
import android.widget.ListView;

import it.zalrotia.mylib.R;
import it.zalrotia.mylib.adapters.DStorico;
import it.zalrotia.mylib.base.MSActivity;
import it.zalrotia.mylib.bean.response.OKResponse;
import it.zalrotia.mylib.bean.response.Response;
import it.zalrotia.mylib.control.Credentials;
import it.zalrotia.mylib.control.Talk;
import it.zalrotia.mylib.control.interactor.Interactor;

import org.json.JSONArray;

/** The digital lending history of the signed-in user. */
public class AStoricoMLOL extends MSActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        setContentView(list);
        Uri.Builder builder = new Uri.Builder().appendQueryParameter("ac", "stomlol");
        // After doLogin this screen stays open and empty; it does not reload when the login
        // finishes.
        if (!Credentials.get(builder)) {
            Credentials.doLogin(this);
            return;
        }
        Response response = Interactor.getNewSSL(builder, this);
        // A null reply, a failed reply, or an OK reply without MOV all give null here. Example: a
        // KO reply with ERR shows ERR. An OK reply with no ERR or MSG shows slMovementEmpty.
        JSONArray mov = response instanceof OKResponse ? response.getContent().optJSONArray("MOV") : null;
        if (mov == null || mov.length() == 0)
            Talk.lToast(this, response == null ? getString(R.string.connectionError) : response.getMessage() != null ? response.getMessage() : getString(R.string.slMovementEmpty));
        else
            list.setAdapter(new DStorico(this, mov));
    }
}
