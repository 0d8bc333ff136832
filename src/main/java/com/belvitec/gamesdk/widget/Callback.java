/*
 * Pairs an integer tag with a listener so both travel as one value.
 */
package com.belvitec.gamesdk.widget;

public class Callback {
	public int mTag;
	public CallbackListener<?> mCallbackListener;
	public Callback(int tag, CallbackListener<?> callbackListener) {
		mTag = tag;
		mCallbackListener = callbackListener;
	}
}
