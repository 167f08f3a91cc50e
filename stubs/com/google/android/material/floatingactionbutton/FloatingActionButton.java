package com.google.android.material.floatingactionbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/** Stand-in for Material's FloatingActionButton (its resources need the whole AppCompat tree): a small button with a word on it. */
public class FloatingActionButton extends Button {
    public FloatingActionButton(Context context, AttributeSet attrs) { super(context, attrs); }
}
