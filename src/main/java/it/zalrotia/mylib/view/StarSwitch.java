package it.zalrotia.mylib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/** The favourite star: checked while the document is in a list. */
public class StarSwitch extends CheckBox {
    public StarSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setButtonDrawable(android.R.drawable.btn_star);
    }
}
