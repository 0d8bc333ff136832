/*
 * Popup window base whose content view is inflated from the getLayoutId resource name when a
 * subclass calls initData. initView gets the view before it becomes the content, and the
 * constructor only stores the Activity.
 */
package com.belvitec.gamesdk.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.belvitec.gamesdk.utils.Utils;

public abstract class BasePopupWindow extends PopupWindow {
    protected Activity activity;


    public BasePopupWindow(Activity activity) {
        this.activity = activity;
    }


    protected void initData() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(Utils.addRInfo("layout", getLayoutId()), null);
        initView(view);
        setContentView(view);
    }

    public abstract String getLayoutId();

    public abstract void initView(View view);
}
