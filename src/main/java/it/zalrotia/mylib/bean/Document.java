/*
 * Plain holder of a catalogue document. Only name, title and idList are written to a Parcel. A
 * Document read back from a Parcel therefore has retrieved false and inventories null, and needs
 * Retriever.retrieve to fill them again.
 */
package it.zalrotia.mylib.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** A document of the catalogue; idList is the favourites list that it is in, or null. */
public class Document implements Parcelable {
    private String name;
    private String title;
    private String idList;
    private boolean retrieved;
    private InventoriesContainer inventories;

    public Document() {
    }

    public Document(String name) {
        this.name = name;
    }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public String getIdList() { return idList; }

    public void setIdList(String idList) { this.idList = idList; }

    public boolean isRetrieved() { return retrieved; }

    public void setRetrieved(boolean retrieved) { this.retrieved = retrieved; }

    public InventoriesContainer getInventories() { return inventories; }

    public void setInventories(InventoriesContainer inventories) { this.inventories = inventories; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in CREATOR: name, then title, then idList.
        dest.writeString(name);
        dest.writeString(title);
        dest.writeString(idList);
    }

    public static final Creator<Document> CREATOR = new Creator<Document>() {
        public Document createFromParcel(Parcel in) {
            Document doc = new Document(in.readString());
            doc.title = in.readString();
            doc.idList = in.readString();
            return doc;
        }

        public Document[] newArray(int size) { return new Document[size]; }
    };
}
