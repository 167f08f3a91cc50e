/*
 * Adds a room reservation. doAdd reads the room, date and hour fields as raw text and sends them
 * as a prenoSaleAdd request. On success it shows the server's message and finishes; otherwise it
 * alerts and keeps the form open.
 */
package it.zalrotia.mylib.activities;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import it.zalrotia.mylib.R;
import it.zalrotia.mylib.base.MSActivity;
import it.zalrotia.mylib.bean.response.OKResponse;
import it.zalrotia.mylib.bean.response.Response;
import it.zalrotia.mylib.control.Credentials;
import it.zalrotia.mylib.control.Talk;
import it.zalrotia.mylib.control.interactor.Interactor;

/** Adds a room reservation; the list reloads when it comes back. */
public class APrenotazioniAggiungi extends MSActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prenotazioni_aggiungi);
    }

    public void doAdd(View view) {
        Uri.Builder builder = new Uri.Builder().appendQueryParameter("ac", "prenoSaleAdd")
            .appendQueryParameter("sala", text(R.id.sala)).appendQueryParameter("data", text(R.id.data)).appendQueryParameter("ora", text(R.id.ora));
        // The result is ignored, so with no one signed in the request still goes out without user
        // and token, and the server's reply decides the outcome.
        Credentials.get(builder);
        Response response = Interactor.getNewSSL(builder, this);
        if (response instanceof OKResponse) {
            Talk.lToast(this, response.getMessage());
            finish();
        } else
            Talk.alert(this, response);
    }

    /**
     * Returns the untrimmed text of the EditText with this id.
     */
    private String text(int id) {
        return ((EditText) findViewById(id)).getText().toString();
    }
}
