/*
 * Keeps the one favourites list, named preferiti, as a string set of document names in Profile's
 * preferences. listOf reports a document's list, and add and remove set the Document's idList.
 * They also store the change when save is true; with false only the in-memory Document changes.
 */
package it.zalrotia.mylib.control;

import it.zalrotia.mylib.bean.Document;

import java.util.HashSet;
import java.util.Set;

/** The favourites list kept on the device: the names of the listed documents, in Profile's preferences. */
public class ListsHelper {
    public static final String LIST = "preferiti";

    public static String listOf(String docName) {
        return Profile.getPreferences().getStringSet(LIST, new HashSet<>()).contains(docName) ? LIST : null;
    }

    public void addToList(Document doc, boolean save) {
        doc.setIdList(LIST);
        if (save) save(doc.getName(), true);
    }

    public void removeFromList(Document doc, boolean save) {
        doc.setIdList(null);
        if (save) save(doc.getName(), false);
    }

    private void save(String docName, boolean listed) {
        // The stored set is copied before editing because the set returned by getStringSet must
        // not be modified. Adding a name already present or removing an absent one leaves the set
        // unchanged.
        Set<String> names = new HashSet<>(Profile.getPreferences().getStringSet(LIST, new HashSet<>()));
        if (listed) names.add(docName);
        else names.remove(docName);
        Profile.getPreferences().edit().putStringSet(LIST, names).apply();
    }
}
