/*
 * Checks how JPushInterface.setDebugMode gates DebugLog, reading what reached the PushSDK tag
 * through ShadowLog. With debug mode off, only the error, exception and warning calls log. With it
 * on, the debug and verbose calls log as well. Each method exists in a short form and a
 * log-prefixed form, and both forms are checked.
 */
package cn.jpush.android.util;

import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DebugLogTest {

    @Test
    public void debugModeGatesDebugAndVerboseInBothNamingForms() {
        JPushInterface.setDebugMode(false);
        ShadowLog.clear();
        DebugLog.debug();
        DebugLog.logDebug();
        DebugLog.verbose();
        DebugLog.logVerbose();
        DebugLog.error();
        DebugLog.logError();
        DebugLog.exception();
        DebugLog.logException();
        DebugLog.logWarning();
        // Nine calls produce five lines: the four debug and verbose calls are dropped, and both
        // exception forms log at ERROR like the error forms.
        assertEquals(Arrays.asList(Log.ERROR, Log.ERROR, Log.ERROR, Log.ERROR, Log.WARN), levels());

        JPushInterface.setDebugMode(true);
        ShadowLog.clear();
        DebugLog.debug();
        DebugLog.logDebug();
        DebugLog.verbose();
        DebugLog.logVerbose();
        assertEquals(Arrays.asList(Log.DEBUG, Log.DEBUG, Log.VERBOSE, Log.VERBOSE), levels());
        // a line names its caller, whichever form was called
        assertTrue(ShadowLog.getLogsForTag("PushSDK").get(1).msg
                .startsWith(DebugLogTest.class.getName() + ".debugModeGatesDebugAndVerboseInBothNamingForms:"));
    }

    private static List<Integer> levels() {
        List<Integer> levels = new ArrayList<Integer>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PushSDK")) {
            levels.add(item.type);
        }
        return levels;
    }
}
