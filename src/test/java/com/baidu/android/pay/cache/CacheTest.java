/*
 * Tests CacheManager loading through a local WalletServer. A kept answer is served again until it
 * expires, and a download without network reports to the screen's Handler. Cancelling one listener
 * leaves the others on the same request, and error statuses become a CacheException with code -5.
 * Constructing a BindCardRequest installs the observer and fetcher the downloads use, so each test
 * builds one first. load drives most fetches: it registers a listener that stores the answer or
 * the error in one slot and runs the main looper until that slot is filled.
 */
package com.baidu.android.pay.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Message;

import com.baidu.android.pay.ReplyHandler;
import com.baidu.android.pay.WalletRule;
import com.baidu.android.pay.cache.exception.CacheException;
import com.baidu.android.pay.request.BindCardRequest;
import com.baidu.android.pay.resource.ResourceUtil;
import com.baidu.android.pay.stub.WalletServer;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CacheTest {
    private static final String CARD = "6222000011112222";
    /** How long (ms) the test keeps an answer; the cache compares it with the real clock. */
    private static final long EXPIRES = 3000;

    @Rule
    public final WalletRule wallet = new WalletRule();
    private WalletServer server;
    private Context app;

    @Before
    public void setUp() {
        server = wallet.server;
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void keptAnswerIsServedFromCacheDbUntilItExpires() throws InterruptedException {
        new BindCardRequest(app); // installs the observer and the fetcher, as every request does
        server.addCard(CARD, "Old Bank", 2, false);
        assertTrue(loadKept().contains("Old Bank"));

        server.addCard(CARD, "New Bank", 2, false);
        // The server now answers with the new bank, but the kept answer has not expired, so the
        // old one comes back.
        assertTrue(loadKept().contains("Old Bank"));

        // Waits past the expiry with a 200 ms margin so the next load fetches again.
        Thread.sleep(EXPIRES + 200);
        assertTrue(loadKept().contains("New Bank"));
    }

    @Test
    public void withoutNetworkNothingIsSentAndTheScreenIsTold() {
        // the download checks the network through the context the CacheManager keeps
        ConnectivityManager cm = (ConnectivityManager) CacheManager.getInstance(app).context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network the request must fail before sending; the saved info is put back
        // in the finally block.
        shadowOf(cm).setActiveNetworkInfo(null);
        try {
            ReplyHandler screen = new ReplyHandler();
            new BindCardRequest(app).send("2", CARD, "", "0", screen);
            Message msg = screen.await();
            // The screen gets this code with the no-network text as obj; in BaseScreensTest the
            // web page screen answers the same code with its no-network dialog.
            assertEquals(-57346, msg.what);
            assertEquals(ResourceUtil.getString(app, "ebpay_no_network"), msg.obj);
        } finally {
            shadowOf(cm).setActiveNetworkInfo(network);
        }
    }

    @Test
    public void oneListenerCancellingLeavesTheOthersWaitingOnTheSameRequest() throws InterruptedException {
        new BindCardRequest(app);
        server.addCard(CARD, "Old Bank", 2, false);
        CacheManager manager = CacheManager.getInstance(app);
        CountDownLatch held = new CountDownLatch(1);
        // Blocks the download on the latch, then sets params from extraParams before it goes on.
        manager.setObserver((ctx, r) -> { // holds the download until both listeners wait on it
            try {
                held.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            r.params = r.extraParams;
        });
        ResourceRequest request = cardInfo();
        Object[] first = new Object[1];
        Object[] second = new Object[1];
        CacheListener cancelled = into(first);
        manager.loadResource(0, request, cancelled);
        // The same request object is loaded twice, so both listeners are counted under that
        // request in pendingCallbacks.
        manager.loadResource(0, request, into(second));
        ReplyHandler.runUntil(() -> pending(manager, request) == 2);
        // Cancels only the first listener; the download itself stays held by the latch.
        manager.cancelLoad(request, cancelled);
        ReplyHandler.runUntil(() -> pending(manager, request) < 2);
        held.countDown();
        ReplyHandler.runUntil(() -> second[0] != null);
        assertTrue(((String) second[0]).contains("Old Bank"));
        assertNull(first[0]);
    }

    @Test
    public void errorStatusIsAnErrorAndDownloadWithoutStrategiesIsReported() {
        new BindCardRequest(app);
        // Loads a path the server does not serve; the error status reaches the listener as a
        // CacheException with code -5.
        CacheException missing = (CacheException) load(new ResourceRequest(ResType.raw, server.url() + "/missing"));
        assertEquals(-5, missing.getErrorCode());

        // Without an observer and a fetcher the load still ends in onError with the same code; the
        // finally block reinstalls both through a new BindCardRequest.
        CacheManager.getInstance(app).setObserver(null);
        CacheManager.getInstance(app).setFetcher(null);
        try {
            assertEquals(-5, ((CacheException) load(cardInfo())).getErrorCode());
        } finally {
            new BindCardRequest(app);
        }
    }

    private static int pending(CacheManager manager, ResourceRequest request) {
        // Counts the listeners waiting on the request; a request with no entry counts as 0.
        Set callbacks = (Set) manager.pendingCallbacks.get(request);
        return callbacks == null ? 0 : callbacks.size();
    }

    private ResourceRequest cardInfo() {
        ResourceRequest request = new ResourceRequest(ResType.api, server.url() + "/api/bind/card_info");
        request.method = ResMethod.post;
        request.extraParams = Collections.singletonList(new BasicNameValuePair("card_no", CARD));
        return request;
    }

    private String loadKept() {
        ResourceRequest request = cardInfo();
        // keepFile and an expire time make the answer stored and reused until EXPIRES ms pass.
        request.keepFile = true;
        request.setExpireTime(EXPIRES);
        return (String) load(request);
    }

    private Object load(ResourceRequest request) {
        final Object[] result = new Object[1];
        CacheManager.getInstance(app).loadResource(0, request, into(result));
        ReplyHandler.runUntil(() -> result[0] != null);
        return result[0];
    }

    /** A listener that keeps the answer or the error in result[0]. */
    private static CacheListener into(final Object[] result) {
        // Success and error both write result[0], so load returns whichever comes first and
        // callers cast it.
        return new CacheListener() {
            public void onSuccess(int requestId, ResourceRequest request, Object answer) {
                result[0] = answer;
            }

            public void onError(int requestId, ResourceRequest request, CacheException e) {
                result[0] = e;
            }
        };
    }
}
