package com.baidu.android.pay;

/**
 * The pay type a host gives with its order (PayInfo.mPayType). The SDK only carries it.
 */
public enum PayType {
}
