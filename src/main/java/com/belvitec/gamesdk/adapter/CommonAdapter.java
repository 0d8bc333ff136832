/*
 * Base adapter where every row uses one layout. getView gets a reused or newly inflated row from
 * ViewHolder, then passes the holder, the item and its position to the subclass's convert to bind
 * the row. All rows read from a single list that setDatas replaces whole.
 */
package com.belvitec.gamesdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/** 单一行布局的列表适配器，每行由 convert 绑定 */
public abstract class CommonAdapter<T> extends BaseAdapter {

	protected Context mContext;
	private final int mLayoutId;
	private List<T> mDatas = new ArrayList<T>();

	public CommonAdapter(Context context, int layoutId) {
		mContext = context;
		mLayoutId = layoutId;
	}

	/** 换掉全部数据并刷新；null 当作空列表 */
	public void setDatas(List<T> datas) {
		// The list is stored as given and not copied, so later outside edits show only on the next
		// refresh.
		mDatas = datas == null ? new ArrayList<T>() : datas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mLayoutId);
		convert(holder, getItem(position), position, holder.getConvertView());
		return holder.getConvertView();
	}

	public abstract void convert(ViewHolder holder, T item, int position, View convertView);
}
