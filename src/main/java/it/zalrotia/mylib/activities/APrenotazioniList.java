/*
 * Fetches entries from the server with the "prenoSale" action and shows them in a ListView through
 * DPrenotazioniList, with the static storico flag choosing between the current set and the expired
 * one ("scadute=s"). ChiediPrenotazioniTask runs the request off the UI thread behind a progress
 * dialog, and its onPostExecute publishes the array and adapter into static fields. The static
 * deletePrenotazione works on those same statics: after confirmation it sends "prenoSaleDelete"
 * and removes the matching IDPRENO entry from the shared array. The toggle button flips storico
 * and relaunches the activity, and back resets it to false. The task starts in onCreate and again
 * in onResume, which the lifecycle calls right after onCreate.
 */
package it.zalrotia.mylib.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import it.zalrotia.mylib.R;
import it.zalrotia.mylib.adapters.DPrenotazioniList;
import it.zalrotia.mylib.base.MSActivity;
import it.zalrotia.mylib.bean.response.KOResponse;
import it.zalrotia.mylib.bean.response.OKResponse;
import it.zalrotia.mylib.bean.response.Response;
import it.zalrotia.mylib.control.Credentials;
import it.zalrotia.mylib.control.Talk;
import it.zalrotia.mylib.control.interactor.Interactor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class APrenotazioniList extends MSActivity {
	/**
	 * context and activity are assigned in onCreate; the static deletePrenotazione relies on them.
	 */
	static Context context;
    public static Activity activity;
	private ListView listView;
	/**
	 * Replaced only by onPostExecute, and only with a non-empty array; deletePrenotazione removes
	 * items from it in place.
	 */
	static JSONArray result;
	static DPrenotazioniList jSONAdapter;
	/**
	 * false by default, meaning the current set; cleared again in onBackPressed.
	 */
	private static boolean storico;

    public static boolean isStorico() {
        return storico;
    }

    public static void setStorico(boolean _storico) {
        storico = _storico;
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
		activity=this;

		// Without stored credentials the login flow is started, but the screen is still built and
		// the fetch still runs.
		if (!Credentials.hold())
			Credentials.doLogin(this);

		setContentView(R.layout.prenotazioni);
		listView = (ListView) findView(R.id.listViewPreno);
		Button ss = findViewById(R.id.scambiaStoricoAttuale);
		TextView lblPreno = findViewById(R.id.testoPrenotazioni);

		// The heading and the toggle button's label depend on the current mode.
		if (!isStorico()) {
			lblPreno.setText(getResources().getString(R.string.prenoAttive).toUpperCase());
			ss.setText(R.string.storicoPrenoButton);
		} else {
			lblPreno.setText(getResources().getString(R.string.storicoPreno).toUpperCase());
			ss.setText(R.string.prenoAttiveButton);
		}

		ss.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
							// The flag is flipped and a fresh instance started, so onCreate
							// re-reads it; finish drops the old screen.
							APrenotazioniList.storico = !APrenotazioniList.storico;
                            final Intent itPreno = new Intent(context, APrenotazioniList.class);
                            startActivity(itPreno);
                            finish();
                        }
        });

		FloatingActionButton fab = findViewById(R.id.fab);
		fab.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent addPreno = new Intent(APrenotazioniList.this, APrenotazioniAggiungi.class);
				startActivity(addPreno);
			}

		});
		new ChiediPrenotazioniTask().execute();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		try {
			// jSONAdapter stays null until a non-empty list has loaded; the catch absorbs that
			// case.
			jSONAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

    public void doBack(View view) {
        onBackPressed();
    }

	@Override
	public void onBackPressed() {
		// Reset so the next opening starts with the current set.
		storico = false;

		super.onBackPressed();
	}

	/**
	 * Asks for confirmation through Talk.alert; the second runnable is the empty cancel action.
	 */
	public static void deletePrenotazione(final String idPreno) {
		try {
			Talk.alert(activity, null, context.getString(R.string.confirm_preno_delete), new Runnable() {
					public void run() {
						Uri.Builder builder = new Uri.Builder();

						// Credentials.get adds the credentials to the query; if it returns false
						// the deletion is dropped silently.
						if (!Credentials.get(builder))
							return;

						builder.appendQueryParameter("ac", "prenoSaleDelete");
						builder.appendQueryParameter("idPreno", String.valueOf(idPreno));

						Response response = Interactor.getNewSSL(builder, null);

						// Shows the server message, or the generic error if there is no response
						// or no message.
						Talk.lToast(activity, response == null || response.getMessage() == null ? activity.getResources().getString(R.string.genericError) : response.getMessage());

						jSONAdapter.notifyDataSetChanged();

						// On success the local copy is edited instead of fetching again, and the
						// adapter is notified.
						if (response instanceof OKResponse) {
							try {
								for (int i = 0; i < result.length(); i++) {
									JSONObject JSO = (JSONObject) result.get(i);

									if (JSO.getString("IDPRENO").equals(idPreno))
										result.remove(i);
								}

								jSONAdapter.notifyDataSetChanged();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else if (response instanceof KOResponse) {
							// A KO response also gets a dialog with the same message.
							Talk.alert(activity, response.getMessage());
						}
					}
				}, new Runnable() {
					public void run() {
					}
			});
		} catch (Exception e) {
			// Covers failures while building or showing the confirmation dialog.
			Talk.lToast(activity, R.string.genericError);
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refetches whenever the screen returns, e.g. after APrenotazioniAggiungi closes, so new
		// entries appear.
		new ChiediPrenotazioniTask().execute();
	}

	private class ChiediPrenotazioniTask extends AsyncTask<Void, Void, JSONArray> {
		Dialog dialog;

		@Override
		protected void onPreExecute() {
			// Indeterminate dialog on the UI thread; it is dismissed in onPostExecute or
			// onCancelled.
			dialog = ProgressDialog.show(APrenotazioniList.this,"", getString(R.string.slWait), true);
		}

		@Override
		protected JSONArray doInBackground(Void... params) {
			Uri.Builder builder = new Uri.Builder();

			builder.appendQueryParameter("ac", "prenoSale");

			if (isStorico())
				builder.appendQueryParameter("scadute", "s");

			Credentials.get(builder);

			Response response = Interactor.getNewSSL(builder, null);

			// A missing or KO response returns null, and onPostExecute then only closes the
			// dialog.
			if (response == null || response instanceof KOResponse)
				return null;

			JSONObject JSOCont = response.getContent();

			// A local: only onPostExecute replaces the static array that deletePrenotazione edits,
			// together with the adapter that shows it.
			JSONArray result = null;

			try {
				// An empty object means no data, so null is returned.
				if (JSOCont == null || JSOCont.toString().equalsIgnoreCase("{}") || JSOCont.toString().isEmpty())
					return result;

				// optJSONArray returns null when the key is missing or not an array, which avoids
				// a JSONException and leaves result null.
				if (JSOCont.optJSONArray("PRENOTAZIONI") != null)
					result = JSOCont.getJSONArray("PRENOTAZIONI");
			} catch (Exception e) {
				e.printStackTrace();
			}

			return result;
		}

		@Override
		protected void onCancelled() {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		}

		@Override
		protected void onPostExecute(JSONArray result) {
			// Dismissal is wrapped so a failure here does not stop the list update.
			if (dialog != null && dialog.isShowing()) {
				try {
					dialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (result == null)
				return;

			if (listView == null)
				listView = findViewById(R.id.listViewPreno);

			// Null leaves the old list untouched; an empty array shows the noData toast and also
			// keeps the previous adapter.
			if (result.length() > 0) {
				APrenotazioniList.result = result;
				jSONAdapter = new DPrenotazioniList(APrenotazioniList.this, result);

				listView.setAdapter(jSONAdapter);
				listView.setClickable(false);
			} else
				Talk.lToast(APrenotazioniList.this, R.string.noData);
		}
	}
}
