/*
 * Loads the push extension by class name through ExtensionHost on a plain activity and calls
 * InitJPushFunction. It then checks three effects: a toast reading "1.0", a Wi-Fi scan receiver
 * registered on the application, and a debug log line from the location reporter.
 */
package com.example.anenativelib;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.example.dkane.ExtensionHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The push extension, loaded and called as the host does. */
@RunWith(RobolectricTestRunner.class)
public class PushExtensionTest {

    @Test
    public void initJPushFunctionShowsTheVersionAndStartsPushInDebugMode() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // No status listener is given; the test reads toasts, receivers and the log instead.
        FREContext context = ExtensionHost.load("com.example.anenativelib.PushAneExtension", game, null);
        // Drops log lines written during loading, so only those from the call are searched.
        ShadowLog.clear();

        ExtensionHost.call(context, "InitJPushFunction");

        assertEquals("1.0", ShadowToast.getTextOfLatestToast());
        // init started the location reporter: its Wi-Fi receiver listens on the application
        boolean listening = false;
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            BroadcastReceiver receiver = wrapper.broadcastReceiver;
            // Compared by class name; one match among all registered receivers is enough.
            listening |= receiver.getClass().getName().equals("cn.jpush.android.location.WifiScanReceiver");
        }
        assertTrue(listening);
        // debug mode is on: the reporter's debug line was written
        boolean debugLine = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PushSDK")) {
            // Needs a debug-level entry under the PushSDK tag whose message starts with the
            // reporter's start method name.
            debugLine |= item.type == Log.DEBUG && item.msg.startsWith("cn.jpush.android.location.LocationReporter.start");
        }
        assertTrue(debugLine);
    }
}
