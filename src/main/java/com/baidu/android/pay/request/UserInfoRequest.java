package com.baidu.android.pay.request;

import android.content.Context;
import android.os.Handler;

import com.baidu.android.pay.model.CashdeskResponse;

/**
 * Opens the payment of an order: sends the host's order and gets the user's data back, a
 * CashdeskResponse (the user, the merchant and the pay tools with the bound cards).
 */
public class UserInfoRequest extends PayRequest {

    public UserInfoRequest(Context context) {
        super(context, CashdeskResponse.class);
    }

    /**
     * The price is sent under the name total_amount. The other fields keep their own names.
     */
    public void getUserInfo(String orderNo, String price, String goodsName, String spNo, Handler handler) {
        send("/api/user/info", handler, "order_no", orderNo, "total_amount", price, "goods_name", goodsName,
                "sp_no", spNo);
    }
}
