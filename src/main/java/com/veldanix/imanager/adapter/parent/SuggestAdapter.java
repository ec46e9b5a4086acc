/*
 * Renders suggestion list items with the submission time, a status name coloured by status, and
 * the content. The content is prefixed either with a "my suggestion" label or, when a parent name
 * is present, with that name.
 */
package com.veldanix.imanager.adapter.parent;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldanix.imanager.R;
import com.veldanix.imanager.adapter.MyBaseAdapter;
import com.veldanix.imanager.model.parent.Suggest;
import com.veldanix.imanager.util.DateUtils;

/**
 * 建议列表适配器
 *
 */
public class SuggestAdapter extends MyBaseAdapter<Suggest> {

    public SuggestAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.complain_item, null);
            holder = new Holder();
            holder.tvTime = (TextView) convertView.findViewById(R.id.complaint_item_time);
            holder.tvContent = (TextView) convertView.findViewById(R.id.complaint_item_content);
            holder.tvState = (TextView) convertView.findViewById(R.id.complaint_item_state);
            // The divider and the bordered background are applied only on inflate, since recycled
            // rows already carry them.
            convertView.findViewById(R.id.divider).setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.layout).setBackgroundResource(R.drawable.manager_border);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        Suggest suggest = listData.get(position);

        holder.tvTime.setText(DateUtils.dateToString(suggest.getComplainTime()));
        holder.tvState.setText(suggest.getStatusName());
        // Status 1 uses the reply colour and every other status uses the send colour. The colour
        // is set on every bind, so a recycled row never keeps the previous row's colour.
        if (suggest.getStatus() == 1) {
            holder.tvState.setTextColor(context.getResources().getColor(R.color.suggest_status_reply));
        } else {
            holder.tvState.setTextColor(context.getResources().getColor(R.color.send_bg));
        }
        String html;
        // A null or empty parent name gives a single line: the "my suggestion" label plus the
        // content. Otherwise there are two lines joined by a line break, the parent-name label
        // with the name, then the sent-content label with the content.
        if (TextUtils.isEmpty(suggest.getParentName())) {
            html = "<font color=\"#3d74be\">我的建议:</font>" + suggest.getContent();
        } else {
            html = "<font color=\"#3d74be\">家长姓名:</font>" + suggest.getParentName() + "<br /><font color=\"#3d74be\">发送内容:</font>" + suggest.getContent();
        }

        // Html.fromHtml turns the font tags into coloured spans, so only the labels are tinted and
        // the name and content keep the view's own colour.
        holder.tvContent.setText(Html.fromHtml(html));
        return convertView;
    }

    class Holder {
        TextView tvTime;
        TextView tvContent;
        TextView tvState;
    }
}
