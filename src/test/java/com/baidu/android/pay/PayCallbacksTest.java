/*
 * Checks that PayCallbacks hands each pay result to the callback held by BaiduPay and sends an
 * EXIT broadcast for each result. The test puts a callback into the BaiduPay singleton by
 * reflection, registers an EXIT receiver on the application, seeds PayDataManager, sends two
 * results and then idles the main looper. The callback and the receiver both write into one list,
 * so a single assertion fixes their order. The pay data is present for the first result and gone
 * for the second, and both broadcasts arrive after both callbacks.
 */
package com.baidu.android.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import org.robolectric.RuntimeEnvironment;

import com.baidu.android.pay.data.PayDataManager;
import com.baidu.android.pay.model.PayInfo;
import com.baidu.android.pay.model.PayStateContent;
import com.baidu.android.pay.model.UserModel;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PayCallbacksTest {

    private final List<String> results = new ArrayList<String>();
    private final List<String> broadcasts = new ArrayList<String>();

    /**
     * Writes the private mPayBack field of the BaiduPay singleton directly; passing null clears
     * it.
     */
    private void setPayBack(PayCallBack back) throws Exception {
        // the host's pay start stores the callback; this test plays that part
        Field field = BaiduPay.class.getDeclaredField("mPayBack");
        field.setAccessible(true);
        field.set(BaiduPay.getInstance(), back);
    }

    @After
    public void tearDown() throws Exception {
        // The singleton outlives this test, so its callback is cleared here.
        setPayBack(null);
    }

    @Test
    public void payResultReachesHostAndExitBroadcastGoesOut() throws Exception {
        setPayBack(new PayCallBack() {
            @Override
            public void onPayResult(int stateCode, String json) {
                results.add(stateCode + " " + json);
                // the pay data is still there while the host handles the result
                broadcasts.add("data " + (PayDataManager.getInstance().getUser() != null));
            }
        });
        Application app = RuntimeEnvironment.getApplication();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        }, new IntentFilter("com.baidu.android.pay.EXIT"));
        PayDataManager.getInstance().setPayInfo(new PayInfo());
        PayDataManager.getInstance().setUser(new UserModel());
        PayStateContent content = new PayStateContent();
        content.order_no = "20261212001";
        content.notify = "paid";

        // The first result carries a state json built from the content; the second passes state 2,
        // which the host is expected to see with null content.
        PayCallbacks.sendPayResult(app, 0, PayCallbacks.buildStateJson(0, content));
        PayCallbacks.sendPayResult(app, 2, "");
        // Both broadcasts stay queued until the main looper runs here, which is why they come
        // after the two data markers.
        ShadowLooper.idleMainLooper();

        assertEquals("0 {\"statecode\":0,\"content\":{\"order_no\":\"20261212001\",\"notify\":\"paid\"}}",
                results.get(0));
        assertEquals("2 {\"statecode\":2,\"content\":null}", results.get(1));
        assertEquals("[data true, data false, com.baidu.android.pay.EXIT, com.baidu.android.pay.EXIT]",
                broadcasts.toString());
        assertNull(PayDataManager.getInstance().getPayInfo());
    }
}
