/*
 * Base for dialog fragments that inflate the layout named by getLayoutId and pass the view to
 * initView. onCreateView makes the window background transparent, removes the title and centers
 * the window. onStart then resizes it from the display metrics: 40% of each side in landscape, 70%
 * of the width and 22.5% of the height in portrait. mContext holds the Activity from onAttach.
 */
package com.belvitec.gamesdk.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.belvitec.gamesdk.utils.Utils;

public abstract class BaseCustomDialogFragment extends DialogFragment {
    protected static final float ALPHA = 1.0f;

    public Context mContext;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        // The layout name from the subclass is turned into a resource ID through Utils.addRInfo.
        View view = inflater.inflate(Utils.addRInfo("layout", getLayoutId()), container);

//      去掉Dialog的黑色背景，设置背景透明
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // 用于设置dialog的大小，@param -1为填充屏幕，
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置窗体属性
        WindowManager.LayoutParams lp = window.getAttributes();

        lp.gravity = Gravity.CENTER;
        lp.width = lp.height;

        window.setAttributes(lp);

        // initView runs before the view is returned, so subclass fields are set before the dialog
        // is shown.
        initView(view);
        return view;
    }

    public abstract String getLayoutId();
    @Override
    public void onStart() {
        super.onStart();
        //强制更改窗口大小
        DisplayMetrics dmDisplayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dmDisplayMetrics);

        //若为横屏 设置宽度为屏幕宽的0.4
        if(dmDisplayMetrics.widthPixels > dmDisplayMetrics.heightPixels)
        {
            // Example: a 1920x1080 landscape screen gives a 768x432 dialog.
            getDialog().getWindow().setLayout((int)(dmDisplayMetrics.widthPixels * 0.4), (int)(dmDisplayMetrics.heightPixels * 0.4));
        }
        //若为竖屏 设置弹窗宽度0.7 高度为0.225
        else
        {
          // Example: a 1080x1920 portrait screen gives a 756x432 dialog.
          getDialog().getWindow().setLayout((int)(dmDisplayMetrics.widthPixels * 0.7), (int)(dmDisplayMetrics.heightPixels * 0.225));
        }
    }

    public abstract void initView(View view);
}
