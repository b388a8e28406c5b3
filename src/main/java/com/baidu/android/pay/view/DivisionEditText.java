package com.baidu.android.pay.view;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A number field shown in spaced groups: bank cards 4-4-4-4..., phone numbers 3-4-4.
 * getRealText gives the number without the spaces.
 */
public class DivisionEditText extends EditText {

    public static final int VIEW_TYPE_BANKCARD = 0;
    public static final int VIEW_TYPE_PHONE = 1;

    private int mViewType = VIEW_TYPE_BANKCARD;
    private boolean mFormatEnable = true;

    public DivisionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new DivisionWatcher());
    }

    public void setViewType(int viewType) {
        mViewType = viewType;
    }

    /** With formatting off the text is shown as set (e.g. a read-only card label). */
    public void setFormatEnable(boolean enable) {
        mFormatEnable = enable;
    }

    public String getRealText() {
        return getText().toString().replace(" ", "");
    }

    /** The number with a space after the first group (3 digits for a phone, else 4) and every 4 after. */
    String format(String number) {
        StringBuilder sb = new StringBuilder();
        // group is the digit index where the next space goes: 3, 7, 11 for a phone and 4, 8, 12
        // for a card. Example: "13812345678" becomes "138 1234 5678".
        int group = mViewType == VIEW_TYPE_PHONE ? 3 : 4;
        for (int i = 0; i < number.length(); i++) {
            // No space follows the last digit: "1234" stays as it is and "12345" becomes "1234 5".
            if (i == group) {
                sb.append(' ');
                group += 4;
            }
            sb.append(number.charAt(i));
        }
        return sb.toString();
    }

    private final class DivisionWatcher implements TextWatcher {
        private boolean formatting;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The formatting flag stops re-entry, because s.replace below calls afterTextChanged
            // again.
            if (!mFormatEnable || formatting) {
                return;
            }
            String text = s.toString();
            String formatted = format(text.replace(" ", ""));
            // This ends the loop once the text already has its form, and leaves the caret where
            // the user put it.
            if (formatted.equals(text)) {
                return;
            }
            // keep the caret behind the same digit
            int cursor = Selection.getSelectionEnd(s);
            // This counts the digits before the caret, ignoring spaces, or gives -1 when there is
            // no selection.
            int digits = cursor < 0 ? -1 : text.substring(0, cursor).replace(" ", "").length();
            formatting = true;
            s.replace(0, s.length(), formatted);
            formatting = false;
            int pos = formatted.length();
            if (digits >= 0) {
                pos = 0;
                // This walks the formatted text until that many digits have passed. Example: with
                // the caret after the 5th digit, "1234 5" puts it at 6.
                for (int seen = 0; seen < digits; pos++) {
                    if (formatted.charAt(pos) != ' ') {
                        seen++;
                    }
                }
            }
            Selection.setSelection(s, pos);
        }
    }
}
