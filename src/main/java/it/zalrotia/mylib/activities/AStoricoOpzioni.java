/*
 * Edits the loan history's filters. onCreate fills the fields from the extras it was opened with.
 * doApplica puts the non-empty values back as extras and reopens AStorico. The extra keys equal
 * the view ids' entry names, so both directions use the same names.
 */
package it.zalrotia.mylib.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import it.zalrotia.mylib.R;
import it.zalrotia.mylib.base.MSActivity;

/** The loan history's filters: date range, text and sort, opened with AStorico's extras. */
public class AStoricoOpzioni extends MSActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.storico_opzioni);
        Intent it = getIntent();
        ((EditText) findViewById(R.id.dtDa)).setText(it.getStringExtra("dtDa"));
        ((EditText) findViewById(R.id.dtA)).setText(it.getStringExtra("dtA"));
        ((EditText) findViewById(R.id.q)).setText(it.getStringExtra("q"));
        ((CheckBox) findViewById(R.id.ordTitolo)).setChecked("TITOLO".equals(it.getStringExtra("sort")));
    }

    /** Opens AStorico with the new extras in place of the old one. */
    public void doApplica(View view) {
        // With CLEAR_TOP, any activities stacked above an existing AStorico are removed when it is
        // reached.
        Intent it = new Intent(this, AStorico.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        for (int id : new int[]{R.id.dtDa, R.id.dtA, R.id.q}) {
            String value = ((EditText) findViewById(id)).getText().toString().trim();
            if (!value.isEmpty())
                it.putExtra(getResources().getResourceEntryName(id), value);
        }
        it.putExtra("sort", ((CheckBox) findViewById(R.id.ordTitolo)).isChecked() ? "TITOLO" : "DATA");
        startActivity(it);
        finish();
    }
}
