/*
 * Button that disables itself when startTimer is called and shows the remaining seconds once a
 * second for 60 s, using an Android CountDownTimer. When the countdown ends, it restores its saved
 * text and is enabled again. mTimer also serves as the running flag: it is non-null while counting
 * and cleared in onFinish.
 */
package com.belvitec.gamesdk.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

/** 获取验证码按钮：startTimer 后 60 秒内不能点，显示剩余秒数，到时恢复原文字 */
public class CountDownTimerButton extends Button {

	private static final long TOTAL_MS = 60 * 1000;
	private CountDownTimer mTimer;
	private CharSequence mText;

	public CountDownTimerButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void startTimer() {
		// A second call while counting is ignored, so the countdown is never restarted or doubled.
		if (mTimer != null) {
			return;
		}
		// Saved before the first tick changes the text.
		mText = getText();
		setEnabled(false);
		mTimer = new CountDownTimer(TOTAL_MS, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Rounds up to whole seconds: 59,996 ms left shows 60, and 1 ms left shows 1.
				setText((millisUntilFinished + 999) / 1000 + "秒后重新获取");
			}

			@Override
			public void onFinish() {
				mTimer = null;
				setText(mText);
				setEnabled(true);
			}
		}.start();
	}
}
