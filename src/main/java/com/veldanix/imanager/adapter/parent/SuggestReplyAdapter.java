/*
 * Shows the replies to a suggestion, each with its reply time, content and a heading naming who
 * replied, and gives the first row a distinct background. The constructor reads the logged-in
 * user's role once from SharedPreferencesUtils.
 */
package com.veldanix.imanager.adapter.parent;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldanix.imanager.R;
import com.veldanix.imanager.adapter.MyBaseAdapter;
import com.veldanix.imanager.model.parent.SuggestReply;
import com.veldanix.imanager.util.DateUtils;
import com.veldanix.imanager.util.SharedPreferencesUtils;

public class SuggestReplyAdapter extends MyBaseAdapter<SuggestReply> {
    private int userRole;

    public SuggestReplyAdapter(Context context) {
        super(context);
        userRole = SharedPreferencesUtils.getInstance(context).getUser().getRole();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.complain_reply_item, null);
            holder = new Holder();
            holder.tvTime = (TextView) convertView.findViewById(R.id.date_tv);
            holder.tvContent = (TextView) convertView.findViewById(R.id.content_tv);
            holder.tvReplyObject = (TextView) convertView.findViewById(R.id.reply_tv);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Both branches set a background on every bind, so a view recycled from row 0 is switched
        // back to the normal item background when it shows a later row.
        if (position == 0) {
            convertView.setBackgroundResource(R.drawable.reward_firstitem_bg);
        } else {
            convertView.setBackgroundResource(R.drawable.reward_item_bg);
        }

        SuggestReply bean = listData.get(position);
        // The reply time is formatted by DateUtils.dateToString the same way SuggestAdapter
        // formats the submission time.
        holder.tvTime.setText(DateUtils.dateToString(bean.getReplyTime()));
        holder.tvContent.setText(bean.getReplyContent());
        // The heading is the replier's getEnName value followed by the "replied:" suffix.
        holder.tvReplyObject.setText(bean.getEnName() + "回复:");

        return convertView;
    }

    class Holder {
        TextView tvTime;
        TextView tvContent;
        TextView tvReplyObject;
    }
}
