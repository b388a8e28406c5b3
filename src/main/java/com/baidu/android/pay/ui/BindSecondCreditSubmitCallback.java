/*
 * Adds nothing to BindSecondResultCallback; it only narrows the constructor to the credit-card
 * second screen.
 */
package com.baidu.android.pay.ui;

/**
 * 信用卡第二步（有效期、CVV2、手机号）提交的回调，与储蓄卡第二步相同
 */
final class BindSecondCreditSubmitCallback extends BindSecondResultCallback {

    BindSecondCreditSubmitCallback(final BindSecondCreditAcitvity activity) {
        super(activity);
    }
}
