/*
 * Shows a draggable floating button in a PopupWindow over an Activity, docks it to the left or
 * right screen edge when a drag ends, and swaps its image to match that side. One shared instance
 * holds the popup, its views and the drag state. createFloat must run first: it records the
 * Activity, reads the screen size, inflates the layout and shows the popup. Touch events then move
 * the popup, and showLinkFloat and hideLinkFloat only toggle the button's visibility. A click
 * destroys the float when a fixed package is not installed, and after destroyLinkFloat
 * showLinkFloat does nothing until createFloat runs again.
 */
package com.belvitec.gamesdk.deeplink.floatlink;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.belvitec.gamesdk.base.CommonFunctionUtils;
import com.belvitec.gamesdk.utils.Utils;

public class DeeplinkFloat implements ViewTreeObserver.OnPreDrawListener, View.OnTouchListener, View.OnClickListener {

    private Activity mActivity;
    private int mScreenWidth;
    private int mScreenHeight;
    /**
     * Resting position of the popup after the last drag. Each move adds the finger's travel to it,
     * docking sets the x to 0 or the screen width, and ACTION_UP copies the last dy into the y.
     */
    private int mScreenX, mScreenY;
    // 定义浮动窗口布局
    private RelativeLayout mFloatLayout;

    // 悬浮按钮
    private ImageButton mFloatView;
    private int mFloatView_width, mFloatView_height;

    // 定义浮动窗口小悬浮球参数
    private int lastX, lastY;
    private PopupWindow mFirstPop;
    /**
     * Last position passed to the popup during ACTION_MOVE. ACTION_UP keeps dy as the new resting
     * y, so a tap with no move keeps the y the last drag left.
     */
    private int dx;
    private int dy;
    private String TAG;

    /**
     * Created on the first getInstance call and kept for the rest of the process; destroyLinkFloat
     * clears the state inside it but not this reference.
     */
    private static DeeplinkFloat mInstance;

    private static final String POSITION_LEFT = "left";
    private static final String POSITION_RIGHT = "right";

    /**
     * Side the button last docked to; it picks the left or right image.
     */
    private String mPosition = POSITION_LEFT;                // 悬浮窗位置
    /**
     * True from initLayout until the float is hidden or destroyed. While it is true, createFloat
     * returns at once.
     */
    private boolean mbFloatShow = false;
    /**
     * Set by destroyLinkFloat so that showLinkFloat cannot show the button again; createFloat
     * clears it.
     */
    private boolean mbShowFloatEnd = false;
    private String mStrUri = "qqnews://article_9528?act=restore&from=yq";

    // 构造方法
    private DeeplinkFloat() {
    }

    public static DeeplinkFloat getInstance() {
        if (mInstance == null) {
            mInstance = new DeeplinkFloat();
        }
        return mInstance;
    }

    // 创建悬浮窗口
    public void createFloat(final Activity activity) {

        // Returns early so that a second popup is not stacked on a visible one.
        if (mbFloatShow)
            return;
        // A popup that hideLinkFloat only hid is closed before a new one is made.
        if (mFirstPop != null && mFirstPop.isShowing())
            mFirstPop.dismiss();

        // Clears the end flag so that showLinkFloat works for the new float.
        mbShowFloatEnd = false;
        mActivity = activity;

        TAG = getClass().getSimpleName();
        // Screen size must be read before any touch, because docking compares against half of
        // mScreenWidth.
        initMeasure();
        initLayout();

    }

    // 获取屏幕宽高
    private void initMeasure() {

        // Read once for each createFloat, so a later change in screen size is not seen until the
        // float is created again.
        mScreenWidth = Utils.getScreenWidth(mActivity);
        mScreenHeight = Utils.getScreenHeight(mActivity);
    }

    private void initLayout() {

        mbFloatShow = true;

        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mFloatLayout = (RelativeLayout) inflater.inflate(Utils.addRInfo("layout", "belvitec_deeplink_float"), null, false);

        ViewGroup decorView = (ViewGroup) mActivity.getWindow().getDecorView();
        // The first child of the decor view is the anchor that showAtLocation needs in order to
        // place the popup on this Activity's window.
        View parentView = decorView.getChildAt(0);

        mFloatView = mFloatLayout.findViewById(Utils.addRInfo("id", "belvitec_deeplink_IB"));
        // The button takes both touch and click. onTouch returns false for a tap so the click
        // listener still fires, and true for a drag so no click follows.
        mFloatView.setOnTouchListener(this);
        mFloatView.setOnClickListener(this);
        ViewTreeObserver vto_img_floatView = mFloatView.getViewTreeObserver();
        // Records the button's measured size on each pre-draw pass; returning true lets drawing
        // continue.
        vto_img_floatView.addOnPreDrawListener(this);

        mFirstPop = new PopupWindow(mFloatLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mFirstPop.showAtLocation(parentView, Gravity.LEFT, 0, 50);
    }

    @Override
    public void onClick(View v) {

        Log.d("yq", "点击了");

        // 未安装App时销毁悬浮窗
        if (!CommonFunctionUtils.isAppInstalled(mActivity, "com.tencent.news")){
            // When the package is installed, the shown code does nothing on a click.
            destroyLinkFloat();
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Only touches on the floating button are handled; any other view gets false.
        if (v == mFloatView) {
            return touchLayoutFloatView(v, event);
        }

        return false;
    }

    @Override
    public boolean onPreDraw() {
        mFloatView_width = mFloatView.getMeasuredWidth();
        mFloatView_height = mFloatView.getMeasuredHeight();
        return true;
    }

    private boolean touchLayoutFloatView(View v, MotionEvent event) {
        boolean consumed = false;

        switch (event.getAction()) {
            // Records where the finger went down, in raw screen coordinates, as the origin of the
            // drag.
            case MotionEvent.ACTION_DOWN:
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // New position is the resting position plus the finger's travel. For example,
                // resting at (0, 200) with the finger moved from (10, 300) to (60, 340) gives
                // update(50, 240).
                dx = (int) event.getRawX() - lastX + mScreenX;
                dy = (int) event.getRawY() - lastY + mScreenY;
                mFirstPop.update(dx, dy, -1, -1);
                break;
            case MotionEvent.ACTION_UP:
                mScreenY = dy;
                floatViewWhereToGo(v, event);

                // 浮动窗口按钮单击事件
                if (Math.abs((int) event.getRawX() - lastX) < 5 && Math.abs((int) event.getRawY() - lastY) < 5) {
                    consumed = false;
                } else {
                    consumed = true;
                }
                break;
            default:
                break;
        }

        return consumed;
    }

    // 缩回小浮动窗口至屏幕左边或右边
    private void floatViewWhereToGo(View v, MotionEvent event) {

        int[] v_XY = new int[2];
        v.getLocationOnScreen(v_XY);
        // Docks by the button's left edge on screen compared with half the width. With a width of
        // 1080, an x of 500 (below 540) docks left and an x of 600 docks right.
        if (v_XY[0] < mScreenWidth >> 1) {
            mScreenX = 0;
            mPosition = POSITION_LEFT;
            mFirstPop.update(-(int) event.getRawX(), mScreenY, -1, -1);
        } else {
            mPosition = POSITION_RIGHT;
            mScreenX = mScreenWidth;
            mFirstPop.update(mScreenWidth, mScreenY, -1, -1);
        }

        switchFloatImg(mPosition);
    }

    // 根据所在位置切换悬浮按钮图片
    private void switchFloatImg(String strDirection) {

        // The left image is the default; only POSITION_RIGHT picks the right image.
        int res = Utils.addRInfo("drawable","belvitec_deeplink_left");
        if (strDirection.equals(POSITION_RIGHT)) {
            res = Utils.addRInfo("drawable","belvitec_deeplink_right");
        }

        Resources resources = mActivity.getResources();
        Drawable drawable = resources.getDrawable(res);
        mFloatView.setBackground(drawable);
    }

    // 显示深度链接悬浮窗
    public void showLinkFloat() {

        // Does nothing before createFloat, or after destroyLinkFloat until createFloat runs again.
        if (!mbShowFloatEnd && mFloatView != null) {
            mFloatView.setVisibility(View.VISIBLE);

            mbFloatShow = true;
        }
    }

    // 隐藏深度链接悬浮窗
    public void hideLinkFloat() {
        if (mFloatView != null) {
            // INVISIBLE keeps the popup open and its space in place. Clearing mbFloatShow lets a
            // later createFloat replace this popup.
            mFloatView.setVisibility(View.INVISIBLE);

            mbFloatShow = false;
        }
    }

    // 销毁深度链接悬浮窗
    public void destroyLinkFloat() {

        // The flags change only if the popup was showing. The drag offsets are always reset, so
        // the next popup starts at 0, and the Activity and the views made from it are let go.
        if (mFirstPop != null && mFirstPop.isShowing()) {
            mFirstPop.dismiss();

            mbFloatShow = false;
            // Blocks showLinkFloat until createFloat runs again.
            mbShowFloatEnd = true;
        }

        lastX = 0;
        lastY = 0;
        dx = 0;
        dy = 0;
        mScreenX = 0;
        mScreenY = 0;
        mActivity = null;
        mFirstPop = null;
        mFloatLayout = null;
        mFloatView = null;
    }
}
