package com.baidu.android.pay.view;

/**
 * Posted 200 ms after the system keyboard was asked to close: shows the safe keyboard.
 */
final class ShowKeyboardRunnable implements Runnable {
    private final KeyboardController keyboard;

    ShowKeyboardRunnable(KeyboardController keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public void run() {
        // This runs on the handler's thread after the delay; the controller is held until then.
        keyboard.show();
    }
}
