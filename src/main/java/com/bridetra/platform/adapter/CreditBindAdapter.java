/*
 * Binds a list of bound credit cards to rows that each show the card name with its tail number and
 * a check box reflecting the item's checked flag. getView reuses a row only when it carries a
 * ViewHolder tag; otherwise it inflates the layout found by name through ResourceUtil. It then
 * copies the item at the position into the holder's views and gives both the row and its check box
 * the item's id.
 */
package com.bridetra.platform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bridetra.platform.ui.model.CreditCardInfo;
import com.bridetra.platform.util.ResourceUtil;

import java.util.ArrayList;

/**
 * 可编辑的绑定的信用卡列表的Adapter,
 */
public class CreditBindAdapter extends BaseAdapter {

    /**
     * Kept by reference from the constructor, so the caller's list is what getCount and getView
     * read each time the list view rebinds.
     */
    private ArrayList<CreditCardInfo> items;
    private LayoutInflater inflater;
    private Context context;

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    /**
     * 构造器
     *
     * @param context 上下文对象
     * @param items   数据列表
     */
    public CreditBindAdapter(Context context, ArrayList<CreditCardInfo> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public CreditCardInfo getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class ViewHolder {
        TextView nameText;             //卡名称及尾号
        CheckBox checkBox;             //选择按钮
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View currentView = null;
        ViewHolder holder;

        // A recycled view without a tag has no holder to reuse, so it is treated like no view and
        // a fresh row is inflated.
        if (convertView != null && convertView.getTag() != null) {
            currentView = convertView;
            holder = (ViewHolder) convertView.getTag();
        } else {
            currentView = inflater.inflate(ResourceUtil.getLayoutId(context, "dk_payment_item_credit_bind"),
                    null);
            holder = new ViewHolder();
            holder.nameText = (TextView) currentView.findViewById(ResourceUtil.getId(context, "dk_item_tv_credit_bind"));
            holder.checkBox = (CheckBox) currentView.findViewById(ResourceUtil.getId(context, "dk_item_ck_credit_bind"));
            currentView.setTag(holder);
        }

        CreditCardInfo item = getItemAt(position);
        currentView.setId(item.getId());

        // For a card named A with tail 1234 the text is "A , 卡尾号(1234)"; String.valueOf turns a
        // null name into "null".
        StringBuilder builder = new StringBuilder(String.valueOf(item.getCardName())).append(" , ").append("卡尾号(").append(item.getCardTailNumber()).append(")");
        holder.nameText.setText(builder.toString());
        holder.checkBox.setChecked(item.isChecked());
        holder.checkBox.setId(item.getId());

        return currentView;
    }
}
