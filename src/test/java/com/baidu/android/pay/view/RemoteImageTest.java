/*
 * Tests RemoteImageView loading from a local HTTP server that serves a 4x4 PNG at /logo.png. The
 * first test shows that a URL is fetched in the background, then reused from memory by another
 * view. The second covers the background-image path.
 */
package com.baidu.android.pay.view;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.Bitmap;

import com.baidu.android.pay.ReplyHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RemoteImageTest {
    private HttpServer images;
    private String url;
    private Context app;

    @Before
    public void serveImage() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        final byte[] body = png.toByteArray();
        // Port 0 lets the system pick a free port; the URL is built from the port actually bound.
        images = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Sends the content length first, then closes the body stream to end the response.
        images.createContext("/logo.png", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        images.start();
        url = "http://127.0.0.1:" + images.getAddress().getPort() + "/logo.png";
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stop() {
        images.stop(0);
    }

    @Test
    public void imageUrlIsLoadedOnceThenTakenFromMemory() {
        RemoteImageView first = new RemoteImageView(app);
        first.setImageURL(url);
        // The fetch runs off the main thread, so nothing is set right after the call.
        assertNull(first.getDrawable());
        ReplyHandler.runUntil(() -> first.getDrawable() != null);

        // With the server stopped, the second view cannot download; it must have the image at
        // once, with no wait.
        images.stop(0);
        RemoteImageView second = new RemoteImageView(app);
        second.setImageURL(url);
        assertNotNull(second.getDrawable());
    }

    @Test
    public void backgroundLoadSetsTheBitmap() {
        RemoteImageView view = new RemoteImageView(app);
        view.setImageBg(url);
        ReplyHandler.runUntil(() -> view.getDrawable() != null);
    }
}
