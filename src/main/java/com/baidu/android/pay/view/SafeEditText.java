/*
 * EditText that works with a custom KeyboardController instead of the system input method: a touch
 * or a focus gain opens the custom keyboard, a focus loss hides it, and the system soft keyboard
 * is kept hidden. mType, set with a length limit through setmType, decides which key codes
 * checkInput accepts and whether a touch moves the cursor to the end. setJniText shows only a row
 * of '*' of a given length, and clear and setmType both ask SafePay to clear the keyboard state
 * for the type.
 */
package com.baidu.android.pay.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.baidu.android.pay.SafePay;
import com.baidu.android.pay.util.LogUtil;

/**
 * 继承于EditText
 */
@SuppressLint("NewApi")
public class SafeEditText extends EditText {

    /**
     * In checkInput, 1 accepts only codes below 128 and 2 only '0' to '9'; 0 and every other value
     * accept any code.
     */
    private int mType = 0;
    /**
     * The default of 20 is not applied as a filter until setmType installs a LengthFilter.
     */
    private int maxLen = 20;
    /**
     * While null, showKeyboard does nothing and onTouchEvent falls straight through to EditText.
     */
    private KeyboardController keyboard;

    public SafeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Places the cursor after any text set from the layout.
        setSelection(getText().length());
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        // Only the length and offsets are logged, never the text itself.
        LogUtil.logd("onTextChanged#length=" + (text == null ? 0 : text.length()) + "#start=" + start + "#before="
                + before + "#after=" + after);
        super.onTextChanged(text, start, before, after);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        LogUtil.logd("onFocusChanged=" + focused);
        if (focused) {
            showKeyboard();
        } else {
            if (keyboard != null && keyboard.isShowing()) {
                keyboard.hide();
            }
        }

    }

    public void clear() {
        setText("");
        SafePay.getInstance().clearKeyboard(getmType());
    }

    /**
     * 显示Keyboard
     */
    private void showKeyboard() {
        LogUtil.logd("showkeyboard =" + (keyboard == null));
        // Skipped while already showing, so repeated touches do not repeat the setup; shifted and
        // firstShow are reset for each fresh show.
        if (keyboard != null && !keyboard.isShowing()) {
            LogUtil.logd("key", "showCustomKeyboard1111");
            // 先隐藏系统输入法
            ((InputMethodManager) keyboard.host.getUiActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(getWindowToken(), 0);
            // Only the class bits of the input type choose the keyboard; for example
            // TYPE_CLASS_NUMBER with TYPE_NUMBER_FLAG_DECIMAL masks to TYPE_CLASS_NUMBER and gets
            // the number keyboard.
            int inputType = getInputType();
            keyboard.shifted = false;
            keyboard.firstShow = true;
            LogUtil.logd("cf", "inputtype=" + inputType + "#" + (inputType & InputType.TYPE_MASK_CLASS));
            // 按输入类型的类别选择键盘
            switch (inputType & InputType.TYPE_MASK_CLASS) {
                case InputType.TYPE_CLASS_TEXT:
                    keyboard.showLetterKeyboard();
                    break;
                case InputType.TYPE_CLASS_NUMBER:
                case InputType.TYPE_CLASS_PHONE:
                case InputType.TYPE_CLASS_DATETIME:
                    keyboard.showNumberKeyboard();
                    break;
                default:
                    keyboard.showLetterKeyboard();
                    break;
            }
            keyboard.keyboardView.setImeOptions(keyboard.host.getUiActivity().getResources(), getImeOptions());
            // ShowKeyboardRunnable runs 200 ms later on the host's UI handler, after the system
            // input method was told to hide above.
            keyboard.host.getUiHandler().postDelayed(new ShowKeyboardRunnable(keyboard), 200L);
        }
    }

    @SuppressLint("InlinedApi")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (keyboard != null) {// 使用自定义键盘，需禁止弹出系统键盘
            int inType = getInputType();
            // The input type is TYPE_NULL and the view disabled only around the super call, so
            // EditText handles the touch without opening the system keyboard; both are restored
            // right after, with TYPE_TEXT_FLAG_NO_SUGGESTIONS added to the former type.
            setInputType(InputType.TYPE_NULL);
            setEnabled(false);
            boolean result = super.onTouchEvent(event);
            setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | inType);
            setEnabled(true);
            requestFocus();
            // When a type is set, the cursor is forced to the end, so a touch cannot place it
            // inside the text.
            if (mType != 0) {
                setSelection(getText().length());
            }

            // Only the finger lift shows the keyboard, not the down or move events.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                showKeyboard();
            }
            return result;
        }
        return super.onTouchEvent(event);
    }
    
    /**
     * 设置自定义键盘
     */
    public void setKeyboard(KeyboardController keyboard) {
        this.keyboard = keyboard;
    }

    public int getmType() {
        return mType;
    }

    public void setmType(int type, int maxLen) {
        this.mType = type;
        this.maxLen = maxLen;
        setFilters(new InputFilter[] { new InputFilter.LengthFilter(this.maxLen) });
        SafePay.getInstance().clearKeyboard(type);
    }

    public int getMaxLen() {
        return this.maxLen;
    }

    public void setJniText(int length) {
        // Shows length stars, for example 4 gives "****", with the cursor after them; the view's
        // text holds only the stars.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append('*');
        }
        setText(sb.toString());
        setSelection(getText().length());
    }

    public boolean checkInput(int code) {
        // code is compared as a character value: with type 2, 48 to 57 are '0' to '9', so '7' (55)
        // passes and 'a' (97) fails.
        if (mType == 2) {
            if (48 <= code && code <= 57) {
                return true;
            } else {
                return false;
            }
        } else if (mType == 1) { // 仅支持ASCII字符
            if (code < 128) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

}
