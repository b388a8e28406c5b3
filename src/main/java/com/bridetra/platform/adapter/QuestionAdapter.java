/*
 * Fills the "my questions" list with one row per question: title, formatted time and status lines,
 * and the reply text inside a panel shown only when a reply exists. Rows are inflated from a named
 * layout when no convertView is given, with five child views cached in a ViewHolder tag; otherwise
 * the cached holder is reused. Time and status are formatted through string resources looked up by
 * name, so the displayed wording comes from those resources.
 */
package com.bridetra.platform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridetra.platform.ui.model.QuestionInfo;
import com.bridetra.platform.util.ResourceUtil;

import java.util.ArrayList;

/**
 * 我的问题列表的Adapter,
 */
public class QuestionAdapter extends BaseAdapter {

    private ArrayList<QuestionInfo> items;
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
    public QuestionAdapter(Context context, ArrayList<QuestionInfo> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public QuestionInfo getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class ViewHolder {
        TextView title;             //标题
        TextView time;              //时间
        TextView status;            //状态
        TextView reply;             //回复内容
        LinearLayout replyLayout;   //回复Panel
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View currentView;
        ViewHolder holder;

        if (convertView == null) {
            currentView = inflater.inflate(ResourceUtil.getLayoutId(context, "dk_fragment_private_item_title"), null);

            holder = new ViewHolder();
            holder.title = (TextView) currentView.findViewById(ResourceUtil.getId(context, "dk_tv_my_question_title"));
            holder.time = (TextView) currentView.findViewById(ResourceUtil.getId(context, "dk_tv_my_question_time"));
            holder.status = (TextView) currentView.findViewById(ResourceUtil.getId(context, "dk_tv_question_status"));
            holder.reply = (TextView) currentView.findViewById(ResourceUtil.getId(context, "dk_tv_my_question_reply"));
            holder.replyLayout = (LinearLayout) currentView.findViewById(ResourceUtil.getId(context, "dk_layout_my_question_reply"));
            currentView.setTag(holder);

        } else {
            currentView = convertView;
            holder = (ViewHolder) convertView.getTag();
        }
        // Guards the item lookups below; with no items the row goes back without any text written.
        if (items == null || items.size() == 0) {
            return currentView;
        }
        holder.title.setText(getItemAt(position).getTitle());
        // The time string resource serves as a String.format pattern with the question's time as
        // its argument; the status line below works the same way.
        holder.time.setText(String.format(context.getString(ResourceUtil.getStringId(context, "dk_customer_question_time")), getItemAt(position).getTime()));
        holder.status.setText(String.format(context.getString(ResourceUtil.getStringId(context, "dk_customer_question_status")), getItemAt(position).getStatus()));
        // The reply is written even when null or empty, which clears the text on a recycled row
        // before the panel is hidden.
        holder.reply.setText(getItemAt(position).getReply());

        // Null and empty replies both hide the panel; setting visibility in every branch keeps a
        // recycled row from showing a reply panel left over from another question.
        if (getItemAt(position).getReply() == null) {
            holder.replyLayout.setVisibility(View.GONE);
        } else if ("".equals(getItemAt(position).getReply())) {
            //无回复
            holder.replyLayout.setVisibility(View.GONE);
        } else {
            //有回复
            holder.replyLayout.setVisibility(View.VISIBLE);
        }
        return currentView;
    }
}
