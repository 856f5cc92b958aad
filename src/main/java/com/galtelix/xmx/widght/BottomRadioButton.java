package com.galtelix.xmx.widght;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

/**
 * Stands in for the app's missing bottom tab button of the old main screen: a radio button of the
 * bottom RadioGroup, its label coloured by the screen on selection.
 */
public class BottomRadioButton extends AppCompatRadioButton {

    public BottomRadioButton(Context context) {
        super(context);
    }

    public BottomRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
