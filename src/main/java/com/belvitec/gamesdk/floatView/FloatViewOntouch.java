/*
 * Drags a floating window by touch and snaps it to the nearer side edge on release, reporting the
 * outcome to a Handler. One shared instance from getInstance holds the last touch point, the
 * window's base position (mScreenX, mScreenY) and flags that the owner sets. setFloatViewOntouch
 * must run before the first touch, because onTouch uses the handler and window without null
 * checks. DOWN records the raw touch point, MOVE offsets the window from its base by the finger's
 * travel, and UP snaps and sends a message whose obj marks a tap (false) or a drag (true).
 */
package com.belvitec.gamesdk.floatView;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.belvitec.gamesdk.utils.Utils;

public class FloatViewOntouch implements View.OnTouchListener {
    /**
     * Raw screen coordinates of the finger at ACTION_DOWN, the origin for measuring travel.
     */
    private int lastX, lastY;
    /**
     * Window position last computed in MOVE; UP copies dy into mScreenY as the next drag's base.
     */
    private int dx,dy;
    private int mScreenX;
    public int mScreenY;
    private FloatView mFloatWindow;
    private Context mContext;
    private Handler mHandler;
    private boolean mIsFloatSmall = false;//float是否变成小图标
    private boolean mIsPopShow = false;//用户协议界面是否show，防止和主界面盖起来
    private boolean mIsStartTimer = false;//move时是否需要通知handler开始计时
    private boolean mIsSendMsg = true;//是否给handler发送消息，如果小图标就设置不发送

    private static FloatViewOntouch instance;
    private int location[] = new int[2];

    /**
     * Creates the instance lazily on first call, so its state carries across gestures and windows
     * until onDestroy resets the coordinates.
     */
    public static FloatViewOntouch getInstance(){
        if (instance == null) {
            instance = new FloatViewOntouch();
        }
        return instance;
    }
    /**
     * 传递的一些参数
     * @param context
     * @param handler
     * @param floatWindow
     */
    public void setFloatViewOntouch(Context context,Handler handler,FloatView floatWindow){
        this.mHandler=handler;
        this.mFloatWindow=floatWindow;
        this.mContext=context;
    }

    public void setIsFloatSmall(boolean isSmall) {
        this.mIsFloatSmall = isSmall;
    }

    public void setIsPopShow(boolean isPopShow) {
        this.mIsPopShow = isPopShow;
    }
    /**
     * Snaps to whichever half holds the view's left edge and tags msg with that side's code.
     * mScreenX becomes the x it snaps to, the base X for the next drag.
     */
    private Message floatViewToGo(View floatView, Message msg) {
        int[] v_XY = new int[2];
        floatView.getLocationOnScreen(v_XY);
        // The shift binds tighter than the comparison, so this compares against half the screen
        // width, e.g. 540 on a 1080-wide screen.
        if (v_XY[0] < Utils.getScreenWidth(mContext) >> 1) {
            mScreenX = 0;
            mFloatWindow.update(0, mScreenY, -1, -1);
            msg.what = 0x272A;
        } else {
            mFloatWindow.getContentView().measure(0,0);
            // Right-edge x is screen width minus view width, e.g. 1080 - 120 = 960.
            mScreenX=Utils.getScreenWidth(mContext)-mFloatWindow.getContentView().getWidth();
            mFloatWindow.update(mScreenX, mScreenY,-1, -1);
            msg.what = 0x2726;
        }
        return msg;
    }

    /**
     * 将浮点移动到屏幕左右边缘
     */
    public void floatViewToGo() {
        if (mFloatWindow != null) {
            int[] v_XY = new int[2];
            mFloatWindow.getContentView().getLocationOnScreen(v_XY);
            if (v_XY[0] < Utils.getScreenWidth(mContext) >> 1) {
                mScreenX = 0;
                mFloatWindow.update(0, mScreenY, -1, -1);
            } else {
                mFloatWindow.getContentView().measure(0,0);
                mScreenX=Utils.getScreenWidth(mContext)-mFloatWindow.getContentView().getWidth();
                mFloatWindow.update(mScreenX, mScreenY,-1, -1);
            }
        }
    }
    public void setIsStartTimer(boolean isStart) {
        mIsStartTimer=isStart;
    }

    @Override
    public boolean onTouch(View view,MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:

                // While the icon is small, DOWN sends message 0x2725 and clears mIsSendMsg, so
                // each MOVE exits early until UP sets it again; returning true still delivers the
                // rest of the gesture here.
                if(mIsFloatSmall){
                    Message msg1=mHandler.obtainMessage();
                    msg1.what=0x2725;
                    msg1.obj=false;
                    mHandler.sendMessage(msg1);
                    Log.i("yq","samll icon , interreupt");
                    mIsSendMsg=false;
                    return true;
                }
                // Raw coordinates are screen-relative, so the travel is unaffected by the window
                // moving under the finger.
                lastX = (int) motionEvent.getRawX();
                lastY = (int) motionEvent.getRawY();
                // On API 24+ the base Y is read from the window itself, and dy is seeded too, so a
                // tap with no MOVE still hands UP a valid y.
                if(Build.VERSION.SDK_INT>=24){
                    mFloatWindow.getContentView().getLocationOnScreen(location);
                    mScreenY = location[1];
                    dy = location[1];
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Fires before the early exits below, so it runs even while small or under a
                // popup, and only once until setIsStartTimer(true) arms it again.
                if(mIsStartTimer){
                    Message msg2=mHandler.obtainMessage();
                    msg2.what=0x2727;
                    mHandler.sendMessage(msg2);//move时通知handler开始计时
                    Log.i("yq","timer start");
                    mIsStartTimer=false;//只通知一次
                }

                if(!mIsSendMsg){
                    Log.i("yq","not sendmsg, interupt");
                    return false;
                }
                if(mIsPopShow){
                    Log.i("yq","pop is showing, interupt");
                    return false;
                }
                // Example: base x 0, down at raw x 50, finger now at 250, so dx = 200.
                dx = (int) motionEvent.getRawX() - lastX + mScreenX;
                dy = (int) motionEvent.getRawY() - lastY + mScreenY;

                if(Build.VERSION.SDK_INT>=24){
                    mFloatWindow.getContentView().measure(0,0);
                    int halfHeight = mFloatWindow.getContentView().getHeight()/2;//浮点高度的一半

                    // With a content height of 100, halfHeight is 50: a dy below 50 becomes 0, and
                    // on a 1920-high screen a dy above 1820 becomes 1820.
                    if(dy< halfHeight){//靠近顶部时贴到顶部
                        dy=0;
                    }
                    if(dy> Utils.getScreenHeight(mContext)-halfHeight*2)//超出屏幕底部时贴到底部
                        dy=Utils.getScreenHeight(mContext)-halfHeight*2;
                }
                mFloatWindow.update(dx, dy, -1, -1);
                break;
            case MotionEvent.ACTION_UP:
                mIsSendMsg=true;
                // The clamped y from the last MOVE becomes the base Y for the next drag.
                mScreenY=dy;
                Message msg = mHandler.obtainMessage();
                msg = floatViewToGo(mFloatWindow.getContentView(), msg);

                // Travel under 10 px on both axes counts as a tap, e.g. 6 px right and 3 px down;
                // a tap still snaps before the message is sent.
                if (Math.abs((int) motionEvent.getRawX() - lastX) < 10 && Math.abs((int) motionEvent.getRawY() - lastY) < 10) {
                    // 表示此事件为点击事件
                    msg.obj = false;//表示点击事件
                    mHandler.sendMessage(msg);
                    return false;//交给SDK自身去分发点击事件,此处要将返回值改为false
                } else {
                    // 非点击事件
                    msg.obj = true;
                    mHandler.sendMessage(msg);
                    return true;//消费到UP事件，不执行SDK自己内部的事件处理override的onTouchEvent()方法代码
                }

        }
        // DOWN and MOVE that reach break land here too, leaving the view's own touch handling to
        // run.
        return false;
    }

    /**
     * Resets only the coordinates; the flags, handler and window references are kept.
     */
    public void onDestroy() {
        // 重置坐标
        lastX = 0;
        lastY = 0;
        dx = 0;
        dy = 0;
        mScreenX=0;
        mScreenY=0;
    }
}
