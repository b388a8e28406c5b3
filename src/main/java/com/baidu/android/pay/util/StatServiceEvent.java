/*
 * Holds the statistics event names as compile-time string constants, so every use elsewhere is
 * compiled in as the literal value and a changed value only takes effect once the callers are
 * recompiled. The class cannot be instantiated and serves only as a namespace.
 */
package com.baidu.android.pay.util;

/**
 * Names of the statistics events.
 */
public final class StatServiceEvent {
    /**
     * The NEXT_ names cover first, second and third steps, with two credit variants of the second
     * step.
     */
    public static final String NEXT_FIRST = "next_first";
    public static final String NEXT_SECOND = "next_second";
    public static final String NEXT_SECOND_CREDIT1 = "next_second_credit1";
    public static final String NEXT_SECOND_CREDIT2 = "next_second_credit2";
    public static final String NEXT_THIRD = "next_third";
    public static final String GET_SMS_CODE = "get_sms_code";
    public static final String TIME_SMS = "time_sms";
    public static final String TIME_PAY = "time_pay";
    public static final String TIME_ALL_PAY = "time_all_pay";
    /**
     * Bind-card pay and one-key pay each have the same five events: click, accept success or fail,
     * final success or fail.
     */
    public static final String BIND_CLICK_PAY = "bind_click_pay";
    public static final String BIND_PAY_ACCEPT_SUCCESS = "bind_pay_accept_success";
    public static final String BIND_PAY_ACCEPT_FAIL = "bind_pay_accept_fail";
    public static final String BIND_PAY_SUCCESS = "bind_pay_success";
    public static final String BIND_PAY_FAIL = "bind_pay_fail";
    public static final String ONE_KEY_CLICK_PAY = "one_key_click_pay";
    public static final String ONE_KEY_PAY_ACCEPT_SUCCESS = "one_key_pay_accept_success";
    public static final String ONE_KEY_PAY_ACCEPT_FAIL = "one_key_pay_accept_fail";
    public static final String ONE_KEY_PAY_SUCCESS = "one_key_pay_success";
    public static final String ONE_KEY_PAY_FAIL = "one_key_pay_fail";
    public static final String VERFY_SMS_FAIL = "verify_sms_fail";
    public static final String VERIFY_SMS_SUCCESS = "verify_sms_success";
    public static final String CREATE_ORDER = "create_order";
    public static final String RECOGNIZE_SMS = "recognize_sms";

    /**
     * Private, so no instance can be made.
     */
    private StatServiceEvent() {
    }
}
