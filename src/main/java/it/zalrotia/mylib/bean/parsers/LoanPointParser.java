package it.zalrotia.mylib.bean.parsers;

import it.zalrotia.mylib.bean.LoanPoint;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoanPointParser {
    /** The PP rows (CD, DS) as loan points; null when there are none. */
    public List<LoanPoint> parse(JSONArray rows) {
        if (rows == null || rows.length() == 0)
            return null;
        List<LoanPoint> points = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            points.add(new LoanPoint(row.optString("CD"), row.optString("DS")));
        }
        return points;
    }
}
