package com.baidu.android.pay;

import com.baidu.android.pay.request.PayRequest;
import com.baidu.android.pay.stub.WalletServer;

import org.junit.rules.ExternalResource;

/**
 * Starts the wallet server stand-in for each test and points the SDK's server setting at it.
 */
public final class WalletRule extends ExternalResource {
    /**
     * Null until before() runs; tests read it in their own setup.
     */
    public WalletServer server;

    @Override
    protected void before() throws Throwable {
        server = WalletServer.start();
        // Set after start so url() carries the real port. after() clears it before stopping the
        // server.
        System.setProperty(PayRequest.SERVER_PROPERTY, server.url());
    }

    @Override
    protected void after() {
        System.clearProperty(PayRequest.SERVER_PROPERTY);
        server.stop();
    }
}
