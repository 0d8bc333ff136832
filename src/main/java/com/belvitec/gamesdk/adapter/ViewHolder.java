/*
 * Caches one list row's view and its child views. get inflates a new row and stores the holder in
 * the row's tag, or returns the tag's holder when a row is recycled. Child views are found by id
 * once and then kept in a SparseArray, which the setters use to bind text, color, clicks and
 * images.
 */
package com.belvitec.gamesdk.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvitec.gamesdk.net.image.ImageLoader;

/** 一行的视图缓存，挂在行视图的 tag 上 */
public class ViewHolder {

	private final Context mContext;
	private final View mConvertView;
	private final SparseArray<View> mViews = new SparseArray<View>();

	private ViewHolder(Context context, ViewGroup parent, int layoutId) {
		mContext = context;
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		mConvertView.setTag(this);
	}

	public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
		if (convertView == null) {
			return new ViewHolder(context, parent, layoutId);
		}
		// A recycled row must have come from this class, because only the constructor sets the
		// tag.
		return (ViewHolder) convertView.getTag();
	}

	public View getConvertView() {
		return mConvertView;
	}

	@SuppressWarnings("unchecked")
	public <V extends View> V getView(int viewId) {
		View view = mViews.get(viewId);
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return (V) view;
	}

	public void setText(int viewId, String text) {
		TextView view = getView(viewId);
		view.setText(text);
	}

	public void setTextColor(int viewId, int color) {
		TextView view = getView(viewId);
		view.setTextColor(color);
	}

	public void setTextColorRes(int viewId, int colorRes) {
		TextView view = getView(viewId);
		view.setTextColor(mContext.getResources().getColor(colorRes));
	}

	public void setEnable(int viewId, boolean enable) {
		getView(viewId).setEnabled(enable);
	}

	public void setOnClickListener(int viewId, View.OnClickListener listener) {
		getView(viewId).setOnClickListener(listener);
	}

	public void setImageUrl(int viewId, String url) {
		ImageView view = getView(viewId);
		// The 3 threads and LIFO order apply only if this call creates the shared loader. LIFO
		// means the most recently requested row loads first.
		ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(url, view, true);
	}
}
