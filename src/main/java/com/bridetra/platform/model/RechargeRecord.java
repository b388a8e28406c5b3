/*
 * An immutable value object: the fields are set only in the constructor and have no setters.
 */
package com.bridetra.platform.model;

/**
 * A recharge record. Status: 0 in progress, 1 success, 2 failed; the amount is numeric text.
 */
public class RechargeRecord {

    private int status;
    private String amount;
    private String payType;
    private String orderId;
    private String date;

    /**
     * Four of the five arguments are Strings, so swapped arguments compile without error; keep
     * this order: status, amount, payType, orderId, date.
     */
    public RechargeRecord(int status, String amount, String payType, String orderId, String date) {
        this.status = status;
        this.amount = amount;
        this.payType = payType;
        this.orderId = orderId;
        this.date = date;
    }

    public int getStatus() {
        return status;
    }

    public String getAmount() {
        return amount;
    }

    public String getPayType() {
        return payType;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getDate() {
        return date;
    }
}
