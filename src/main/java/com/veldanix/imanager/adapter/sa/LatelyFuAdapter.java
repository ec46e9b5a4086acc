/*
 * Shows recent feedback grouped by day, capped at four rows. Each row shows the day and month
 * taken from the item's date string and a horizontal strip of head images, one per user. The image
 * views inside a row are reused across rebinds: all are hidden first, then the first N are shown
 * again or created as needed. Tapping an image opens FeedbackDetailsActivity for that user.
 */
package com.veldanix.imanager.adapter.sa;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldanix.imanager.R;
import com.veldanix.imanager.activity.sa.FeedbackDetailsActivity;
import com.veldanix.imanager.adapter.MyBaseAdapter;
import com.veldanix.imanager.model.User;
import com.veldanix.imanager.model.sa.LatelyFeedback;
import com.veldanix.imanager.util.SharedPreferencesUtils;
import com.veldanix.imanager.view.CircularImage;

public class LatelyFuAdapter extends MyBaseAdapter<LatelyFeedback> {

    private User sa;

    public LatelyFuAdapter(Context context) {
        super(context);
        this.sa = SharedPreferencesUtils.getInstance(context).getUser();
    }

    @Override
    public int getCount() {
        // Caps the row count: a list of 6 reports 4, and a list of 3 reports 3.
        return super.getCount() <= 4 ? super.getCount() : 4;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.sa_lately_fu_listitem, null);
            holder = new Holder();
            holder.tvDay = (TextView) convertView.findViewById(R.id.day_tv);
            holder.tvMonth = (TextView) convertView.findViewById(R.id.month_tv);
            holder.fuLayout = (LinearLayout) convertView
                    .findViewById(R.id.fu_ll);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        LatelyFeedback lf = listData.get(position);
        int num = lf.getUsers().size();
        // The date is split on dashes, with the third part used as the day and the second as the
        // month plus 月. A string with fewer than three parts throws
        // ArrayIndexOutOfBoundsException.
        holder.tvDay.setText(lf.getDate().split("-")[2]);
        holder.tvMonth.setText(lf.getDate().split("-")[1] + "月");

        // clean fu list;

        //隐藏所有头像
        for (int i = 0; i < holder.fuLayout.getChildCount(); i++) {
            holder.fuLayout.getChildAt(i).setVisibility(View.GONE);
        }

        //遍历反馈的用户的头像并显示
        for (int i = 0; i < num; i++) {
            User user = lf.getUsers().get(i);
            CircularImage img;
            // If a row last held 4 images and now has 2 users, indices 0 and 1 are reused and 2
            // and 3 stay hidden. If it later has 5 users, 4 are reused and a fifth is created.
            // Children are only ever added, never removed.
            if (i < holder.fuLayout.getChildCount()) {// 已经添加过hearImg，不需要重新创建
                img = (CircularImage) holder.fuLayout.getChildAt(i);
                img.setVisibility(View.VISIBLE);
            } else {// 没有添加过空间，需要重新创建
                img = new CircularImage(context);

                // set para
                int wh = (int) context.getResources().getDimension(
                        R.dimen.sa_lately_fu_headImg_size);
                // The size comes from getDimension truncated to int. The left margin comes from
                // getDimensionPixelSize, which rounds.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        wh, wh);
                params.leftMargin = context.getResources()
                        .getDimensionPixelSize(
                                R.dimen.sa_lately_fu_left_margin);
                img.setLayoutParams(params);
                holder.fuLayout.addView(img);
            }
            // A new listener is set on every bind, so a recycled image opens the user it currently
            // shows.
            img.setOnClickListener(new OnHeadClik(user));
            img.setImageUrl(user.getPhoto());
        }

        return convertView;
    }

    class Holder {
        TextView tvDay;
        TextView tvMonth;
        LinearLayout fuLayout;
    }

    /*
     * 编号 0 1 2 3
     * 若是id为4，parent中有3个孩子，说明孩子需要重新创建
     * 若是id为1，parent中有4个孩子，说明不需要重新创建
     */
    
    class OnHeadClik implements View.OnClickListener {

        private User user;

        /**
         * Holds the user captured at bind time; onClick passes that user's id, name and mobile as
         * the toId, userName and phone extras.
         */
        public OnHeadClik(User user) {
            this.user = user;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context,
                    FeedbackDetailsActivity.class);
            intent.putExtra("toId", user.getUserId());//把用户ID传过去
            intent.putExtra("userName", user.getName());
            intent.putExtra("phone", user.getMobile());
            context.startActivity(intent);
        }

    }
}
