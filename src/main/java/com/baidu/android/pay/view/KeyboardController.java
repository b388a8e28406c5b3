package com.baidu.android.pay.view;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Handler;

/**
 * Shows and hides the safe keyboard of a SafeEditText (letters or digits) in its host screen.
 */
final class KeyboardController {

    /** The screen that holds the keyboard. */
    interface Host {
        Activity getUiActivity();

        Handler getUiHandler();
    }

    /** The keyboard's view. */
    interface KeyboardPanel {
        void setImeOptions(Resources res, int imeOptions);

        /** Lays out the letter keys (shifted or not) or the digit keys. */
        void setKeys(boolean letters, boolean shifted);

        void setVisible(boolean visible);
    }

    final Host host;
    final KeyboardPanel keyboardView;
    boolean shifted;
    /**
     * show clears firstShow, so it holds only until the keyboard first comes up.
     */
    boolean firstShow;
    private boolean showing;

    KeyboardController(Host host, KeyboardPanel keyboardView) {
        this.host = host;
        this.keyboardView = keyboardView;
    }

    boolean isShowing() {
        return showing;
    }

    void showLetterKeyboard() {
        // Letter keys keep the shift state across switches; digit keys never shift.
        keyboardView.setKeys(true, shifted);
    }

    void showNumberKeyboard() {
        keyboardView.setKeys(false, false);
    }

    /** Brings the keyboard up once the system one is gone (ShowKeyboardRunnable). */
    void show() {
        // showing is set before the panel turns visible, so isShowing is already true while
        // setVisible runs.
        showing = true;
        firstShow = false;
        keyboardView.setVisible(true);
    }

    void hide() {
        showing = false;
        keyboardView.setVisible(false);
    }
}
