/*
 * Builds a loading indicator entirely in code: a box that is 220 by 80 units after Utils.dip2px,
 * centered horizontally, holding a continuously rotating icon and a message line. The box
 * background and the icon come from the resource ids passed in, and either one is skipped when its
 * id is not positive.
 */
package com.belvitec.gamesdk.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvitec.gamesdk.log.Log;
import com.belvitec.gamesdk.utils.Utils;

/**
 * 自定义dialog布局
 */
public class ProgressDialogView extends LinearLayout {

	/**
	 * The attribute-set constructor adds no children, so only the four-argument constructor
	 * produces the indicator.
	 */
	public ProgressDialogView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ProgressDialogView(Context context,int resBack,int resIcon,String message) {
		super(context);
		LinearLayout.LayoutParams midparams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		midparams.gravity = Gravity.CENTER;

		LinearLayout.LayoutParams layoutParamsBottom = new LinearLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		RelativeLayout layoutBottom = new RelativeLayout(context);
		layoutBottom.setLayoutParams(layoutParamsBottom);
		RelativeLayout.LayoutParams paramsImageBottom = new RelativeLayout.LayoutParams(
				Utils.dip2px(context, 220),
				Utils.dip2px(context, 80));
		paramsImageBottom.addRule(RelativeLayout.BELOW, 100000001);
		paramsImageBottom.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE); // 在父容器中水平居中

		LinearLayout loadingDialog = new LinearLayout(context);
		Log.i("ProgressDialogView", "resBack: "+resBack);
		// Resource ids of 0 or below mean no background is set, and the box stays unstyled.
		if(resBack > 0){
			loadingDialog.setBackgroundResource(resBack);
		}
		// The icon is a 45-unit square, centered vertically in the row and set 10 units in from
		// the left edge.
		LinearLayout.LayoutParams loadingImageParams = new LinearLayout.LayoutParams(
				Utils.dip2px(context, 45),
				Utils.dip2px(context, 45));
		loadingImageParams.gravity = Gravity.CENTER;
		loadingImageParams.leftMargin = Utils.dip2px(context, 10);

		ImageView loadingImage = new ImageView(context);
		// 加载动画
		Animation rotateAnimation = new RotateAnimation(0, 360,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		LinearInterpolator lin = new LinearInterpolator();
		rotateAnimation.setInterpolator(lin);
		// One turn takes 1200 ms. The linear interpolator keeps the speed even, and INFINITE makes
		// it repeat with no end.
		rotateAnimation.setDuration(1200);
		rotateAnimation.setFillAfter(true);
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		if(resIcon > 0){
			loadingImage.setImageResource(resIcon);
		}
		// The animation starts during construction, so the icon spins as soon as the view is
		// drawn.
		loadingImage.startAnimation(rotateAnimation);
		loadingDialog.addView(loadingImage, loadingImageParams);

		LinearLayout.LayoutParams tishi_textParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		tishi_textParams.gravity = Gravity.CENTER;
		// A 20-unit left margin separates the message from the icon.
		tishi_textParams.leftMargin = Utils.dip2px(context, 20);
		TextView tishi_text = new TextView(context);
		tishi_text.setText(message);
		tishi_text.setTextSize(18);
		// The value is read as ARGB, and its leading ff makes the text color fully opaque.
		tishi_text.setTextColor(0xff313431);
		loadingDialog.addView(tishi_text, tishi_textParams);
		
		// The box is placed in the relative layout under its centering and size rules, and that
		// layout fills the width of this view.
		layoutBottom.addView(loadingDialog, paramsImageBottom);
		addView(layoutBottom, midparams);
	}
}
