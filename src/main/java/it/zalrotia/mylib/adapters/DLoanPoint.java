package it.zalrotia.mylib.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import it.zalrotia.mylib.bean.LoanPoint;

import java.util.List;

/** A row for each loan point, showing its name. */
public class DLoanPoint extends ArrayAdapter<LoanPoint> {
    public DLoanPoint(Context context, int resource, List<LoanPoint> points) {
        super(context, resource, points);
    }
}
