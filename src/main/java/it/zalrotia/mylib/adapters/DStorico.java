/*
 * Adapter over a JSONArray of movement objects. Each row uses the platform's two-line item, with
 * TITOLO on top and "DATA - TIPO" below. Subclasses reuse the count, item and id methods and
 * replace getView.
 */
package it.zalrotia.mylib.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

/** A row for each MOV entry: title, then date and kind. */
public class DStorico extends BaseAdapter {
    protected final Context context;
    protected final JSONArray items;

    public DStorico(Context context, JSONArray items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() { return items.length(); }

    @Override
    public JSONObject getItem(int position) { return items.optJSONObject(position); }

    @Override
    public long getItemId(int position) { return position; }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A view is inflated only when there is none to recycle; a recycled row has both text
        // fields overwritten.
        if (view == null)
            view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        JSONObject m = getItem(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(m.optString("TITOLO"));
        ((TextView) view.findViewById(android.R.id.text2)).setText(m.optString("DATA") + " - " + m.optString("TIPO"));
        return view;
    }
}
