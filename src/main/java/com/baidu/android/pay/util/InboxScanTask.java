package com.baidu.android.pay.util;

import android.database.Cursor;
import android.net.Uri;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 短信识别
 */
final class InboxScanTask implements Runnable {
    final SmsContent content;

    InboxScanTask(SmsContent content) {
        this.content = content;
    }

    @Override
    public final void run() {
        Cursor cursor = null;
        String url = "content://sms/inbox";
        Uri uri = Uri.parse(url);
        String[] projection = { "_id", "address", "body", "read" };
        try {
            cursor = content.context.getContentResolver()
                    .query(uri, projection, null, null, "date desc");
        } catch (Exception e) {
            return;
        }

        try {
            if (null != cursor) {
                cursor.moveToFirst();
                // Only the most recent inbox message is examined; one without a body holds no code.
                if (cursor.moveToFirst() && cursor.getString(cursor.getColumnIndex("body")) != null) {
                    String body = cursor
                            .getString(cursor.getColumnIndex("body"));
                    // The code is the first run of exactly six digits, as CheckUtils.isVodeAvailable
                    // takes it, so amounts and card tails are passed over. For example, "Card 2222
                    // pays 19.99, code 482913" gives "482913".
                    Pattern pattern = Pattern.compile("(?<![0-9])[0-9]{6}(?![0-9])");
                    Matcher matcher = pattern.matcher(body);

                    if (matcher.find()) {
                        content.code = matcher.group();
                        // The code is stored even when there is no view to show it in.
                        if (null != content.textView) {
                            content.textView.setText(content.code);
                        }
                        PayStatisticsUtil.onEvent(content.context,
                                StatServiceEvent.RECOGNIZE_SMS, "");
                    }
                }
            }
        } finally {
            if (null != cursor) {
                try {
                    cursor.close();
                } catch (Exception e1) {
                    // ignore
                }
            }
        }
    }
}
