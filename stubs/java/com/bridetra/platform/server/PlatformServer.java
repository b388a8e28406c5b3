/*
 * Stand-in for the game platform's sign-in and billing server, which cannot be had here.
 * In-process, in memory: sign-in accepts any non-empty user name and password and answers a user id and a
 * session made from them, and refuses otherwise; billing records each order and answers UNPAID. Only a
 * test's own call to markPaid makes a recorded order PAID.
 */
package com.bridetra.platform.server;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class PlatformServer {

    public static final String UNPAID = "UNPAID";
    public static final String PAID = "PAID";

    /** A signed-in user. */
    public static class Session {
        public final String userId;
        public final String sessionId;

        Session(String userId, String sessionId) {
            this.userId = userId;
            this.sessionId = sessionId;
        }
    }

    private static class Order {
        final String appId;
        final int amount;
        final int channelId;
        final String userId;
        String state = UNPAID;

        Order(String appId, int amount, int channelId, String userId) {
            this.appId = appId;
            this.amount = amount;
            this.channelId = channelId;
            this.userId = userId;
        }
    }

    private static final Set<String> sessions = new HashSet<String>();
    private static final Map<String, Order> orders = new HashMap<String, Order>();
    private static long signIns;

    /** Returns the new session, or null when the user name or the password is empty. */
    public static synchronized Session signIn(String userName, String password) {
        if (userName == null || userName.length() == 0 || password == null || password.length() == 0) {
            return null;
        }
        signIns++;
        Session session = new Session(uuid(userName), uuid(userName + "\n" + password + "\n" + signIns));
        sessions.add(session.sessionId);
        return session;
    }

    public static synchronized void signOut(String sessionId) {
        sessions.remove(sessionId);
    }

    public static synchronized boolean isSignedIn(String sessionId) {
        return sessions.contains(sessionId);
    }

    /** Records the order (a known order id keeps its first record) and answers its state. */
    public static synchronized String submitOrder(String appId, String orderId, int amount, int channelId,
                                                  String userId) {
        Order order = orders.get(orderId);
        if (order == null) {
            order = new Order(appId, amount, channelId, userId);
            orders.put(orderId, order);
        }
        return order.state;
    }

    /** For tests only: marks a recorded order paid; false when the order is unknown. */
    public static synchronized boolean markPaid(String orderId) {
        Order order = orders.get(orderId);
        if (order == null) {
            return false;
        }
        order.state = PAID;
        return true;
    }

    private static String uuid(String text) {
        return UUID.nameUUIDFromBytes(text.getBytes(StandardCharsets.UTF_8)).toString();
    }
}
