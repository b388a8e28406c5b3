/*
 * Adds nothing to BindSecondResultCallback; it only narrows the constructor to the second
 * credit-card screen.
 */
package com.baidu.android.pay.ui;

/**
 * 信用卡第二步（补全姓名、证件）提交的回调，与储蓄卡第二步相同
 */
final class BindCredit2ResultCallback extends BindSecondResultCallback {

    BindCredit2ResultCallback(final BindSecondCredit2Activity activity) {
        super(activity);
    }
}
