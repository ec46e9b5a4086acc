/*
 * Shows a list of FeedbackObject messages as a two-sided chat. Messages whose sender id equals
 * currentId go on the right and all others on the left. The user loaded once in the constructor
 * decides, by role, whether names are shown and which photo appears on the left. A row's date
 * header is hidden when DateUtils.isTenMinutes holds for the previous and current message times.
 * setCurrentId should be called before rows are drawn, since the side of each row depends on it.
 */
package com.veldanix.imanager.adapter.sa;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldanix.imanager.R;
import com.veldanix.imanager.adapter.MyBaseAdapter;
import com.veldanix.imanager.constants.Constant;
import com.veldanix.imanager.model.User;
import com.veldanix.imanager.model.sa.FeedbackObject;
import com.veldanix.imanager.util.DateUtils;
import com.veldanix.imanager.util.SharedPreferencesUtils;
import com.veldanix.imanager.view.CircularImage;

import java.util.List;

public class FeedbackDetailsAdapter extends MyBaseAdapter<FeedbackObject> {

    /**
     * Sender id whose messages are drawn on the right; it is null until setCurrentId is called.
     */
    private String currentId;

    private User user;

    /**
     * Written only while binding left-side rows for an SA user, so it holds the photo of the last
     * such row drawn, or null if none has been drawn yet.
     */
    private String toPhoto;

    public FeedbackDetailsAdapter(Context context) {
        super(context);
        // Read once, so the role and photo used by getView stay fixed for the adapter's lifetime.
        this.user = SharedPreferencesUtils.getInstance(context).getUser();
    }

    @Override
    public void setListData(List<FeedbackObject> listData) {
        super.setListData(listData);
    }

    public void setCurrentId(String currentId) {
        this.currentId = currentId;
    }
    
    /**
     * The result depends on which rows getView has already bound, not on the list contents alone.
     */
    public String getToUserPhoto(){
        return toPhoto;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.sa_feedback_details_item,
                    null);
            holder = new Holder();
            holder.tvDate = (TextView) convertView.findViewById(R.id.date_tv);
            holder.rlLeft = (RelativeLayout) convertView.findViewById(R.id.left_rl);
            holder.rlRight = (RelativeLayout) convertView.findViewById(R.id.right_rl);
            holder.leftContent = (TextView) convertView.findViewById(R.id.left_content_tv);
            holder.rightContent = (TextView) convertView.findViewById(R.id.right_content_tv);
            holder.leftHeadImg = (CircularImage) convertView.findViewById(R.id.left_head_img);
            holder.rightHeadImg = (CircularImage) convertView.findViewById(R.id.right_head_img);
            holder.leftName = (TextView) convertView.findViewById(R.id.left_name_tv);
            holder.rightName = (TextView) convertView.findViewById(R.id.right_name_tv);
            // Names are hidden only when a view is first inflated; this is enough because the user
            // never changes, so recycled views keep the right visibility.
            if (user.getRole() == Constant.SA 
                    || user.getRole() == Constant.PARENT 
                    || user.getRole() == Constant.STUDENT) {
                holder.rightName.setVisibility(View.GONE);
                holder.leftName.setVisibility(View.GONE);
            }
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        FeedbackObject fb = listData.get(position);
        holder.tvDate.setText(DateUtils.dateToString(fb.getFeedTime()));
        if (fb.getSendId().equals(currentId)) {
            holder.rlRight.setVisibility(View.VISIBLE);
            holder.rlLeft.setVisibility(View.GONE);
            holder.rightContent.setText(fb.getContent());
            holder.rightName.setText(fb.getName());
            // The right-side avatar is chosen by comparing currentId, not the sender, with the
            // logged-in user's id.
            if (currentId.equals(user.getUserId())) {//当前用户自己发送，显示自己的头像
                holder.rightHeadImg.setImageUrl(user.getPhoto());
            } else {//否则显示学生头像
                holder.rightHeadImg.setImageUrl(fb.getStuPhoto());
            }
        } else {
            holder.rlRight.setVisibility(View.GONE);
            holder.rlLeft.setVisibility(View.VISIBLE);
            holder.leftContent.setText(fb.getContent());
            holder.leftName.setText(fb.getName());

            // Only an SA user sees the sender's own photo on the left and records it in toPhoto;
            // every other role sees the SA photo.
            if (user.getRole() == Constant.SA) {
                holder.leftHeadImg.setImageUrl(fb.getPhoto());
                toPhoto = fb.getPhoto();
            } else {
                holder.leftHeadImg.setImageUrl(fb.getSaPhoto());
            }
        }
        // Position 0 always shows its date. At position 3, the check compares item 2's time with
        // item 3's. Both branches set visibility because a recycled view may still carry GONE from
        // an earlier row.
        if (position > 0 && DateUtils.isTenMinutes(listData.get(position - 1).getFeedTime(), fb.getFeedTime())) {

            holder.tvDate.setVisibility(View.GONE);
        } else {
            holder.tvDate.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Caches the looked-up child views on the row through setTag, so recycled rows skip
     * findViewById.
     */
    class Holder {
        TextView tvDate;
        RelativeLayout rlLeft;
        RelativeLayout rlRight;
        TextView leftContent;
        TextView rightContent;
        CircularImage leftHeadImg;
        CircularImage rightHeadImg;
        TextView leftName;
        TextView rightName;
    }
}
