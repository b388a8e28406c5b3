package com.baidu.android.pay.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * The six-digit pay password field. After each edit its listeners are told the number of digits.
 */
public class SixNumberPwdView extends EditText {

    public static final int PWD_LENGTH = 6;

    private List<PasswordInputListener> mListeners;

    public SixNumberPwdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mListeners = new ArrayList<PasswordInputListener>();
        // The number class with the password variation gives a digit keypad and masks the digits.
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // setFilters replaces any filters from XML attributes. The length filter refuses a seventh
        // character.
        setFilters(new InputFilter[] { new InputFilter.LengthFilter(PWD_LENGTH) });
    }

    public String getPwd() {
        return getText().toString();
    }

    public void resetPwd() {
        setText("");
    }

    public void addSixNumberPwdChangedListenter(PasswordInputListener listener) {
        mListeners.add(listener);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // TextView sets its first text while it is built, before the list exists
        if (mListeners != null) {
            for (PasswordInputListener listener : mListeners) {
                // Listeners get the length only, never the digits themselves.
                listener.changed(text.length());
            }
        }
    }
}
