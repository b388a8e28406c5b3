/*
 * Supplies rows for a dialog listing bound credit cards, each showing the card name, a formatted
 * tail-number line and a button. A row is reused when the given view carries a ViewHolder tag;
 * otherwise the layout and child views are looked up by resource name through ResourceUtil. Every
 * bound button receives the public clickListener, with the row position as its id and the card id
 * as its tag, so one listener can tell which card was picked.
 */
package com.bridetra.platform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.bridetra.platform.ui.model.CreditCardInfo;
import com.bridetra.platform.util.ResourceUtil;

import java.util.ArrayList;

/**
 * 绑定信用卡列表的Adapter,
 */
public class CreditDialogAdapter extends BaseAdapter {

    /**
     * Read on each getView call, so it should be set before rows are built; rows bound earlier
     * keep the listener they got at that time.
     */
    public View.OnClickListener clickListener;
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
    public CreditDialogAdapter(Context context, ArrayList<CreditCardInfo> items) {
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
        TextView nameText;             //卡名称
        TextView numberText;         //卡号
        Button button;         //选择按钮
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View currentView = null;
        CreditDialogAdapter.ViewHolder holder;

        if (convertView != null && convertView.getTag() != null) {
            currentView = convertView;
            holder = (ViewHolder) convertView.getTag();
        } else {
            currentView = inflater.inflate(ResourceUtil.getLayoutId(context, "dk_payment_item_dialog_bind"),
                    null);
            holder = new CreditDialogAdapter.ViewHolder();
            holder.nameText = (TextView) currentView.findViewById(ResourceUtil.getId(context, "dk_item_dialog_tv_credit_name"));
            holder.numberText = (TextView) currentView.findViewById(ResourceUtil.getId(context, "dk_item_dialog_tv_credit_number"));
            holder.button = (Button) currentView.findViewById(ResourceUtil.getId(context, "dk_item_ck_credit_bind"));
            currentView.setTag(holder);
        }

        CreditCardInfo item = getItemAt(position);
        currentView.setId(item.getId());

        // The string resource is used as a String.format pattern, filled with the card's tail
        // number.
        String cardTailNumStr = String.format(context.getString(ResourceUtil.getStringId(context, "dk_dialog_string_card_number")), item.getCardTailNumber());

        holder.nameText.setText(item.getCardName());
        holder.numberText.setText(cardTailNumStr);
        // The id is the list position while the tag holds the card id, letting the listener reach
        // the item both by index and by id.
        holder.button.setId(position);
        holder.button.setTag(item.getId());
        holder.button.setOnClickListener(clickListener);

        return currentView;
    }
}
