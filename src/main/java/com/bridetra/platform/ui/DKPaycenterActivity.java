/*
 * Runs the pay screen for a game order carried by the starting intent. onCreate turns away any
 * intent whose function code is not FUNCTION_PAY, then shows the amount, the description and the
 * game-currency total, and fills a grid with the three pay channels. A click on a card passes the
 * order id, the amount and the card id to DkPlatform.pay, delivers that result with the starting
 * intent, and finishes. onDestroy sends a cancel outcome for the same order whenever the activity
 * is finishing.
 */
package com.bridetra.platform.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.bridetra.platform.DkPlatform;
import com.bridetra.platform.adapter.PaymentCardAdapter;
import com.bridetra.platform.ui.model.PayChannelInfo;
import com.bridetra.platform.util.ResourceUtil;

import java.util.ArrayList;

/**
 * The pay center (function_code 2001): shows the game's order and the pay channels; a picked channel submits
 * the order. The outcome goes to the callback of DkPlatform.invokeActivity.
 */
public class DKPaycenterActivity extends Activity {

    /**
     * Compared with the intent's function_code extra. Any other value ends the activity at once,
     * and so does a missing extra, which getIntExtra reads as 0.
     */
    public static final int FUNCTION_PAY = 2001;

    /**
     * The three channel arrays run in parallel: index i of the names, icon names and discounts
     * describes the channel with id i + 1. All three must keep the same length and the same order.
     */
    private static final String[] CHANNEL_NAMES = {"储蓄卡", "信用卡", "充值卡"};
    private static final String[] CHANNEL_ICONS = {"dk_ic_pay_channel_debit", "dk_ic_pay_channel_credit",
            "dk_ic_pay_channel_prepaid"};
    private static final String[] CHANNEL_DISCOUNTS = {null, "9.5", "送10%"};

    /**
     * Set on every pay card; the clicked card's id is the channel id.
     */
    public View.OnClickListener payTypeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DkPlatform.deliver(getIntent(), DkPlatform.pay(orderId, amount, v.getId()));
            finish();
        }
    };

    /**
     * Read before the function-code check, so the cancel sent from onDestroy can name the order
     * even when the intent is turned away. It is null if the extra is absent.
     */
    private String orderId;
    private int amount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DkPlatform.applyOrientation(this);
        Intent intent = getIntent();
        orderId = intent.getStringExtra("cp_order_id");
        if (intent.getIntExtra("function_code", 0) != FUNCTION_PAY) {
            finish();
            return;
        }
        // cp_amount and cp_exchange_ratio arrive as strings. A missing or non-numeric value makes
        // Integer.parseInt throw, and onCreate fails.
        amount = Integer.parseInt(intent.getStringExtra("cp_amount"));
        // amount is widened to long before the multiply, so the product cannot overflow int. For
        // example, amount 10 and ratio 100 give gamebi 1000.
        long gamebi = (long) amount * Integer.parseInt(intent.getStringExtra("cp_exchange_ratio"));
        setContentView(ResourceUtil.getLayoutId(this, "dk_paycenter"));
        // The amount line shows the raw cp_amount string, not the parsed int, formatted into the
        // dk_pay_amount string resource.
        text("dk_tv_pay_amount").setText(getString(ResourceUtil.getStringId(this, "dk_pay_amount"),
                intent.getStringExtra("cp_amount")));
        text("dk_tv_pay_desc").setText(intent.getStringExtra("cp_pay_desc"));
        text("dk_tv_pay_gamebi").setText(getString(ResourceUtil.getStringId(this, "dk_pay_gamebi"),
                String.valueOf(gamebi), intent.getStringExtra("cp_gamebi_name")));

        ArrayList<PayChannelInfo> channels = new ArrayList<PayChannelInfo>();
        for (int i = 0; i < CHANNEL_NAMES.length; i++) {
            // The loop gives the channels ids 1, 2 and 3 and looks each icon up by its drawable
            // name.
            channels.add(new PayChannelInfo(i + 1, CHANNEL_NAMES[i],
                    ResourceUtil.getDrawableId(this, CHANNEL_ICONS[i]), CHANNEL_DISCOUNTS[i]));
        }
        ((GridView) findViewById(ResourceUtil.getId(this, "dk_gv_pay_channels")))
                .setAdapter(new PaymentCardAdapter(this, channels));
    }

    /**
     * Finds a TextView in the current layout by its resource name, so it only works after
     * setContentView.
     */
    private TextView text(String idName) {
        return (TextView) findViewById(ResourceUtil.getId(this, idName));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving without paying answers a cancel; after an outcome the callback is already gone.
        if (isFinishing()) {
            DkPlatform.deliver(getIntent(), DkPlatform.outcome(DkPlatform.CODE_CANCEL, "order_id", orderId));
        }
    }
}
