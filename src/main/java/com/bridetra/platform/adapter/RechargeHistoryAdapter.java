/*
 * Presents recharge records as rows showing amount, unit, pay type, order id, a status text with
 * matching icon, and date. getView inflates and caches views in a ViewHolder when no convertView
 * is given, maps the record's numeric status to a string and drawable looked up by name, and trims
 * a whole-number amount to its integer form before display. The unit string passed to the
 * constructor is shown on every row.
 */
package com.bridetra.platform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridetra.platform.model.RechargeRecord;
import com.bridetra.platform.util.ResourceUtil;

import java.util.ArrayList;

/**
 * Records are held by reference from the constructor, so the caller's list is what getCount and
 * getView read.
 */
public class RechargeHistoryAdapter extends BaseAdapter {
    private Context context = null;
    private LayoutInflater inflater = null;
    private ArrayList<RechargeRecord> records = null;
    /**
     * Holds the status string id between getView calls; a status other than 0, 1 or 2 skips the
     * assignments below, so both this value and the flag icon keep what earlier binding left.
     */
    private int statusResId;
    private String unit;

    public RechargeHistoryAdapter(Context context, ArrayList<RechargeRecord> records, String unit) {
        this.context = context;
        this.unit = unit;
        this.records = records;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return this.records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class ViewHolder {
        TextView money;     //金额
        TextView type;      //充值方式
        TextView unitText;  //单位
        TextView orderId;   //订单号
        TextView state;     //状态
        TextView date;      //日期
        ImageView flagIcon; //图标
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View currentView;
        ViewHolder holder;

        if (convertView == null) {
            currentView = inflater.inflate(ResourceUtil.getLayoutId(context, "dk_user_item_recharge_history"), null);

            holder = new ViewHolder();
            holder.money = (TextView) currentView.findViewById(ResourceUtil.getId(context, "dk_tv_recharge_money"));
            holder.type = (TextView) currentView.findViewById(ResourceUtil.getId(context, "dk_tv_recharge_type"));
            holder.unitText = (TextView) currentView.findViewById(ResourceUtil.getId(context, "dk_tv_recharge_unit"));
            holder.orderId = (TextView) currentView.findViewById(ResourceUtil.getId(context, "dk_tv_recharge_order_id"));
            holder.state = (TextView) currentView.findViewById(ResourceUtil.getId(context, "dk_tv_recharge_state"));
            holder.date = (TextView) currentView.findViewById(ResourceUtil.getId(context, "dk_tv_recharge_date"));
            holder.flagIcon = (ImageView) currentView.findViewById(ResourceUtil.getId(context, "dk_image_view_flag"));
            currentView.setTag(holder);
        } else {
            currentView = convertView;
            holder = (ViewHolder) convertView.getTag();
        }

        //1：成功、2：失败、0：处理中
        int status = records.get(position).getStatus();
        if (status == 1) {
            statusResId = ResourceUtil.getStringId(context, "dk_tip_history_success");
            holder.flagIcon.setImageResource(ResourceUtil.getDrawableId(context, "dk_ic_succeed_list_record"));
        } else if (status == 2) {
            statusResId = ResourceUtil.getStringId(context, "dk_tip_history_failed");
            holder.flagIcon.setImageResource(ResourceUtil.getDrawableId(context, "dk_ic_failed_list_record"));
        } else if (status == 0) {
            statusResId = ResourceUtil.getStringId(context, "dk_tip_history_ongoing");
            holder.flagIcon.setImageResource(ResourceUtil.getDrawableId(context, "dk_ic_submitted_list_record"));
        }

        String amountText = records.get(position).getAmount();
        // Double.parseDouble throws for null or non-numeric text, so getAmount must return a
        // numeric string.
        double amount = Double.parseDouble(amountText);
        int wholeAmount = (int) amount;
        // Only exact whole values are shortened: "100.00" parses to 100.0, equals 100 and shows
        // "100", while "99.50" stays "99.50". An amount beyond the int range saturates on the
        // cast, fails the comparison and keeps its original text.
        if (amount == wholeAmount) {
            amountText = wholeAmount + "";
        }

        holder.money.setText(amountText);
        holder.unitText.setText(unit);
        holder.type.setText(records.get(position).getPayType());
        holder.orderId.setText(records.get(position).getOrderId());
        // setText with an int treats it as a string resource id, which is why statusResId holds an
        // id and not text.
        holder.state.setText(statusResId);
        holder.date.setText(records.get(position).getDate());
        return currentView;
    }
}
