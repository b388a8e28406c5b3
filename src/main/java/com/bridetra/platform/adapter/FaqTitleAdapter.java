/*
 * Turns a list of FAQ entries into numbered title rows for a list view. getView inflates the row
 * layout only when no view is handed in, keeping its two TextViews in a ViewHolder tag, and
 * otherwise reuses the given view's holder before writing the number and title.
 */
package com.bridetra.platform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bridetra.platform.ui.model.FaqInfo;
import com.bridetra.platform.util.ResourceUtil;

import java.util.ArrayList;

/**
 * 常见问题标题列表的Adapter,
 */
public class FaqTitleAdapter extends BaseAdapter {

    private ArrayList<FaqInfo> items;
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
    public FaqTitleAdapter(Context context, ArrayList<FaqInfo> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Returns the typed entry; getItem forwards here to meet the Object-typed BaseAdapter
     * contract.
     */
    public FaqInfo getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class ViewHolder {
        TextView number;
        TextView title;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View currentView;
        ViewHolder holder;

        // A non-null convertView is taken to be a row this adapter built, since its tag is cast
        // straight to ViewHolder.
        if (convertView == null) {
            currentView = inflater.inflate(ResourceUtil.getLayoutId(context, "dk_fragment_common_item_title"), null);

            holder = new ViewHolder();
            holder.number = (TextView) currentView.findViewById(ResourceUtil.getId(context, "dk_tv_question_number"));
            holder.title = (TextView) currentView.findViewById(ResourceUtil.getId(context, "dk_tv_question_title"));
            currentView.setTag(holder);

        } else {
            currentView = convertView;
            holder = (ViewHolder) convertView.getTag();
        }
        // With a null or empty list the row is returned without any text set.
        if (items == null || items.size() == 0) {
            return currentView;
        }
        // Numbers are one-based: position 0 shows "1", position 4 shows "5".
        holder.number.setText(String.valueOf(position + 1));
        holder.title.setText(getItemAt(position).getTitle());
        return currentView;
    }
}
