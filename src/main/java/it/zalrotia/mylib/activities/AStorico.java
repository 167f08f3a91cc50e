/*
 * Shows a history list fetched from the server for a date range, text filter and sort order that
 * arrive as intent extras. Each onResume rereads those extras, fills in a one-year default range
 * and shows the period label. When credentials are held it then starts a StoricoTask; otherwise it
 * starts login. Typing in the search bar reruns the same task after a half-second pause. The
 * task's result then drives both the label and the list adapter, and the options button hands the
 * current extras to AStoricoOpzioni.
 */
package it.zalrotia.mylib.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;

import it.zalrotia.mylib.R;
import it.zalrotia.mylib.adapters.DStorico;
import it.zalrotia.mylib.base.MSActivity;
import it.zalrotia.mylib.bean.response.KOResponse;
import it.zalrotia.mylib.bean.response.Response;
import it.zalrotia.mylib.control.Credentials;
import it.zalrotia.mylib.control.Profile;
import it.zalrotia.mylib.control.Talk;
import it.zalrotia.mylib.control.interactor.Interactor;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;

public class AStorico extends MSActivity {

	/**
	 * Server message from the last failed request; onPostExecute shows it instead of the generic
	 * connection error.
	 */
	String msg = null;
	DStorico jSONAdapter;
	private ListView listView;
	String dtDa;
	String dtA;
	/**
	 * Search text, replaced by the "q" extra on every resume and by each search-bar change; it is
	 * sent as the q parameter only when non-null.
	 */
	String q;
	/**
	 * Sort order sent as the ordine parameter; it falls back to "DATA" when the intent has no
	 * "sort" extra.
	 */
	String ordine;
	/**
	 * Period label built in onResume; onPostExecute reuses it when results arrive or come back
	 * empty.
	 */
	String testoPeriodo;
	Intent intent;
	TextView parametri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.storico);
		listView = (ListView) findView(R.id.listViewStorico);
		Handler handler = new Handler(Looper.getMainLooper());

		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				new StoricoTask().execute();
			}
		};
		SearchView search = (SearchView) findView(R.id.search_bar);
		search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				// Returning false leaves submit to the SearchView's default handling, so searching
				// is driven by text changes alone.
				return false;
			}

			@Override
			public boolean onQueryTextChange(String query) {
				q = query;
				// Each keystroke cancels the pending run and schedules a new one. Typing at 0, 200
				// and 400 ms therefore starts a single task at 900 ms, using the last text.
				handler.removeCallbacks(runnable);
				handler.postDelayed(runnable, 500);
				return true;
			}
		});

		final FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		Bundle bundleAnalitics = new Bundle();
		bundleAnalitics.putString(FirebaseAnalytics.Param.ITEM_ID, "activity_launched");
		bundleAnalitics.putString(FirebaseAnalytics.Param.ITEM_NAME, getLocalClassName());
		bundleAnalitics.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "text");
		mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundleAnalitics);

		final ImageView mlolHistory = findViewById(R.id.storico_mlol);
		// The shortcut icon is shown only when the HISTMLOL profile module is active.
		if (Profile.isModActive(Profile.Module.HISTMLOL)) {
			mlolHistory.setVisibility(View.VISIBLE);
		} else {
			mlolHistory.setVisibility(View.GONE);
		}

		mlolHistory.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent mlHistory = new Intent(AStorico.this, AStoricoMLOL.class);
				startActivity(mlHistory);
			}
		});
	}

	@Override
	protected void onResume() {

		// This runs on every resume, so the extras are reread each time and q is reset to the
		// intent's "q" value.
		SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
		super.onResume();
		intent = getIntent();
		dtDa = intent.getStringExtra("dtDa");
		dtA = intent.getStringExtra("dtA");
		q = intent.getStringExtra("q");
		ordine = intent.getStringExtra("sort");
		if (ordine == null) {
			ordine = "DATA";
		}

		// Default range runs from one year ago to now, both formatted as dd-MM-yyyy, and is
		// applied only to the ends the intent left null.
		Calendar calendar = Calendar.getInstance();
		Date dtAlOra = calendar.getTime();
		calendar.add(Calendar.YEAR, -1);
		Date dtDalL = calendar.getTime();
		parametri = findViewById(R.id.parametri);
		if (dtDa == null)
			dtDa = formatter.format(dtDalL);
		if (dtA == null)
			dtA = formatter.format(dtAlOra);

		// The result reads "<data_dal text>: dtDa <data_al text>: dtA", and the same text is set
		// as the accessibility description.
		testoPeriodo = MessageFormat.format(
			"{0}: {1} {2}: {3}",
			getString(R.string.data_dal), dtDa,
			getString(R.string.data_al), dtA
		);
		parametri.setText(testoPeriodo);
		parametri.setContentDescription(testoPeriodo);

		// Without held credentials no task starts here, and Credentials.doLogin takes over
		// instead.
		if (Credentials.hold()) {
			new StoricoTask().execute();
		} else {
			Credentials.doLogin(this);
		}
	}

	public void doBack(View view) {
		onBackPressed();
	}

	public void doCerca(View view) {
		Intent intent = new Intent(this, AStoricoOpzioni.class);
		// Copies the current extras so the options screen opens with the active range, text and
		// sort.
		if (getIntent().getExtras() != null) {
			intent.putExtras(getIntent().getExtras());
		}

		startActivity(intent);
	}

	private class StoricoTask extends AsyncTask<Void, Void, JSONArray> {
		Dialog dialog;

		@Override
		protected void onPreExecute() {
			// Indeterminate wait dialog; onCancelled and onPostExecute both dismiss it.
			dialog = ProgressDialog.show(AStorico.this, "", getString(R.string.slWait), true);
		}

		@Override
		protected JSONArray doInBackground(Void... voids) {
			JSONArray mov = null;

			Profile.getSession();
			Uri.Builder request = new Uri.Builder();
			SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
			Calendar calendar = Calendar.getInstance();
			Date dtAlOra = calendar.getTime();
			final String sEnd = formatter.format(dtAlOra);
			calendar.add(Calendar.YEAR, -1);
			Date dtDalL = calendar.getTime();
			final String sStart = formatter.format(dtDalL);

			request.appendQueryParameter("ac", "stoute");
			// Same one-year default as onResume, applied in case the fields are still null when
			// the task runs.
			if (dtDa == null)
				dtDa = sStart;
			if (dtA == null)
				dtA = sEnd;
			request.appendQueryParameter("dtDa", dtDa);
			request.appendQueryParameter("dtA", dtA);
			if (q != null)
				request.appendQueryParameter("q", q);
			request.appendQueryParameter("ordine", ordine);

			// When Credentials.get returns false no request is sent and null is returned, so
			// onPostExecute shows msg or the connection error.
			if (Credentials.get(request)) {
				Response resp = Interactor.getNewSSL(request, AStorico.this);

				// A null or KO response yields null, and msg keeps the server message, if any, for
				// onPostExecute.
				if (resp == null || resp instanceof KOResponse) {
					msg = resp != null ? resp.getMessage() : null;
				} else {
					// A successful response without a MOV array becomes an empty array, which the
					// screen reports as no results rather than as an error.
					mov = resp.getContent().optJSONArray("MOV");
					if (mov == null) {
						mov = new JSONArray();
					}
				}
			}

			return mov;
		}

		@Override
		protected void onCancelled() {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		}

		@Override
		protected void onPostExecute(JSONArray result) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}

			// Three outcomes: null means failure, an empty array means no matches, and anything
			// else fills the list.
			if (result == null) {
				if (msg != null) {
					parametri.setText(msg);
				} else {
					parametri.setText(R.string.connectionError);
				}
			} else if (result.length() == 0) {
				parametri.setText(MessageFormat.format("{0}\n{1}", testoPeriodo, getString(R.string.storico_noresult_text)));
				parametri.setContentDescription(MessageFormat.format("{0}. {1}", testoPeriodo, getString(R.string.storico_noresult_text)));
				// Clearing the adapter removes rows left over from an earlier search.
				listView.setAdapter(null);
			} else {
				if (listView == null) {
					listView = findViewById(R.id.listView);
				}
				if (result.length() > 0) {
					parametri.setText(testoPeriodo);
					parametri.setContentDescription(testoPeriodo);
					// A new adapter is built for each result rather than updating the old one.
					jSONAdapter = new DStorico(AStorico.this, result);
					listView.setAdapter(jSONAdapter);
				} else {
					Talk.lToast(AStorico.this, R.string.slMovementEmpty);
				}
			}
		}
	}
}
