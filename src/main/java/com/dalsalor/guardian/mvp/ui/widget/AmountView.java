/*
 * Resets the field's text to minAmount when it is empty, cannot be parsed or is below the minimum.
 * This is checked when focus leaves the field and again each time setMin_Amount sets a new
 * minimum. Decimal input is allowed and compared as a float.
 */
package com.dalsalor.guardian.mvp.ui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

/**
 * A numeric amount field that never holds less than its minimum once it loses focus.
 */
public class AmountView extends AppCompatEditText {

    /**
     * This is 0 until setMin_Amount is called.
     */
    private int minAmount;

    public AmountView(Context context) {
        super(context);
        init();
    }

    public AmountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AmountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        setSingleLine(true);
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // The check runs only on losing focus, so the user can type freely until then.
                    clampToMin();
                }
            }
        });
    }

    public void setMin_Amount(int min) {
        minAmount = min;
        clampToMin();
    }

    private void clampToMin() {
        CharSequence text = getText();
        boolean below;
        try {
            // With a minimum of 10, "9.5" is below it and becomes "10", while "10.0" stays. Text
            // such as "." throws NumberFormatException and is reset too.
            below = TextUtils.isEmpty(text) || Float.parseFloat(text.toString()) < minAmount;
        } catch (NumberFormatException e) {
            below = true;
        }
        if (below) {
            setText(String.valueOf(minAmount));
        }
    }
}
