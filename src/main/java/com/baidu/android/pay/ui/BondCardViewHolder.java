/*
 * Keeps the two text views of one list row, so a reused row can skip findViewById.
 */
package com.baidu.android.pay.ui;

import android.widget.TextView;

/**
 * 银行卡列表项的View缓存
 */
final class BondCardViewHolder {
    TextView bankName;
    TextView cardNo;
}
