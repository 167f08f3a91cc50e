package it.zalrotia.mylib.bean;

/** A library where a document can be collected: its code and name. */
public class LoanPoint {
    private final String cd;
    private final String ds;

    public LoanPoint(String cd, String ds) {
        this.cd = cd;
        this.ds = ds;
    }

    public String getCd() { return cd; }

    /** The name, as the row shows it. */
    @Override
    public String toString() { return ds; }
}
