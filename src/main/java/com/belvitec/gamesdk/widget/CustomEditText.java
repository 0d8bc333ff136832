/*
 * EditText subclass with no added behaviour, built only through the constructor used for XML
 * inflation.
 */
package com.belvitec.gamesdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** SDK 界面里的输入框 */
public class CustomEditText extends EditText {

	public CustomEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
