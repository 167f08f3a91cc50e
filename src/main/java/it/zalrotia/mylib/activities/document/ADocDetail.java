/*
 * Shows a catalogue document's title and favourite star, and opens its loan points. It overrides
 * ADoc's retrieval callbacks: success fills the title and star, failure toasts and closes. While
 * the activity lives, a local "login-event" broadcast reloads the current document through
 * DocumentHandler. That lets a detail fetched with credentials replace one loaded while signed
 * out.
 */
package it.zalrotia.mylib.activities.document;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import it.zalrotia.mylib.R;
import it.zalrotia.mylib.bean.Document;
import it.zalrotia.mylib.control.Talk;
import it.zalrotia.mylib.view.StarSwitch;

/** A document's detail: title, favourite star, loan points; reloads after a sign-in. */
public class ADocDetail extends ADoc {
    /**
     * Registered in onCreate and unregistered in onDestroy. Without the unregister, the manager
     * would keep a reference to this destroyed activity.
     */
    private final BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            new DocumentHandler().execute(getDoc());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.document_detail);
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(loginReceiver, new IntentFilter("login-event"));
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(loginReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // MenuItem.getItemId reports 6 and 7 for these entries; any selection code must use the
        // same numbers.
        menu.add(Menu.NONE, 6, Menu.NONE, R.string.lists_add);
        menu.add(Menu.NONE, 7, Menu.NONE, R.string.lists_remove);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDocumentRetrieval(Document doc) {
        ((TextView) findViewById(R.id.docTitolo)).setText(doc.getTitle());
        ((StarSwitch) findViewById(R.id.dlStar)).setChecked(doc.getIdList() != null);
    }

    @Override
    protected void onDocumentRetrievalFailure() {
        Talk.lToast(this, R.string.docNonTrovato);
        finish();
    }

    /** Opens the loan points for a loan or a reservation, as the button's tag says. */
    public void doPuntiPrestito(View view) {
        Intent it = new Intent(this, ADocLoanPoints.class).putExtra("document", doc.getName())
            .putExtra("informativa", doc.getTitle()).putExtra("tipo", (String) view.getTag());
        // dispoPolo is added only when the inventories and their availability are both present.
        // DispoPolo is Parcelable, which lets it travel as an extra.
        if (doc.getInventories() != null && doc.getInventories().getDispoPolo() != null)
            it.putExtra("dispoPolo", doc.getInventories().getDispoPolo());
        startActivity(it);
    }
}
