package com.baidu.android.pay.view;

/**
 * Told the number of digits in a SixNumberPwdView after each edit.
 */
public interface PasswordInputListener {
    /**
     * length counts characters, from 0 to SixNumberPwdView.PWD_LENGTH (6).
     */
    void changed(int length);
}
