/*
 * Builds the payment-method cards shown by the pay center activity, each with a name, an icon and
 * an optional rotated discount label. Every card uses the activity's shared payTypeClickListener
 * and takes the channel id as its view id, so the listener can identify the chosen channel from
 * the clicked view. Rows are inflated only when no view is passed in; otherwise the ViewHolder
 * stored in the tag is reused.
 */
package com.bridetra.platform.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridetra.platform.ui.DKPaycenterActivity;
import com.bridetra.platform.ui.model.PayChannelInfo;
import com.bridetra.platform.ui.util.DiscountUtil;
import com.bridetra.platform.util.ResourceUtil;
import com.bridetra.platform.view.common.DKRotateTextView;

import java.util.ArrayList;

/**
 * 支付方式卡片的Adapter,
 */
public class PaymentCardAdapter extends BaseAdapter {

    private ArrayList<PayChannelInfo> items;
    private LayoutInflater inflater;

    private DKPaycenterActivity activity;

    /**
     * 构造器
     *
     * @param activity 上下文对象
     * @param items    数据列表
     */
    public PaymentCardAdapter(Activity activity, ArrayList<PayChannelInfo> items) {
        this.items = items;
        inflater = LayoutInflater.from(activity);
        // The cast means the adapter only works inside DKPaycenterActivity; any other Activity
        // throws ClassCastException here.
        this.activity = (DKPaycenterActivity) activity;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class ViewHolder {
        TextView text;          //支付方式名称
        ImageView icon;         //图标
        DKRotateTextView label; //折扣标签
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View currentView;
        ViewHolder holder;

        if (convertView == null) {
            currentView = inflater.inflate(
                    ResourceUtil.getLayoutId(activity, "dk_payment_layout_card"), null);
            holder = new ViewHolder();
            holder.text = (TextView) currentView
                    .findViewById(ResourceUtil.getId(activity, "dk_tv_payment_text"));
            holder.icon = (ImageView) currentView
                    .findViewById(ResourceUtil.getId(activity, "dk_iv_payment_icon"));
            holder.label = (DKRotateTextView) currentView.findViewById(ResourceUtil.getId(activity, "dk_tv_rotate_label"));
            currentView.setTag(holder);

        } else {
            currentView = convertView;
            holder = (ViewHolder) convertView.getTag();
        }

        currentView.setOnClickListener(activity.payTypeClickListener);

        if (items == null || items.size() == 0) {
            return currentView;
        }

        // The view id carries the channel id, which the click listener attached above can read
        // from the clicked card.
        currentView.setId(items.get(position).getId());
        holder.text.setText(items.get(position).getName());
        holder.icon.setImageResource(items.get(position).getIconResId());

        //数字形式的折扣后面追加“折”字
        String discount = items.get(position).getDiscount();
        // A non-empty discount is shown; if DiscountUtil.isNumber accepts it, "折" is appended, so
        // "8.5" becomes "8.5折" while non-numeric text is shown unchanged.
        if(discount!= null && !"".equals(discount)){
            if(DiscountUtil.isNumber(discount)){
                discount = discount + "折";
            }
            holder.label.setText(discount);
            holder.label.setVisibility(View.VISIBLE);
        }else{
            // Clearing and hiding here matters because a recycled card may still show the label of
            // the channel it displayed before.
            holder.label.setText(null);
            holder.label.setVisibility(View.GONE);
        }
        return currentView;
    }
}
