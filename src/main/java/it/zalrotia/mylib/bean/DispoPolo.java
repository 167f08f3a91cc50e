/*
 * Carries a ppINV object between activities as its JSON text. Parceling writes and reads that one
 * string, so no JSON is parsed when it is passed along.
 */
package it.zalrotia.mylib.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/** The availability at the library's branches, as the ppINV object gives it. */
public class DispoPolo implements Parcelable {
    private final String json;

    public DispoPolo(JSONObject ppInv) {
        // String.valueOf turns a null object into the text "null" rather than failing.
        this(String.valueOf(ppInv));
    }

    private DispoPolo(String json) {
        this.json = json;
    }

    @Override
    public String toString() { return json; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) { dest.writeString(json); }

    public static final Creator<DispoPolo> CREATOR = new Creator<DispoPolo>() {
        public DispoPolo createFromParcel(Parcel in) { return new DispoPolo(in.readString()); }

        public DispoPolo[] newArray(int size) { return new DispoPolo[size]; }
    };
}
