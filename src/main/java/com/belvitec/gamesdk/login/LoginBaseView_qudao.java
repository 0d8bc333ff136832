package com.belvitec.gamesdk.login;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.belvitec.gamesdk.utils.Utils;

public class LoginBaseView_qudao extends LinearLayout {

	public LoginBaseView_qudao(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public LoginBaseView_qudao(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LoginBaseView_qudao(Context context) {
		super(context);
	}

	/**
	 * Square layout whose side is the shorter screen dimension, e.g. 720 on 1280x720.
	 * super.onMeasure runs first with the parent's specs and measures the children; the square
	 * size is set after it so that it is kept.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (Utils.getScreenWidth(getContext()) > Utils.getScreenHeight(getContext()))
			setMeasuredDimension((int) Utils.getScreenHeight(getContext()), (int) Utils.getScreenHeight(getContext()));
		else
			setMeasuredDimension((int) Utils.getScreenWidth(getContext()), (int) Utils.getScreenWidth(getContext()));
	}
}
