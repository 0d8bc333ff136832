package com.belvitec.gamesdk.login;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.belvitec.gamesdk.utils.Utils;

public class LoginBaseView_tencent extends LinearLayout {

	public LoginBaseView_tencent(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public LoginBaseView_tencent(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LoginBaseView_tencent(Context context) {
		super(context);
	}

	/**
	 * The side is the smaller of screen width and height, e.g. 720 on 1280x720. super.onMeasure
	 * runs before it with the parent's specs to measure the children, so the square size is kept.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if(Utils.getScreenWidth(getContext())>Utils.getScreenHeight(getContext()))
			setMeasuredDimension((int)Utils.getScreenHeight(getContext()), (int)Utils.getScreenHeight(getContext()));
        else
			setMeasuredDimension((int)Utils.getScreenWidth(getContext()), (int)Utils.getScreenWidth(getContext()));
	}
}
