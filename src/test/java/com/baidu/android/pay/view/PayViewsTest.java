/*
 * Feeds keystrokes one at a time into two custom input views. DivisionEditText spaces out card and
 * phone numbers while getRealText returns the bare digits. SixNumberPwdView caps input at six
 * digits and reports each length change to its listener.
 */
package com.baidu.android.pay.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayViewsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Inserts each key at the caret, so every key is a separate edit seen by the views' text
     * watchers, as with real typing.
     */
    private static void type(EditText field, String keys) {
        for (char key : keys.toCharArray()) {
            field.getText().insert(field.getSelectionEnd(), String.valueOf(key));
        }
    }

    @Test
    public void cardAndPhoneNumbersAreSpacedAsTyped() {
        DivisionEditText card = new DivisionEditText(activity, null);
        card.setViewType(DivisionEditText.VIEW_TYPE_BANKCARD);
        type(card, "6222000011112222333");
        // 19 digits group as 4-4-4-4-3, the last group left short.
        assertEquals("6222 0000 1111 2222 333", card.getText().toString());
        assertEquals("6222000011112222333", card.getRealText());

        // a digit typed in the middle regroups the rest and the caret stays behind it
        card.setSelection(2);
        // Position 2 is after "62". Inserting 9 there turns 19 digits into 20, regrouped in fours,
        // so the first group becomes 6292 and the last group fills to 2333.
        type(card, "9");
        assertEquals("6292 2000 0111 1222 2333", card.getText().toString());
        // Caret 3 is right after the new 9, as no space lies before it.
        assertEquals(3, card.getSelectionEnd());

        DivisionEditText phone = new DivisionEditText(activity, null);
        phone.setViewType(DivisionEditText.VIEW_TYPE_PHONE);
        type(phone, "13812345678");
        // Phone numbers group as 3-4-4.
        assertEquals("138 1234 5678", phone.getText().toString());
        assertEquals("13812345678", phone.getRealText());

        DivisionEditText label = new DivisionEditText(activity, null);
        // With formatting off, text set directly keeps its own spacing and digits.
        label.setFormatEnable(false);
        label.setText("Bank 12345678");
        assertEquals("Bank 12345678", label.getText().toString());
    }

    @Test
    public void pwdViewReportsEachEditAndStopsAtSixDigits() {
        SixNumberPwdView pwd = new SixNumberPwdView(activity, null);
        final List<Integer> lengths = new ArrayList<Integer>();
        pwd.addSixNumberPwdChangedListenter(new PasswordInputListener() {
            @Override
            public void changed(int length) {
                lengths.add(length);
            }
        });

        // Seven keys: the seventh is dropped and adds no entry to lengths.
        type(pwd, "1234567");
        assertEquals("123456", pwd.getPwd());
        pwd.resetPwd();

        assertEquals("", pwd.getPwd());
        // One entry per accepted digit, then 0 from resetPwd.
        assertEquals("[1, 2, 3, 4, 5, 6, 0]", lengths.toString());
    }
}
