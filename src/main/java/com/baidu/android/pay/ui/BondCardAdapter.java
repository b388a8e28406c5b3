/*
 * List adapter for SelectBindCardActivity that shows the activity's bound cards. It shows either
 * all of bondCards or, when filtered is set and PayDataManager enables card filtering, only the
 * entries whose indexes are in filteredIndexes. The adapter holds no card data of its own:
 * getCount and getView read the activity's fields on each call, and the list picks up changes to
 * them when notifyDataSetChanged is called. Each row shows the bank name, with an optional debit
 * or credit label, and a masked card number.
 */
package com.baidu.android.pay.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.android.pay.data.PayDataManager;
import com.baidu.android.pay.model.BondCard;
import com.baidu.android.pay.resource.ResourceUtil;

/**
 * 银行卡适配器
 */
public final class BondCardAdapter extends BaseAdapter {
    final SelectBindCardActivity activity;
    /**
     * Built from the context passed to the constructor, while resource ids are looked up through
     * the activity.
     */
    private LayoutInflater inflater = null;

    public BondCardAdapter(final SelectBindCardActivity activity,
        final Context context) {
        this.activity = activity;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getCount() {
        final int count;
        // Both flags must hold for filteredCount to be used. When only filtered is set, the count
        // falls back to the full array length.
        if (activity.filtered && PayDataManager.getInstance().isCardFilterEnabled()) {
            count = activity.filteredCount;
        } else if (activity.bondCards != null) {
            count = activity.bondCards.length;
        } else {
            count = 0;
        }
        return count;
    }

    /**
     * 获取卡信息
     * 
     * @param index
     *            索引
     * @return 银行卡信息对象
     */
    private BondCard getBondCard(final int index) {
        // When filtered is set, the position is mapped through filteredIndexes, e.g.
        // filteredIndexes {2, 5} makes position 1 return bondCards[5]. If filtering is disabled,
        // the result is null.
        if (activity.filtered) {
            if (!PayDataManager.getInstance().isCardFilterEnabled()) {
                return null;
            }
            return activity.bondCards[activity.filteredIndexes[index]];
        } else {
            // A null array or an index past its end gives null instead of an exception.
            if (activity.bondCards == null || index >= activity.bondCards.length) {
                return null;
            }
            return activity.bondCards[index];
        }
    }

    @Override
    public final Object getItem(final int position) {
        return getBondCard(position);
    }

    @Override
    public final long getItemId(final int position) {
        // Row ids are list positions, so an id names whichever card currently sits at that
        // position.
        return position;
    }

    @Override
    public final View getView(final int position,
        final View convertView, final ViewGroup parent) {
        View view;
        final BondCard bondCard = getBondCard(position);
        if (bondCard != null) {
            final BondCardViewHolder holder;
            // Only freshly inflated rows get a BondCardViewHolder tag, so a recycled placeholder row
            // (no tag) is replaced by a fresh one.
            if (convertView == null || convertView.getTag() == null) {
                holder = new BondCardViewHolder();
                view = inflater.inflate(ResourceUtil.getResourceId(activity,
                    "layout", "ebpay_list_item_bond_card_select"), null);
                holder.bankName = (TextView) view.findViewById(ResourceUtil.getResourceId(
                    activity, "id", "tv_bank_name"));
                holder.cardNo = (TextView) view.findViewById(ResourceUtil.getResourceId(
                    activity, "id", "tv_card_no"));
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (BondCardViewHolder) view.getTag();
            }

            // card_type 2 appends the debit label and 1 the credit label. Any other value shows
            // the bank name alone.
            if (bondCard.card_type == 2) {
                holder.bankName.setText(bondCard.bank_name
                    + ResourceUtil.getString(activity, "ebpay_pay_mode_debit"));
            } else if (bondCard.card_type == 1) {
                holder.bankName.setText(bondCard.bank_name
                    + ResourceUtil.getString(activity, "ebpay_pay_mode_credit"));
            } else {
                holder.bankName.setText(bondCard.bank_name);
            }

            // Only numbers longer than four characters are shown, masked to the last four:
            // "6222001234" becomes "   ****1234". Shorter or empty numbers clear the field.
            if (!TextUtils.isEmpty(bondCard.account_no)
                && bondCard.account_no.length() > 4) {
                holder.cardNo.setText("   ****"
                    + bondCard.account_no.substring(bondCard.account_no
                        .length() - 4));
            } else {
                holder.cardNo.setText("");
            }
        } else {
            // A null card yields a bare TextView with no text.
            view = new TextView(activity);
        }
        return view;
    }
}
