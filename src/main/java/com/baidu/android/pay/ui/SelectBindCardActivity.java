/*
 * Lists the user's bound cards from the current pay data and lets the user pick one. initData
 * refuses to open when there is no card array. The adapter fills the list, and initEvent wires the
 * item listener and the confirm button. confirmSelect forwards the launching extras plus the
 * chosen card to BindFirstActivity and closes this screen. selectedIndex starts at 0, so the first
 * row is checked on open.
 */
package com.baidu.android.pay.ui;

import android.os.Bundle;
import android.widget.ListView;

import com.baidu.android.pay.data.PayDataManager;
import com.baidu.android.pay.model.BondCard;
import com.baidu.android.pay.resource.ResourceUtil;

/**
 * 选择已绑定的银行卡：找回密码时先选出要验证的卡，再进入绑卡第一步（来源3）
 */
public class SelectBindCardActivity extends BaseActivity {
    boolean filtered;
    int filteredCount;
    BondCard[] bondCards;
    /**
     * The indexes are packed: the first filteredCount entries are positions in bondCards, and
     * later slots stay 0 and mean nothing.
     */
    int[] filteredIndexes;
    int selectedIndex = 0;
    BondCardAdapter adapter;
    private ListView mListView;

    @Override
    protected boolean initData(Bundle bundle) {
        super.initData(bundle);
        // Returning false reports that the screen has no card data to show.
        if (mPay == null || mPay.easypay == null || mPay.easypay.bind_card_arr == null) {
            return false;
        }
        bondCards = mPay.easypay.bind_card_arr;
        // A filtered list (a transfer) holds the debit cards only.
        filtered = PayDataManager.getInstance().isCardFilterEnabled();
        filteredIndexes = new int[bondCards.length];
        for (int i = 0; i < bondCards.length; i++) {
            // For example, card types {1, 2, 2} give filteredIndexes {1, 2, 0} and filteredCount
            // 2.
            if (bondCards[i].card_type == 2) {
                filteredIndexes[filteredCount++] = i;
            }
        }
        return true;
    }

    @Override
    protected void initView(String layoutName) {
        super.initView("ebpay_layout_select_bind_card");
        setTitleText("ebpay_select_bind_card");
        adapter = new BondCardAdapter(this, this);
        mListView = (ListView) findViewById(ResourceUtil.getResId(this, "id", "ebpay_card_list"));
        mListView.setAdapter(adapter);
        selectCard(selectedIndex);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        mListView.setOnItemClickListener(new SelectBindCardItemClickListener(this));
        findViewById(ResourceUtil.getResId(this, "id", "ebpay_confirm_select"))
                .setOnClickListener(new SelectBindCardClickListener(this));
    }

    /**
     * 标记选中的卡
     */
    void selectCard(int index) {
        mListView.setItemChecked(index, true);
    }

    /**
     * 用选中的卡进入找回密码的绑卡流程
     */
    void confirmSelect() {
        Bundle extras = getIntent().getExtras();
        // The launching intent must carry extras, since getExtras otherwise gives null. The card
        // is the adapter's item at selectedIndex.
        extras.putSerializable("has_binded_card", (BondCard) adapter.getItem(selectedIndex));
        startActivityWithExtras(extras, BindFirstActivity.class);
        finish();
    }
}
