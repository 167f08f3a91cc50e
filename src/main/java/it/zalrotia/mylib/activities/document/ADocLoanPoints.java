/*
 * Lets the user pick a loan point for a document and confirm a loan or a reservation there.
 * onCreate reads the document name, title text and type from the intent and starts a
 * LoanPointsHandler. The handler calls back receive with the points, or cancel on error. receive
 * lists the points with preferred libraries first, and a confirmed tap sends the request that
 * matches the type. The screen closes on success, on missing data and after the cancel alert.
 */
package it.zalrotia.mylib.activities.document;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import it.zalrotia.andlib.DataHandler;
import it.zalrotia.mylib.R;
import it.zalrotia.mylib.adapters.DLoanPoint;
import it.zalrotia.mylib.base.MSActivity;
import it.zalrotia.mylib.bean.DispoPolo;
import it.zalrotia.mylib.bean.LoanPoint;
import it.zalrotia.mylib.bean.LoanPointsBean;
import it.zalrotia.mylib.control.LoanPointsHandler;
import it.zalrotia.mylib.control.Preferences;
import it.zalrotia.mylib.control.Talk;
import it.zalrotia.mylib.control.interactor.InteractorDoc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ADocLoanPoints extends MSActivity implements DataHandler<LoanPointsBean> {

	/**
	 * Holds this activity for use inside the nested click listeners.
	 */
	private MSActivity activity;
	String nomeDoc = null;
	DispoPolo dispoPolo = null;
	String inv = null;
	String loc = null;
	/**
	 * "prest" sends a loan and "preno" a reservation, compared ignoring case; any other value
	 * sends nothing.
	 */
	String tipo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.document_loan_points);
		LoanPointsHandler handler;

		Intent i = getIntent();

		String nomeDoc = i.getStringExtra("document");
		String informativa = i.getStringExtra("informativa");
		tipo = i.getStringExtra("tipo");
		if (i.hasExtra("dispoPolo")) {
			dispoPolo = i.getParcelableExtra("dispoPolo");
		}
		this.nomeDoc = nomeDoc;
		activity = this;

		TextView titleV = findViewById(R.id.titolo);
		titleV.setText(informativa);

		handler = new LoanPointsHandler(this, this);
		// Inventory and location are set only when both extras exist; otherwise inv and loc stay
		// null and are passed on as null.
		if (i.hasExtra("inv") && i.hasExtra("loc")) {
			inv = i.getStringExtra("inv");
			loc = i.getStringExtra("loc");
			handler.setInventario(inv);
			handler.setLoc(loc);
		}
		handler.setNome(nomeDoc);
		handler.execute();
	}

	public void doClose(View source) {
		onBackPressed();
	}

	@Override
	public void receive(final LoanPointsBean bean) {
		// A missing bean or point list shows a toast and closes the screen.
		if (bean == null || bean.getLoanPoints() == null) {
			Toast.makeText(getApplicationContext(), R.string.ppnodoc, Toast.LENGTH_LONG).show();
			this.finish();
		} else {
			List<LoanPoint> points = bean.getLoanPoints();
			List<String> pref = Arrays.asList(Preferences.getPrefLibs());
			ArrayList<LoanPoint> prefPoints = new ArrayList<>();
			ArrayList<LoanPoint> otherPoints = new ArrayList<>();
			ArrayList<LoanPoint> finalPoints = new ArrayList<>();

			// Stable split with preferred codes first, each group in server order. For example,
			// points A, B, C with preferred {C} become C, A, B.
			if (pref.size() > 0) {
				for (LoanPoint point : points) {
					if (pref.contains(point.getCd())) {
						Log.w("biblio preferita", "Biblioteca preferita " + point);
						prefPoints.add(point);
					} else {
						otherPoints.add(point);
					}
				}
				finalPoints.addAll(prefPoints);
				finalPoints.addAll(otherPoints);
			} else {
				finalPoints.addAll(points);
			}

			ListView list = findViewById(R.id.lplistView);
			list.setAdapter(new DLoanPoint(this, R.layout.loan_points, finalPoints));
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long row) {
					// The item is taken from the adapter, so the position maps into the reordered
					// list.
					final LoanPoint loanPoint = (LoanPoint) parent.getItemAtPosition(position);
					final String cdbib = loanPoint.getCd();
					AlertDialog.Builder adb = new AlertDialog.Builder(ADocLoanPoints.this);
					adb.setIcon(android.R.drawable.ic_dialog_alert);
					adb.setTitle(R.string.confermaPP);
					adb.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							Log.d("PP", nomeDoc + " " + cdbib);

							boolean success = false;
							// With any other type, success stays false and the screen stays open.
							if (tipo.equalsIgnoreCase("prest")) {
								success = InteractorDoc.rentLoanPoint(nomeDoc, cdbib, activity, inv, loc);
							} else if (tipo.equalsIgnoreCase("preno")) {
								success = InteractorDoc.rentLoanPointPre(nomeDoc, cdbib, activity, inv, loc);
							}

							if (success) {
								Toast.makeText(ADocLoanPoints.this, getString(R.string.puntoPrestitoConfermato), Toast.LENGTH_LONG).show();
							}
							// On failure the screen stays open so that another point can be
							// chosen.
							if (!success) {
								return;
							}
							ADocLoanPoints.this.finish();
						}
					});
					// A null listener on "no" just closes the dialog.
					adb.setNegativeButton(R.string.no, null);
					adb.show();
				}
			});
		}
	}

	@Override
	public void cancel(Exception e) {
		// The screen is closed by the runnable passed to the alert.
		Talk.alert(this, null, R.string.newsEmpty, new Runnable() {
			public void run() {
				ADocLoanPoints.this.finish();
			}
		});
	}
}
