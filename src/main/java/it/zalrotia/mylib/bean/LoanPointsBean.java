package it.zalrotia.mylib.bean;

import it.zalrotia.mylib.bean.parsers.LoanPointParser;

import java.util.List;

import org.json.JSONObject;

/** The loan points of a document, from the PP rows of the reply; null when there are none. */
public class LoanPointsBean {
    private final List<LoanPoint> loanPoints;

    public LoanPointsBean(JSONObject json) {
        loanPoints = new LoanPointParser().parse(json.optJSONArray("PP"));
    }

    public List<LoanPoint> getLoanPoints() { return loanPoints; }
}
