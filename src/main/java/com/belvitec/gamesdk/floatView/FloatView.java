/*
 * Keeps one floating icon in a PopupWindow over an activity and shrinks it after a short idle
 * period. startFloatView stores the activity, inflates and shows the icon, and starts a 100 ms
 * Timer. After 30 ticks the Timer swaps in the small drawable and, when the icon is docked on the
 * right, slides it partly off-screen. Touch handling is delegated to the shared FloatViewOntouch
 * singleton, which is given mHandler and this window and is told through setters whether the icon
 * is small, the timer restarted or a menu is shown. UserCenterDialog hides and restores the icon
 * through ondismiss and resumePop.
 */
package com.belvitec.gamesdk.floatView;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.belvitec.gamesdk.dialog.UserCenterDialog;
import com.belvitec.gamesdk.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

public class FloatView extends PopupWindow {
    private static FloatView mInstance;
    private int mCnt;
    private ImageButton mFloatView;
    private Timer mTimer;
    private boolean mIsPopMenuShow;
    private boolean mIsFloatViewSmall;
    private View mFloatLayout;
    private View mParentView;
    private Activity mContext;

    private final int POSITIONLEFT = 10026;
    private int mPosition = POSITIONLEFT;
    private boolean mIsFirLogin = true;
    private boolean isPopInRight = false;
    private String yqFloatNormal = "belvitec_toolbar_big";
    private String yqFloatSmall = "belvitec_toolbar_small";

    public static FloatView getInstance() {
        // Created on the first call and shared after that; each startFloatView replaces its
        // activity, views and timer.
        if (mInstance == null) {
            mInstance = new FloatView();
            return mInstance;
        } else {
            return mInstance;
        }
    }

    public void startFloatView(Activity context) {
        // Order matters: initView needs mContext, and startTimer later posts to the mFloatView
        // that initView creates.
        mContext = context;
        initView();
        startTimer();
    }

    private void initView() {
        mFloatLayout = LayoutInflater.from(mContext).inflate(Utils.addRInfo("layout", "belvitec_service_floatwindow"), null, false);
        mFloatView = (ImageButton) mFloatLayout.findViewById(Utils.addRInfo("id", "img_floaindows"));
        Resources resources = mContext.getResources();
        Drawable drawable = resources.getDrawable(Utils.addRInfo("drawable", yqFloatNormal));
        mFloatView.setBackground(drawable);
        mIsFloatViewSmall = false;

        // The first child of the activity's decor view serves as the anchor for showAtLocation in
        // showPop.
        ViewGroup vg = (ViewGroup) mContext.getWindow().getDecorView();
        mParentView = vg.getChildAt(0);

        // The touch helper receives the activity, mHandler and this window so that it can drive
        // the cases in mHandler.
        FloatViewOntouch.getInstance().setFloatViewOntouch(mContext, mHandler, this);
        mFloatView.setOnTouchListener(FloatViewOntouch.getInstance());
        mFloatView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taps on the shrunk icon do nothing; only the full-size icon opens the user
                // center.
                if (mIsFloatViewSmall) {

                } else {
                    UserCenterDialog userCenterDialog = new UserCenterDialog();
                    userCenterDialog.show(mContext.getFragmentManager(), "UserCenterDialog");
                }
            }
        });
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(mFloatLayout);
        showPop();

    }

    private void startTimer() {
        FloatViewOntouch.getInstance().setIsFloatSmall(false);
        mCnt = 0;
        // Any running timer is cancelled so that only one count is active after a restart.
        if (mTimer != null) {
            mTimer.cancel();
        }
        // The first call skips setIsStartTimer(true); every later restart reports it.
        if (!mIsFirLogin) {
            FloatViewOntouch.getInstance().setIsStartTimer(true);
        } else {
            mIsFirLogin = false;
        }
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // This runs on the Timer thread. At tick 28 the touch helper is told the icon is
                // small, about 200 ms before the icon actually shrinks at tick 30.
                ++mCnt;
                //每100毫秒计数一次，满30次（3秒）后变小
                if (mCnt == 28) {
                    FloatViewOntouch.getInstance().setIsFloatSmall(true);
                }
                if (mCnt >= 30) {
                    // Views change only on the UI thread, so the drawable swap and the move are
                    // posted to the icon.
                    mFloatView.post(new Runnable() {
                        @Override
                        public void run() {
                            mFloatView.setBackgroundResource(Utils.addRInfo("drawable", yqFloatSmall));
                            mIsFloatViewSmall = true;
                            if (isPopInRight) {
                                // The x position is the screen width minus 80/162 of the content
                                // width. With a 1080 px screen and a 162 px icon this gives 1080 -
                                // 80 = 1000, leaving 80 px visible. The -1 arguments keep the
                                // current size.
                                getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                                update(Utils.getScreenWidth(mContext) - getContentView().getWidth() * 80 / 162, FloatViewOntouch.getInstance().mScreenY, -1, -1);
                            }
                        }
                    });

                    // Stopping once the shrink is posted makes it happen once, and it also resets
                    // mCnt to 0.
                    cancelTimer();
                }
            }
        }, 0, 100);
    }

    private void cancelTimer() {
        if (mTimer != null) {
            // mTimer is not cleared, so a later startTimer cancels it again, which Timer permits.
            mTimer.cancel();
        }
        mCnt = 0;
    }

    /*-----切换账号、退出游戏、移除悬浮窗-----*/
    public void onDestroyFloatView() {
        // Does nothing if startFloatView never ran.
        if (mContext != null) {
            if (isShowing())
                dismiss();
            mPosition = POSITIONLEFT;
            FloatViewOntouch.getInstance().setIsPopShow(false);
            FloatViewOntouch.getInstance().onDestroy();
            cancelTimer();
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // handleMessage runs on the Looper of the thread that first created this window in
            // getInstance.
            switch (msg.what) {
                // POSITIONLEFT and 10022 record which side the icon is on before the shrink
                // countdown restarts; the side matters when the icon shrinks or is restored.
                case POSITIONLEFT:
                    isPopInRight = false;
                    startTimer();
                    break;
                case 10022:
                    isPopInRight = true;
                    startTimer();
                    break;
                case 10017:
                    // The countdown restarts only while the icon is still big, but the layout
                    // becomes visible in either case.
                    if (!mIsFloatViewSmall) {
                        startTimer();
                    }
                    mFloatLayout.setVisibility(View.VISIBLE);
                    FloatViewOntouch.getInstance().setIsPopShow(false);
                    break;
                case 10002:
                    mFloatLayout.setVisibility(View.GONE);
                    break;
                case 10020:
                    // While mIsPopMenuShow is true, the check after the switch cancels the timer
                    // on every message, including the restarts in other cases.
                    mIsPopMenuShow = true;
                    FloatViewOntouch.getInstance().setIsPopShow(true);
                    cancelTimer();
                    break;
                case 10025:
                    mIsPopMenuShow = false;
                    FloatViewOntouch.getInstance().setIsPopShow(false);
                    startTimer();
                    break;
                case 10021:
                    Resources resources = mContext.getResources();
                    Drawable drawable = resources.getDrawable(Utils.addRInfo("drawable", yqFloatNormal));
                    mFloatView.setBackground(drawable);
                    if (isPopInRight) {
                        // Restoring on the right puts the whole icon back on screen, for example
                        // 1080 - 162 = 918 for a 162 px icon.
                        update(Utils.getScreenWidth(mContext) - getContentView().getWidth(), FloatViewOntouch.getInstance().mScreenY, -1, -1);
                    }
                    mIsFloatViewSmall = false;
                    FloatViewOntouch.getInstance().setIsFloatSmall(mIsFloatViewSmall);
                    startTimer();
                    break;
                case 10024:
                    FloatViewOntouch.getInstance().setIsPopShow(false);
                    break;
                case 10023:
                    cancelTimer();
                    break;
            }
            if (mIsPopMenuShow) {
                cancelTimer();
            }
        }
    };

    public void showPop() {
        Log.i("yq", "showPop");
        // The window is shown when a parent exists or it is not already showing. Below Android N
        // the gravity is LEFT; from N on it is LEFT|TOP, both at offset 0,0.
        if (mParentView != null || !isShowing()) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                showAtLocation(mParentView, Gravity.LEFT, 0, 0);
            } else {
                showAtLocation(mParentView, Gravity.LEFT | Gravity.TOP, 0, 0);
            }
        }
    }

    public void resumePop() {
        // The null check makes this call do nothing before startFloatView has built the icon.
        if (mFloatView != null) {
            mFloatView.setVisibility(View.VISIBLE);
        }
    }

    public void ondismiss() {
        // INVISIBLE keeps the icon's layout space, so the window keeps its size while the icon is
        // hidden.
        if (mFloatView != null) {
            mFloatView.setVisibility(View.INVISIBLE);
        }
    }
}
