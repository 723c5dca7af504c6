package com.wm.priberix.views.common.wheelview.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel view数据适配接口
 */
public interface WheelViewAdapter {
	
	/**
	 * 获取项的数量
	 * 
	 * @return 项目数
	 */
	public int getItemsCount();
	
	/**
	 * 获取项目View
	 * 
	 * @param index 项目Index
	 * @param convertView 可复用的View
	 * @param parent View父控件
	 * @return 项目View
	 */
	public View getItemView(int index, View convertView, ViewGroup parent);
	
	/**
	 * 获取当前项中没有任何项目可以获得空View来代替
	 *
	 * @param convertView View的项目recycled
	 * @param parent View父控件
	 * @return 空View
	 */
	public View getEmptyView(View convertView, ViewGroup parent);

	/**
	 * 注册数据观察者
	 * 数据更改或无效
	 *
	 * @param observer 数据设置观察者
	 */
	public void registerDataSetObserver(DataSetObserver observer);

	/**
	 * 取消注册数据设置观察数据更改或无效
	 *
	 * @param observer 数据观察者
	 */
	public void unregisterDataSetObserver(DataSetObserver observer);
}
