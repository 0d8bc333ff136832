/*
 * Base of the dialogs in this package: a subclass gives a layout resource name and an initView
 * that looks up its views. onCreateView inflates that layout, makes the window background
 * transparent, removes the title and runs initView before returning the view. onStart then sizes
 * the window from the screen's shorter side: 80% of it for width and 85% for height. mContext
 * keeps the Activity from onAttach for the subclasses' toasts and progress dialogs. Private
 * helpers also work out the navigation bar height from system resources and the qemu.hw.mainkeys
 * property.
 */
package com.belvitec.gamesdk.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;

import com.belvitec.gamesdk.utils.Utils;

import java.lang.reflect.Method;

public abstract class BaseDialogFragment extends DialogFragment {
    protected static final float ALPHA = 1.0f;
    /**
     * Set in onAttach; subclasses pass it to toasts and to the HTTP progress dialog.
     */
    public Activity mContext;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        View view = inflater.inflate(Utils.addRInfo("layout", getLayoutId()), container);

//      去掉Dialog的黑色背景，设置背景透明
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // This runs before DialogFragment sets the returned view as the dialog content, and
        // requestWindowFeature must be called before content is added.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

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
        // Skips resizing when the fragment has no dialog or window.
        if (getDialog() != null && getDialog().getWindow() != null) {
            //若为横屏 宽高分别为屏幕高的0.8和0.85
            if (dmDisplayMetrics.widthPixels > dmDisplayMetrics.heightPixels) {
                // Landscape uses the height for both sides: on 1920x1080 the window is 864 wide
                // and 918 high.
                getDialog().getWindow().setLayout((int) (dmDisplayMetrics.heightPixels * 0.8), (int) (dmDisplayMetrics.heightPixels * 0.85));
            }
            //若为竖屏 宽高分别为屏幕宽的0.8和0.85
            else {
                // Portrait uses the width for both sides: on 1080x1920 the window is 864 wide and
                // 918 high.
                getDialog().getWindow().setLayout((int) (dmDisplayMetrics.widthPixels * 0.8), (int) (dmDisplayMetrics.widthPixels * 0.85));
            }
        }
    }

    public abstract void initView(View view);

    /**
     * 获取底部虚拟按键高度
     */
    private int getNavigationBarHeight() {
        // Stays 0 when no navigation bar is found or the system dimension resource is missing.
        int result = 0;
        if (hasNavBar()) {
            Resources res = getActivity().getResources();
            int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = res.getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }

    /**
     * 检查是否存在虚拟按键栏
     */
    @SuppressLint("ObsoleteSdkInt")
    private boolean hasNavBar() {
        Resources res = getActivity().getResources();
        // An identifier of 0 means the platform has no such resource, so the fallback below
        // decides.
        int resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if (resourceId != 0) {
            boolean hasNav = res.getBoolean(resourceId);
            // check override flag
            String sNavBarOverride = getNavBarOverride();
            // An override of "1" means hardware keys, so no bar; "0" forces the bar on; any other
            // value, including null, keeps the system setting.
            if ("1".equals(sNavBarOverride)) {
                hasNav = false;
            } else if ("0".equals(sNavBarOverride)) {
                hasNav = true;
            }
            return hasNav;
        } else { // fallback
            // Without the system setting, a navigation bar is assumed when the device has no
            // permanent menu key.
            return !ViewConfiguration.get(getActivity()).hasPermanentMenuKey();
        }
    }

    /**
     * 判断虚拟按键栏是否重写
     */
    private static String getNavBarOverride() {
        String sNavBarOverride = null;
        // SystemProperties is a hidden class, so it is reached by reflection; any failure is
        // swallowed and null is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                Class<?> c = Class.forName("android.os.SystemProperties");
                Method m = c.getDeclaredMethod("get", String.class);
                m.setAccessible(true);
                // get is static, so it is invoked with a null receiver.
                sNavBarOverride = (String) m.invoke(null, "qemu.hw.mainkeys");
            } catch (Throwable e) {
            }
        }
        return sNavBarOverride;
    }
}
