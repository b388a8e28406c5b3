package com.baidu.android.pay.util;

import android.content.Context;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * One HTTP client per download. The body is handed over as sent: gzip answers stay compressed,
 * because the Downloader unzips api bodies itself. A connect that times out throws
 * org.apache.http.conn.ConnectTimeoutException (the Downloader reports it as -8).
 */
@SuppressWarnings("deprecation")
public final class EbpayHttpClient {

    /**
     * 20 s to connect. The 30 s read timeout is the longest wait between data packets, not for the
     * whole body.
     */
    private static final int CONNECT_TIMEOUT = 20 * 1000;
    private static final int READ_TIMEOUT = 30 * 1000;

    private final DefaultHttpClient client;

    /**
     * Each client owns its connection manager. After close() shuts it down, this instance cannot
     * execute again.
     */
    private EbpayHttpClient(String userAgent) {
        client = new DefaultHttpClient();
        HttpParams params = client.getParams();
        HttpConnectionParams.setConnectionTimeout(params, CONNECT_TIMEOUT);
        HttpConnectionParams.setSoTimeout(params, READ_TIMEOUT);
        HttpProtocolParams.setUserAgent(params, userAgent);
    }

    /**
     * @param url the address the client is made for; the request itself carries it
     */
    public static EbpayHttpClient newInstance(String userAgent, Context context, String url) {
        // Context and url are not used. Every call builds a new client.
        return new EbpayHttpClient(userAgent);
    }

    public HttpResponse execute(HttpUriRequest request) throws IOException {
        // The connection is released only when the body is consumed or close() is called.
        return client.execute(request);
    }

    public void close() {
        client.getConnectionManager().shutdown();
    }
}
