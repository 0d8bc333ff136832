/*
 * Keeps at most one plain and one custom loading dialog in static fields. Each show call dismisses
 * the earlier dialog of its kind, then builds a Dialog with no title and the given content. The
 * static fields keep the last Activity referenced until the matching cancel call clears them.
 */
package com.belvitec.gamesdk.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.belvitec.gamesdk.custom.ProgressDialogView;
import com.belvitec.gamesdk.utils.Utils;

/**
 * 加载中的提示框。普通的一个（布局 belvitec_dialog_loading）和自定义的一个（ProgressDialogView）
 * 各自独立显示和关闭；再次显示时先关掉同类的旧框。
 */
public class LoadingDialog {

	/**
	 * Held until cancelDialogForLoading runs, and it keeps its Activity referenced until then.
	 */
	private static Dialog mLoadingDialog;
	private static Dialog mCustomDialog;

	public static void showDialogForLoading(Activity activity, String msg) {
		showDialogForLoading(activity, msg, true);
	}

	public static void showDialogForLoading(Activity activity, String msg, boolean cancelable) {
		// Without this, a second call would stack a new dialog over an old one that this class
		// could no longer close.
		cancelDialogForLoading();
		// The resource ids come from Utils.addRInfo, so BaseInfo.gContext must be set. Inflating
		// with a null parent means the root's layout_* attributes are not applied.
		View view = LayoutInflater.from(activity).inflate(Utils.addRInfo("layout", "belvitec_dialog_loading"), null);
		((TextView) view.findViewById(Utils.addRInfo("id", "belvitec_tv_loading_msg"))).setText(msg);
		// With the default cancelable true, the back key closes the dialog; touches outside it
		// never do.
		mLoadingDialog = show(activity, view, cancelable);
	}

	public static void cancelDialogForLoading() {
		dismiss(mLoadingDialog);
		mLoadingDialog = null;
	}

	/** 不能取消，直到 cancelCustomDialogForLoading */
	public static void showCustomDialogForLoading(Activity activity, String msg) {
		cancelCustomDialogForLoading();
		// Uses platform drawables for the frame and the spinner. It is not cancelable, so the back
		// key cannot close it.
		mCustomDialog = show(activity, new ProgressDialogView(activity, android.R.drawable.toast_frame,
				android.R.drawable.ic_popup_sync, msg), false);
	}

	public static void cancelCustomDialogForLoading() {
		dismiss(mCustomDialog);
		mCustomDialog = null;
	}

	private static Dialog show(Activity activity, View view, boolean cancelable) {
		Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(false);
		// A finishing activity cannot host a new window. The dialog is still returned and stored,
		// and dismiss later skips it because it never showed.
		if (!activity.isFinishing()) {
			dialog.show();
		}
		return dialog;
	}

	private static void dismiss(Dialog dialog) {
		// Skipping dialogs that are not showing lets the cancel methods be called repeatedly, or
		// before any show.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
