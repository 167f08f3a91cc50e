/*
 * Fetches loan point data for a document in the background and passes the result to a DataHandler.
 * Callers set the document name, and optionally the inventory and location, before executing.
 * onPreExecute checks the network and shows a cancelable progress dialog. doInBackground builds
 * the request with credentials and calls the SSL interactor. onPostExecute dismisses the dialog
 * and delivers the bean, which is null after any failure.
 */
package it.zalrotia.mylib.control;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;

import it.zalrotia.andlib.DataHandler;
import it.zalrotia.andlib.SLog;
import it.zalrotia.andlib.util.Strings;
import it.zalrotia.mylib.R;
import it.zalrotia.mylib.bean.LoanPointsBean;
import it.zalrotia.mylib.bean.response.KOResponse;
import it.zalrotia.mylib.bean.response.Response;
import it.zalrotia.mylib.control.interactor.Interactor;
import it.zalrotia.mylib.util.Network;
import it.zalrotia.mylib.util.URLParamConverter;

public class LoanPointsHandler extends AsyncTask<Void, Void, LoanPointsBean> {
	
	private DataHandler<LoanPointsBean> handler;
	private String docNome;
	private String inventario;
	private String loc;
	private Activity activity;
	private Dialog dialog;


	public LoanPointsHandler(DataHandler<LoanPointsBean> handler, Activity activity){
		super();
		this.handler = handler;
		this.activity = activity;
	}

	public void setNome(String docNome){
		this.docNome = docNome;
	}
	
	public void setInventario(String inventario){
		this.inventario = inventario;
	}

	public void setLoc(String loc){
		this.loc = loc;
	}
	
	@Override
	protected void onPreExecute() {
		// With no network, the handler is told to cancel and the task is cancelled. onCancelled
		// then runs instead of onPostExecute, so receive is never called.
		if (!Network.checkStatusWithDialog(activity)) {
			handler.cancel(new Exception("No network"));
			cancel(true);
		} else {
			dialog = ProgressDialog.show(activity, "",
					activity.getString(R.string.wait4news), true, true, new DialogInterface.OnCancelListener(){
				@Override
				public void onCancel(DialogInterface dialog) {
					// Backing out of the progress dialog cancels the task the same way.
					cancel(true);
				}
			});
		}
	}
		
	@Override
	protected LoanPointsBean doInBackground(Void... params) {
		String resourcePath = Retriever.loanPoints(docNome);
		URLParamConverter paramsConverter = new URLParamConverter(resourcePath);		
		resourcePath = paramsConverter.getPath();
		if (!Strings.isBlank(resourcePath)) {
			try {
				Uri.Builder uribuilder = paramsConverter.getParams();
				// When Credentials.get reports failure, the login flow is started and null is
				// returned, so the handler receives null.
				if (!Credentials.get(uribuilder)) {
					Credentials.doLogin(activity);
					return null;
				}
				// The bb and in parameters are only added when both location and inventory are
				// set.
				if(inventario != null && loc != null){
					uribuilder.appendQueryParameter("bb",loc);
					uribuilder.appendQueryParameter("in",inventario);
				}
				Response response = Interactor.getNewSSL(resourcePath, uribuilder, activity);
				if(response!=null && !(response instanceof KOResponse)){
					return new LoanPointsBean(response.getContent());
				}
				else if(response!=null){SLog.e("JSON Error "+response.getReturnCode());}
				else{SLog.e("JSON Error: no response");}
			} catch (Exception e) {
				SLog.e("Error fetching news bean", e);
			}
		} else {
			// This throw is outside the try, so it propagates out of doInBackground instead of
			// reaching the handler.
			throw new IllegalArgumentException();
		}
		return null;
	}

	@Override
	protected void onPostExecute(LoanPointsBean bean) {
		if (dialog!=null && dialog.isShowing()) dialog.dismiss();
		handler.receive(bean);
	}
	
	@Override
	protected void onCancelled() {
		// A cancelled task skips onPostExecute, so the dialog must be closed here.
		if (dialog!=null && dialog.isShowing()) dialog.dismiss();
	}

}
