/*
 * Checks that SmsContent, a content observer on the SMS store, copies the verification code from
 * each new message into an EditText. The test registers SmsProvider under the "sms" authority and
 * inserts messages through the resolver. It idles the main looper so the observer's handler
 * delivers each change before the field is read.
 */
package com.baidu.android.pay.util;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SmsContentTest {

    /** The phone's SMS store: newest message first. */
    public static class SmsProvider extends ContentProvider {
        /**
         * Message bodies in arrival order; a missing body is stored as null.
         */
        private final List<String> bodies = new ArrayList<String>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The caller's projection becomes the column names, so it must name exactly four
            // columns, one per value in each row, or addRow throws.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Walks backwards so the newest message is the first row.
            for (int i = bodies.size() - 1; i >= 0; i--) {
                cursor.addRow(new Object[] { i, "95588", bodies.get(i), 0 });
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            bodies.add(values.getAsString("body"));
            // The row URI ends with the message count, 1 after the first insert.
            Uri row = Uri.withAppendedPath(uri, String.valueOf(bodies.size()));
            getContext().getContentResolver().notifyChange(row, null);
            return row;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void newSmsFillsOnlyItsSixDigitCodeAndAnEmptyOneIsSkipped() {
        Robolectric.setupContentProvider(SmsProvider.class, "sms");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditText codeField = new EditText(activity);
        // With a main-looper handler, onChange runs only when the main looper is idled.
        SmsContent observer = new SmsContent(activity, new Handler(Looper.getMainLooper()), codeField);
        activity.getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, observer);
        ContentValues sms = new ContentValues();

        sms.put("body", "Your code is 482913.");
        activity.getContentResolver().insert(Uri.parse("content://sms/inbox"), sms);
        // Delivers the pending change to the observer before the field is read.
        ShadowLooper.idleMainLooper();
        assertEquals("482913", codeField.getText().toString());

        // only the six-digit code is taken from a message with other numbers
        sms.put("body", "Card ending 2222 pays 19.99, code 730154, valid 5 min.");
        // The field must get the six-digit run, not 2222, 19, 99 or 5.
        activity.getContentResolver().insert(Uri.parse("content://sms/inbox"), sms);
        ShadowLooper.idleMainLooper();
        assertEquals("730154", codeField.getText().toString());

        // a message with no body (an MMS notice) leaves the field as it was
        sms.putNull("body");
        activity.getContentResolver().insert(Uri.parse("content://sms/inbox"), sms);
        ShadowLooper.idleMainLooper();
        assertEquals("730154", codeField.getText().toString());
    }
}
