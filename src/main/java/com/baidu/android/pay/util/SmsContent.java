package com.baidu.android.pay.util;

import android.app.Activity;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Watches the SMS store; on each change the newest inbox message's six-digit code goes into the
 * code field.
 * Register it on content://sms/ with descendants; the Handler (made on the UI thread) brings
 * onChange to the UI thread.
 */
public class SmsContent extends ContentObserver {
    Context context;
    TextView textView;
    String code;

    public SmsContent(Activity activity, Handler handler, EditText editText) {
        // The handler decides the thread onChange runs on. With a null handler it would arrive on
        // a binder thread.
        super(handler);
        this.context = activity;
        this.textView = editText;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        // The scan runs inline on the handler's thread for every change, including changes this
        // app makes itself (selfChange).
        new InboxScanTask(this).run();
    }
}
