/*
 * Adapter for room reservations. It reuses DStorico's item array, count and getItem, and binds its
 * own row with room, date and hour. It also adds a delete button that is hidden whenever
 * APrenotazioniList.isStorico() is true.
 */
package it.zalrotia.mylib.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import it.zalrotia.mylib.R;
import it.zalrotia.mylib.activities.APrenotazioniList;

import org.json.JSONArray;
import org.json.JSONObject;

/** A row for each room reservation; while active ones show, a button deletes it. */
public class DPrenotazioniList extends DStorico {
    public DPrenotazioniList(Context context, JSONArray items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null)
            view = LayoutInflater.from(context).inflate(R.layout.riga_preno, parent, false);
        JSONObject p = getItem(position);
        ((TextView) view.findViewById(R.id.rigaPreno)).setText(p.optString("SALA") + "\n" + p.optString("DATA") + " " + p.optString("ORA"));
        View delete = view.findViewById(R.id.eliminaPreno);
        delete.setVisibility(APrenotazioniList.isStorico() ? View.GONE : View.VISIBLE);
        // The listener is set again on every bind, capturing this row's item. A recycled view
        // therefore deletes the reservation it now shows, not the one it showed before.
        delete.setOnClickListener(v -> APrenotazioniList.deletePrenotazione(p.optString("IDPRENO")));
        return view;
    }
}
