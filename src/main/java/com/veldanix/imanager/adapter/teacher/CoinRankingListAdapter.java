/*
 * Shows teachers as ranking rows in list order, each with its rank, name, total coin value and
 * photo, recycling rows through a Holder kept in the view tag.
 */
package com.veldanix.imanager.adapter.teacher;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldanix.imanager.R;
import com.veldanix.imanager.adapter.MyBaseAdapter;
import com.veldanix.imanager.model.teacher.Teacher;
import com.veldanix.imanager.view.CircularImage;

public class CoinRankingListAdapter extends MyBaseAdapter<Teacher>{

	class Holder{
		TextView rankingNum,rankingState,tvName,tvTotalCoin;
		CircularImage headImg;
	}

	public CoinRankingListAdapter(Context context) {
		super(context);
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Teacher teacher = listData.get(position);
		Holder holder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.teacher_rankinglist_listitem,null);
			holder = new Holder();
			holder.rankingNum = (TextView) convertView.findViewById(R.id.ranking_num_tv);
			holder.rankingState = (TextView) convertView.findViewById(R.id.ranking_state_tv);
			holder.headImg = (CircularImage) convertView.findViewById(R.id.head_img);
			holder.tvName= (TextView) convertView.findViewById(R.id.name_tv);
			holder.tvTotalCoin= (TextView) convertView.findViewById(R.id.coin_total_tv);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		// The rank comes from the position alone, so position 0 shows "1" and the list must
		// already be in ranking order.
		holder.rankingNum.setText((position + 1) + "");
		holder.tvName.setText(teacher.getName());
		// getTotalMb is passed straight to setText, so it is shown as returned.
		holder.tvTotalCoin.setText(teacher.getTotalMb());
		holder.headImg.setImageUrl(teacher.getPhoto());
		// A new listener is attached on every bind, replacing whatever the recycled row carried.
		holder.headImg.setOnClickListener(new HeadImgClickListener());
		return convertView;
	}
	
	class HeadImgClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
		}
	}

}
