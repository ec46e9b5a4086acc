/*
 * Binds image paths into thumbnail cells, each with a corner icon whose role depends on the mode.
 * In ADD mode one extra cell is appended after the data as an add button, and the corner icon
 * deletes its image. In DISPLAY mode every cell shows an image with a decorative icon. Each cell
 * stores its position as the view tag, and one shared click listener reads that tag to remove an
 * item, open the picture picker, or show the image full screen.
 */
package com.veldanix.imanager.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.veldanix.imanager.R;
import com.veldanix.imanager.dialog.BigImageDialog;
import com.veldanix.imanager.view.SelectPicPopupWindow;

/**
 * 附件的adapter
 * 
 * 
 */
public class AccessoryAdapter extends MyBaseAdapter<String> {
	public static int ADD = 0; // 可添加
	public static int DISPLAY = 1; // 仅显示
	// 设置是否可删除图片
	private int type = AccessoryAdapter.DISPLAY;
	private BitmapUtils bitmapUtils;

	public AccessoryAdapter(Context context) {
		super(context);
		bitmapUtils = new BitmapUtils(context);
	}

	/**
	 * 设置模式
	 * 
	 * @param type
	 *            {@link #ADD} {@link #DISPLAY}
	 */
	public void setType(int type) {
		this.type = type;
		// Refreshing right away adds or removes the trailing add cell.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Example: three paths in ADD mode give a count of 4, with position 3 as the add cell.
		return type == ADD ? super.getCount() + 1 : super.getCount();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;

		if (null == convertView) {
			convertView = inflater.inflate(R.layout.accessory_image, null);
			holder = new Holder();
			holder.img = (ImageView) convertView
					.findViewById(R.id.accessory_img);
			holder.delete = (ImageView) convertView.findViewById(R.id.delete);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// 设置删除按钮的功能及资源图标
		if (type == ADD) {
			// The add cell has no image to delete, so its icon is hidden.
			if (position == getCount() - 1) {
				holder.delete.setVisibility(View.GONE);
			} else {
				holder.delete.setVisibility(View.VISIBLE);
				holder.delete
						.setImageResource(R.drawable.ic_delete_selector);
				holder.delete.setOnClickListener(listener);
			}
		} else {
			holder.delete.setVisibility(View.VISIBLE);
			holder.delete.setImageResource(R.drawable.ic_accessory2);
		}

		// 设置界面内容
		if (position == getCount() - 1 && type == ADD) {
			holder.img
					.setImageResource(R.drawable.add_accessory_selector);
		} else {
			bitmapUtils.display(holder.img, listData.get(position));
		}

		// 设置tag，从而找到自己
		holder.delete.setTag(position);
		holder.img.setTag(position);
		holder.img.setOnClickListener(listener);
		return convertView;
	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// 在getView中设置的tag
			int position = (Integer) v.getTag();
			if (v.getId() == R.id.delete) {
				// Removing by the tagged position and then refreshing rebinds all cells, so later
				// cells get their shifted positions as new tags.
				listData.remove(position);
				notifyDataSetChanged();
			} else {
				// 添加按钮或弹出大图全屏编辑界面
				if (type == ADD
						&& position == getCount() - 1) {
					// context must be an Activity here, since it is cast for the popup window.
					SelectPicPopupWindow popupWindow = new SelectPicPopupWindow(
							(Activity) context);
					popupWindow.show();
				} else {
					BigImageDialog dialog = new BigImageDialog(context,
							listData.get(position));
					dialog.show();
				}

			}
		}
	};

	private class Holder {
		ImageView delete, img;
	}
}
