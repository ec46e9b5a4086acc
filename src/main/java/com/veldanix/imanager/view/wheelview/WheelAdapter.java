package com.veldanix.imanager.view.wheelview;

/**
 * 
 * 滚轮接口
 */
public interface WheelAdapter {

	/**
	 * 项目的个数
	 * @return
	 */
	public int getItemsCount();

	/**
	 * 项目内容
	 * @param index
	 * @return
	 */
	public String getItem(int index);

	/**
	 * 项目的最大长度。若指定，文本将根据指定的长度自动调整大小 返回最大长度 <=0(不指定) or >0(指定)
	 * 
	 * @return
	 */
	public int getMaximumLength();

}
