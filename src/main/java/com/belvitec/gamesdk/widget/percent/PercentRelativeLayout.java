/*
 * RelativeLayout subclass with no added behaviour, built only through the constructor used for XML
 * inflation.
 */
package com.belvitec.gamesdk.widget.percent;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** 支付等待层的容器 */
public class PercentRelativeLayout extends RelativeLayout {

	public PercentRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
