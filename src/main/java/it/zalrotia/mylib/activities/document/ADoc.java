/*
 * Base for document screens. On each start it loads one Document in the background, stores it in a
 * static field shared by all instances, and reports it through onDocumentRetrieval or
 * onDocumentRetrievalFailure. With a "docName" extra on a recent enough platform, the document is
 * fetched by name with a signed request, either over the authenticated channel or as an anonymous
 * stream. Otherwise the parcelled "document" extra is completed by Retriever. The options menu
 * shows add or remove list items for that document, and DocumentHandler is a second path that also
 * broadcasts the handled document locally.
 */
package it.zalrotia.mylib.activities.document;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import it.zalrotia.andlib.SLog;
import it.zalrotia.andlib.util.Strings;
import it.zalrotia.mylib.R;
import it.zalrotia.mylib.base.MSActivity;
import it.zalrotia.mylib.bean.Document;
import it.zalrotia.mylib.control.Credentials;
import it.zalrotia.mylib.control.Profile;
import it.zalrotia.mylib.control.Retriever;
import it.zalrotia.mylib.control.interactor.Interactor;
import it.zalrotia.mylib.interfaces.WSConstants;
import it.zalrotia.mylib.util.Signature;
import it.zalrotia.mylib.view.StarSwitch;

import java.io.InputStream;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import org.json.JSONObject;

public abstract class ADoc extends MSActivity implements WSConstants {
	/**
	 * Shared by every ADoc instance and written by onStart and setDoc; the menu and the list
	 * actions read it.
	 */
	protected static Document doc;

	public static Document getDoc() {
		return doc;
	}

	public static void setDoc(Document doc) {
		ADoc.doc = doc;
	}

	@Override
	protected void onStart() {
		super.onStart();
		FutureTask<Document> mytask;
		// Loading by name needs both the extra and a platform newer than the threshold given to
		// isPTFNewerThan.
		if (getIntent().hasExtra("docName") && Profile.isPTFNewerThan("15-10-2021")) {
			String nomeDocumento = getIntent().getStringExtra("docName");
			Callable<Document> SSLTask;
			if (Credentials.hold()) {
				// Authenticated path: any exception is caught here and becomes a null result.
				SSLTask = () -> {
					try {
						Uri.Builder request = new Uri.Builder();
						request.appendQueryParameter("ac", "det");
						request.appendQueryParameter("scheda", "s");
						request.appendQueryParameter("nomedoc", nomeDocumento);
						request.appendQueryParameter("lc", Locale.getDefault().getLanguage());
						// The request carries a signature computed over the document name.
						request.appendQueryParameter("s", Signature.sign("SIGNATURE_KEY_PLACEHOLDER", nomeDocumento));
						Credentials.get(request);
						Log.d("Retriver - LOGGED", nomeDocumento);
						JSONObject contentObject = Interactor.getNewSSL(request, null).getContent();
						return Retriever.crossWalk(contentObject.toString(), new Document());
					} catch (Exception e) {
						e.printStackTrace();
						return null;
					}
				};
			} else {
				// Anonymous path: exceptions are not caught here. FutureTask stores them and get()
				// rethrows them as ExecutionException, which also ends in a null result.
				SSLTask = () -> {
					Uri.Builder request = new Uri.Builder();
					request.appendQueryParameter("format", "detext2");
					request.appendQueryParameter("nomedoc", nomeDocumento);
					request.appendQueryParameter("scheda", "s");
					request.appendQueryParameter("s", Signature.sign("SIGNATURE_KEY_PLACEHOLDER", nomeDocumento));

					InputStream docStream = Interactor.getStream(Profile.serverURL() + "/pda.do",
						request,
						true
					);
					// The stream is read as UTF-8 text and parsed as one JSON object, which is
					// then mapped into a new Document.
					String json = Strings.fetchFromStream(docStream, Strings.UTF8);
					JSONObject jo = new JSONObject(json);
					return Retriever.crossWalk(jo.toString(), new Document());
				};
			}
			mytask = new FutureTask<>(SSLTask);
		} else {
			// This local shadows the static field within this branch.
			Document doc = getIntent().getParcelableExtra("document");
			mytask = new FutureTask<>(() -> Retriever.retrieve(doc, this));
		}
		// The fetch runs off the main thread. run() executes the callable there, so get() does not
		// wait; it only unwraps the result or the exception. The result goes to the static field.
		new AsyncTask<Void, Void, Document>() {
			@Override
			protected Document doInBackground(Void... voids) {
				mytask.run();
				try {
					return mytask.get();
				} catch (ExecutionException | InterruptedException e) {
					e.printStackTrace();
					return null;
				}
			}

			@Override
			protected void onPostExecute(Document result) {
				// The field is assigned even when the result is null, so a failed load clears any
				// document left by an earlier screen.
				doc = result;
				// Rebuilds the menu so that onPrepareOptionsMenu sees the new document.
				invalidateOptionsMenu();
				if (doc != null) {
					onDocumentRetrieval(doc);
				} else {
					onDocumentRetrievalFailure();
				}
			}
		}.execute();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu options) {
		super.onPrepareOptionsMenu(options);
		// List items are managed only when a document is loaded, the FAVORITES module is active,
		// and either BIBLIOMULTIPLE is inactive or no credentials are held.
		if (
			doc != null && Profile.isModActive(Profile.Module.FAVORITES) &&
				(!Profile.isModActive(Profile.Module.BIBLIOMULTIPLE) || !Credentials.hold())
		) {
			boolean changed = false;
			// A null idList means the document is in no list. Item 6 (add) is shown then, and item
			// 7 (remove) otherwise. Without a document both stay as they are.
			if (doc.getIdList() == null) {
				changed = true;
			}
			options.findItem(6).setVisible(changed);
			options.findItem(7).setVisible(!changed);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Items handled by the base class take priority.
		if (super.onOptionsItemSelected(item)) {
			return true;
		}

		Toast toast = null;
		if (item.getItemId() == 6) {
			helper.addToList(doc, true);
			toast = Toast.makeText(ADoc.this, R.string.lists_added, Toast.LENGTH_SHORT);
		} else if (item.getItemId() == 7) {
			helper.removeFromList(doc, true);
			toast = Toast.makeText(ADoc.this, R.string.lists_removed, Toast.LENGTH_SHORT);
		}
		if (toast != null) {
			toast.show();
		}

		if (item.getItemId() == 6 || item.getItemId() == 7) {
			StarSwitch ssdoc = findViewById(R.id.dlStar);
			if (ssdoc == null) {
				return true;
			}
			// The star is set from idList as read after the add or remove: non-null checks it and
			// null clears it.
			if (doc.getIdList() != null) {
				ssdoc.setChecked(true);
			} else {
				ssdoc.setChecked(false);
			}
			return true;
		}
		// Returning false lets other handlers process unknown items.
		return false;
	}

	protected abstract void onDocumentRetrieval(Document doc);

	protected abstract void onDocumentRetrievalFailure();

	/**
	 * Completes a given document off the main thread and passes it to the abstract callbacks.
	 */
	protected class DocumentHandler extends AsyncTask<Document, Void, Document> {
		@Override
		protected Document doInBackground(Document... documents) {
			Document doc = documents[0];
			if (doc == null) {
				return doc;
			}
			try {
				// Runtime failures are only logged; isRetrieved then decides the outcome in
				// onPostExecute.
				Retriever.retrieve(doc, ADoc.this);
			} catch (RuntimeException ex) {
				SLog.e("Error retrieving document", ex);
			}
			return doc;
		}

		@Override
		protected void onPostExecute(Document doc) {
			// A null document, or one not marked retrieved, goes to onDocumentRetrievalFailure.
			if (doc != null && doc.isRetrieved()) {
				try {
					ADoc.this.onDocumentRetrieval(doc);
				} catch (Exception e) {
					// If the callback throws, the error is recorded with the title as a key and no
					// broadcast is sent.
					FirebaseCrashlytics fb = FirebaseCrashlytics.getInstance();
					fb.setCustomKey("onDocumentRetrieval()", doc.getTitle());
					fb.recordException(e);
					return;
				}
				// Sends the local broadcast "document-handled" carrying the document, only after
				// the callback has succeeded.
				Intent i = new Intent("document-handled");
				i.putExtra("document", doc);
				LocalBroadcastManager.getInstance(ADoc.this.getApplicationContext()).sendBroadcast(i);
			} else {
				ADoc.this.onDocumentRetrievalFailure();
			}
		}
	}
}
