/*
 * Adds one check to TextInputLayout: is2Long compares the edit text's length with the counter
 * maximum.
 */
package io.jalnetix.material;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

/**
 * TextInputLayout that can tell when its text is over the counter's maximum.
 */
public class CustomerTextInputLayout extends TextInputLayout {

    public CustomerTextInputLayout(Context context) {
        super(context);
    }

    public CustomerTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomerTextInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * True when the counter is on and the text is longer than its maximum (app:counterMaxLength).
     */
    public boolean is2Long() {
        EditText editText = getEditText();
        // Returns false while the counter is off or before an EditText is attached. Example: with
        // a maximum of 100, 101 characters give true and exactly 100 give false.
        return isCounterEnabled() && editText != null && editText.length() > getCounterMaxLength();
    }
}
