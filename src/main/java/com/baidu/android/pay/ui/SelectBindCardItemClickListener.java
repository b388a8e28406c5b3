/*
 * Item listener that records the tapped row as selectedIndex, redraws the list so the adapter
 * reflects it, and then passes the index to selectCard.
 */
package com.baidu.android.pay.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * 选择银行卡列表项点击监听器。
 */
final class SelectBindCardItemClickListener implements AdapterView.OnItemClickListener {
    final SelectBindCardActivity activity;

    SelectBindCardItemClickListener(final SelectBindCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent,
        final View view, final int position, final long id) {
        // 设置选中的银行卡
        activity.selectedIndex = position;
        activity.adapter.notifyDataSetChanged();

        // The value is the adapter position, which can differ from the bondCards index when
        // filtering is active.
        activity.selectCard(activity.selectedIndex);
    }
}
