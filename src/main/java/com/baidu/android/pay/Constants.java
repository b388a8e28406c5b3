package com.baidu.android.pay;

/**
 * Constants shared by the pay screens (BaseActivity implements it).
 */
public interface Constants {
}
