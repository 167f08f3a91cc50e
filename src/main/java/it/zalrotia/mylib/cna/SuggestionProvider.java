/*
 * Keeps recent search queries as suggestions by registering its authority in query-only database
 * mode when it is constructed.
 */
package it.zalrotia.mylib.cna;

import android.content.SearchRecentSuggestionsProvider;

public class SuggestionProvider extends SearchRecentSuggestionsProvider {

	public static final int MODE = DATABASE_MODE_QUERIES;
	public static String AUTHORITY = "it.zalrotia.mylib.cna.SuggestionProvider";
	
	public SuggestionProvider() {
		super();
		setupSuggestions(AUTHORITY, MODE);
	}
}
